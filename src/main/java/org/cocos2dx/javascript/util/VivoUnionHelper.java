/*
 * Static pass-throughs to VivoUnionSDK that add only the app id constant, to initSdk; the other
 * three forward their arguments unchanged, so order results, queries and completion notices behave
 * exactly as the SDK's own calls do.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;

import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoUnionHelper {
    private static final String APP_ID = "YOUR_VIVO_APP_ID";

    public static void initSdk(Context context, boolean isDebug) {
        VivoUnionSDK.initSdk(context, APP_ID, isDebug);
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        VivoUnionSDK.registerOrderResultEventHandler(handler);
    }

    public static void queryOrderResult(String cpOrderNumber, String transNo, String productPrice,
                                        QueryOrderCallback callback) {
        VivoUnionSDK.queryOrderResult(cpOrderNumber, transNo, productPrice, callback);
    }

    public static void sendCompleteOrderNotification(OrderResultInfo orderInfo) {
        VivoUnionSDK.sendCompleteOrderNotification(orderInfo);
    }
}
