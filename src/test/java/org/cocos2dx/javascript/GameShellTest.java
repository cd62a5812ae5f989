/*
 * Launches AppActivity under Robolectric and checks startup, missed-order recovery and the
 * purchase callback through what the stub SDKs and the bridge stub log. The stubs answer through
 * runnables posted to the main looper, so each step is followed by an idle before asserting.
 * VivoUnionSDK's paid set is static, so a mark made in one test lasts until that order completes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnorex.merge.manager.AdOperateManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: the host creates MyApplication and launches AppActivity, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private int mInterstitialFills;
    private AppActivity mActivity;

    @Before
    public void launch() {
        // Read before the activity is built, so the check sees only the fill this launch adds,
        // whatever earlier tests added.
        mInterstitialFills = AdOperateManager.getInstance().getCount(AdOperateManager.FILL, "vivoNative_interstitial");
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartInitialisesTheSdksAndTheAdLibrary() {
        assertSame(mActivity, AppActivity.mActivity);
        assertTrue(logged("UMConfigure", "appKey:YOUR_UMENG_APP_KEY"));
        assertTrue(logged("VivoUnionSDK", "initSdk appId:YOUR_VIVO_APP_ID"));
        // the shipped ad settings: the first caching round filled the native interstitial
        assertEquals(mInterstitialFills + 1,
                AdOperateManager.getInstance().getCount(AdOperateManager.FILL, "vivoNative_interstitial"));
    }

    @Test
    public void paidMissedOrderIsHandedToTheGameAndCompleted() {
        // Only a marked transNo makes queryOrderResult answer code 0; an unmarked one answers
        // unpaid, as in the next test.
        VivoUnionSDK.markPaid("T100");
        VivoUnionSDK.reportUnfinishedOrder(new OrderResultInfo("CP100", "T100", "600"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未完成订单：T100", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", "androidManager.getInstance().buyCallBack(600)"));
        // Completion removes T100 from the paid set, so the same order reported again would answer
        // unpaid.
        assertTrue(logged("VivoUnionSDK", "order complete:T100"));
    }

    @Test
    public void unpaidMissedOrderGrantsNothing() {
        VivoUnionSDK.reportUnfinishedOrder(new OrderResultInfo("CP200", "T200", "300"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未完成订单：T200", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("Cocos2dxJavascriptJavaBridge", "buyCallBack"));
        assertFalse(logged("VivoUnionSDK", "order complete"));
    }

    @Test
    public void purchaseCallbackRunsTheGamesBuyCallBack() {
        MyApplication.AdBuySucCallback("7");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("Cocos2dxJavascriptJavaBridge", "androidManager.getInstance().buyCallBack(7)"));
    }

    /**
     * True if any message under exactly this tag contains text. The substring match skips the
     * bridge stub's evalString: prefix, and buyCallBack alone matches any amount.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
