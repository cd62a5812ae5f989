/*
 * Starts Umeng statistics and the vivo union SDK when the process starts, and registers a handler
 * for order results the SDK reports. Each reported order is re-queried, and only a successful
 * query caches its price on AppActivity and acknowledges it to the SDK. AdBuySucCallback passes a
 * purchase id to the JavaScript layer; both paths dereference AppActivity.mActivity, so that
 * activity must already exist.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;

import org.cocos2dx.javascript.util.VivoUnionHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyApplication extends Application {

    private static final String TAG = "vivotag";

    @Override
    public void onCreate() {
        super.onCreate();

        // Umeng statistics: app key and channel
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","vivo",UMConfigure.DEVICE_TYPE_PHONE,null);

        VivoUnionHelper.initSdk(this, false);
        // The reported order is not acted on directly; it is re-queried by order number,
        // transaction number and price.
        VivoUnionHelper.registerOrderResultEventHandler(new OrderResultEventHandler() {
            @Override
            public void process(final OrderResultInfo orderResultInfo) {
                // 外部处理订单结果逻辑
                Log.i(TAG, "process: " + orderResultInfo.toString());
                Toast.makeText(getApplicationContext(), "未完成订单：" + orderResultInfo.getTransNo(), Toast.LENGTH_SHORT).show();
                VivoUnionHelper.queryOrderResult(orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo(), orderResultInfo.getProductPrice(),
                        new QueryOrderCallback() {
                            @Override
                            public void onResult(int code, OrderResultInfo orderInfo) {
                                // Only code 0 counts as paid; any other code leaves the order
                                // uncached and unacknowledged.
                                if (code == 0) {
                                    Log.i(TAG, "miss1 orderInfo:" + orderInfo.getProductPrice());
                                    AppActivity.mActivity.cacheOrder(orderInfo.getProductPrice());
                                    // 查询到支付成功后，缓存订单并通知SDK补单完成
                                    VivoUnionHelper.sendCompleteOrderNotification(orderInfo);
                                }
                            }
                        });
            }
        });
    }

    public static void AdBuySucCallback(String buyid) {
        // Script evaluation is posted to the GL thread instead of running on the caller's thread.
        AppActivity.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The id is joined into the script text, so buyid 12 evaluates
                // androidManager.getInstance().buyCallBack(12).
                Cocos2dxJavascriptJavaBridge.evalString("androidManager.getInstance().buyCallBack("+ buyid + ")");
            }
        });
    }
}
