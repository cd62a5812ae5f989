/*
 * Stand-in for the vivo union SDK (billing and sign-in, not served): no payment server is reached.
 * Every order answers unpaid; only a test's own calls report an unfinished order or mark one paid.
 * Answers arrive on the main looper.
 */
package com.vivo.unionsdk.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    public static final int ORDER_UNPAID = 1;
    private static final Set<String> sPaidTransNos = new HashSet<>();
    private static OrderResultEventHandler sOrderResultEventHandler;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initSdk appId:" + appId + " debug:" + isDebug);
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        sOrderResultEventHandler = handler;
    }

    public static void queryOrderResult(final String cpOrderNumber, final String transNo, final String productPrice,
                                        final QueryOrderCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int code = sPaidTransNos.contains(transNo) ? 0 : ORDER_UNPAID;
                callback.onResult(code, new OrderResultInfo(cpOrderNumber, transNo, productPrice));
            }
        });
    }

    /** The order is delivered: it is paid no more. */
    public static void sendCompleteOrderNotification(OrderResultInfo orderInfo) {
        Log.i(TAG, "order complete:" + orderInfo.getTransNo());
        sPaidTransNos.remove(orderInfo.getTransNo());
    }

    /** A test's own call: the order with this transNo is paid. */
    public static void markPaid(String transNo) {
        sPaidTransNos.add(transNo);
    }

    /** A test's own call: the SDK reports an unfinished order to the registered handler. */
    public static void reportUnfinishedOrder(final OrderResultInfo orderResultInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sOrderResultEventHandler.process(orderResultInfo);
            }
        });
    }
}
