package com.obnorex.merge.agent.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minigame.lib_vivo.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.vivo.activityv.NativeInterstitialActivity;
import com.obnorex.merge.agent.vivo.activityv.SplashActivity;
import com.obnorex.merge.agent.vivo.activityv.SplashNativeActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 5-8: the ads as the game asks for them through SdkManager, after AppActivity's start with
 * the shipped settings (counts are compared per test: the counter lives as long as the app).
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The activity built fresh for each test.
     */
    private AppActivity mGame;

    @Before
    public void launch() {
        // Reset so that this test's AppActivity start inits the vivo SDK again, which the first
        // test counts.
        CacheVivoUtil.mHasInit = false;
        // Takes any interstitial a previous test left cached, so the start-up caching round begins
        // with an empty cache.
        CacheVivoNativeUtil.getAdInterstitialItem();
        // Restores the ad type that appAdBannerShowsItsIconAndTheInstallBackground changes to 2.
        VivoAdManager.getInstance().setAdType(1, 0);
        mGame = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the init and caching work that AppActivity's start posted.
        idle();
    }

    @Test
    public void startInitialisesTheVivoSdkOnceForBothAgents() {
        // The shipped settings list both vivo agents; the shared mHasInit flag lets only the first
        // one's init reach VivoAdManager.
        assertEquals(1, ShadowLog.getLogsForTag("VivoAdManager").size());
    }

    @Test
    public void interstitialIsCachedShownClickedAndClosed() {
        // The test asks a new instance, relying on the cache being shared across instances.
        assertTrue(new CacheVivoNativeUtil().hasInterstitialCache());
        RecordingCallback callback = new RecordingCallback();
        SdkManager.showInterstitial("level_end", callback);
        // The show only starts NativeInterstitialActivity; the test builds it from that intent,
        // and the 100 ms idle lets its posted work run.
        NativeInterstitialActivity ad = Robolectric.buildActivity(NativeInterstitialActivity.class,
                shadowOf(mGame).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        NativeResponse response = VivoAdManager.getInstance().getLastResponse();
        assertEquals(response.getTitle(), text(ad.findViewById(R.id.text_title)));
        assertEquals(response.getDesc(), text(ad.findViewById(R.id.text_desc)));
        // One exposure and one show count for level_end, and the show uses up the cache.
        assertEquals(1, response.getExposureCount());
        assertEquals(1, count(AdOperateManager.SHOW, "level_end"));
        assertFalse(new CacheVivoNativeUtil().hasInterstitialCache());

        ad.findViewById(R.id.install_btn).performClick();
        ad.findViewById(R.id.ad_bg).performClick();
        // Both the install button and the background report clicks, and each is counted once.
        assertEquals(2, response.getClickCount());
        assertEquals(2, count(AdOperateManager.CLICK, "level_end"));

        // button() finds the close button by its label text.
        button(ad.getWindow().getDecorView(), "关闭").performClick();
        idle();
        // RecordingCallback keeps call order, so this checks that show came before both clicks and
        // close came last.
        assertEquals("show click click closed ", callback.events.toString());
        assertTrue(ad.isFinishing());
        assertTrue(closed("Interstitial"));
        // Closing starts a new caching round, which has refilled the cache by the time idle()
        // returns.
        assertTrue("a new caching round", new CacheVivoNativeUtil().hasInterstitialCache());
    }

    @Test
    public void cachedInterstitialIsHandedOverOnce() {
        // The first take returns the cached item and clears it, so a second take and
        // hasInterstitialCache both find nothing.
        assertNotNull(CacheVivoNativeUtil.getAdInterstitialItem());
        assertNull(CacheVivoNativeUtil.getAdInterstitialItem());
        assertFalse(new CacheVivoNativeUtil().hasInterstitialCache());
    }

    @Test
    public void interstitialNoFillEndsTheRoundWhenNoAgentIsLeft() throws Exception {
        // Only the native agent, with interstitial settings the test expects to get no fill;
        // init's caching round tries it and then finds no agent left.
        SdkManager.init(mGame, settings("{'codeId':'','adSid':'t_inter'}", null, null, null));
        idle();

        // The test's own slot name keeps counts from other tests out of the result.
        assertEquals(1, count(AdOperateManager.REQUEST, "t_inter"));
        assertEquals(0, count(AdOperateManager.FILL, "t_inter"));
        assertTrue(logged("no agent left for Interstitial"));
    }

    @Test
    public void bannerShowsAtTheBottomCountsClicksReloadsAndCloses() {
        SdkManager.showBanner("home");
        idle();
        FrameLayout wrap = SdkManager.getWrapBanner();
        assertSame(mGame.findViewById(android.R.id.content), wrap.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) wrap.getLayoutParams()).gravity);
        View banner = wrap.getChildAt(0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.web_icon_view).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.app_icon_view).getVisibility());

        // The finger-up at 30,40 goes through AppActivity into ActivityBridgeHolder, and the
        // banner click must report that point.
        mGame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 40, 0));
        banner.findViewById(R.id.banner_layout).performClick();
        NativeResponse response = VivoAdManager.getInstance().getLastResponse();
        assertEquals(1, response.getClickCount());
        assertEquals(30, response.getClickX());
        assertEquals(40, response.getClickY());
        assertEquals(1, count(AdOperateManager.CLICK, "home"));

        // The counter outlives the test, so reloads are measured against this baseline.
        int requests = count(AdOperateManager.REQUEST, "vivoNative_banner");
        // After 30 s the shown banner reloads once: one more request and a second show at home.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(requests + 1, count(AdOperateManager.REQUEST, "vivoNative_banner"));
        assertEquals(2, count(AdOperateManager.SHOW, "home"));

        SdkManager.showBanner("home");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The new show and its reload add two, giving baseline + 3.
        assertEquals("one reload after showing it again", requests + 3, count(AdOperateManager.REQUEST, "vivoNative_banner"));
        SdkManager.hideBanner();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("no reload after the game hides it", requests + 3, count(AdOperateManager.REQUEST, "vivoNative_banner"));
        SdkManager.showBanner("home");
        // Both posts queue before idle(), so show runs first and hide then empties the wrap while
        // the ad is still loading.
        SdkManager.hideBanner();
        idle();
        assertEquals("hidden while loading", 0, wrap.getChildCount());

        SdkManager.showBanner("home");
        idle();
        // That show-and-hide pair and this show each add a request, giving baseline + 5; the close
        // button then empties the wrap and no reload follows.
        wrap.getChildAt(0).findViewById(R.id.close_btn).performClick();
        idle();
        assertEquals(0, wrap.getChildCount());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("no reload after close", requests + 5, count(AdOperateManager.REQUEST, "vivoNative_banner"));
    }

    @Test
    public void appAdBannerShowsItsIconAndTheInstallBackground() {
        VivoAdManager.getInstance().setAdType(2, 0);
        SdkManager.showBanner("home_app");
        idle();

        View banner = SdkManager.getWrapBanner().getChildAt(0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.app_icon_view).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.web_icon_view).getVisibility());
        // Checks which drawable resource the install button's background was created from.
        assertEquals(R.drawable.vivo_native_bg_install_btn,
                shadowOf(banner.findViewById(R.id.install_btn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void nativeSplashShowsTheAppAndTheAdThenClosesAfterItsCountdown() {
        SdkManager.showSplash("launch");
        idle();
        Intent intent = shadowOf(mGame).getNextStartedActivity();
        // The shipped settings send the first splash to the native agent, whose codeId arrives as
        // pos_id.
        assertEquals("YOUR_VIVO_NATIVE_SPLASH_ID", intent.getStringExtra("pos_id"));
        SplashNativeActivity splash = Robolectric.buildActivity(SplashNativeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);

        // The splash shows the app's own name and version beside the ad title.
        assertEquals("Merge Game", text(splash.findViewById(R.id.app_name)));
        assertEquals("1.0.0", text(splash.findViewById(R.id.app_version)));
        assertEquals(VivoAdManager.getInstance().getLastResponse().getTitle(), text(splash.findViewById(R.id.text_title)));
        assertEquals(1, count(AdOperateManager.SHOW, "launch"));

        // At 4 s the countdown is still running; 2 s later, about 6 s in all, the splash has
        // finished and reported its close.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(closed("Splash"));
    }

    @Test
    public void skippedNativeSplashReportsItsCloseOnce() {
        SdkManager.showSplash("launch_skip");
        idle();
        SplashNativeActivity splash = Robolectric.buildActivity(SplashNativeActivity.class,
                shadowOf(mGame).getNextStartedActivity()).setup().get();
        // Skip is pressed 2 s in, and the next 5 s let the countdown pass its end, so a single
        // close in the log shows that skip and countdown do not both report.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        button(splash.getWindow().getDecorView(), "跳过").performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        assertEquals(1, logs("androidManager.getInstance().adClose(\"Splash\")"));
    }

    @Test
    public void splashNoFillFallsBackToTheNextAgentUntilNoneIsLeft() throws Exception {
        // Neither splash slot is expected to fill, so the round runs from vivoNative to vivo and
        // then ends.
        SdkManager.init(mGame, settings(null, "{'codeId':'','adSid':'t_native'}", "", "{'codeId':'','adSid':'t_vivo'}"));
        SdkManager.showSplash("launch_empty");
        idle();
        // The native agent's no-fill passes the round to the vivo agent, which starts
        // SplashActivity.
        SplashActivity splash = startSdkSplash("launch_empty", true);
        idle();

        assertTrue(splash.isFinishing());
        assertTrue(closed("Splash"));
        assertTrue(logged("no agent left for Splash"));
        SdkManager.showSplash("launch_empty");
        idle();
        // A second request for t_native shows that the ended round cleared the show flags and the
        // new one began at the first agent.
        assertEquals("the next round starts at the first agent", 2, count(AdOperateManager.REQUEST, "t_native"));
    }

    @Test
    public void sdkSplashLoadsCountsClicksAndClosesOnDismiss() throws Exception {
        // The native agent has no splash settings, so the show goes straight to the vivo agent.
        SdkManager.init(mGame, settings(null, null, "YOUR_VIVO_APP_ID", "{'codeId':'vivo_pos','adSid':'t_sdk'}"));
        SdkManager.showSplash("launch_sdk");
        SplashActivity splash = startSdkSplash("launch_sdk", true);
        idle();

        assertEquals(1, count(AdOperateManager.FILL, "t_sdk"));
        assertEquals(1, count(AdOperateManager.SHOW, "launch_sdk"));
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The last child added to the splash's content view is taken as the ad view for the click.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(1, count(AdOperateManager.CLICK, "launch_sdk"));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(closed("Splash"));
    }

    @Test
    public void deniedPermissionsCloseTheSdkSplashAndOpenTheAppSettings() throws Exception {
        SdkManager.init(mGame, settings(null, null, "YOUR_VIVO_APP_ID", "{'codeId':'vivo_pos','adSid':'t_denied'}"));
        SdkManager.showSplash("launch_denied");
        SplashActivity splash = startSdkSplash("launch_denied", false);
        // Answers the activity's permission request as if READ_PHONE_STATE were denied and storage
        // granted; one denial is enough for the close path.
        splash.onRequestPermissionsResult(1024,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
        assertTrue(closed("Splash"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package details.
        assertEquals("package:com.minigame.lib_vivo", settings.getDataString());
        assertTrue(splash.isFinishing());
        assertEquals(0, count(AdOperateManager.FILL, "t_denied"));
    }

    private SplashActivity startSdkSplash(String positionName, boolean grant) {
        Intent intent = shadowOf(mGame).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(positionName, intent.getStringExtra("positionName"));
        // Granting happens before build(), so the activity already has the permissions when it is
        // created.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Settings of the native agent (interstitial, splash) and the vivo agent (appId, splash); null leaves one out. */
    private static JSONObject settings(String nativeInterstitial, String nativeSplash, String vivoAppId, String vivoSplash)
            throws Exception {
        // org.json accepts the single quotes. The native agent always comes first; for example,
        // settings(null, null, "id", s) gives a native agent with only an appId, which AgentBridge
        // skips for every type, followed by a vivo agent with splash s.
        String nativeAgent = "{'name':'vivoNative','appId':'YOUR_VIVO_APP_ID'"
                + (nativeInterstitial == null ? "" : ",'Interstitial':" + nativeInterstitial)
                + (nativeSplash == null ? "" : ",'Splash':" + nativeSplash) + "}";
        // A null vivoAppId leaves out the whole vivo agent, whatever vivoSplash is.
        String vivoAgent = vivoAppId == null ? "" : ",{'name':'vivo','appId':'" + vivoAppId + "'"
                + (vivoSplash == null ? "" : ",'Splash':" + vivoSplash) + "}";
        return new JSONObject("{'agents':[" + nativeAgent + vivoAgent + "]}");
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String event, String key) {
        return AdOperateManager.getInstance().getCount(event, key);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first Button among the matches, or null, which makes the following
        // performClick throw.
        for (View view : found) {
            if (view instanceof Button) {
                return view;
            }
        }
        return null;
    }

    private static boolean closed(String type) {
        // The test looks for adClose's script text in the captured log.
        return logged("androidManager.getInstance().adClose(\"" + type + "\")");
    }

    private static boolean logged(String text) {
        return logs(text) > 0;
    }

    private static int logs(String text) {
        int found = 0;
        // Counts messages of every tag that contain the text, so a test can check that something
        // happened exactly once.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                found++;
            }
        }
        return found;
    }

    private static class RecordingCallback implements InterstitialCallback {
        /**
         * Appends in call order; the interstitial test compares the whole string.
         */
        final StringBuilder events = new StringBuilder();

        @Override
        public void onAdShow() {
            events.append("show ");
        }

        @Override
        public void onAdClicked() {
            events.append("click ");
        }

        @Override
        public void onAdClosed() {
            events.append("closed ");
        }
    }
}
