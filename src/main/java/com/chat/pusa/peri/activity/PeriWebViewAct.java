/*
 * Shows a web page in a WebView under a title bar, taking both the title and the address from the
 * launching intent. onCreate inflates the layout and reads the extras. It then configures the
 * WebView (settings, link routing, a progress bar, a JavaScript bridge, cookies), sets up the
 * title bar, and loads the address only if its scheme is http or https. Views are found through a
 * per-activity cache, so repeated lookups of the web view and progress bar reuse the first result.
 * The extras must be read before initTitleBar runs, because it uses both fields.
 */
package com.chat.pusa.peri.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.pusa.peri.R;
import com.lorsalin.pusa.base.base.PeriBaseActivity;
import com.lorsalin.pusa.base.diy.PeriTitleBar;

import app.lib.base.core.tool.screen.PageTracker;
import app.common2.AppUtils;
import app.update.entity.CheckEntity;
import app.update.config.UpdateManager;
import app.update.task.BackgroundTask;
import app.update.task.PageTask;

import java.util.HashMap;

@Route(path = "/Web/ActivityUrl_Web")
public final class PeriWebViewAct extends PeriBaseActivity {

    /**
     * Maps a view id, boxed as an Integer, to the view found for it; it is created on first use by
     * findViewCached.
     */
    public HashMap viewCache;
    public String  title;
    public String  webPageUrl;
    /**
     * Starts at 0 and is changed only through setState; initTitleBar branches when it equals 10.
     */
    public Integer state = 0;

    /**
     * A miss calls findViewById and stores the result. A stored null is treated as a miss next
     * time, because get returns null, so findViewById runs again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap()
            ;
        }
        HashMap hashMap = this.viewCache;
        View lookedUpView = (View) hashMap.get(id);
        if (lookedUpView == null) {
            lookedUpView = this.findViewById(id);
            hashMap.put(id, lookedUpView);
        }
        return lookedUpView;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void loadIntentExtras() {
        title  = getIntent().getStringExtra("MainActivity_Title");
        // The page address is read from the extra keyed MainActivity_UserId; either field is null
        // when its extra is absent.
        webPageUrl = getIntent().getStringExtra("MainActivity_UserId");
    }

    public final void initUpdateCheck() {
        setState(2);
        new PageTask().execute("1");
        new BackgroundTask().run();
        UpdateManager updateManager = UpdateManager.getInstance();
        updateManager.getCallback().onStart();
        UpdateManager updateConfig = UpdateManager.newInstance();
        CheckEntity checkEntity = updateConfig.getValidCheckEntity();
        checkEntity.getVersion();
        // 此后的流程不会正常返回
        throw null;
    }

    public final void initWebView() {

        //设置相关属性
        WebView settingsWebView = (WebView) findViewCached(R.id.web_view);
        WebSettings webSetting = settingsWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);                              //页面的JavaScript，来保证页面正常加载和运行
        webSetting.setUseWideViewPort(true);                                //设置自适应屏幕，与下一项合用
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);                                    //设置可以支持缩放
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);
        // Cached resources are used even when stale, and the network is used only for resources
        // that are not cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);      //  设置缓存模式
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);//打开图片
        webSetting.setDefaultTextEncodingName("utf-8");                     //设置编码格式
        webSetting.setDomStorageEnabled(true);                              //  启用DOM存储
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //          设置http及https混合模式

        //web_view
        WebView clientWebView = (WebView) findViewCached(R.id.web_view);
        clientWebView.setWebViewClient(new WebViewClient() {
            // http 链接在本页加载，其余链接交给系统打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResRequest) {
                // A null request or URL leaves isHttpLink null, which ends in the
                // NullPointerException below.
                Uri requestUrl = webResRequest != null ? webResRequest.getUrl() : null;
                // The prefix test accepts both http and https, since both start with "http".
                Boolean isHttpLink = requestUrl != null
                        ? Boolean.valueOf(requestUrl.toString().startsWith("http")) : null;
                if (isHttpLink == null) {
                    throw new NullPointerException();
                }
                if (isHttpLink) {
                    // The base implementation returns false, so the WebView loads the link itself.
                    return super.shouldOverrideUrlLoading(view, webResRequest);
                } else {
                    try {
                        Uri url = webResRequest.getUrl();
                        // Any other scheme is handed to the system as an ACTION_VIEW intent; if no
                        // app can handle it, startActivity throws and the catch shows an error
                        // toast.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                                   Uri.parse(url != null ? url.toString() : null));
                        startActivity(intent);
                        // Returning true tells the WebView not to load this link itself.
                        return true;
                    } catch (Exception e) {
                        AppUtils.showShortToastRes(R.string.peri_str_error_data);
                        return false;
                    }
                }
            }

            //页面加载完成 加载圈 消失
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressBar pageLoadingBar = (ProgressBar) findViewCached(R.id.bar_page_loading);
                pageLoadingBar.setVisibility(View.GONE);
            }

            // 页面开始加载 加载圈 出现
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ProgressBar pageLoadingBar = (ProgressBar) findViewCached(R.id.bar_page_loading);
                pageLoadingBar.setVisibility(View.VISIBLE);
            }
        });

        //web_view
        WebView chromeWebView = (WebView) findViewCached(R.id.web_view);
        chromeWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 页面加载过程当中 ProgressBar 在变化
             */
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                ProgressBar pageLoadingBar = (ProgressBar) findViewCached(R.id.bar_page_loading);
                // Progress arrives in the 0 to 100 range and drives the same bar that
                // onPageStarted shows and onPageFinished hides.
                pageLoadingBar.setProgress(progress);
            }
        });
        ((WebView) findViewCached(R.id.web_view)).addJavascriptInterface(new JsBridge() {
            // Page scripts can call appActivity.close() to finish this activity; without this
            // annotation the method is not exposed to JavaScript.
            @JavascriptInterface()
            public final void close() {
                finish();
            }
        }, "appActivity");

        //启用cookie
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager    cookieManager = CookieManager.getInstance();
        WebView          cookieWebView = (WebView) findViewCached(R.id.web_view);

        // Third-party cookies are a per-WebView setting, so this applies only to the cached web
        // view, while setAcceptCookie above is global.
        cookieManager.setAcceptThirdPartyCookies(cookieWebView, true);
    }

    public final void initTitleBar() {
        TextView titleCenterText = ((PeriTitleBar) findViewCached(R.id.title_bar)).getTitle_bar_center_text();
        titleCenterText.setText(title);
        ((PeriTitleBar) findViewCached(R.id.title_bar)).setListener(
                (new PeriTitleBar.OnTitleBarClickListener() {
                    @Override
                    public final void onTitleBarClick(View view, int clickType, String text) {
                        // Only the left image is handled and acts as back; other clicks on the
                        // title bar do nothing.
                        if (clickType == TYPE_LEFT_IMG) {
                            onBackPressed();
                        }
                    }
                }));
        //加载web 页面
        if (isWebUrl(webPageUrl)) {
            ((WebView) findViewCached(R.id.web_view)).loadUrl(webPageUrl);
        } else {
            // With a null or non-web address the page is never loaded, and only this toast shows.
            AppUtils.showShortToastRes(R.string.peri_str_error_data);
        }

        Integer currentState = state;
        if (currentState != null && currentState == 10) {
            initUpdateCheck();
            throw null;
        }
    }

    /**
     * An empty base type; the anonymous subclass in initWebView adds the close method that pages
     * call.
     */
    public static class JsBridge {
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peri_act_web);
        loadIntentExtras();
        // The WebView must be configured before initTitleBar calls loadUrl, so that the clients
        // and bridge are in place for the first page.
        initWebView();
        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }
}
