/*
 * Shows a terms-of-service page from the app's assets in a WebView that is created in code and
 * placed in the inflated layout's container. Each constructor runs initViews and then loadData,
 * which sets a client, starts loading the page chosen by locale, and only then adds the WebView to
 * the container.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixteto.modelb.R;

public class TermsView extends FrameLayout{

    private LinearLayout webViewContainer;
    private WebView webView;

    public TermsView(@NonNull Context context) {
        super(context);
        initViews();
        loadData();
    }

    public TermsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadData();
    }

    public TermsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        loadData();
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_center_terms_fo_service, null);
        webViewContainer = view.findViewById(R.id.web_view_container);
        // Created here rather than taken from the layout; it is not attached until loadData adds
        // it to webViewContainer.
        webView = new WebView(getContext());
        addView(view);
    }

    private void loadData() {
        // Loads every followed link in this same WebView and returns true, so no other app is
        // asked to open it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //链接跳转都会走这个方法
                webView.loadUrl(url); //加载新的url
                return true; //返回true,代表事件已处理,事件流到此终止
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
            }
        });
        webView.loadUrl(getServiceUrl());
        webViewContainer.addView(webView);
    }

    private String getServiceUrl() {
        // Only the language code "zh", in any letter case, picks the Chinese page; every other
        // locale gets the English one.
        if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh"))
            return "file:///android_asset/TermsofService_zh.html";
        else
            return "file:///android_asset/TermsofService_en.html";
    }

}
