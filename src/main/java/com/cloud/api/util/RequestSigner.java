package com.cloud.api.util;

import com.hikvision.common.util.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名工具：sr 随机数 + 参数签名
 * The sign is the MD5 (lower-case hex) of "k1=v1&k2=v2..." over the keys in ascending order,
 * each value URL-encoded as UTF-8. Entries with a null value are left out.
 */
public class RequestSigner {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成 sr 随机数（非负）
     */
    public static int generateSr() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    public static String sign(Map<String, String> params)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return MD5Utils.getMD5(sb.toString());
    }
}
