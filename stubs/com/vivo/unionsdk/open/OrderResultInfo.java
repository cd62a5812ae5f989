/* Stand-in for the vivo union SDK's order result (billing, not served). */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String mCpOrderNumber;
    private final String mTransNo;
    private final String mProductPrice;

    public OrderResultInfo(String cpOrderNumber, String transNo, String productPrice) {
        mCpOrderNumber = cpOrderNumber;
        mTransNo = transNo;
        mProductPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return mCpOrderNumber;
    }

    public String getTransNo() {
        return mTransNo;
    }

    public String getProductPrice() {
        return mProductPrice;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + mCpOrderNumber + ", transNo=" + mTransNo
                + ", productPrice=" + mProductPrice + "}";
    }
}
