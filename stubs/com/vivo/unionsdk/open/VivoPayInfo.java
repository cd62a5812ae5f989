/* Stand-in for the vivo union SDK's payment request (billing, not served): it only holds its values. */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    private final Map<String, String> mValues = new HashMap<>();

    public String getVivoSignature() {
        return mValues.get("vivoSignature");
    }

    public String getExtUid() {
        return mValues.get("extUid");
    }

    public static class Builder {
        private final VivoPayInfo mInfo = new VivoPayInfo();

        private Builder set(String key, String value) {
            mInfo.mValues.put(key, value);
            return this;
        }

        public Builder setAppId(String value) { return set("appId", value); }
        public Builder setCpOrderNo(String value) { return set("cpOrderNo", value); }
        public Builder setExtInfo(String value) { return set("extInfo", value); }
        public Builder setNotifyUrl(String value) { return set("notifyUrl", value); }
        public Builder setOrderAmount(String value) { return set("orderAmount", value); }
        public Builder setProductDesc(String value) { return set("productDesc", value); }
        public Builder setProductName(String value) { return set("productName", value); }
        public Builder setBalance(String value) { return set("balance", value); }
        public Builder setVipLevel(String value) { return set("vipLevel", value); }
        public Builder setRoleLevel(String value) { return set("roleLevel", value); }
        public Builder setParty(String value) { return set("party", value); }
        public Builder setRoleId(String value) { return set("roleId", value); }
        public Builder setRoleName(String value) { return set("roleName", value); }
        public Builder setServerName(String value) { return set("serverName", value); }
        public Builder setVivoSignature(String value) { return set("vivoSignature", value); }
        public Builder setExtUid(String value) { return set("extUid", value); }

        public VivoPayInfo build() {
            return mInfo;
        }
    }
}
