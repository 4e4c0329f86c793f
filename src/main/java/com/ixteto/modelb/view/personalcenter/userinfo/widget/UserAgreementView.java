/*
 * Shows either the terms of service or the privacy policy as a bundled HTML page in a WebView,
 * under a title bar with a back button. Each constructor stores the mode and then calls initViews,
 * loadData and setListener in that order; loadData relies on the WebView and container that
 * initViews creates. After every finished page load the title is recomputed from the page URL and
 * reported to the listener, so following links between the two documents keeps the title correct.
 * The back button hands the currently shown title text to the host.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;

public class UserAgreementView extends FrameLayout{

    private ImageView ivBack;
    private IxtetoTextView tvTitle;
    private LinearLayout webViewContainer;
    private WebView webView;

    /**
     * Mode values for the constructors; the code compares mode with 0 directly, so 0 selects terms
     * of service and any other value selects the privacy policy.
     */
    public static final int TERMS_OF_SERVICE = 0;
    private static final int PRIVACY_POLICY = 1;
    /**
     * Fixed at construction; it picks only the initial title and page, since later titles follow
     * the loaded URL.
     */
    private int mode;
    /**
     * Optional; every callback checks it for null, so events before it is set are dropped.
     */
    private OnUserAgreementViewListener mOnUserAgreementViewListener;

    public UserAgreementView(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
        initViews();
        loadData();
        setListener();
    }

    public UserAgreementView(@NonNull Context context, @Nullable AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;
        initViews();
        loadData();
        setListener();
    }

    public UserAgreementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr);
        this.mode = mode;
        initViews();
        loadData();
        setListener();
    }

    /**
     * Creates the WebView but does not attach it; loadData adds it to the container after starting
     * the first load.
     */
    public void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_center_user_agreement, null);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvTitle = (IxtetoTextView) view.findViewById(R.id.tv_title);
        webViewContainer = (LinearLayout) view.findViewById(R.id.web_view_container);
        webView = new WebView(getContext());
        // Initial title only; onPageFinished overwrites it once the page loads.
        if (mode == 0) {
            tvTitle.setText(R.string.personal_center_user_agreement);
        } else {
            tvTitle.setText(R.string.personal_center_user_privacy);
        }
        addView(view);
    }

    private void setListener() {
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnUserAgreementViewListener != null) {
                    // Passes the title currently shown, which reflects the last finished page
                    // rather than the constructor mode.
                    mOnUserAgreementViewListener.onBackClick(tvTitle.getText().toString());
                }
            }
        });
    }

    private void loadData() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView.getUrl().contains("TermsofService")) {
                    tvTitle.setText(R.string.personal_center_user_agreement);
                    if (mOnUserAgreementViewListener != null) {
                        mOnUserAgreementViewListener.onTitleChange(R.string.personal_center_user_agreement);
                    }
                } else {
                    tvTitle.setText(R.string.personal_center_user_privacy);
                    if (mOnUserAgreementViewListener != null) {
                        mOnUserAgreementViewListener.onTitleChange(R.string.personal_center_user_privacy);
                    }
                }
            }
        });
        if (mode == 0) {
            webView.loadUrl(getServiceUrl());
        } else {
            webView.loadUrl(getPrivacyUrl());
        }
        webViewContainer.addView(webView);
    }

    /**
     * A locale language of "zh", compared case-insensitively, selects the Chinese asset; every
     * other language gets English, so zh_TW yields TermsofService_zh.html.
     */
    @NonNull
    private String getServiceUrl() {
        String url;
        if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
            url = "file:///android_asset/TermsofService_zh.html";
        } else {
            url = "file:///android_asset/TermsofService_en.html";
        }
        return url;
    }

    @NonNull
    private String getPrivacyUrl() {
        String url;
        if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
            url = "file:///android_asset/PrivacyPolicy_zh.html";
        } else {
            url = "file:///android_asset/PrivacyPolicy_en.html";
        }
        return url;
    }

    /**
     * Loads the terms page whatever the mode; the title then switches through onPageFinished.
     */
    public void loadServiceUrl() {
        if (webView != null) {
            webView.loadUrl(getServiceUrl());
        }
    }

    public int getMode() {
        return mode;
    }

    public void setOnUserAgreementViewListener(OnUserAgreementViewListener onUserAgreementViewListener) {
        mOnUserAgreementViewListener = onUserAgreementViewListener;
    }

    public interface OnUserAgreementViewListener{
        void onBackClick(String data);
        void onTitleChange(int titleStrId);
    }

}
