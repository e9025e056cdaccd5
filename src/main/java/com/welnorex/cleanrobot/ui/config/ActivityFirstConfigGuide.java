/*
 * Shows the first-time add-device guide, picking the fourth help image by app language, with a
 * back control that closes the screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.LanguageHelper;

/**
 * 第一次添加设备界面
 */
public class ActivityFirstConfigGuide extends BaseActivity{

	private LinearLayout ll_back;
	
	private String lan;
	

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_first_config);
		RobotApplication.getInstance().addActivity(this);
		
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		
		ImageView img_four = (ImageView)findViewById(R.id.img_four);
		lan = LanguageHelper.getLanguage(this);
		// Only the exact code "zh" gets help_4; any other value, such as "en", gets help_4_en.
		if (lan.equals("zh")) {
			img_four.setImageResource(R.drawable.help_4);
		}else{
			img_four.setImageResource(R.drawable.help_4_en);
		}
		
		
	}
	
	@Override
	protected void setListeners() {
		// Only ll_back gets this listener, so onClick's default branch is reached only through
		// other callers.
		ll_back.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.ll_back:

			finish();
			break;
		
		default:
			
			break;
		}
	}
	
}
