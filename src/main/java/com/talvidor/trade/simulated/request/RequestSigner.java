/*
 * Signs request parameters with two rounds of SHA-256 over the sorted parameters, the supplied
 * time and a static key; sha256 renders each digest as lowercase hex.
 */
package com.talvidor.trade.simulated.request;

import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestSigner {

    private static String signKey = "SIGN_KEY_PLACEHOLDER";


    // Signature: sha256(sha256(sorted "key=value&..." params) + systemTime + signKey)
    public static String sign(Map<String, Object> params, String systemTime, boolean needDetail){
        // An empty time returns this fixed text in place of a signature.
        if (StringUtils.isEmpty(systemTime)){
            return "systemTime is null";
        }

        Set<String> keysSet = params.keySet();
        List<String> keysList = new ArrayList<String>(keysSet);
        //排序
        Collections.sort(keysList);
        StringBuilder builder = new StringBuilder(100);
        for (String key : keysList) {
            Object tmp = params.get(key);
            // A null value is written as an empty string, so null and empty values sign alike;
            // {b=2, a=null} becomes "a=&b=2".
            String value = tmp != null ? String.valueOf(tmp) : "";
            builder.append(key).append("=").append(value).append("&");
        }
        String str = builder.toString();
        // Drops the separator after the last pair; an empty map leaves an empty string, which is
        // still hashed.
        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        if (needDetail) {
            Logger2.d("sign str0: {}", str);
        }
        str = sha256(str);

        str = str + systemTime;
        if (needDetail) {
            Logger2.d("sign str1: {}", str);
        }

        String sign = sha256(str + signKey);
        if (needDetail) {
            Logger2.d("sign st2: {}", sign);
        }
        return sign;
    }

    private static String sha256(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data.getBytes("UTF-8"));
            byte[] result = messageDigest.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Masking with 0xFF maps a negative byte into 0 to 255, and single-digit results
                // get a leading zero, so each byte gives two characters, 64 in all.
                String hex = Integer.toHexString(0xFF & result[i]);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns this fixed text in place of a digest.
            return "SHA-256 Error";
        }
    }
}
