/*
 * getVivoSign builds the string to sign and md5Hex hashes twice, first the app secret and then the
 * whole string.
 */
package org.cocos2dx.javascript.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo's order signature: empty values and the signature keys are left out, the rest sorted by key
 * and joined as k=v with &, then & and the MD5 of the app secret appended; the signature is the MD5
 * of that string (both lower-case hex).
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appSecret) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order and leaves the caller's map
        // untouched; for example, {b=2, a=1, signature=x, c=} gives a=1&b=2& followed by the
        // secret's digest.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The two excluded names are matched ignoring case, so Signature is left out too.
            if (value == null || value.isEmpty() || "signature".equalsIgnoreCase(key) || "signMethod".equalsIgnoreCase(key)) {
                continue;
            }
            sb.append(key).append('=').append(value).append('&');
        }
        sb.append(md5Hex(appSecret));
        return md5Hex(sb.toString());
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two hex digits and the result is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
