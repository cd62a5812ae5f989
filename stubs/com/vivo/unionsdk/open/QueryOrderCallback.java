/* Stand-in for the vivo union SDK's order query callback (billing, not served): code 0 is paid. */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
    void onResult(int code, OrderResultInfo orderInfo);
}
