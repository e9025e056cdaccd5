/*
 * Shows a three-page swipe guide with a row of dot indicators and a start button on the last page.
 * On creation it finishes every other activity in the application's activity list and applies the
 * stored language. It then inflates the three pages, sets a down-sampled image on each, and hands
 * the pages to GuidePagerAdapter and GuidePageChangeListener. Those two classes read this
 * activity's views, tips and currentPage fields directly, so initTips must run before
 * initViewPager. The start button stores the current version code and opens ActivityWelcome.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 *
 */
public class ActivityGuide extends BaseActivity {
    static final String TAG = "Robot/" + ActivityGuide.class.getSimpleName();
    ImageView iv_guide1, iv_guide2, iv_guide3;
    private LinearLayout tipsBox;
    private Button guide_btn_start_use;

    /**
     * Index of the highlighted dot. GuidePageChangeListener reads it as the old page before
     * overwriting it with the new one.
     */
    int currentPage = 0;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Page views in display order. GuidePagerAdapter adds and removes them by position, so an
     * index here is a page number.
     */
    List views = new ArrayList<View>();
    /**
     * One dot per page. Its length is the page count that GuidePagerAdapter.getCount reports.
     */
    ImageView[] tips;
    private PagerAdapter adapter;
    private View view1, view2, view3;
    /**
     * Kept as fields so onDestroy can recycle them.
     */
    Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null;

    @Override
    protected void initViews() {
        // Each activity in the application's list that is not an ActivityGuide is finished, so the
        // guide is left as the only one of those screens.
        List<Activity> actList = RobotApplication.getInstance().activities;
        for (Activity activity : actList) {
            if (!(activity instanceof ActivityGuide)) {
                activity.finish();
                Log.e(TAG, "onResume: 清除掉 " + activity.getClass().getSimpleName());
            }
        }
        setContentView(R.layout.activity_guide);
         // A failure while switching language is only logged, and the guide still builds in the
         // current language.
         try{
             String localLanguage = LanguageHelper.getLanguage(this);
             Log.d(TAG, "onCreate: 本地语言" + localLanguage + "  langage =" + LanguageHelper.getLanguage(this));
             switchLanguage(localLanguage);
         }catch (Exception e){
             Log.e(TAG, e.getMessage());
         }
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        tipsBox = (LinearLayout) findViewById(R.id.guide_ll_tipsbox);
        LayoutInflater lf = LayoutInflater.from(this);
        view1 = lf.inflate(R.layout.guide_view1, null);
        view2 = lf.inflate(R.layout.guide_view2, null);
        view3 = lf.inflate(R.layout.guide_view3, null);

        // The start button exists only in the third page's layout.
        guide_btn_start_use = (Button) view3.findViewById(R.id.guide_btn_start_use);

        iv_guide1 = (ImageView) view1.findViewById(R.id.iv_guide1);
        iv_guide2 = (ImageView) view2.findViewById(R.id.iv_guide2);
        iv_guide3 = (ImageView) view3.findViewById(R.id.iv_guide3);

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels. For
        // example, a 1080x1920 image becomes 540x960. The same options object is reused for all
        // three images.
        options1.inSampleSize = 2;
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_1, options1);
        iv_guide1.setImageBitmap(bitmap1);

        bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_2, options1);
        iv_guide2.setImageBitmap(bitmap2);

        bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_3, options1);
        iv_guide3.setImageBitmap(bitmap3);

        views.add(view1);
        views.add(view2);
        views.add(view3);

        // Order matters: GuidePagerAdapter.getCount reads tips.length, so setting the adapter
        // before tips exists would fail.
        initTips();
        initViewPager();

    }

    @Override
    protected void setListeners() {
        guide_btn_start_use.setOnClickListener(this);
    }

    @Override
    public void onClick(View getId) {
        switch (getId.getId()) {
            case R.id.guide_btn_start_use:
                // ActivitySplash.startActivityLogin compares this stored version code with the
                // running one. After this write the guide is skipped until the version code
                // changes.
                PrefsUtil.putInt(this, "appConfigue", "versionCode", VersionUtil.getVersionCode(this));
                startActivity(new Intent(this, ActivityWelcome.class));
                finish();
                break;

        }
    }

    private void initViewPager() {
        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        listener = new GuidePageChangeListener(this);
        viewPager.addOnPageChangeListener(listener);
        // currentPage is 0 here, matching the dot that initTips marks as selected.
        viewPager.setCurrentItem(currentPage);
    }

    private void initTips() {
        tipsBox.removeAllViews();

        // Three dots for the three pages, so adding a page means changing both this count and
        // views.
        tips = new ImageView[3];
        for (int i = 0; i < tips.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = iv;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            // The params passed to addView replace the 10x10 set above. Each dot ends up 14x14
            // pixels with 5 pixels of margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(14, 14));
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            tipsBox.addView(iv, lp);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "_welcome;;;  ActivityGuide  onDestroy: ");
        currentPage = 0;
        iv_guide1 = null;
        iv_guide2 = null;
        iv_guide3 = null;

        views.clear();
        view1 = null;
        view2 = null;
        view3 = null;
        tipsBox = null;

        // A bitmap is recycled only if it exists and is not already recycled. The field is then
        // cleared.
        if (null != bitmap1 && !bitmap1.isRecycled()) {
            bitmap1.recycle();
            bitmap1 = null;
        }
        if (null != bitmap2 && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
        if (null != bitmap3 && !bitmap3.isRecycled()) {
            bitmap3.recycle();
            bitmap3 = null;
        }
        tips = null;
        adapter = null;
        guide_btn_start_use = null;
        viewPager = null;

        System.gc();
        System.runFinalization();
        super.onDestroy();
    }


}
