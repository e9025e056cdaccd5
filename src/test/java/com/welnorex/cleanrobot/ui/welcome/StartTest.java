/*
 * Drives a first start through launcher.Host. The splash leads to the guide, and the start button
 * on the guide's third page opens the welcome screen. There, the second login tab shows the
 * get-code field, and a second launch skips the guide.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.irobotix.whirlpool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.Host;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        StandIn.reset();
    }

    @Test
    public void firstStartPlaysSplashShowsGuideThenWelcomeWithBothLoginTabs() {
        Host host = new Host();
        assertTrue(host.launch() instanceof ActivitySplash);
        ActivityGuide guide = host.runUntil(ActivityGuide.class, 20000);
        ViewPager pages = guide.findViewById(R.id.viewpager_guide);
        // Pages are turned one at a time up to the third page, which holds guide_btn_start_use.
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        host.run(100);
        guide.findViewById(R.id.guide_btn_start_use).performClick();
        ActivityWelcome welcome = host.runUntil(ActivityWelcome.class, 3000);

        CommonTabLayout tabs = welcome.findViewById(R.id.welcome_tl_2);
        assertEquals(2, tabs.getTabCount());
        // Child 1 of the tab row is the second tab's view, so clicking it selects tab 1 and the
        // pager follows to item 1.
        tabs.getChildAt(1).performClick();
        host.run(100);
        assertEquals(1, ((ViewPager) welcome.findViewById(R.id.vp_2)).getCurrentItem());
        assertTrue(welcome.findViewById(R.id.login_code_txt_get_code).isShown());

        // The guide is shown once per version: the next start goes to the welcome screen.
        host.launch();
        host.runUntil(ActivityWelcome.class, 20000);
    }
}
