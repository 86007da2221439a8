package com.gardetor.pgmp2sdk.lib;

import javax.crypto.Cipher;

import org.json.simple.JSONObject;

/**
 * The API's netdata: a JSON object under the same cipher as the appdata, keyed with the netkey
 * that init_game.jsp issued.
 */
public class NetDataUtils {

    public static String encryptJson(String netkey, JSONObject json) {
        return AppDataUtils.crypt(Cipher.ENCRYPT_MODE, netkey, json.toJSONString());
    }
}
