/* Stand-in for the vivo union SDK's order handler (billing, not served). */
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
    void process(OrderResultInfo orderResultInfo);
}
