/*
 * Lets the user switch the app between Chinese (zh) and English (en). onCreate marks the current
 * language's row with a check icon and makes only the other row clickable. Tapping a row posts a
 * progress dialog, moves the check and calls switchLanguage. That method changes the resource
 * locale, saves the choice in preferences, broadcasts it within the app, refreshes the two title
 * texts, and posts the dialog's dismissal one second later on RequestDispatcher's handler.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.PrefsUtil;

import java.util.Locale;

public class ActivityLanguage extends BaseActivity implements View.OnClickListener{
    private LinearLayout setting_language_ll_back;
	public RelativeLayout setting_tv_chinese;
	public RelativeLayout setting_tv_english;
	/**
	 * onDestroy dismisses and clears this dialog, which covers the case where the screen closes
	 * before the one-second dismissal posted by switchLanguage has run.
	 */
	public Dialog progressDialog;
	
	Intent intent;
	Resources resources;
	Configuration config;
	DisplayMetrics dm;
	
	private String lan = "";
	
	private ImageView laguage_img_select_cn;
	private ImageView laguage_img_select_en;
	
	private TextView language_tv_title,language_tv_zh;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		RobotApplication.getInstance().addActivity(this);
		// The widgets used below are assigned in init, so this needs initViews to have run inside
		// super.onCreate. A value other than zh or en leaves both rows without a check and leaves
		// their clickability unchanged.
		lan = LanguageHelper.getLanguage(this);
		
		if(lan != null){
			if (lan.equals("zh")){
				laguage_img_select_cn.setBackgroundResource(R.drawable.icon_check);
				laguage_img_select_en.setBackgroundResource(0);
				// Making the selected row unclickable stops the current language from being picked
				// again.
				setting_tv_chinese.setClickable(false);
				setting_tv_english.setClickable(true);
			}
				
			if (lan.equals("en")){
				laguage_img_select_cn.setBackgroundResource(0);
				laguage_img_select_en.setBackgroundResource(R.drawable.icon_check);
				setting_tv_chinese.setClickable(true);
				setting_tv_english.setClickable(false);
			}
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_language);
		init();
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_language_ll_back:
			finish();
			break;
		case R.id.setting_tv_chinese:
			showProgressDialog();
			laguage_img_select_cn.setBackgroundResource(R.drawable.icon_check);
			laguage_img_select_en.setBackgroundResource(0);
			switchLanguage("zh");
			break;
		case R.id.setting_tv_english:
			showProgressDialog();
			laguage_img_select_en.setBackgroundResource(R.drawable.icon_check);
			laguage_img_select_cn.setBackgroundResource(0);
			switchLanguage("en");
			break;
		}
	}

	private void init() {
		setting_language_ll_back = (LinearLayout)findViewById(R.id.setting_language_ll_back);
		setting_tv_chinese = (RelativeLayout) findViewById(R.id.setting_tv_chinese);
		setting_tv_english = (RelativeLayout) findViewById(R.id.setting_tv_english);
		laguage_img_select_cn = (ImageView) findViewById(R.id.laguage_img_select_cn);
		laguage_img_select_en = (ImageView) findViewById(R.id.laguage_img_select_en);
		
		language_tv_title = (TextView) findViewById(R.id.language_tv_title);
		language_tv_zh = (TextView) findViewById(R.id.language_tv_zh);
		
		language_tv_title.setText(getString(R.string.app_laguage));
		language_tv_zh.setText(getString(R.string.app_laguage_cn));
		
		setting_language_ll_back.setOnClickListener(this);
		setting_tv_chinese.setOnClickListener(this);
		setting_tv_english.setOnClickListener(this);
	}

	@Override
	public void switchLanguage(String appLanguage) {
		resources = getResources();
		config = resources.getConfiguration();
		dm = resources.getDisplayMetrics();
		// config is the object returned by getConfiguration, so the new Locale is set on it
		// directly. updateConfiguration then applies it, together with the current display
		// metrics, to this activity's resources.
		config.locale = new Locale(appLanguage);
		resources.updateConfiguration(config, dm);
		
		// Stores the choice under the language key of the appConfigue preferences.
		PrefsUtil.putString(this, "appConfigue", "language",appLanguage );
		
		intent = new Intent();
		intent.setAction("com.action.LAGUAGE_CHANGED");
		// Addressed to this app, so the manifest's LocaleChangeReceiver gets it on Android 8 and later.
		intent.setPackage(getPackageName());
		intent.putExtra("msg", appLanguage);
		sendBroadcast(intent);
		
		// Only these two texts are refreshed here; getString now resolves them against the updated
		// locale.
		language_tv_title.setText(getString(R.string.app_laguage));
		language_tv_zh.setText(getString(R.string.app_laguage_cn));
		
		//取消 切换语言
		RequestDispatcher.getInstance().handler.postDelayed(new DismissProgressRunnable(this),1000);
	}

	private void showProgressDialog() {
		// Showing is posted to RequestDispatcher's handler, the same handler that later receives
		// the one-second dismissal from switchLanguage.
		RequestDispatcher.getInstance().handler.post(new ShowProgressRunnable(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
}
