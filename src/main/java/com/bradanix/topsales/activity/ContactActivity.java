/*
 * Lets the user pick phone contacts and hands them to the main screen's web page. Once
 * READ_CONTACTS is granted, contacts are loaded, sorted and shown through SortAdapter. A side
 * letter bar jumps to the first matching row, and the search box filters by name, pinyin or phone.
 * Single taps fill listSelectMap, while select-all copies the whole shown list into
 * webListContactsBeans, and each path clears the other's marks. Tapping the count or its label
 * turns the chosen set into JSON, passes it to readContactsResult in the main activity's WebView
 * and closes this screen.
 */
package com.bradanix.topsales.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.bradanix.topsales.MainActivity;
import com.bradanix.topsales.R;
import com.bradanix.topsales.adapter.SortAdapter;
import com.bradanix.topsales.base.PermissionsActivity;
import com.bradanix.topsales.bean.webbean.ContactsBean;
import com.bradanix.topsales.constants.PermissionsRequestCod;
import com.bradanix.topsales.databinding.ActivityContactBinding;
import com.bradanix.topsales.util.ContactUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;

/**
 * 获取手机联系人
 */
public class ContactActivity extends PermissionsActivity {
    private ActivityContactBinding binding;
    private WebView webView;
    /**
     * Full contact list as loaded and sorted; it is the base for search and for select-all when no
     * search result is showing.
     */
    private List<ContactsBean> contactsBeanList;
    /**
     * Current search result, or null once the query is emptied; select-all uses it only when it is
     * non-null and non-empty.
     */
    private List<ContactsBean> searchList;
    private SortAdapter sortAdapter;

    /**
     * Flipped on each select-all tap, so taps alternate between selecting and clearing the shown
     * list.
     */
    private boolean isSelectAll = false;
    /**
     * Contacts to send; filled wholesale by select-all, or overwritten from listSelectMap just
     * before sending.
     */
    private List<ContactsBean> webListContactsBeans = new ArrayList<>();
    /**
     * Tapped contacts keyed by hashCode, so a second tap on the same bean removes the entry the
     * first tap put in; beans with equal hash codes share one entry.
     */
    private Map<Integer, ContactsBean> listSelectMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BarUtils.addMarginTopEqualStatusBarHeight(binding.getRoot());

        binding.back.setOnClickListener(v -> {
            finish();
        });
        //返回webView
        webView = (WebView) getIntent().getCharSequenceExtra("WebView");

        // All set-up runs only in the granted branch; if permission is refused, no list, adapter
        // or listener is set up and only the back button works.
        permissions(Manifest.permission.READ_CONTACTS, PermissionsRequestCod.READ_CONTACTS_COD, granted -> {
            if (granted) {
                try {
                    contactsBeanList = ContactUtils.INSTANCE.getInformation(ContactActivity.this);
                    Log.e("==========", new Gson().toJson(contactsBeanList));
                    // initData must run before initView and initClick, since their listeners read
                    // sortAdapter.
                    initData();
                    initView();
                    initClick();
                } catch (JSONException e) {
                    // A JSON failure while reading contacts is rethrown unchecked, ending the
                    // activity instead of showing a partial list.
                    throw new RuntimeException(e);
                }
            }
        });
        //解决WebView 界面被键盘挤上去
        KeyboardUtils.fixAndroidBug5497(ContactActivity.this);
    }

    private void initView() {
        //设置右侧[A-Z]快速导航栏触摸监听
        binding.sideBar.setOnStrSelectCallBack((index, selectStr) -> {
            // Scans adapter rows from the top and jumps to the first whose first letter matches,
            // ignoring case; a letter with no contacts leaves the list where it is.
            for (int i = 0; i < sortAdapter.getCount(); i++) {
                String sortStr = ((ContactsBean) sortAdapter.getItem(i)).getFirstLetter();
                if (selectStr.equalsIgnoreCase(sortStr)) {
                    binding.listView.setSelection(i);
                    return;
                }
            }
        });
        //监听
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (!TextUtils.isEmpty(query)) {
                    //API 24及以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Filtering uses streams, so below API 24 typing changes nothing and
                        // searchList keeps its previous value.
                        searchList = contactsBeanList
                                .stream()
                                .filter(t -> {
                                    String customerName = t.getCustomerName();
                                    String pinyin = t.getPinyin();
                                    String customerPhone = t.getCustomerPhone();
                                    // A contact matches if its name, pinyin or phone contains the
                                    // query as typed, lowercased or uppercased; e.g. "Li" is tried
                                    // as "Li", "li" and "LI". A contact with a null name never
                                    // matches.
                                    return customerName != null && (customerName.contains(query)
                                            || customerName.contains(query.toLowerCase())
                                            || customerName.contains(query.toUpperCase()) ||
                                            pinyin.contains(query) || pinyin.contains(query.toLowerCase()) || pinyin.contains(query.toUpperCase()) ||
                                            customerPhone.contains(query) || customerPhone.contains(query.toLowerCase()) || customerPhone.contains(query.toUpperCase()));
                                })
                                .collect(Collectors.toList());
                        // Passing false also clears both selection sets, so every change of the
                        // filter drops earlier selections.
                        setListViewSelect(searchList, false);
                    }
                } else {
                    Log.e("=========", "onQueryTextChange: 恢复初始化" + contactsBeanList.size());
                    // Dropping the search result makes select-all fall back to the full list.
                    searchList = null;
                    setListViewSelect(contactsBeanList, false);
                }
                return false;
            }
        });

        // Both the label and the count act as the send button.
        binding.selectText.setOnClickListener(v -> {
            isSendData();
        });
        binding.selectNum.setOnClickListener(v -> {
            isSendData();
        });

    }

    private void initData() {
        // Sorts the master list in place by ContactsBean's natural order; the adapter is given its
        // own copy of the sorted list.
        Collections.sort(contactsBeanList);
        List<ContactsBean> sortList = new ArrayList<>(contactsBeanList);
        sortAdapter = new SortAdapter(this, sortList);
        binding.listView.setAdapter(sortAdapter);
    }

    private void initClick() {
        //listView选择
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the tapped row's icon directly instead of refreshing the whole adapter.
                ImageView select = view.findViewById(R.id.is_select);
                ContactsBean contactsBean = (ContactsBean) sortAdapter.getItem(position);
                if (contactsBean.isSelect()) {
                    contactsBean.setSelect(false);
                    select.setImageResource(R.mipmap.unselected);
                    listSelectMap.remove(contactsBean.hashCode());
                } else {
                    contactsBean.setSelect(true);
                    select.setImageResource(R.mipmap.selected);
                    listSelectMap.put(contactsBean.hashCode(), contactsBean);
                }
                setSelectView(listSelectMap.size());
                Toast.makeText(ContactActivity.this, "" + contactsBean.getCustomerName(), Toast.LENGTH_SHORT).show();
                Log.e("=========", "listSelectMap.size: " + listSelectMap.size());
            }
        });
        //全选
        binding.selectAll.setOnClickListener(v -> {
            isSelectAll = !isSelectAll;
            //全选按钮逻辑
            if (searchList != null && searchList.size() != 0) {
                setListViewSelect(searchList, isSelectAll);
            } else {
                setListViewSelect(contactsBeanList, isSelectAll);
            }
        });
    }

    //全选时逻辑
    private void setListViewSelect(List<ContactsBean> list, boolean isAll) {
        // Sets the adapter's select-all flag and replaces its rows with list.
        sortAdapter.setSelectAll(isAll);
        sortAdapter.updateView(list);
        //是不是全选
        if (isAll) {
            binding.selectAll.setText("取消");
            // Both branches clear tapped selections first; select-all then copies every shown
            // contact, e.g. 12 shown contacts give a count of 12.
            clearListMap();
            webListContactsBeans.clear();
            webListContactsBeans.addAll(list);
        } else {
            binding.selectAll.setText("全选");
            //清除map
            clearListMap();
            webListContactsBeans.clear();
        }

        setSelectView(webListContactsBeans.size());
    }

    //清除map计数
    private void clearListMap() {
        // Unmarks each tapped bean before clearing, so rows don't stay flagged as selected.
        if (listSelectMap.size() > 0) {
            for (ContactsBean bean : listSelectMap.values()) {
                bean.setSelect(false);
            }
            listSelectMap.clear();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setSelectView(int size) {
        // A count above zero colours label and count with topicColor; zero shows "(0)" in
        // topicColorA.
        if (size > 0) {
            binding.selectNum.setText("(" + size + ")");
            binding.selectNum.setTextColor(getResources().getColor(R.color.topicColor));
            binding.selectText.setTextColor(getResources().getColor(R.color.topicColor));
        } else {
            binding.selectNum.setText("(0)");
            binding.selectNum.setTextColor(getResources().getColor(R.color.topicColorA));
            binding.selectText.setTextColor(getResources().getColor(R.color.topicColorA));
        }
    }

    //判断需不需要发送
    private void isSendData() {
        // With nothing selected the tap does nothing and the screen stays open.
        if (listSelectMap.size() > 0 || webListContactsBeans.size() > 0) {
            uploadDataWeb();
        }
    }

    //上传数据给web
    private void uploadDataWeb() {
        //发送给web端数据是否为空
        if (listSelectMap.size() > 0) {
            // Tapped selections win: if any exist they replace the select-all list before sending.
            webListContactsBeans.clear();
            webListContactsBeans.addAll(listSelectMap.values());
        }
        Gson gson = new Gson();
        String data = gson.toJson(webListContactsBeans);
        Log.e("==========", "uploadDataWeb: " + data);
        // The JSON array is written straight into the call to readContactsResult in the main
        // activity's WebView; the script's return value is ignored.
        MainActivity.getMainActivity()
                .getBinding()
                .webView.evaluateJavascript("javascript:readContactsResult(" + data + ")", value -> {
                });
        // Closes after sending, so a selection is sent once per visit.
        finish();
    }
}
