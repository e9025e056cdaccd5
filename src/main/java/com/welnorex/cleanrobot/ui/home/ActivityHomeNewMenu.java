/*
 * Main menu screen that opens the plan, history, settings and help screens and shows the device
 * alias and the first saved reservation. initViews inflates the layout and calls initMenuViews,
 * which looks up every menu view and blanks the dynamic text. setListeners then registers this
 * activity as click listener, so it needs initViews to have run first. onResume refreshes the
 * reservation line, alias and item labels each time the screen is shown. onClick routes a click by
 * view id either to finish or to starting the matching activity.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;

/**
 * 主界面的主菜单
 */
public class ActivityHomeNewMenu extends BaseActivity {
    private ImageView menu_img_logo;
    private RelativeLayout home_rl_img_menu;
    private ImageView home_iv_back;
    public TextView menu_nichen;
    public RelativeLayout ll_item_plan;
    public RelativeLayout ll_item_history;
    public RelativeLayout ll_item_setting;
    public RelativeLayout ll_item_howto_use;
    /**
     * Last value read from the "cleanRobot" preferences under the key "firstPlan"; empty means no
     * reservation text is shown.
     */
    private String firstPlan = "";
    public TextView home_menu_tv_plan,home_menu_tv_record,home_menu_tv_show_plan,home_menu_tv_help,home_menu_tv_setting;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_menu);
        menu_img_logo = (ImageView) findViewById(R.id.menu_img_logo);
        home_rl_img_menu = (RelativeLayout) findViewById(R.id.home_rl_img_menu);
        home_iv_back = (ImageView) findViewById(R.id.home_iv_back);
        initMenuViews();
        menu_img_logo.setImageResource(R.drawable.logo_devicelist200);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a value saved while another screen was in
        // front appears when the user returns to the menu.
        firstPlan = PrefsUtil.getString2(this, "cleanRobot",
		"firstPlan");
        // A stored value such as "08:30" is shown as the home_reserved string followed directly by
        // "08:30", with no separator added here; a null or empty value clears the line.
        if (!TextUtils.isEmpty(firstPlan)) {
            home_menu_tv_show_plan.setText(getString(R.string.home_reserved) + firstPlan);
        } else {
            home_menu_tv_show_plan.setText("");
        }
        menu_nichen.setText(SharedState.deviceAlias);
        // These labels were already set in initMenuViews; fetching them again on each resume makes
        // them follow the string resources in effect when the screen comes back.
        home_menu_tv_plan.setText(getString(R.string.wel_guide_v3_title));
        home_menu_tv_record.setText(getString(R.string.history_title));
        home_menu_tv_setting.setText(getString(R.string.title_setting));
        home_menu_tv_help.setText(getString(R.string.help));


    }

    @Override
    protected void setListeners() {
        home_rl_img_menu.setOnClickListener(this);
        setMenuListeners();
    }

    /**
     * Only views registered in setListeners reach this switch. The menu row closes this screen,
     * while each of the four items starts a new activity on top and leaves this menu in the back
     * stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rl_img_menu:
                finish();
                break;
            case R.id.ll_item_plan:
                startActivity(new Intent(
				ActivityHomeNewMenu.this, ActivityPlan.class));
                break;
            case R.id.ll_item_history:
                startActivity(new Intent(ActivityHomeNewMenu.this, ActivityHistory.class));
                break;
            case R.id.ll_item_setting:
                startActivity(new Intent(ActivityHomeNewMenu.this, ActivityMenuSetting.class));
                break;
            case R.id.ll_item_howto_use:
                startActivity(new Intent(ActivityHomeNewMenu.this, ActivityProblem.class));
                break;
            default:
                break;
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. It clears
     * the alias and reservation text so nothing stale shows before onResume fills them.
     */
    public void initMenuViews() {
        ll_item_history = (RelativeLayout) findViewById(R.id.ll_item_history);
        ll_item_setting = (RelativeLayout) findViewById(R.id.ll_item_setting);
        ll_item_plan = (RelativeLayout) findViewById(R.id.ll_item_plan);
        ll_item_howto_use = (RelativeLayout) findViewById(R.id.ll_item_howto_use);
        menu_nichen = (TextView) findViewById(R.id.menu_nichen);
        home_menu_tv_plan = (TextView) findViewById(R.id.home_menu_tv_plan);
        home_menu_tv_record = (TextView) findViewById(R.id.home_menu_tv_record);
        home_menu_tv_setting = (TextView) findViewById(R.id.home_menu_tv_setting);
        home_menu_tv_help = (TextView) findViewById(R.id.home_menu_tv_help);
        home_menu_tv_show_plan = (TextView) findViewById(R.id.home_menu_tv_show_plan);
        menu_nichen.setText("");
        home_menu_tv_show_plan.setText("");
        home_menu_tv_plan.setText(getString(R.string.wel_guide_v3_title));
        home_menu_tv_record.setText(getString(R.string.history_title));
        home_menu_tv_setting.setText(getString(R.string.title_setting));
        home_menu_tv_help.setText(getString(R.string.help));
    }

    /**
     * Uses the fields found by initMenuViews, so calling it before those lookups would call
     * setOnClickListener on null.
     */
    private void setMenuListeners() {
        ll_item_history.setOnClickListener(this);
        ll_item_setting.setOnClickListener(this);
        ll_item_plan.setOnClickListener(this);
        ll_item_howto_use.setOnClickListener(this);
    }

}
