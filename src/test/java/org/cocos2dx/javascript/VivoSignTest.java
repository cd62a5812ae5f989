/*
 * Plain JUnit without Robolectric: checks the parameter signature from VivoSignUtils and that
 * VivoSign.createPayInfo stores an order's signature and the account in the pay info.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.open.VivoPayInfo;

import org.cocos2dx.javascript.bean.OrderBean;
import org.cocos2dx.javascript.bean.RoleInfoBean;
import org.cocos2dx.javascript.util.VivoSignUtils;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 4: order signing. The expected signatures were worked out apart from this code. */
public class VivoSignTest {

    @Test
    public void signatureLeavesOutEmptyAndSignatureKeysAndSortsTheRest() {
        // A LinkedHashMap keeps this unsorted order, so a match proves the signer sorts by code
        // point, which puts uppercase Zone before appId, and drops extInfo, signature and
        // signMethod.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("roleName", "龙");
        params.put("signMethod", "MD5");
        params.put("appId", "A1");
        params.put("extInfo", "");
        params.put("signature", "old");
        params.put("Zone", "9");
        // md5("Zone=9&appId=A1&roleName=龙&" + md5("secret"))
        assertEquals("072f7ce4ae67ab9988154b7f93f2bb11", VivoSignUtils.getVivoSign(params, "secret"));
    }

    @Test
    public void payInfoCarriesTheOrderSignatureAndTheAccount() {
        RoleInfoBean role = new RoleInfoBean("12", "3", "20", "guild", "R7", "hero", "s1");
        OrderBean order = new OrderBean("CP1001", "", "https://game.example/notify", "600", "gems", "60 gems", role);

        VivoPayInfo payInfo = VivoSign.createPayInfo("account-1", order);

        // Any change to the order or role values above changes this hash.
        assertEquals("054a371ad4d08a04aed6095123c98f67", payInfo.getVivoSignature());
        assertEquals("account-1", payInfo.getExtUid());
    }
}
