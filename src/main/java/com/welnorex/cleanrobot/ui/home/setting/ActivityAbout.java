/*
 * Shows the about screen: the installed version name, plus rows that close the screen, open the
 * in-app terms and privacy pages, or hand a web address to whatever app handles a VIEW intent.
 * initViews inflates the layout, and init looks up every row and sends all their clicks to
 * onClick, which picks the action by view id. onCreate then fills in the version read from the
 * package manager.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

public class ActivityAbout extends BaseActivity implements View.OnClickListener {

    private RelativeLayout about_layout_com;
    private RelativeLayout about_layout_server;
    private TextView about_tv_version;
    private LinearLayout about_ll_back;
    private RelativeLayout  adout_rl_app_update;
    private RelativeLayout  adout_rl_app_privacy;
    /**
     * Reused by each click that launches something, so it only ever holds the last intent built.
     */
    private Intent intent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // about_tv_version is assigned only in init, so this line needs initViews to have run
        // inside super.onCreate. The null check matters only when the package reports no version
        // name, because a failed lookup yields an empty string instead.
        String versionName = getVersionName(this);
        if (versionName != null){
        	about_tv_version.setText(versionName);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);
        init();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_ll_back:
                finish();
                break;
            case R.id.about_layout_server:
                intent = new Intent(this, ActivityProtocol.class);
                startActivity(intent);
                break;
            case R.id.adout_rl_app_privacy:
                intent = new Intent(this, ActivityPrivacyPolicy.class);
                startActivity(intent);
                break;
            case R.id.adout_rl_app_update:
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The page opened depends on getPackageName(), so a different application id leads
                // to a different page.
                Uri contentUrl = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname="+this.getPackageName());//应用市场或者下载地址
                intent.setData(contentUrl);
                startActivity(intent);
                break;
            case R.id.about_layout_com:
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The address comes from the website string resource, so each translation of that
                // resource can point somewhere else.
                Uri contentUrl_ = Uri.parse(getString(R.string.website));
                intent.setData(contentUrl_);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void init(){
    	about_layout_com = findViewById(R.id.about_layout_com);
    	about_layout_server = findViewById(R.id.about_layout_server);
        about_tv_version = findViewById(R.id.about_tv_version);
        about_ll_back = findViewById(R.id.about_ll_back);
        adout_rl_app_update = findViewById(R.id.adout_rl_app_update);
        adout_rl_app_privacy = findViewById(R.id.adout_rl_app_privacy);
        about_ll_back.setOnClickListener(this);
        about_layout_server.setOnClickListener(this);
        adout_rl_app_privacy.setOnClickListener(this);
        adout_rl_app_update.setOnClickListener(this);
        about_layout_com.setOnClickListener(this);
    }

    /**
     * 获取App版本号
     */
    public String getVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try{
            // Looks up this app's own package with no flags. If the lookup throws, the stack trace
            // is printed and the empty string set above is returned.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
		}
        return versionName;
    }

}
