/*
 * Builds a signed vivo payment request from an OrderBean. getSignature puts the order fields and
 * the RoleInfoBean fields into a map and has VivoSignUtils sign it with the app secret.
 * createPayInfo computes that signature from the same bean, then copies the same values into a
 * VivoPayInfo builder. The two methods must stay in step, so that the signature covers exactly the
 * values the request carries.
 */
package org.cocos2dx.javascript;

import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

import org.cocos2dx.javascript.bean.OrderBean;
import org.cocos2dx.javascript.util.VivoSignUtils;

public class VivoSign {
    /**
     * A HashMap keeps no order, so any key ordering the signing needs is left to VivoSignUtils.
     */
    public static String getSignature(OrderBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "YOUR_VIVO_APP_ID");
        map.put("cpOrderNumber", bean.getCpOrderNumber());
        map.put("extInfo", bean.getExtInfo());
        map.put("notifyUrl", bean.getNotifyUrl());
        map.put("orderAmount", bean.getOrderAmount());
        map.put("productDesc", bean.getProductDesc());
        map.put("productName", bean.getProductName());
        // Every role field goes through getRoleInfoBean(), so an order with no role info throws a
        // NullPointerException here.
        map.put("balance", bean.getRoleInfoBean().getBalance());
        map.put("vip", bean.getRoleInfoBean().getVip());
        map.put("level", bean.getRoleInfoBean().getLevel());
        map.put("party", bean.getRoleInfoBean().getParty());
        map.put("roleId", bean.getRoleInfoBean().getRoleId());
        map.put("roleName", bean.getRoleInfoBean().getRoleName());
        map.put("serverName", bean.getRoleInfoBean().getServerName());
        return VivoSignUtils.getVivoSign(map, "YOUR_VIVO_APP_SECRET");
    }

    /**
     * accountId is sent as the external uid but is not among the signed fields.
     */
    public static VivoPayInfo createPayInfo(String accountId,OrderBean order) {
        String signature = getSignature(order);



        // The appId must be the same as the one signed in getSignature.
        return new VivoPayInfo.Builder()
                .setAppId("YOUR_VIVO_APP_ID")
                .setCpOrderNo(order.getCpOrderNumber())
                .setExtInfo(order.getExtInfo())
                .setNotifyUrl(order.getNotifyUrl())
                .setOrderAmount(order.getOrderAmount())
                .setProductDesc(order.getProductDesc())
                .setProductName(order.getProductName())
                .setBalance(order.getRoleInfoBean().getBalance())
                .setVipLevel(order.getRoleInfoBean().getVip())
                .setRoleLevel(order.getRoleInfoBean().getLevel())
                .setParty(order.getRoleInfoBean().getParty())
                .setRoleId(order.getRoleInfoBean().getRoleId())
                .setRoleName(order.getRoleInfoBean().getRoleName())
                .setServerName(order.getRoleInfoBean().getServerName())
                .setVivoSignature(signature)
                .setExtUid(accountId)
                .build();
    }
}
