/*
 * Binds a list of ContactsBean to contact rows. Each row shows the name, its first character as an
 * avatar, the phone number, a selection icon, and a letter header on the first row for each
 * initial. Headers come from getPositionForSection, which finds the first index sharing the row's
 * initial, so a letter is grouped under one header only when items with equal initials sit next to
 * each other. The selectAll flag, set through setSelectAll, overrides each item's own selection
 * flag when the icon is drawn.
 */
package com.bradanix.topsales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanix.topsales.R;
import com.bradanix.topsales.bean.webbean.ContactsBean;

import java.util.List;

public class SortAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * The list is held by reference, not copied, and updateView rewrites this same object, so the
	 * caller's list changes too.
	 */
	private List<ContactsBean> list = null;
	private boolean selectAll=false;

	/**
	 * This field is reused: every getView call overwrites it with the holder of the row being
	 * bound.
	 */
	private ViewHolder viewHolder;
	
	public SortAdapter(Context mContext, List<ContactsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateView(List<ContactsBean> list){

		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The flag is only stored here, so rows already on screen change only when getView runs for
	 * them again.
	 */
	public void setSelectAll(boolean selectAll) {
		this.selectAll=selectAll;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ContactsBean mContent = list.get(position);
		// A new row inflates the layout once and caches its child views in the tag; recycled rows
		// reuse those views.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.contactlist_item, null);
			viewHolder.avatarTextView = view.findViewById(R.id.avatar);
			viewHolder.name = view.findViewById(R.id.name);
			viewHolder.catalog = view.findViewById(R.id.catalog);
			viewHolder.phone = view.findViewById(R.id.phone);
			viewHolder.selectImageView = view.findViewById(R.id.is_select);
			view.setTag(viewHolder);
		} else {
			System.out.println("position="+position);
			viewHolder = (ViewHolder) view.getTag();
		}
		
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(list.get(position).getFirstLetter())){
			// For initials A, A, B the header shows "A" at position 0 and "B" at position 2, and
			// is hidden at position 1.
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getFirstLetter().toUpperCase());

		}else{
			viewHolder.catalog.setVisibility(View.GONE);
		}
		if (list.get(position).getCustomerName()!=null) {
			// The avatar is the name's first character. A null name blanks both fields, so a
			// recycled row keeps none of its old text.
			viewHolder.avatarTextView.setText(list.get(position).getCustomerName().substring(0,1));
			viewHolder.name.setText(list.get(position).getCustomerName());
		}else {
			viewHolder.avatarTextView.setText("");
			viewHolder.name.setText("");
		}
		if (list.get(position).getCustomerPhone()!=null) {
			viewHolder.phone.setText(list.get(position).getCustomerPhone());
		}else {
			viewHolder.phone.setText("");
		}
        // When selectAll is set, every row shows the selected icon whatever its own isSelect
        // value.
        if (selectAll){
			viewHolder.selectImageView.setImageResource(R.mipmap.selected);
		}else {
			if (list.get(position).isSelect()) {
				viewHolder.selectImageView.setImageResource(R.mipmap.selected);
			}else {
				viewHolder.selectImageView.setImageResource(R.mipmap.unselected);
			}
		}
		return view;
	}

	static final class ViewHolder {
		TextView avatarTextView;
		TextView name;
		TextView catalog;
		TextView phone;
		ImageView selectImageView;
	}

	/**
	 * 根据分类的首字母获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(String firstLetter) {
		// This is a linear, case-insensitive scan. It returns -1 when no item has that initial,
		// and no valid position equals -1.
		for (int i = 0; i < getCount(); i++) {
			if (firstLetter.equalsIgnoreCase(list.get(i).getFirstLetter())) {
				return i;
			}
		}
		
		return -1;
	}
}
