/*
 * Shows the robot's cleaning history as month sections of day lists, under totals of time and
 * area, and handles deleting records and viewing each record's map image. initViews draws any
 * cached list at once and sends query 3005. NetMessage parses the reply into HistoryMapInfo
 * objects, posts them to HistoryRefreshTask, rewrites the cache and broadcasts the action that
 * broadcastReceiver listens for. calTimeAndArea builds mapAll and the totals, and addViewYue turns
 * mapAll into one inflated section per month. Deletes go out as request 3006 with a range in
 * seconds, and deleteFlag picks the follow-up; 4004 replies carry map images that are decoded and
 * posted to HistoryImageTask.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.HistoryAdapter;
import com.welnorex.cleanrobot.adapter.HistoryImagePagerAdapter;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.LanguageHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ActivityHistory extends BaseActivity {
    static final String TAG = "Robot/" + ActivityHistory.class.getSimpleName();
    private LinearLayout ll_back;
    RelativeLayout history_img_delete;
    public TextView history_time;
    public TextView history_area;
    public ImageView history_img_no;
    public TextView history_tv_no;
    public View history_line_yiny;
    public RelativeLayout history_rl_des;
    public ScrollView scrollView;
    public TextView plan_tv_wifi_fail;
    public Button plan_btn_goon;
    public ImageView plan_bg;
    private LayoutInflater layoutInflater = null;
    private LinearLayout layout = null;
    private RelativeLayout.LayoutParams linear_params = null;
    private Activity activity;
    Dialog dialogDele = null;
    /**
     * onResume reloads from the cache only while this is true. onPause and onDestroy set it back
     * to false.
     */
    boolean isRefresh = false;
    Dialog mHistoryDeleteDialog;
    LinearLayout history_ll_dev = null;
    View history_line_2 = null;

    com.welnorex.cleanrobot.views.HistoryDeletePopWindow historyDeletePopupWindow;
    /**
     * Listens for "robotclean.broadcast.action", which NetMessage sends after each 3005 reply. It
     * is registered in initViews and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new HistoryRefreshReceiver(this);
    ArrayList mList;
    ArrayList cache;
    com.welnorex.cleanrobot.adapter.HistoryAdapter mHistoryAdapter;
    /**
     * Totals from the last calTimeAndArea run: the summed getCleanRate values and the summed
     * getTotalArea values.
     */
    int tolTime = 0;
    int tolArea = 0;
    int delArea = 0;
    int delTime = 0;

    /**
     * Maps a "yyyy-MM" month key, ordered by DateStringComparator, to a HashMap from day of month
     * (Integer) to that day's HistoryMapInfo list. Every calTimeAndArea call rebuilds it from
     * scratch.
     */
    TreeMap mapAll = new TreeMap(new DateStringComparator(this));
    /**
     * Filled once, when the delete dialog is first built, with its days, month and all radio
     * buttons in that order.
     */
    ArrayList mCheckBoxList = new ArrayList();
    private android.view.View.OnClickListener mOnClickListener = new DeleteDialogClickListener(this);

    int del_position;
    long start_time;
    long end_time;
    /** The records shown with their map images, and those images by task id (Long). */
    Dialog imageDialog;
    HistoryImagePagerAdapter imagePagerAdapter;
    /**
     * Keys must be Long. showHistoryImages looks up a long task id, which autoboxes to Long, so
     * Integer keys would never match and the images would be requested again.
     */
    HashMap recordImages = new HashMap();


    @Override
    protected void initViews() {
        android.util.Log.e(TAG, "initViews:  ActivityHistory");
        // Makes this activity the receiver of NetMessage replies; onResume does this again.
        BridgeService.setMessageCallbackInterface(this);
        layoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_history);
        // Must follow setContentView because it looks up the layout's views. It must also precede
        // addView below, which needs scrollView.
        init();
        // Both checks test linear_params, which is null on the first run, so layout and its params
        // are created together here.
        if (null == this.linear_params) {
            this.layout = new LinearLayout(this);
        }

        if (null == this.linear_params) {
            this.linear_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Month sections stack top to bottom. A ScrollView takes
        // only one direct child, so every section goes into this layout.
        this.layout.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(this.layout, this.linear_params);
        // Cached records draw at once. getHistoryInfo then asks the device for fresh ones, and
        // that reply rewrites the cache.
        initDataFromCache();
        getHistoryInfo();

        IntentFilter intentfilter = new IntentFilter("robotclean.broadcast.action");
        registerReceiver(broadcastReceiver, intentfilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        Log.e(TAG, "onResume: ActivityHistory");
        // This only redraws from the cache file; no new request is sent.
        if (isRefresh) {
            Log.e(TAG, "onResume: ======");
            initDataFromCache();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRefresh=false;
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        history_img_delete.setOnClickListener(this);
        history_img_delete.setOnLongClickListener(new HistoryDeleteLongClickListener(this));
        plan_btn_goon.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.history_img_delete:
                showHistoryDeleteDialog();
                break;
            // timeOutHandler shows plan_btn_goon, so this retries the 3005 query after a failed
            // load.
            case R.id.plan_btn_goon:
                getHistoryInfo();
                break;
            default:
        }
    }


    @Override
    public void NetMessage(final int rsCmd, int rsParam, String rsMsg, final byte[] rsData, int rsExtra) {
        // The base class sees each message first; this switch handles only 3005, 3006 and 4004.
        super.NetMessage(rsCmd, rsParam, rsMsg, rsData, rsExtra);
        switch (rsCmd) {
            /**
             * 查询设备清扫信息
             */
            case 3005: {
                // Only a reply whose result is 0 is used. Any other leaves the views and the cache
                // as they are.
                if (rsp != null && rsp.getResult() == 0) {
                    Log.d(TAG, "NetMessage QUERY_DEVICE_CLEANINFO rs_cmd = " + rsCmd);
                    // This local list shadows the field mList, so a reply does not change the
                    // field.
                    ArrayList mList = new ArrayList();
                    try {
                        JsonObject w1 = null;
                        // If the info object or its "cleantask" array is absent, this throws
                        // NullPointerException. The catch below turns that into the empty-history
                        // view.
                        for (JsonElement entry : rsp.getInfo().getAsJsonArray("cleantask")) {
                            w1 = entry.getAsJsonObject();
                            Gson gson = new Gson();
                            HistoryMapInfo info = gson.fromJson(w1, HistoryMapInfo.class);
                            mList.add(info);
                        }
                        // Views are not touched here; the parsed list goes to HistoryRefreshTask
                        // through the dispatcher's handler.
                        RequestDispatcher.getInstance().handler.post(new HistoryRefreshTask(this, mList));
                    } catch (NullPointerException nullException) {
                        Log.d(TAG, "NetMessage QUERY_DEVICE_CLEANINFO NullPointerException");
                        noHistory();
                    } finally {
                        // Runs after either path. The cache gets the list as parsed so far, which
                        // is empty after an early exception, and the refresh broadcast is sent
                        // either way.
                        CacheFiles.saveObject(mList, this, "historyMap");
                        sendBroadcast(new Intent("robotclean.broadcast.action"));
                    }
                }
            }
            break;
            /**
             * 删除清扫记录
             */
            case 3006: {
                if (rsp != null && rsp.getResult() == 0) {
                    Log.e(TAG, "NetMessage: HISTORY_RECORD_DELETE  deleteFlag = " + deleteFlag);
                    // deleteFlag picks the follow-up: 1 reloads, 2 reloads and closes the delete
                    // dialog, and 3 removes the cache file and shows the empty view.
                    if (deleteFlag == 1) {
                        getHistoryInfo();
                    } else if (deleteFlag == 2) {
                        getHistoryInfo();
                        if (mHistoryDeleteDialog != null) {
                            mHistoryDeleteDialog.dismiss();
                        }
                    } else if (deleteFlag == 3) {
                        CacheFiles.deleteCacheFile(this, "historyMap");
                        noHistory();
                        if (mHistoryDeleteDialog != null) {
                            mHistoryDeleteDialog.dismiss();
                        }
                    }
                    // Cleared so a later 3006 reply does not repeat this follow-up.
                    deleteFlag = 0;
                }
            }
            break;
            /**
             * 清扫记录的地图图片: the record's task id (int, native order), then the PNG.
             */
            case 4004: {
                // At least five bytes are needed: four for the task id and one or more for the
                // image data.
                if (rsData != null && rsData.length > 4) {
                    // The first four bytes are read low byte first, so 2A 00 00 00 gives task id
                    // 42. The signed int then widens to long.
                    long taskId = ByteBuffer.wrap(rsData).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    // Decoding starts after the id. A null bitmap means the bytes were not a
                    // decodable image, and then nothing is posted.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rsData, 4, rsData.length - 4);
                    if (bitmap != null) {
                        RequestDispatcher.getInstance().handler.post(new HistoryImageTask(this, taskId, bitmap));
                    }
                }
            }
            break;
            default:
        }
    }

    private void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        history_area = (TextView) findViewById(R.id.history_area);
        history_time = (TextView) findViewById(R.id.history_time);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        history_img_delete = (RelativeLayout) findViewById(R.id.history_img_delete);
        history_img_no = (ImageView) findViewById(R.id.history_img_no);
        history_tv_no = (TextView) findViewById(R.id.history_tv_no);
        history_line_yiny = findViewById(R.id.history_line_yiny);
        history_rl_des = (RelativeLayout) findViewById(R.id.history_rl_des);
        // Stays hidden until hasHistory shows it.
        history_rl_des.setVisibility(View.INVISIBLE);
        plan_tv_wifi_fail = (TextView) findViewById(R.id.plan_tv_wifi_fail);
        plan_btn_goon = (Button) findViewById(R.id.plan_btn_goon);
        history_ll_dev=(LinearLayout)findViewById(R.id.history_ll_dev);
        history_line_2=findViewById(R.id.history_line_2);
    }

    private void getHistoryInfo() {
        Log.d(TAG, "getHistoryInfo: 获取清扫记录");
        // Query 3005 takes no extra parameters; its reply arrives in NetMessage.
        RequestDispatcher.getInstance().sendRequest(this, 3005, null);
    }


    private void initDataFromCache() {
        Log.d(TAG, "initDataFromCache 111");
        // A null or empty result, as when nothing has been cached yet, falls through to noHistory.
        cache = (ArrayList) CacheFiles.loadObject(this, "historyMap");
        if (cache != null && cache.size() > 0) {
            Log.d(TAG, "initDataFromCache 222");
            // Order matters: calTimeAndArea fills mapAll, and addViewYue then reads it.
            hasHistory();
            calTimeAndArea(cache);
            addViewYue();
        } else {
            Log.d(TAG, "initDataFromCache  noHistory ");
            noHistory();
        }
    }

    /**
     * Groups the records into mapAll by month and day, and writes the time and area totals to the
     * header.
     */
    final void calTimeAndArea(ArrayList huiChengList) {
        mapAll.clear();
        int tolTimeSum = 0;
        int tolAreaSum = 0;
        int yyyy;
        String timeString;
        int dd;
        long time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < huiChengList.size(); i++) {
            HistoryMapInfo info=(HistoryMapInfo)huiChengList.get(i);
            tolTimeSum += info.getCleanRate();
            tolAreaSum += info.getTotalArea();
            time = info.getBeginTime();
            // getBeginTime is in seconds, so multiplying by 1000 gives the millisecond Date, which
            // is formatted in the default time zone. From "yyyy-MM-dd", the month key is the text
            // before the last dash and the day is the last two digits parsed as an int, so "05"
            // becomes 5.
            String dateString = sdf.format(new Date(time * 1000));
            timeString = dateString.substring(dateString.indexOf("-") + 1, dateString.length());// MM-dd
            String yyyyMM = dateString.substring(0, dateString.lastIndexOf("-"));
            dd = Integer.parseInt(timeString.substring(timeString.indexOf("-") + 1, timeString.length()));
            // A new month gets a fresh day map. A known month either starts a new day list or
            // appends to an existing one.
            if (!mapAll.containsKey(yyyyMM)) {
                HashMap<Integer, ArrayList> mapDD = new HashMap<Integer, ArrayList>();
                ArrayList<HistoryMapInfo> arraylist = new ArrayList();
                arraylist.add(info);
                mapDD.put(dd, arraylist);
                mapAll.put(yyyyMM, mapDD);
            } else {
                HashMap zhongMap = (HashMap) mapAll.get(yyyyMM);
                if (!zhongMap.containsKey(dd)) {
                    ArrayList arraylist = new ArrayList<HistoryMapInfo>();
                    arraylist.add(info);
                    zhongMap.put(dd, arraylist);
                } else {
                    ArrayList zhongArr = (ArrayList) zhongMap.get(dd);
                    zhongArr.add(info);
                    zhongMap.put(dd, zhongArr);
                }
                mapAll.put(yyyyMM, zhongMap);
            }
        }
        //  全部的总时间和总面积
        tolTime = tolTimeSum;
        tolArea = tolAreaSum;
        Log.d(TAG, "calTimeAndArea: 计算完成");
        String timeStr = String.valueOf(tolTimeSum);
        DecimalFormat df = new DecimalFormat("#.0");
        // Area is summed in hundredths and shown with one decimal, so 1234 gives "12.3".
        String areaStr = df.format(tolAreaSum * 0.01).toString();
        history_time.setText(timeStr);
        // "#.0" prints no integer digit below 1, so 50 gives ".5". This branch adds the leading
        // "0" to make "0.5".
        if (tolAreaSum < 95) {
            areaStr = "0".concat(areaStr);
            history_area.setText(areaStr);
        } else {
            history_area.setText(areaStr);
        }
    }

    final void addViewYue() {
        try {
            // Cleared first so a reload replaces the month sections instead of stacking another
            // set.
            this.layout.removeAllViews();
            Log.d(TAG, "addViewYue: ");
            // TreeMap iteration follows DateStringComparator, so the sections appear in that
            // order.
            for (String key : (Set<String>) mapAll.keySet()) {
                if (this.layoutInflater == null) {
                    this.layoutInflater = LayoutInflater.from(this);
                }
                View view = layoutInflater.inflate(R.layout.item_yue, null);//实例化item_yue 这个view
                LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                HistoryAdapter historyAdapter = new HistoryAdapter(this);
                // Each element is one day's record list, latest day first (see mapToList).
                ArrayList mList=mapToList((Map) this.mapAll.get(key));
                historyAdapter.infos = mList;
                ListView listView = (ListView) view.findViewById(R.id.history_listview);
                TextView yy = (TextView) view.findViewById(R.id.history_line_yiny2);
                yy.setText(key);
                listView.setAdapter(historyAdapter);
                // The list is sized to all its rows because the outer ScrollView does the
                // scrolling, not this list.
                setListViewHeightBasedOnChildren(listView);
                // The listener gets the same day lists as the adapter, so a clicked position picks
                // one day.
                listView.setOnItemClickListener(new HistoryItemClickListener(this, mList));
                this.layout.addView(view, linear_params);
            }
        } catch (Exception e) {
        }
    }

    private void noHistory() {
        // Posted through the dispatcher's handler, because NetMessage also calls this while
        // handling replies.
        RequestDispatcher.getInstance().handler.post(new NoHistoryRunnable(this));
    }

    final void showDeleteDialog(long startTime, long endTime,int del_position) {
        if (dialogDele == null) {
            dialogDele = new Dialog(this);
            // 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView. The
            // dialog and its cancel listener are built only on the first call.
            this.dialogDele.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialogDele.setContentView(R.layout.warn_reset_device);
            this.dialogDele.setCanceledOnTouchOutside(true);
            TextView warn_msg = (TextView) this.dialogDele.findViewById(R.id.dialog_cp_tv_msg);
            warn_msg.setText(getResources().getText(R.string.sure_delete));
            Button cancle = (Button) this.dialogDele.findViewById(R.id.dialog_cp_btn_cancel);
            cancle.setOnClickListener(new DismissDialogListener(this));
        }
        // Set on every call, so the confirm button deletes the day asked about now.
        Button sure = (Button) this.dialogDele.findViewById(R.id.dialog_cp_btn_sure);
        sure.setOnClickListener(new DeleteRangeClickListener(this,startTime,endTime));
        this.dialogDele.show();
    }

    /**
     * Arguments are in milliseconds. The request sends "Time" followed by start and end as whole
     * seconds, so 90500 becomes "90".
     */
    public void removeItem(long startTime,long endTime) {
        // This format is used only for the log line below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        Date startDate=new Date(startTime);
        Date endDate=new Date(endTime);
        String startTimeSt=sdf.format(startDate);
        String endTimeSt=sdf.format(endDate);
        Log.e(TAG, "removeItem: 2  startTime: "+startTimeSt+"  , endTime: "+endTimeSt+"  , flag= "+deleteFlag);
        Log.e(TAG, "removeItem: 2  start_time / 1000: "+startTime/1000+"  , (int) (start_time / 1000): "+(int) (endTime/1000));
        // The list from resetPendingParams is filled in a fixed order: "Time", then start seconds,
        // then end seconds.
        ArrayList mList= RequestDispatcher.getInstance().resetPendingParams();
        mList.add("Time");
        mList.add(""+(int) (startTime/1000));
        mList.add(""+(int) (endTime/1000));
        RequestDispatcher.getInstance().sendRequest(this, 3006, mList);
    }

    /**
     * Counterpart of timeOutHandler: hides the empty and failure views, and shows the list, totals
     * and delete button.
     */
    final void hasHistory() {
        Log.d(TAG, "hasHistory");
        history_img_no.setVisibility(View.INVISIBLE);
        history_tv_no.setVisibility(View.INVISIBLE);
        plan_btn_goon.setVisibility(View.INVISIBLE);
        plan_tv_wifi_fail.setVisibility(View.INVISIBLE);

        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

        history_line_yiny.setVisibility(View.VISIBLE);
        history_rl_des.setVisibility(View.VISIBLE);
        history_img_delete.setVisibility(View.VISIBLE);
        history_line_2.setVisibility(View.VISIBLE);
        history_ll_dev.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so the list sits fully expanded
     * inside the ScrollView.
     */
    public void setListViewHeightBasedOnChildren(final ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View listItem;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            listItem = listAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so three rows of 100 px with a 2 px divider give 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }

    //转换为listview中的list，按日期从大到小排序
    private ArrayList mapToList(Map map) {
        // Scans days 31 down to 1, so day keys {3, 17} give [day 17 list, day 3 list].
        ArrayList mList = new ArrayList();
        for (int i = 31; i > 0; i--) {
            for (int key : (Set<Integer>) map.keySet()) {
                if (key == i) {
                    ArrayList l = (ArrayList) map.get(key);
                    mList.add(l);
                    // Day keys are unique, so the first match ends the search for that day.
                    break;
                }
            }
        }
        return mList;
    }

    int deleteFlag = 0;
    private View.OnClickListener itemsOnClick = new PopupItemsClickListener(this);

    /**
     * 点击删除弹窗
     */
    public void showHistoryPopWindow() {
        // A new popup is created on each call and wired to itemsOnClick.
        historyDeletePopupWindow = new com.welnorex.cleanrobot.views.HistoryDeletePopWindow(this, itemsOnClick);
        //		显示窗口
        int[] array2 = new int[2];
        history_img_delete.getLocationOnScreen(array2);
        for (int i = 0; i < 2; i++) {
            // Placed below the delete button with a gap of 45 px scaled from a 1920 px tall
            // screen. A 2400 px screen gives round(56.25) = 56.
            historyDeletePopupWindow.showAtLocation((View) findViewById(R.id.history_img_delete), Gravity.NO_GRAVITY, array2[0], array2[1]
                    + history_img_delete.getHeight() + Math.round((float) 45*(float) LanguageHelper.getScreenHeight(ActivityHistory.this)/(float)1920));
        }
    }

    /**
     * 显示这一天的清扫记录和地图图片: one page per record; the images not yet here are asked for.
     */
    final void showHistoryImages(ArrayList dayList) {
        // The dialog and pager adapter are built once and reused for later days.
        if (imageDialog == null) {
            imageDialog = new Dialog(this);
            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            imageDialog.setContentView(R.layout.dialog_history_image);
            imagePagerAdapter = new HistoryImagePagerAdapter(this);
            ((ViewPager) imageDialog.findViewById(R.id.history_image_pager)).setAdapter(imagePagerAdapter);
        }
        // The adapter gets the shared image map before the dialog shows, so images already
        // received appear at once. Images from later 4004 replies arrive through HistoryImageTask.
        imagePagerAdapter.replaceHistoryData(recordImages, dayList);
        imagePagerAdapter.notifyDataSetChanged();
        imageDialog.show();
        for (int i = 0; i < dayList.size(); i++) {
            long taskId = ((HistoryMapInfo) dayList.get(i)).getTaskId();
            // Only task ids without an image yet are requested. The id is narrowed to int for the
            // native call.
            if (!recordImages.containsKey(taskId)) {
                NativeCaller.GetdeviceCleanRecordImage((int) taskId);
            }
        }
    }

    /**
     * 显示历史类型删除dialog
     */
    private void showHistoryDeleteDialog() {
        // Built once; mCheckBoxList is filled only here, so it holds just these three buttons.
        if (mHistoryDeleteDialog == null) {
            mHistoryDeleteDialog = new Dialog(ActivityHistory.this);
            mHistoryDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mHistoryDeleteDialog.setContentView(R.layout.dialog_history_delete);
            // Touching outside does not close this dialog.
            mHistoryDeleteDialog.setCanceledOnTouchOutside(false);

            Button confirm = (Button) mHistoryDeleteDialog.findViewById(R.id.dialog_btn_confirm);
            Button cancle = (Button) mHistoryDeleteDialog.findViewById(R.id.dialog_btn_cancle);
            RadioButton dialog_checkbox_del_days = (RadioButton) mHistoryDeleteDialog.findViewById(R.id.dialog_checkbox_del_days);
            RadioButton dialog_checkbox_del_month = (RadioButton) mHistoryDeleteDialog.findViewById(R.id.dialog_checkbox_del_month);
            RadioButton dialog_checkbox_del_all = (RadioButton) mHistoryDeleteDialog.findViewById(R.id.dialog_checkbox_del_all);
            // Confirm and cancel share one DeleteDialogClickListener.
            confirm.setOnClickListener(mOnClickListener);
            cancle.setOnClickListener(mOnClickListener);
            mCheckBoxList.add(dialog_checkbox_del_days);
            mCheckBoxList.add(dialog_checkbox_del_month);
            mCheckBoxList.add(dialog_checkbox_del_all);
        }
        mHistoryDeleteDialog.show();
    }

    /**
     * Failure state: hides the list and empty views, and shows the failure text and the retry
     * button, whose click sends 3005 again.
     */
    public void timeOutHandler() {
        history_img_no.setVisibility(View.INVISIBLE);
        history_tv_no.setVisibility(View.INVISIBLE);
        View scro = findViewById(R.id.scrollView);
        plan_btn_goon.setVisibility(View.VISIBLE);
        plan_tv_wifi_fail.setVisibility(View.VISIBLE);
        scro.setVisibility(View.INVISIBLE);
        history_line_yiny.setVisibility(View.INVISIBLE);
        history_rl_des.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ActivityHistory");
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(broadcastReceiver);//注销广播
        isRefresh = false;
        // The popup and dialogs are dismissed and dropped so none outlives the activity's window.
        if (historyDeletePopupWindow != null) {
            historyDeletePopupWindow.dismiss();
            historyDeletePopupWindow = null;
        }
        if (mHistoryDeleteDialog != null) {
            mHistoryDeleteDialog.dismiss();
            mHistoryDeleteDialog=null;
        }
        if (dialogDele != null) {
            dialogDele.dismiss();
            dialogDele =null;
        }
        if (imageDialog != null) {
            imageDialog.dismiss();
            imageDialog = null;
        }
        // layoutInflater is nulled as well; addViewYue creates a new one if it is called while it
        // is null.
        if (scrollView!=null){
            scrollView.removeAllViews();
            scrollView =null;
        }
        layoutInflater = null;
    }
}
