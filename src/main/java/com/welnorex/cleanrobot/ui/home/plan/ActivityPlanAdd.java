/*
 * Builds one new schedule and sends it to the device as request 3018. Two wheels pick the hour and
 * minute and start at the device clock's time. Seven checkboxes form a weekday bit mask, and an
 * image toggles the repeat flag. Save checks the shared ActivityPlan.planTimes count and that at
 * least one day is selected. It then sends minutes since midnight, a seconds-based orderid and the
 * mask. The reply is handed to AddPlanResultRunnable through the dispatcher's handler.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d.util.RobotLog;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.WeekAdapter;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;
import com.peldetia.meitu.wheelviewdemo.view.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityPlanAdd extends BaseActivity {
	private ImageView plan_add_img_repeat;
	private LinearLayout plan_add_ll_back;
	private ListView listView;
	private TextView plan_tv_save;
	private TextView plan_tv_cancel;
	private WeekAdapter adapter;
	int orderid;
	/**
	 * 1 when repeat is on, 0 when off; sent as the enable value "true" or "false".
	 */
	int repeat = 1; // 一次  默认开启 1
	/**
	 * Always the inverse of repeat: false while repeat is 1.
	 */
	private boolean isChecked = false;
	private LoopView loopView1;
	private LoopView loopView2;
	int currentHour, currentMinute;
	private CheckBox checkbox_week_7;
	private CheckBox checkbox_week_1;
	private CheckBox checkbox_week_2;
	private CheckBox checkbox_week_3;
	private CheckBox checkbox_week_4;
	private CheckBox checkbox_week_5;
	private CheckBox checkbox_week_6;
	/**
	 * List order fixes the bit each box sets: index 0 (checkbox_week_7) is bit 0, and index 6
	 * (checkbox_week_6) is bit 6.
	 */
	private ArrayList mCheckBoxList = new ArrayList();// 用于存放星期选择框
	int minutes;
	private static final String TAG =  "Robot/" + ActivityPlanAdd.class.getSimpleName();
	private int itemCount;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_plan_add);
		init();
		Calendar c = Calendar.getInstance();
		// Both wheels start here; save reads whatever currentHour and currentMinute hold at click
		// time.
		currentHour = c.get(Calendar.HOUR_OF_DAY);
		currentMinute = c.get(Calendar.MINUTE);
		setLoopView();

		itemCount = getIntent().getIntExtra("itemCount", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes over network callbacks so that the 3018 reply reaches this activity's NetMessage.
		BridgeService.setMessageCallbackInterface(this);

	}

	@Override
	protected void setListeners() {
		plan_add_ll_back.setOnClickListener(this);
		plan_tv_save.setOnClickListener(this);
		plan_tv_cancel.setOnClickListener(this);
		plan_add_img_repeat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plan_add_ll_back:
			finish();
			break;
		case R.id.plan_tv_cancel:
			finish();
			break;
		case R.id.plan_tv_save: { // 保存添加的预约,发送添加预约的请求
			Log.e(TAG, "plan_tv_save"  );
			// Reads the static list shared with ActivityPlan, so the count is the one that screen
			// last loaded or parsed.
			if (ActivityPlan.planTimes.size() >= 16){
				// 最多只能添加16个预约项
				ToastUtil.getInstance().showToast(getResources().getString(R.string.delete));
				return;
			}
			// A mask of 0 means no day is checked, and nothing is sent.
			if (getWeeks() <= 0) {
				ToastUtil.getInstance().showToast(getResources().getString(R.string.tip_check_one));
				return;
			}
			// For example, 8:30 gives 8*60+30 = 510.
			minutes = currentHour * 60 + currentMinute;// 小时转换为分钟
			// Epoch seconds narrowed to int; two saves within the same second produce the same
			// orderid.
			orderid = (int) (System.currentTimeMillis() / 1000L);
			Log.d(TAG, "onClick: 添加预约  " + orderid + " repeat  " + repeat + "   minutes  " + minutes +"  adapter.getWeeks()"+getWeeks());
			boolean enable = repeat == 1;// 是否是重复执行 ,如果是重复就True,否则为False
			// Parameter order for 3018: device id, orderid, the literal "true", enable, minutes,
			// then the weekday mask.
			List params = RequestDispatcher.getInstance().resetPendingParams();
			params.add(SharedState.currentDeviceId + "");
			params.add(orderid + "");
			params.add("true");
			params.add(enable + "");
			params.add(minutes + "");
			params.add(getWeeks() + "");
			RequestDispatcher.getInstance().sendRequest(this, 3018, params);
		}
			break;
		case R.id.plan_add_img_repeat:
			Log.d(TAG, "plan_add_img_repeat repeat = " +repeat );
			// The first click sets isChecked to true and repeat to 0; the next click sets them
			// back to false and 1.
			if (isChecked) { // repeat =1 按下去为高 true
				isChecked = false;
				plan_add_img_repeat.setImageResource(R.drawable.icon_black_pressed);
				repeat = 1;
			} else {
				isChecked = true;
				plan_add_img_repeat.setImageResource(R.drawable.icon_black_no_press);
				repeat = 0;
			}
			break;
		}
	}

	@Override
	public void NetMessage(int msgid, int resultCode, String resultMsg, byte[] sResult, int cmdType) {
		super.NetMessage(msgid, resultCode, resultMsg, sResult, cmdType);
		switch (msgid) {
		case 3018:
			// Every 3018 reply is posted on, whatever its result code.
			RequestDispatcher.getInstance().handler.post(new AddPlanResultRunnable((ActivityPlanAdd) this));
			break;
		}
	}

	private void setLoopView() {
		loopView1 = (LoopView) findViewById(R.id.loopView1);
		loopView2 = (LoopView) findViewById(R.id.loopView2);
		final ArrayList<String> list = new ArrayList<String>();
		// The items are "0" to "23", so a wheel position equals the hour, and
		// setInitPosition(currentHour) selects the current hour.
		for (int i = 0; i < 24; i++) {
			list.add(String.valueOf(i));
		}
		loopView1.setListener(new AddHourChangeListener(this));
		// 设置原始数据
		loopView1.setItems(list);
		// 设置初始位置
		loopView1.setInitPosition(currentHour);
		// 设置字体大小
		loopView1.setTextSize(20);
		loopView1.b();
		// 滚动监听
		final ArrayList<String> list1 = new ArrayList<String>();

		// Items are "0" to "59", so a position equals the minute.
		for (int i = 0; i < 60; i++) {
			list1.add(String.valueOf(i));
		}

		loopView2.setListener(new AddMinuteChangeListener(this));
		// 设置原始数据
		loopView2.setItems(list1);
		// 设置初始位置
		loopView2.setInitPosition(currentMinute);
		// 设置字体大小
		loopView2.setTextSize(20);
		loopView2.b();
	}

	/**
	 * 根据所有子项的高度设置ListView的高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built and measured unconstrained so its natural height can be summed.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The sum adds dividers between rows, e.g. 3 rows of 40 px with a 2 px divider gives 120 +
		// 2*2 = 124.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.MarginLayoutParams newMarginLayout = (ViewGroup.MarginLayoutParams) params;
		newMarginLayout.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	private void init() {
		plan_add_ll_back = (LinearLayout) findViewById(R.id.plan_add_ll_back);
		listView = (ListView) findViewById(R.id.add_listView);
		plan_tv_save = (TextView) findViewById(R.id.plan_tv_save);
		plan_tv_cancel = (TextView) findViewById(R.id.plan_tv_cancel);
		plan_add_img_repeat = (ImageView) findViewById(R.id.plan_add_img_repeat);
		checkbox_week_7 = (CheckBox) findViewById(R.id.checkbox_week_7);
		checkbox_week_1 = (CheckBox) findViewById(R.id.checkbox_week_1);
		checkbox_week_2 = (CheckBox) findViewById(R.id.checkbox_week_2);
		checkbox_week_3 = (CheckBox) findViewById(R.id.checkbox_week_3);
		checkbox_week_4 = (CheckBox) findViewById(R.id.checkbox_week_4);
		checkbox_week_5 = (CheckBox) findViewById(R.id.checkbox_week_5);
		checkbox_week_6 = (CheckBox) findViewById(R.id.checkbox_week_6);
		mCheckBoxList.add(checkbox_week_7);
		mCheckBoxList.add(checkbox_week_1);
		mCheckBoxList.add(checkbox_week_2);
		mCheckBoxList.add(checkbox_week_3);
		mCheckBoxList.add(checkbox_week_4);
		mCheckBoxList.add(checkbox_week_5);
		mCheckBoxList.add(checkbox_week_6);
	}

	/** 按二进制计算选中的星期 */
	final int getWeeks() {
		Log.e(TAG, "getWeeks: ssss  " );
		int days = 0;
		// Sums 1 << index for each checked box, e.g. boxes 0 and 2 checked gives 1 + 4 = 5.
		for (int i = 0; i < mCheckBoxList.size(); i++) {
			CheckBox cb = (CheckBox) mCheckBoxList.get(i);
			if (cb.isChecked()) {
				days += 1 << i;
			}
		}
		RobotLog.info(TAG, "weekDays : " + days);
		return days;
	}

	/** 按二进制设置星期选择框 */
	private void setWeeks(int weekDays) {
		for (int i = 0; i < mCheckBoxList.size(); i++) {
			CheckBox cb = (CheckBox) mCheckBoxList.get(i);
			// Inverse of getWeeks: a weekDays value of 5 checks boxes 0 and 2 and unchecks the
			// others.
			boolean flag = ((1 << i) & weekDays) > 0;
			cb.setChecked(flag);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter = null;
		// Left as true, which is the state that goes with repeat 0.
		isChecked = true;
	}
}
