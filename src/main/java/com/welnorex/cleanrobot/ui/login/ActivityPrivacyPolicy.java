/*
 * Shows the privacy policy from a bundled HTML asset: the Chinese page when LanguageHelper reports
 * "zh", and the English page for any other language. The back bar closes the screen, and onDestroy
 * tears the WebView down before the base class runs.
 */
package com.welnorex.cleanrobot.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.util.LanguageHelper;

public class ActivityPrivacyPolicy extends BaseActivity {

    private LinearLayout ll_back;
    private WebView web_view;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_privacy_policy);
        ll_back = findViewById(R.id.ll_back);
        web_view = findViewById(R.id.web_view);

        String lan = LanguageHelper.getLanguage(this);
        if (lan.equals("zh")) {
            web_view.loadUrl("file:///android_asset/protocol/userPrivacy.html");
        } else {
            web_view.loadUrl("file:///android_asset/protocol/userPrivacy_en.html");
        }
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        // The WebView gets the click listener too, but onClick acts only on ll_back.
        web_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, because a WebView should be
        // detached from the view tree before it is destroyed. The field is then nulled so nothing
        // uses it afterwards.
        if (web_view != null) {
            if (web_view.getParent() != null){
               ((ViewGroup) web_view.getParent()).removeView(web_view);
            }
            web_view.setWebViewClient(null);
            web_view.clearCache(true);
            web_view.freeMemory();
            web_view.removeAllViews();
            web_view.destroy();
        }
        web_view = null;
        super.onDestroy();
    }
}
