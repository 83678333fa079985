/*
 * Builds the common request parameters, and the signature that LogPresenterImp attaches before
 * posting. Both work on a SortedMap, so signing visits the entries in key order.
 */
package com.galmeren.jypublictoolslib.param;

import android.os.Build;

import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.utils.device.MiitHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 请求的公共参数和签名
 */
public class ParamHelper {

    public static SortedMap<String, Object> mapParam() {
        SortedMap<String, Object> param = new TreeMap<>();
        param.put("game_id", LoadConfig.JY_GAMEID);
        param.put("channel", LoadConfig.JY_CHANNEL);
        param.put("os", "android");
        param.put("os_version", Build.VERSION.RELEASE);
        param.put("model", Build.MODEL);
        // Each value is read when this method is called, so an OAID set later appears only in maps
        // built after that.
        param.put("oaid", MiitHelper.mOaid);
        return param;
    }

    /**
     * MD5(k1=v1&k2=v2...)，按参数名排序，跳过 sign 和空值
     */
    public static String createSign(String charset, SortedMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Example: {a=1, b="", c=x, sign=old} gives the text a=1&c=x. Only an empty String
            // matches the "" check.
            if ("sign".equals(entry.getKey()) || value == null || "".equals(value)) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(value);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(charset));
            StringBuilder hex = new StringBuilder();
            // %02x on a byte prints two lowercase hex digits even for negative values (-1 gives ff
            // and 10 gives 0a), so the result is always 32 characters long.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
