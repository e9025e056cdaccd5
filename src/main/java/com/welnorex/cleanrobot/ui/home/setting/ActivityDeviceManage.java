/*
 * Shows and changes the settings of the currently selected robot: voice, volume, broken clean, the
 * wurao mode, memory map, auto upgrade, nickname, device time, zero calibration, factory reset and
 * firmware upgrade. initViews fires the first device queries and builds the screen, and onResume
 * reads the cached settings from PrefsUtil and registers this activity as the BridgeService
 * message callback. User actions send numbered requests through RequestDispatcher, and NetMessage
 * switches on the response code and posts a task for each result. The setting fields (voiceMode,
 * brokenEnable, wuraoEnable, historymap_enable, pendingSetting) are shared between the click
 * handlers and those result tasks. One MessageDialog instance is reused by several confirmation
 * dialogs.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.d.util.RobotLog;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;
import com.welnorex.cleanrobot.util.VersionUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Screen logic lives here, and the helper tasks and listeners it creates receive this activity so
 * they can read and update its fields and views.
 */
public class ActivityDeviceManage extends BaseActivity
{
	static final String				TAG					= "Robot/" + ActivityDeviceManage.class.getSimpleName();

	private ImageView				center_img_broken_clean;
	private ImageView				voiceSwitchImage;
	private RelativeLayout			deviceman_divice_upgrade_time;
	private RelativeLayout			deveiceman_rl_reset_setting;
	private ImageView				deviceman_iv_new_version;
	private RelativeLayout			deviceman_rl_broken_clean;
	private RelativeLayout			deviceman_rl_nichen;
	private RelativeLayout			deviceman_divice_upgrade;
	TextView						deveiceman_tv_time;
	private TextView				deviceman_tv_version_name;
	/**
	 * Volume level read from prefs in onResume, where the seek bar shows it as progress volume -
	 * 1, so a stored 10 becomes progress 9.
	 */
	int								volume;

	private ImageView				deviceman_iv_memory_map;

	private RelativeLayout			deviceman_rl_memory_map;

	private RelativeLayout			deviceman_rl_divice_zero;

	private RelativeLayout			deviceman_rl_wurao;

	private View					devicelist_img_line4;


	private View					deviceman_rl_zero_line;

	private View					deviceman_rl_line3;

	private RelativeLayout			deviceman_rl_manual_control;

	private View					deviceman_rl_line_wurao;

	private View					deviceman_rl_line_memory_map;

	private RelativeLayout			deviceman_rl_divice_choose;

	ImageView						deviceman_img_wurao;

	RelativeLayout					deviceman_voice_ctrl;

	SeekBar							deviceman_seekbar;

	private TextView				deviceman_tv_did;


	TextView						deviceman_nichen;

	EditText						dialog_cp_et_msg;

	private LinearLayout			ll_back;

	private GifDrawable				gifFromAssets;


	private RelativeLayout			deviceman_rl_auto_upgrade_layout;

	private View					deviceman_rl_auto_upgrade_line;

	private ImageView				deviceman_img_auto_upgrade;

	
	int								currentProgress;


	String							lan;

	/**
	 * Read by NetMessage for code 3015; a 3015 response is ignored while this is false.
	 */
	public boolean					isUpdating			= false;

	private DeviceTimeThread		timethread;

	private long					sysTime;

	private CharSequence			sysTimeStr;

	/**
	 * Device clock in seconds as reported by response 3030; it is multiplied by 1000 before use as
	 * milliseconds.
	 */
	long							deviceTime;

	@Override
	protected void initViews()
	{
		Log.d(TAG, "home;;;initViews: ActivityDeviceManage ");
		// The global info request goes out before the layout is set, so its reply may arrive while
		// views are still being looked up.
		NativeCaller.GetdeviceGlobalInfo(SharedState.currentDeviceId);
		setContentView(R.layout.activity_device_man);
		init();
		// Asks for the device clock; the 3030 reply is handled in NetMessage and re-requested
		// there on failure.
		NativeCaller.UserGetDeviceTime();

		timethread = new DeviceTimeThread(this);
		timethread.start();

		// Shifts the thumb by a quarter of its drawable width so the seek bar draws it inset from
		// the track ends.
		deviceman_seekbar.setThumbOffset(deviceman_seekbar.getThumb().getIntrinsicWidth() / 4);
		deviceman_seekbar.setOnSeekBarChangeListener(new SeekBarVolumeListener(this));

		Intent upgrade_intent = getIntent();

		// Without extras, forceUpgrade is 0 and update is true, so opening this screen with a
		// plain intent still shows the upgrade dialog with its cancel button.
		int upgrade = upgrade_intent.getIntExtra("forceUpgrade", 0);
		boolean popupUpgrade = upgrade_intent.getBooleanExtra("update", true);

		if (popupUpgrade)
		{
			showDialogWarnUpdate(upgrade);
		}
		
		// The memory map row and its divider appear only for firmware versions that VersionUtil
		// accepts.
		if(VersionUtil.isMemoryMapVersion(SharedState.deviceVersion))
		{
			deviceman_rl_memory_map.setVisibility(View.VISIBLE);
			deviceman_rl_line_memory_map.setVisibility(View.VISIBLE);
		}
		else
		{
			deviceman_rl_memory_map.setVisibility(View.GONE);
			deviceman_rl_line_memory_map.setVisibility(View.GONE);
		}
		// The auto-upgrade row stays hidden here even though its icon still has a click listener.
		deviceman_rl_auto_upgrade_layout.setVisibility(View.GONE);
		deviceman_rl_auto_upgrade_line.setVisibility(View.GONE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registering here makes this activity the receiver of NetMessage calls while it is in the
		// foreground.
		BridgeService.setMessageCallbackInterface(this);
		Log.d(TAG, "home;;;onResume: ActivityDeviceManage");
		
		RobotApplication.getInstance();
		// Every setting read below defaults to 1 (on) when no pref exists, which overrides the 0
		// initial values of the fields.
		volume = PrefsUtil.getInt2(RobotApplication.getAppContext(), "cleanRobot", "volume", 1);

		deviceman_seekbar.setProgress(volume - 1);
		voiceMode = PrefsUtil.getInt2(this, "cleanRobot", "voiceMode", 1);
		brokenEnable = PrefsUtil.getInt2(this, "cleanRobot", "brokenEnable", 1);
		wuraoEnable = PrefsUtil.getInt2(this, "cleanRobot", "wuraoEnable", 1);
		historymap_enable = PrefsUtil.getInt2(this, "cleanRobot", "historyMapEnable", 1);

		String softversion = PrefsUtil.getString2(this, "cleanRobot", "systemVersion");
		int newversion = PrefsUtil.getInt2(this, "cleanRobot", "newVersion", 0);
		// Both branches enable the upgrade row and show the cached version; only the new-version
		// badge depends on the flag.
		if (newversion == 1)
		{
			deviceman_divice_upgrade.setEnabled(true);
			deviceman_iv_new_version.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(softversion))
			{
				deviceman_tv_version_name.setText(softversion);
			}
			
		}
		else
		{
			deviceman_divice_upgrade.setEnabled(true);
			deviceman_iv_new_version.setVisibility(View.GONE);
			Log.d(TAG, "home;;;  initViews: ActivityDeviceManage  softversion " + softversion);
			if(!TextUtils.isEmpty(softversion))
			{
				deviceman_tv_version_name.setText(softversion);
			}
			
		}

		
		// With voice off the whole volume row is dimmed to 35% opacity and the seek bar is locked.
		if (voiceMode == 1)
		{
			voiceSwitchImage.setImageResource(R.drawable.icon_black_pressed);
			deviceman_voice_ctrl.setAlpha(1.0f);
			deviceman_seekbar.setEnabled(true);
		}
		else
		{
			deviceman_voice_ctrl.setAlpha((float) 0.35);
			deviceman_seekbar.setEnabled(false);
			voiceSwitchImage.setImageResource(R.drawable.icon_black_no_press);
		}

		
		if (brokenEnable == 1)
		{
			center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
		}
		else
		{
			center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
		}
		
		// Unlike the other toggles, the memory map icon is drawn through this helper so response
		// tasks can redraw it too.
		updateHistoryMapImg(historymap_enable);

		if (wuraoEnable == 1)
		{
			deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
		}
		else
		{
			deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
		}

	}
	
	@Override
	protected void setListeners()
	{
		ll_back.setOnClickListener(this);
		deviceman_rl_nichen.setOnClickListener(this);
		voiceSwitchImage.setOnClickListener(this);
		center_img_broken_clean.setOnClickListener(this);
		deviceman_rl_divice_choose.setOnClickListener(this);
		deviceman_divice_upgrade.setOnClickListener(this);
		deveiceman_rl_reset_setting.setOnClickListener(this);
		deviceman_rl_divice_zero.setOnClickListener(this);
		deviceman_rl_manual_control.setOnClickListener(this);
		deviceman_img_wurao.setOnClickListener(this);
		deviceman_divice_upgrade_time.setOnClickListener(this);
		deviceman_iv_memory_map.setOnClickListener(this);
		deviceman_img_auto_upgrade.setOnClickListener(this);

	}
	/**
	 * All clickable views share this handler, so each case is chosen by view id.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_back:
			finish();
			break;
		case R.id.center_img_nicheng_go:
			setVoiceStatus();
			break;
		case R.id.deviceman_rl_nichen:
			showDialogNichen();
			break;
		case R.id.deviceman_divice_upgrade_time:
			// This case only logs the current phone time, once as millis and once formatted,
			// before opening the time sync dialog.
			long synchronization_time = System.currentTimeMillis() ;
			Log.e(TAG, "onClick:  synchronization_time"+synchronization_time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");     
			String date = formatter.format(System.currentTimeMillis());  
			Log.e(TAG, "onClick:  synchronization_time ---  "+date);
			showDialogResetTime();
			break;
		case R.id.center_img_broken_clean:
			setBrokenClean();
			break;
		case R.id.deviceman_img_wurao:
			setQuietHours();
			break;
		case R.id.deviceman_iv_memory_map:
			setMemoryMap();
			break;
		case R.id.deviceman_rl_manual_control:
			startActivity(new Intent(this, ActivityDeviceManualControl.class));
			break;
		// Asks for a fresh device list before opening the list screen, then closes this screen.
		case R.id.deviceman_rl_divice_choose:
			NativeCaller.UserGetDeviceLists(AppConfig.mode);
			startActivity(new Intent(this, ActivityDeviceList.class));
			finish();
			break;
		case R.id.deviceman_rl_divice_zero:
			showDialogDeviceZeroCalibration();
			break;
		case R.id.deviceman_img_auto_upgrade:
			setAutoUpgrade();
			break;
		case R.id.deviceman_divice_upgrade:
			// The upgrade dialog opens only when a newer version was cached; otherwise a toast
			// shows the cached version, and nothing happens if no version is cached.
			int mforceupgrade = PrefsUtil.getInt2(this, "cleanRobot", "forceUpgrade", 0);
			Log.d(TAG, "onClick: 固件升级  " + mforceupgrade);
			int newversion = PrefsUtil.getInt2(this, "cleanRobot", "newVersion", 0);
			if (newversion == 1)
			{
				showDialogWarnUpdate(mforceupgrade);
			}
			else
			{
				String szCurVersion = PrefsUtil.getString2(this, "cleanRobot", "systemVersion");
				if(!TextUtils.isEmpty(szCurVersion))
				{
					ToastUtil.getInstance().showToast(szCurVersion + getString(R.string.the_latest_version));
				}
			}
			break;
		case R.id.deveiceman_rl_reset_setting:
			showDialogWarnReset();
			break;
		default:
			break;
		}

	}

	/**
	 * Removes every character that is not in the bracket class (Latin letters, digits, listed
	 * ASCII and full-width punctuation, CJK ideographs and space), then trims the rest; for
	 * example "ab\n" becomes "ab".
	 */
	public String stringFilter(String str)
	{
		String regEx = "[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）—-——+|{}【】‘；：”“’。，、？一-龥 ]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();

	}

	/**
	 * Returns true as soon as one char falls outside the ranges of isEmojiCharacter; an emoji
	 * stored as a surrogate pair hits this because each half lies in 0xD800 to 0xDFFF.
	 */
	public static boolean containsEmoji(String source)
	{
		int len = source.length();
		for (int i = 0; i < len; i++)
		{
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A Java char never exceeds 0xFFFF, so the last range never matches here and surrogate halves
	 * match none of the ranges.
	 */
	private static boolean isEmojiCharacter(char codePoint)
	{
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * Builds a new dialog on every call and keeps it in dialogNichen so the listeners can reach it
	 * and the EditText.
	 */
	public void showDialogNichen()
	{

		dialogNichen = new Dialog(this);
		dialogNichen.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNichen.setContentView(R.layout.dialog_change_nichen);
		dialogNichen.setCanceledOnTouchOutside(false);
		Button btn_cancle = (Button) dialogNichen.findViewById(R.id.dialog_cp_btn_cancel);
		Button btn_sure = (Button) dialogNichen.findViewById(R.id.dialog_cp_btn_sure_email_warn);
		dialog_cp_et_msg = (EditText) dialogNichen.findViewById(R.id.dialog_cp_et_msg);

		// An alias longer than 22 characters is not prefilled; otherwise it is prefilled with the
		// cursor at its end.
		if (SharedState.deviceAlias.length() > 22)
		{
			dialog_cp_et_msg.setText("");
		}
		else
		{
			dialog_cp_et_msg.setText(SharedState.deviceAlias);
			dialog_cp_et_msg.setSelection(SharedState.deviceAlias.length());
		}

		btn_cancle.setOnClickListener(new NicknameDialogCancelListener(this));
		btn_sure.setOnClickListener(new NicknameSaveListener(this));
		dialogNichen.show();

	}

	public Dialog dialogNichen = null;

	public String nichen = "";

	/**
	 * The icon and brokenEnable flip at once, before any reply, and the request then carries the
	 * new value.
	 */
	private void setBrokenClean()
	{

		if (brokenEnable == 1)
		{
			center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
			brokenEnable = 0;
		}
		else
		{
			center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
			brokenEnable = 1;
		}

		// Parameters are added in order to the list from resetPendingParams. For request 3027 the
		// first item selects the setting ("5" here) and the second is 1 or 0. The icon and
		// brokenEnable flip before any response arrives; pendingSetting 5 lets StatusResultTask store
		// or restore them.
		pendingSetting = 5;
		List<String> features = RequestDispatcher.getInstance().resetPendingParams();
		features.add("5");
		if (brokenEnable == 1)
		{
			features.add("1");
		}
		else
		{
			features.add("0");
		}

		RequestDispatcher.getInstance().sendRequest(this, 3027, features);
	}

	/**
	 * Turning the mode off sends request 3035 with "0" straight away, while turning it on goes
	 * through a confirmation dialog first; the 3035 reply redraws the icon through WuraoToggleTask
	 * or shows a failure.
	 */
	private void setQuietHours()
	{
		Log.e(TAG, "setQuietHours: wuraoEnable=" + wuraoEnable);
		if (wuraoEnable == 1)
		{
			List<String> features = RequestDispatcher.getInstance().resetPendingParams();
			features.add("0");

			RequestDispatcher.getInstance().sendRequest(this, 3035, features);
		}
		else
		{
			showDialogWurao();
		}
	}

	/**
	 * Cached setting states, 1 for on and 0 for off, loaded in onResume and changed by the click
	 * handlers and response tasks.
	 */
	int				voiceMode			= 1;
	int				brokenEnable		= 0;
	int				wuraoEnable			= 0;
	int				historymap_enable	= 0;
	/**
	 * Tells the 3025/3027 result handling which setting the last request changed: 2 voice, 4
	 * memory map, 5 broken clean.
	 */
	int				pendingSetting		= 0;
	
	private void setMemoryMap()
	{
		Log.e(TAG, "setMemoryMap: historymap_enable = " + historymap_enable);
		// Requests the opposite of the current historymap_enable. pendingSetting 4 marks this
		// request, and the voice toggle uses 2.
		int enable = historymap_enable == 1 ? 0 : 1;
		pendingSetting = 4;
		if (enable != 0)
		{
			setHistoryMapEnable(true);
		}
		else
		{
			setHistoryMapEnable(false);
		}
	}

	private void setHistoryMapEnable(boolean enable)
	{
		List<String> features = RequestDispatcher.getInstance().resetPendingParams();
		// "7" selects the memory map setting in request 3027, followed by the 1/0 value.
		features.add("7");
		if (enable)
		{
			features.add("1");
		}
		else
		{
			features.add("0");
		}

		RequestDispatcher.getInstance().sendRequest(this, 3027, features);
	}

	/**
	 * Flips voiceMode and the icon before the reply, then sends request 3027 with selector "3";
	 * the seek bar's dim state is only updated in onResume.
	 */
	private void setVoiceStatus()
	{
		if (voiceMode == 1)
		{
			voiceSwitchImage.setImageResource(R.drawable.icon_black_no_press);
			voiceMode = 0;
		}
		else
		{
			voiceSwitchImage.setImageResource(R.drawable.icon_black_pressed);
			voiceMode = 1;
		}
		pendingSetting = 2;

		List<String> features = RequestDispatcher.getInstance().resetPendingParams();
		features.add("3");
		if (voiceMode == 1)
		{
			features.add("1");
		}
		else
		{
			features.add("0");
		}

		RequestDispatcher.getInstance().sendRequest(this, 3027, features);
	}

	/**
	 * Maps 1 to the pressed icon and any other value to the unpressed one.
	 */
	final void updateHistoryMapImg(int enable)
	{
		if (enable == 1)
		{
			deviceman_iv_memory_map.setImageResource(R.drawable.icon_black_pressed);
		}
		else
		{
			deviceman_iv_memory_map.setImageResource(R.drawable.icon_black_no_press);
		}
	}

	@Override
	public void NetMessage(int what, int arg1, String obj, byte[] payload, int payloadlen)
	{
		super.NetMessage(what, arg1, obj, payload, payloadlen);
		// A response with no parsed rsp is dropped for every code, so the later null checks never
		// see null.
		if (rsp == null)
		{
			return;
		}
		switch (what)
		{
		case 2023:
			RequestDispatcher.getInstance().handler.post(new NicknameUpdateResultTask(this));
			break;
		case 3023:
			if (rsp != null)
			{
				if (rsp.getResult() == 0)
				{
					Log.d(TAG, "run: 设备升级控制响应  释放控制权");
					// After a successful upgrade command, the new-version and force flags are
					// cleared at once, and UpdateSuccessRunnable runs 45 seconds later.
					RequestDispatcher.getInstance().handler.postDelayed(new UpdateSuccessRunnable(this), 45000);
					PrefsUtil.putInt(this, "cleanRobot", "newVersion", 0);
					PrefsUtil.putInt(this, "cleanRobot", "forceUpgrade", 0);
					RobotApplication.hasNewVersion = false;
				}
				else
				{   
					RequestDispatcher.getInstance().handler.post(new UpdateFailedRunnable(this));
				}
			}
			break;
		case 3025:
		// Both setting responses go to the same task, which relies on pendingSetting to know what
		// changed.
		case 3027:
			if (rsp != null)
			{
				RequestDispatcher.getInstance().handler.post(new StatusResultTask(ActivityDeviceManage.this));
			}
			break;
		case 3029:
			RequestDispatcher.getInstance().handler.post(new DeviceTimeSetResultTask(this));
			break;
		case 3030:

			if (rsp != null)
			{
				if (rsp.getResult() == 0)
				{
					try
					{
						// The device sends seconds; for example 1700000000 becomes 1700000000000
						// ms. Any parse error is swallowed, so deviceTime keeps its last value.
						deviceTime = rsp.getInfo().get("deviceTime").getAsLong();
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(deviceTime * 1000);

						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String date = dateFormat.format(cal.getTime());
						Log.d(TAG, "NetMessage: " + date);
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						String d = format.format(deviceTime * 1000);
						Log.e(TAG, "NetMessage: USER_GET_DEVICE_TIME  " + deviceTime + "  , int " + (int) deviceTime
								+ " ,  " + d);

					}
					catch (Exception e)
					{
					}
				}
				else
				{
					// A failed time reply asks again with no limit on retries.
					NativeCaller.UserGetDeviceTime();
				}
			}
			break;

		case 3001:
			if (rsp.getResult() == 0)
			{
				try
				{
					// The version is cached on the matching device only when it is non-empty and
					// not the two-character string of two quote marks, and the whole list is then
					// saved to cache.
					String szName = rsp.getInfo().get("softversion").getAsString();
					Log.e(TAG, "NetMessage: version=" + szName + ",");
					Log.e(TAG, "NetMessage: TextUtils.isEmpty(version) = " + TextUtils.isEmpty(szName));
					if (!TextUtils.isEmpty(szName))
					{

						for (Device d : BridgeService.devices)
						{

							if (d.getDevid() == SharedState.currentDeviceId)
							{
								Log.e(TAG, "NetMessage: version.equals = " + szName.equals("\"\""));
								if (!szName.equals("\"\""))
								{
									d.setVersion(szName);
									CacheFiles.saveObject(BridgeService.devices, getApplicationContext(), "deviceList");
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, "NetMessage: " + e.toString());
				}
				// Runs even if reading the version threw, so a successful 3001 always marks the
				// device connected and posts SelectDeviceRunnable.
				SharedState.deviceConnected = true;
				RequestDispatcher.getInstance().handler.post(new SelectDeviceRunnable(this));

			}
			else
			{

				// A failed version reply re-sends the version request with no retry limit.
				NativeCaller.DeviceCtrlVersion(SharedState.currentDeviceId);

			}
			break;
		case 3015:
			if (isUpdating)
			{
				// Each 3015 received while updating schedules the reboot dialog to be dismissed
				// after two minutes, whatever the result.
				RequestDispatcher.getInstance().handler.postDelayed(new DismissRebootRunnable(this), 120000);

				if (rsp.getResult() == 0)
				{
					NativeCaller.DeviceCtrlVersion(SharedState.currentDeviceId);

				}
				else
				{
					NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);

				}
			}

			break;
		case 3014:
			Log.d(TAG, "handle_Msg_Cb DEVICE_RESET_CONF_CTRL  ");
			if (rsp != null && rsp.getResult() == 0)
			{
				// A successful reset clears the cached plans and writes the defaults to prefs
				// (volume 10, all toggles 1), so the next onResume shows them; ecoMode is removed
				// and then set to 1.
				CacheFiles.deleteCacheFile(this, "planTimeFile");
				PrefsUtil.removeKey(this, "cleanRobot", "ecoMode");
				PrefsUtil.putString(this, "cleanRobot", "firstPlan", "");
				PrefsUtil.putInt(this, "cleanRobot", "voiceMode", 1);
				PrefsUtil.putInt(this, "cleanRobot", "ecoMode", 1);
				PrefsUtil.putInt(this, "cleanRobot", "volume", 10);
				PrefsUtil.putInt(this, "cleanRobot", "brokenEnable", 1);
				PrefsUtil.putInt(this, "cleanRobot", "wuraoEnable", 1);
				PrefsUtil.putInt(this, "cleanRobot", "historyMapEnable", 1);

				// The success dialog is delayed by one second after the prefs are written.
				RequestDispatcher.getInstance().handler.postDelayed(new ResetOkRunnable(this), 1000);

			}
			else
			{
				RequestDispatcher.getInstance().handler.post(new ResetFailedRunnable(this));
			}
			break;
		case 3034:
			if (rsp != null && rsp.getResult() == 0)
			{
				RequestDispatcher.getInstance().handler.post(new ZeroCalibrationDoneTask(this));
			}
			else
			{
				RequestDispatcher.getInstance().handler.post(new ShowSetFailedTask(this));
			}
			break;

		case 3035:
			if (rsp != null && rsp.getResult() == 0)
			{
				RequestDispatcher.getInstance().handler.post(new WuraoToggleTask(this));
			}
			else
			{
				RequestDispatcher.getInstance().handler.post(new ShowSetFailedMessageTask(this));
			}
			break;
		case 3509:

			if (rsp.getResult() == 0)
			{
				try
				{
					// Unlike the handler-posted codes above, the auto-upgrade replies are applied
					// through runOnUiThread.
					int isAutoUpgrade = rsp.getInfo().get("check_upgrade").getAsInt();
					runOnUiThread(new AutoUpgradeUpdateTask(this, isAutoUpgrade));
				}
				catch (Exception e)
				{
					RobotLog.error(TAG, "DeviceGetCheckStatus", e);
				}
			}
			break;
		case 3510:
			// The toggle task is run for every 3510 reply, without a result check here.
			runOnUiThread(new AutoUpgradeToggleTask(this));
			break;

		default:
			break;
		}
	}

	Dialog restartDialog;
	/**
	 * Built once and reused; it cannot be cancelled, so the only way out is its button, which goes
	 * to the device list.
	 */
	final void showRestartDeviceDialog()
	{
		if (restartDialog == null)
		{
			restartDialog = new Dialog(this);
			restartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			restartDialog.setContentView(R.layout.dialog_user_kickoutl);
			restartDialog.setCancelable(false);
			TextView tv = (TextView) restartDialog.findViewById(R.id.dialog_kickout_tv_msg);
			tv.setText(R.string.restart_device);
			Button btn_kick = (Button) restartDialog.findViewById(R.id.dialog_cp_btn_kik);
			btn_kick.setText(R.string.ensure);
			btn_kick.setOnClickListener(new NavigateToDeviceListListener(this));
		}
		restartDialog.show();
	}

	Handler		mHandler	= new DeviceManageHandler(this);

	/**
	 * Sends the opposite of mAutoUpgrade: when it is 1 the request carries "0", otherwise "1"; the
	 * icon is left for the reply to update.
	 */
	private void setAutoUpgrade()
	{
		boolean enable = mAutoUpgrade == 1 ? true : false;
		RobotLog.info(TAG, "setAutoUpgrade :---> " + enable);
		List<String> features = RequestDispatcher.getInstance().resetPendingParams();
		if (!enable)
		{
			features.add("1");

		}
		else
		{
			features.add("0");
		}
		RequestDispatcher.getInstance().sendRequest(this, 3510, features);
	}

	/**
	 * Starts at 1 and is later changed by the response tasks; setAutoUpgrade reads it to choose
	 * the value to send.
	 */
	int	mAutoUpgrade	= 1;

	final void setAutoUpgradeImage(int enable)
	{
		if (enable == 1)
		{
			deviceman_img_auto_upgrade.setImageResource(R.drawable.icon_black_pressed);
		}
		else
		{
			deviceman_img_auto_upgrade.setImageResource(R.drawable.icon_black_no_press);
		}
	}


	public Dialog	dialogReboot	= null;
	
	Dialog	upgradeDialog	= null;

	/**
	 * myDialog is shared with the wurao, time sync and zero calibration dialogs; each show call
	 * resets title, message and both buttons, so only the latest call's content and listeners are
	 * active.
	 */
	private void showDialogWarnReset()
	{
		if (myDialog == null)
		{
			myDialog = new MessageDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getResources().getString(R.string.warn_device_reset));
		myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new MyDialogDismissListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new ResetSettingsConfirmListener(this));
		myDialog.show();
	}

	MessageDialog	myDialog;

	private void showDialogWarnUpdate(int upgrade)
	{
		// Built only once per activity. The cancel button's visibility is set from the upgrade
		// value of each call, and later calls reuse that dialog. With upgrade == 1
		// the cancel button is hidden and the dialog cannot be cancelled, so the user can only
		// confirm.
		if (upgradeDialog == null)
		{
			upgradeDialog = new Dialog(this);
			upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			upgradeDialog.setContentView(R.layout.dialog_dev_upgrade);
			upgradeDialog.setCanceledOnTouchOutside(false);
			upgradeDialog.setCancelable(false);
			Button btn_cancle = (Button) upgradeDialog.findViewById(R.id.dialog_upgrade_btn_cancel);
			Button btn_sure = (Button) upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok);
			btn_cancle.setOnClickListener(new UpgradeDialogDismissListener(this));
			if (upgrade == 1)
			{
				btn_cancle.setVisibility(View.GONE);
			}
			// Confirming the upgrade goes through UpgradeRebootListener.
			btn_sure.setOnClickListener(new UpgradeRebootListener(this));
		}
		upgradeDialog.findViewById(R.id.dialog_upgrade_btn_cancel).setVisibility(upgrade == 1 ? View.GONE : View.VISIBLE);
		upgradeDialog.show();
	}

	/**
	 * The ok button goes through SendFlag3035Listener and the cancel button through
	 * WuraoDisableListener.
	 */
	private void showDialogWurao()
	{
		if (myDialog == null)
		{
			myDialog = new MessageDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getResources().getString(R.string.warn_device_wurao));
		myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new WuraoDisableListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new SendFlag3035Listener(this));
		myDialog.show();
	}

	/**
	 * Built once; the animation is chosen by app language, only "zh" and "en" have a GIF, and a
	 * loaded GIF is kept in gifFromAssets and reused.
	 */
	final void showDialogReboot()
	{
		if (dialogReboot == null)
		{
			dialogReboot = new Dialog(this);
			dialogReboot.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
			GifImageView	update	= (GifImageView) view.findViewById(R.id.update);
			lan = LanguageHelper.getLanguage(this);
			Log.d("tttt", "onCreate: 当前语言  当前语言" + lan);
			if (lan.equals("zh"))
			{
				try
				{
					if (gifFromAssets == null)
					{
						gifFromAssets = new GifDrawable(getAssets(), "update.gif");
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}
			else if (lan.equals("en"))
			{
				try
				{
					if (gifFromAssets == null)
					{
						gifFromAssets = new GifDrawable(getAssets(), "update_en.gif");
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			update.setImageDrawable(gifFromAssets);
			// Loops the animation up to 1000 times while the dialog, which cannot be cancelled,
			// waits for the device.
			gifFromAssets.setLoopCount(1000);
			gifFromAssets.start();
			dialogReboot.setContentView(view);
			dialogReboot.setCancelable(false);
		}

		dialogReboot.show();
	}

	PhoneClockTickThread			phoneClockThread;

	CharSequence			mobTimeStr;


	private void showDialogResetTime()
	{
		if (myDialog == null)
		{
			myDialog = new MessageDialog(this);
		}

		// The phone time is captured when the dialog opens and shown in its message. phoneClockThread is
		// started anew on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String d = format.format(System.currentTimeMillis());

		// Each call replaces the field with a new thread, so only the latest one can be
		// interrupted in onDestroy.
		phoneClockThread = new PhoneClockTickThread(this);
		phoneClockThread.start();
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getResources().getString(R.string.mobile_phone_time) + d + getResources().getString(R.string.device_reset_time));
		myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new CancelMobThreadListener(this));
		// Confirming goes through SyncTimeListener and cancelling through CancelMobThreadListener.
		myDialog.setOkButton(getResources().getString(R.string.ensure), new SyncTimeListener(this));
		myDialog.show();
	}

	long								mobTime;


	/**
	 * Confirming goes through ZeroCalibrationConfirmListener; the 3034 reply then posts either
	 * ZeroCalibrationDoneTask or ShowSetFailedTask.
	 */
	private void showDialogDeviceZeroCalibration()
	{
		if (myDialog == null)
		{
			myDialog = new MessageDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getResources().getString(R.string.zero_calibration_notice));
		myDialog.setMessageColor(getResources().getColor(R.color.color_title_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogDismissListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new ZeroCalibrationConfirmListener(this));
		myDialog.show();
	}

	/**
	 * Must run after setContentView so the lookups find the views; it also fills the nickname and
	 * serial number labels from SharedState.
	 */
	private void init()
	{
		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		deviceman_rl_nichen = (RelativeLayout) findViewById(R.id.deviceman_rl_nichen);
		deviceman_divice_upgrade_time = (RelativeLayout) findViewById(R.id.deviceman_divice_upgrade_time);

		deviceman_nichen = (TextView) findViewById(R.id.deviceman_nichen);
		deviceman_tv_did = (TextView) findViewById(R.id.deviceman_tv_did);
		voiceSwitchImage = (ImageView) findViewById(R.id.center_img_nicheng_go);
		deviceman_rl_broken_clean = (RelativeLayout) findViewById(R.id.deviceman_rl_broken_clean);
		center_img_broken_clean = (ImageView) findViewById(R.id.center_img_broken_clean);
		deviceman_rl_divice_choose = (RelativeLayout) findViewById(R.id.deviceman_rl_divice_choose);
		deviceman_divice_upgrade = (RelativeLayout) findViewById(R.id.deviceman_divice_upgrade);
		deveiceman_rl_reset_setting = (RelativeLayout) findViewById(R.id.deveiceman_rl_reset_setting);
		deviceman_tv_version_name = (TextView) findViewById(R.id.deviceman_tv_version_name);
		deviceman_iv_new_version = (ImageView) findViewById(R.id.deviceman_iv_new_version);
		deviceman_seekbar = (SeekBar) findViewById(R.id.deviceman_seekbar);

		deviceman_voice_ctrl = (RelativeLayout) findViewById(R.id.deviceman_voice_ctrl);
		deviceman_rl_divice_zero = (RelativeLayout) findViewById(R.id.deviceman_rl_divice_zero);
		deviceman_rl_wurao = (RelativeLayout) findViewById(R.id.deviceman_rl_wurao);
		deviceman_rl_manual_control = (RelativeLayout) findViewById(R.id.deviceman_rl_manual_control);
		deviceman_img_wurao = (ImageView) findViewById(R.id.deviceman_img_wurao);
		deviceman_rl_line3 = findViewById(R.id.deviceman_rl_line3);
		devicelist_img_line4 = findViewById(R.id.devicelist_img_line4);

		deviceman_rl_line_wurao = findViewById(R.id.deviceman_rl_line_wurao);
		deviceman_rl_zero_line = findViewById(R.id.deviceman_rl_zero_line);

		deveiceman_tv_time = (TextView) findViewById(R.id.deveiceman_tv_time);
		deviceman_iv_memory_map = (ImageView) findViewById(R.id.deviceman_iv_memory_map);
		deviceman_rl_memory_map = (RelativeLayout) findViewById(R.id.deviceman_rl_memory_map);
		deviceman_rl_line_memory_map = findViewById(R.id.deviceman_rl_line_memory_map);
		deviceman_img_auto_upgrade = (ImageView) findViewById(R.id.deviceman_img_auto_upgrade);
		deviceman_rl_auto_upgrade_layout = (RelativeLayout) findViewById(R.id.deviceman_rl_auto_upgrade_layout);
		deviceman_rl_auto_upgrade_line = findViewById(R.id.deviceman_rl_auto_upgrade_line);

		String nickname = SharedState.deviceAlias;

		deviceman_nichen.setText(nickname);
		deviceman_tv_did.setText(SharedState.deviceSn);

	}

	/**
	 * Redraws the voice icon from the stored pref (default 1), not from the voiceMode field.
	 */
	final void changeGetVoiceStatus()
	{
		if (PrefsUtil.getInt2(this, "cleanRobot", "voiceMode", 1) == 1)
		{
			voiceSwitchImage.setImageResource(R.drawable.icon_black_pressed);
		}
		else
		{
			voiceSwitchImage.setImageResource(R.drawable.icon_black_no_press);
		}
	}

	/**
	 * Redraws the broken clean icon from the stored pref, defaulting to on when no value exists.
	 */
	final void changeBrokenCleanStatus()
	{
		if (PrefsUtil.getInt2(this, "cleanRobot", "brokenEnable", 1) == 1)
		{
			center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
		}
		else
		{

			center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
		}
	}

	

	@Override  
	public boolean onKeyDown(int keyCoder, KeyEvent event)   
	{  
		  
		Log.d(TAG, "onKeyDown 111");
		 // Back finishes the activity and then still passes the key to the base class.
		 if (keyCoder == KeyEvent.KEYCODE_BACK) {
			 Log.d(TAG, "onKeyDown 222");
			 finish();
		 }
		 return super.onKeyDown(keyCoder, event);  
	} 
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG, "onDestroy: ActivityDeviceManage");
		// Interrupting is the only stop signal these threads get here; both references are cleared
		// afterwards.
		if (phoneClockThread != null && !phoneClockThread.isInterrupted())
		{
			phoneClockThread.interrupt();
			phoneClockThread = null;
		}
		if (timethread != null && !timethread.isInterrupted())
		{
			timethread.interrupt();
			timethread = null;
		}
		// The GIF is recycled before its dialog is dismissed, and every dialog is dismissed and
		// nulled so none stays attached to the destroyed window.
		if(gifFromAssets != null)
		{
			gifFromAssets.recycle();
			gifFromAssets = null;
		}
		
		if(dialogReboot != null)
		{
			dialogReboot.dismiss();
			dialogReboot = null;
		}
		
		if(restartDialog != null)
		{
			restartDialog.dismiss();
			restartDialog = null;
		}
		
		if(upgradeDialog != null)
		{
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
		
		if(myDialog != null)
		{
			myDialog.dismiss();
			myDialog = null;
		}
        
	}

	

}
