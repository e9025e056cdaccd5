/*
 * Lists the device's cleaning schedules and lets the user add, open or delete them. On start the
 * list is filled from a cached copy, then request 3022 is sent, and NetMessage rebuilds planTimes
 * from the reply. After rebuilding, the list is sorted, cached, and the first enabled time is
 * stored as "firstPlan". Delete is a dialog, then removeItem sending 3020. View changes between
 * the list, empty and failure states are posted through the RequestDispatcher handler rather than
 * made in the callback itself. planTimes is static and shared with ActivityPlanAdd, which checks
 * its size against the 16-item limit.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.PlanAdapter;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityPlan extends BaseActivity {
	ListView plan_list_view;// 预约列表 用来显示预约信息
	private LinearLayout ll_back;// 返回
	private TextView plan_tv_add; // 添加预约
	ImageView plan_bg;// 中间显示
	TextView plan_tv_wifi_fail; // 网络失败提示
	Button plan_btn_goon; // 失败继续
	ImageView plan_img_no;// 没有预约 显示
	TextView plan_tv_no;
	/**
	 * Index into planTimes that removeItem deletes; it must point at an existing entry whenever
	 * the delete is confirmed.
	 */
	int deletePosition = 0;
	PlanAdapter adapter;
	private RelativeLayout plan_rl_add;
	static final String TAG = "Robot/" + ActivityPlan.class.getSimpleName();
	MessageDialog myDialog = null;
	/**
	 * Raw list whose elements are always cast to PlanTime; being static, it outlives this activity
	 * and is read by ActivityPlanAdd before saving.
	 */
	public static ArrayList planTimes = null;

	@Override
	protected void initViews() {
		// Ensures a non-null list before any callback can use it; initListView then replaces it
		// with the cached copy.
		if (planTimes == null) {
			planTimes = new ArrayList();
		}
		// Registers before the 3022 request so that its reply is routed to this activity's
		// NetMessage.
		BridgeService.setMessageCallbackInterface(this);
		setContentView(R.layout.activity_plan);
		// 添加activity到一个集合（统一管理）
		RobotApplication.getInstance().addActivity(this);
		init();
		initListView();
		// 发送获取全局信息请求
		List<String> params = RequestDispatcher.getInstance().resetPendingParams();
		params.add(SharedState.currentDeviceId + "");
		// Request 3022 carries only the device id; its reply is parsed in NetMessage case 3022.
		RequestDispatcher.getInstance().sendRequest(this, 3022, params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on every return, because ActivityPlanAdd takes over the callback in its own
		// onResume; without this, later replies would not reach this screen.
		BridgeService.setMessageCallbackInterface(this);
		Log.d(TAG, "onResume: ActivityPlan");
		// 添加activity到一个集合（统一管理）
		RobotApplication.getInstance().addActivity(this);
		Log.e(TAG, "  onResume planTimes = " + planTimes.toString() + "planTimes " + planTimes.size());
		// 6.使用数据源更新Adapter
		adapter.replaceData(planTimes);
		// 7.通知Adapter更新，在主线程中更新
		adapter.notifyDataSetChanged();
		// An empty list shows the no-schedule view; otherwise the list view is shown.
		if (planTimes.size() == 0) {
			noPlan(); // 没有预约页面
		} else {
			hasPlan(); // 有预约时 页面
		}
	}

	@Override
	protected void setListeners() {
		ll_back.setOnClickListener(this);
		plan_tv_add.setOnClickListener(this);
		plan_btn_goon.setOnClickListener(this);
		plan_rl_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.plan_tv_add:
		case R.id.plan_rl_add: { // 添加按钮
			// The same 16-item limit that ActivityPlanAdd checks against planTimes before sending
			// its add request.
			if (adapter.getCount() >= 16) { // 最多只能添加16个预约项
				ToastUtil.getInstance().showToast(getResources().getString(R.string.delete));
				return;
			}
			int itemCount = adapter.getCount();// 设置添加标识itemCount
			Intent intent = new Intent(this, ActivityPlanAdd.class);
			intent.putExtra("itemCount", itemCount);
			startActivity(intent);
		}
			break;
		case R.id.plan_btn_goon: { // 失败继续: 重新获取全局信息
			// Retry from the failure view sends the same 3022 request as initViews.
			List<String> params = RequestDispatcher.getInstance().resetPendingParams();
			params.add(SharedState.currentDeviceId + "");
			RequestDispatcher.getInstance().sendRequest(this, 3022, params);
		}
			break;
		}

	}

	@Override
	public void NetMessage(int msgid, int resultCode, String resultMsg, byte[] sResult, int cmdType) {
		super.NetMessage(msgid, resultCode, resultMsg, sResult, cmdType);
		// Stops when there is no parsed response, or when the call reported 0 but the response's
		// own result is non-zero; any other combination goes on to the switch.
		if (rsp == null || (resultCode == 0 && rsp != null && rsp.getResult() != 0)) {
			return;
		}
		switch (msgid) {
		// Reply to 3017 is only logged here.
		case 3017:
			Log.e(TAG, "DEVICE_ORDERLIST_SETTING");
			if (rsp != null && rsp.getResult() == 0) {
			}
			break;
		case 3020:// 删除预约
			// The delete outcome is handled by PlanDeleteResultHandler, posted with this activity.
			RequestDispatcher.getInstance().handler.post(new PlanDeleteResultHandler(this));
			break;
		case 3022:// 获取全局信息
			try {
				if (rsp.getInfo() == null) {
					break;
				} else {
					// Expected shape: info.devinfo is an array, and each entry holds a taskList
					// array of objects that Gson maps onto PlanTime fields by name.
					JsonArray devInfoArray = rsp
							.getInfo()
							.get("devinfo")
							.getAsJsonArray();

					if (devInfoArray.size() > 0) {
						for (JsonElement devInfo : devInfoArray) {
							JsonArray taskListArray = devInfo
									.getAsJsonObject()
									.get("taskList")
									.getAsJsonArray();
							Log.e(TAG, " ActivityPlan   GET_DEVICE_GLOBAL_INFO ok" + devInfoArray.toString());
							hasPlan();
							// The list is cleared for each devinfo entry, so with several entries
							// only the last entry's tasks remain.
							planTimes.clear();// 清空planTimes，添加元素
							if (taskListArray.size() > 0) {
								for (JsonElement task : taskListArray) {
									JsonObject jsonObject = task.getAsJsonObject();
									Gson gson = new Gson();
									PlanTime planTime2 = gson.fromJson(jsonObject, PlanTime.class);
									planTimes.add(planTime2);
								}
								// 将预约按照时间顺序排序
								Collections.sort(planTimes, new PlanTimeComparator());
								// Stores the day_time of the first enabled entry as hours and
								// minutes, e.g. 510 becomes "08:30". Each disabled entry before it
								// writes "", so if no entry is enabled, "firstPlan" ends up empty.
								for (int i = 0; i < planTimes.size(); i++) {
									if (((PlanTime) planTimes.get(i)).getEnable() == 1) {// 预约开
										// 保存第一个开启的预约时间
										int time = ((PlanTime) planTimes.get(i)).getDay_time();
										PrefsUtil.putString(this, "cleanRobot", "firstPlan",
												String.format("%02d:%02d", time / 60, time % 60));
										break;
									}
									PrefsUtil.putString(this, "cleanRobot", "firstPlan", "");
								}
								// 遍历UI显示 ，并更新列表
								RequestDispatcher.getInstance().handler.post(new PlanListUpdater(this));
							} else {
								noPlan(); // 没有预约
								PrefsUtil.putString(this, "cleanRobot", "firstPlan", "");
							}
							// Saved under the same name that initListView loads on the next start.
							CacheFiles.saveObject(planTimes, this, "planTimeFile");
						}
						Log.e(TAG, " ActivityPlan  获取预约列表  ok" + planTimes);
					}
				}
			} catch (NullPointerException e) {
				Log.e(TAG, "JsonDataCallBack  Exception" + planTimes);
				noPlan();
			} finally {
				Log.d(TAG, "NetMessage: ActivityPlan " + Thread.currentThread().getName());
				// Runs on every 3022 path, including the early break when info is null.
				RequestDispatcher.getInstance().handler.post(new PlanListRefresher(this));
			}
			break;
		}
	}

	private void init() {
		plan_list_view = (ListView) findViewById(R.id.plan_list_view);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		plan_tv_add = (TextView) findViewById(R.id.plan_tv_add);
		plan_bg = (ImageView) findViewById(R.id.plan_bg);
		plan_tv_wifi_fail = (TextView) findViewById(R.id.plan_tv_wifi_fail);
		plan_btn_goon = (Button) findViewById(R.id.plan_btn_goon);
		plan_img_no = (ImageView) findViewById(R.id.plan_img_no);
		plan_tv_no = (TextView) findViewById(R.id.plan_tv_no);
		plan_rl_add = (RelativeLayout) findViewById(R.id.plan_rl_add);

	}

	private void initListView() {
		// 1.准备数据源
		// 2.初始化自定义Adapter
		planTimes = (ArrayList) CacheFiles.loadList(this, "planTimeFile");
		Log.e(TAG, "derializ initListView list =  planTimes  " + planTimes.size());
		adapter = new PlanAdapter(this, SharedState.currentDeviceId);
		// 3.使用数据源填充Adapter
		adapter.replaceData(planTimes);
		// 4.设置Adapter
		plan_list_view.setAdapter(adapter);
		// 5.设置监听器

		// 长按用来删除
		plan_list_view.setOnItemLongClickListener(new PlanItemLongClickListener(this));
		plan_list_view.setOnItemClickListener(new PlanItemClickListener(this));
		// Repeats the "firstPlan" computation on cached data, so the stored value is set before
		// any network reply.
		if (!planTimes.isEmpty()) {
			for (int i = 0; i < planTimes.size(); i++) {
				if (((PlanTime) planTimes.get(i)).getEnable() == 1) {// 预约开
					// 保存第一个开启的预约时间
					int time = ((PlanTime) planTimes.get(i)).getDay_time();
					PrefsUtil.putString(this, "cleanRobot", "firstPlan",
							String.format("%02d:%02d", (time / 60), (time % 60)));
					break;
				}
				PrefsUtil.putString(this, "cleanRobot", "firstPlan", "");
			}

		} else {
			// With no cached schedules, the empty state is set directly, without posting.
			plan_bg.setVisibility(View.INVISIBLE);
			plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
			plan_btn_goon.setVisibility(View.INVISIBLE);
			plan_tv_no.setVisibility(View.VISIBLE);
			plan_img_no.setVisibility(View.VISIBLE);
			plan_list_view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Precondition: deletePosition must be a valid index into planTimes. Sends 3020 with the
	 * device id and the schedule's orderid. The reply is handled in NetMessage case 3020.
	 */
	public void removeItem() {
		PlanTime planTime = (PlanTime) planTimes.get(deletePosition);
		// 删除预约
		List params = RequestDispatcher.getInstance().resetPendingParams();
		params.add(SharedState.currentDeviceId + "");
		params.add(planTime.getOrderid() + "");
		RequestDispatcher.getInstance().sendRequest(this, 3020, params);
	}

	final void showDeleteDialog() {
		Log.d(TAG, "222 onItemLongClick delete planTime....position = " + deletePosition);
		// The dialog is created once and reused; its texts and both buttons are bound again on
		// each show.
		if (myDialog == null) {
			myDialog = new MessageDialog(ActivityPlan.this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getResources().getString(R.string.sure_delete_plan));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new PlanDialogCancelListener(ActivityPlan.this));
		// Confirming goes through PlanDeleteConfirmListener, which gets this activity; cancelling
		// goes through PlanDialogCancelListener.
		myDialog.setOkButton(getResources().getString(R.string.ensure), new PlanDeleteConfirmListener(ActivityPlan.this));
		myDialog.show();
	}

	private void hasPlan() {
		// Posted through the dispatcher's handler because it can be called from NetMessage.
		RequestDispatcher.getInstance().handler.post(new ShowPlanListRunnable(this));
	}

	public void noPlan() {
		// 显示没有预约
		RequestDispatcher.getInstance().handler.post(new ShowNoPlanRunnable(this));
	}

	/**
	 * Failure state: hides the list and empty views and shows the retry button, whose click
	 * resends 3022.
	 */
	public void timeOutHandler() {
		plan_bg.setVisibility(View.VISIBLE);
		plan_tv_wifi_fail.setVisibility(View.VISIBLE);
		plan_btn_goon.setVisibility(View.VISIBLE);
		plan_tv_no.setVisibility(View.INVISIBLE);
		plan_img_no.setVisibility(View.INVISIBLE);
		plan_list_view.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: ActivityPlan");
		adapter = null;
		if(planTimes!= null){
			// Clearing the static list also empties what ActivityPlanAdd reads for its size check.
			planTimes.clear();
		}
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
	}

}
