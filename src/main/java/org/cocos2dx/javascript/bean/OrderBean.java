/*
 * Immutable value object: the constructor stores each argument as given, with no null or format
 * check, and the getters return the same values; the amount is kept as a string and the role as a
 * RoleInfoBean reference.
 */
package org.cocos2dx.javascript.bean;

/**
 * An order to sign and pay through the vivo union SDK.
 */
public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    private final String orderAmount;
    private final String productName;
    private final String productDesc;
    /**
     * The reference is shared, not copied; RoleInfoBean is itself immutable, so the order cannot
     * change through it.
     */
    private final RoleInfoBean roleInfoBean;

    /**
     * All arguments but the last are strings, so swapping two of them still compiles; keep the
     * declared order.
     */
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount, String productName,
                     String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }
}
