/*
 * Shows a feedback web page in a WebView and lets that page pick images from the device.
 * loadWebView sets up JavaScript, storage and back-key handling, loads url and then posts login
 * fields to the same url. When the page asks for a file, the chrome client stores its callback in
 * uploadMessage or uploadMessageAboveL and opens a system image picker. onActivityResult passes
 * the picked Uri or Uris to whichever callback is set and then clears it, so each request is
 * answered once.
 */
package com.bradanix.topsales.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bradanix.topsales.base.PermissionsActivity;
import com.bradanix.topsales.databinding.ActivityFeekbackBinding;

public class FeedbackActivity extends PermissionsActivity {
    private ActivityFeekbackBinding binding;
    private String url = "https://support.qq.com/product/YOUR_PRODUCT_ID";
    /**
     * Request code that ties picker results back to onActivityResult.
     */
    public final int FILE_CHOOSER_RESULT_CODE = 27;
    /**
     * Single-Uri callback set by the openFileChooser overloads; null while no such request is
     * pending.
     */
    public ValueCallback<Uri> uploadMessage = null;
    /**
     * Array callback set by onShowFileChooser; checked first when a result arrives.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeekbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BarUtils.addMarginTopEqualStatusBarHeight(binding.rootView);

        loadWebView();

        //解决WebView 界面被键盘挤上去
        KeyboardUtils.fixAndroidBug5497(this);
    }

    //单用户登录
    private void loginFeedback() {
        // Sends nickname, avatar and openid as key=value pairs joined by & in the body of a POST
        // to url, so the page opens under this fixed identity.
        String openid = "tucao_123";
        byte[] post =
                ("nickname=tucao_test" + "&avatar=https://txc.qq.com/static/desktop/img/products/def-product-logo.png" + "&openid=" + openid).getBytes();
        binding.webView.postUrl(url, post);
    }

    private void loadWebView() {
        WebSettings webSettings = binding.webView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 设置排列

        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片

        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题

        webSettings.setJavaScriptEnabled(true); // webview支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许js弹出窗口

        webSettings.setGeolocationEnabled(true); //启用定位
        webSettings.setDomStorageEnabled(true); //开启DomStorage缓存
        webSettings.setAllowFileAccess(true); //允许访问文件

        initWebChromeClient();
        binding.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //解决按返回键直接退出活动问题
        binding.webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                    //goBack()表示返回webView的上一页面
                    binding.webView.goBack();
                    return true;
                }
            }
            return false;
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Below API 26 the link is loaded in this WebView by hand and the event consumed;
                // from API 26 returning false lets the WebView load it itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                } else {
                    return false;
                }
                return true;
            }
        });
        binding.webView.loadUrl(url);
        // Runs right after the GET load and loads the same url again, this time as a POST.
        loginFeedback();
    }

    private void initWebChromeClient() {
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // These overloads carry no @Override and fill the single-Uri callback, while
            // onShowFileChooser fills the array callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String
                    acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = uploadMsg;
                openImageChooserActivity();
                // Returning true tells the WebView the request is taken and its callback will be
                // called later.
                return true;
            }
        });
    }

    private void openImageChooserActivity() {
        // Opens a chooser limited to openable image content; its result comes back under
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Without a pending callback the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // A cancel or missing intent gives null, which is still handed to the single-Uri
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The array callback is served when both are set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        // On success, a multi-select ClipData gives one Uri per item, e.g. three picked images
        // give a three-element array; if the intent also carries a data string, that single Uri
        // replaces the array. A cancel leaves results null.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the field means a later result with no new request is ignored.
        uploadMessageAboveL = null;
    }
}
