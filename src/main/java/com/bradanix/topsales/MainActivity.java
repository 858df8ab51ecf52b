/*
 * Hosts a web app in a WebView that opens on the Schedule page and exposes a Java bridge to the
 * page under the name AndroidWebView. onCreate inflates the view binding, configures and loads the
 * WebView, stores itself in a static field for getMainActivity, and hides the start overlay after
 * one second. Same-host links stay in the WebView, links to other hosts go to an external
 * ACTION_VIEW activity, and the back key walks the web history. For photo capture,
 * setCurrentPhotoPath must be called before the capture result arrives, because onActivityResult
 * reads that file, Base64-encodes it and passes it to the page's takePhotoResult.
 */
package com.bradanix.topsales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.splashscreen.SplashScreen;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.bradanix.topsales.base.PermissionsActivity;
import com.bradanix.topsales.constants.ActivityRequestCod;
import com.bradanix.topsales.databinding.ActivityMainBinding;
import com.bradanix.topsales.util.BitmapUtil;
import com.bradanix.topsales.webclass.JsObject;

public class MainActivity extends PermissionsActivity {

    /**
     * Holds the most recently created activity; it stays null until the first onCreate reaches the
     * assignment.
     */
    private static MainActivity mainActivity;
    private String TAG = "WEB_MAIN";
    /**
     * Start page, and also the reference host that shouldOverrideUrlLoading compares each
     * navigation against.
     */
    private String url = "https://static.webapp.example/#/pages/Schedule";
    private ActivityMainBinding binding;
    private String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen has to be installed before super.onCreate, so this call must
        // stay first.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadWebView();

        KeyboardUtils.fixAndroidBug5497(this);

        mainActivity = this;

        // 启动图显示1秒后隐藏
        new Handler().postDelayed(new Runnable() {
            public void run() {
                binding.start.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }


    private void loadWebView() {
        WebSettings mWebSettings = binding.webView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setLoadsImagesAutomatically(true);           //支持自动加载图片
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);  //启用JS脚本
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setGeolocationEnabled(true); //开启地理定位
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        binding.webView.requestFocus();
        binding.webView.canGoForward();
        binding.webView.canGoBack();
        // The page reaches the JsObject bridge as the global AndroidWebView; the bridge is given
        // the settings, the WebView and this activity.
        binding.webView.addJavascriptInterface(new JsObject(mWebSettings, binding.webView, this), "AndroidWebView");
        binding.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only a back key-down with web history is consumed; every other key returns false, so the
        // activity's normal back handling runs on the first page.
        binding.webView.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                    binding.webView.goBack();
                    return true;
                }
            }
            return false;
        });
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // A page of another host opens in the browser, away from the AndroidWebView bridge.
                if (!Uri.parse(MainActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Below Android O the WebView is told to load same-host URLs itself and the event
                // is reported as handled; from O on, false lets the WebView continue the
                // navigation.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        binding.webView.loadUrl(url);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                Log.e("==========", "onJsAlert: 对话框");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("对话框");
                builder.setMessage("对话框：" + message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code is ignored, so the page receives nothing in
        // that case.
        if (requestCode == ActivityRequestCod.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Log.e("==============", "内容：" + currentPhotoPath);
            Bitmap pic = BitmapUtil.INSTANCE.getPic(currentPhotoPath);
            String baseString = BitmapUtil.INSTANCE.bitmap2Base64(pic);
            // Gson renders the Base64 text as a quoted, escaped JSON string, which becomes the
            // argument of a javascript: call to the page function.
            String url = "javascript:takePhotoResult('" + new Gson().toJson(baseString) + "')";
            binding.webView.evaluateJavascript(url, s -> {

            });
        }
    }

    public ActivityMainBinding getBinding() {
        return binding;
    }

    /**
     * Must be set to the file the camera writes before the capture returns, since onActivityResult
     * decodes this path.
     */
    public void setCurrentPhotoPath(String currentPhotoPath) {
        this.currentPhotoPath = currentPhotoPath;
    }
}
