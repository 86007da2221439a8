package com.gardetor.pgmp2sdk.lib;

import com.gardetor.ProjectConfig;
import com.syvonia.core.lib.JSONObjectUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONObject;

/**
 * The API's appdata: a JSON object under AES/ECB/PKCS5Padding with the app key of ProjectConfig,
 * then Base64. java.util.Base64 keeps it usable outside Android.
 */
public class AppDataUtils {

    public static String encryptJson(JSONObject json) {
        return crypt(Cipher.ENCRYPT_MODE, ProjectConfig.SDK_PGMP_AES_KEY_AppData, json.toJSONString());
    }

    public static JSONObject decryptJson(String text) {
        return JSONObjectUtils.parsingJSON(crypt(Cipher.DECRYPT_MODE, ProjectConfig.SDK_PGMP_AES_KEY_AppData, text));
    }

    // The protocol's cipher under key, for the appdata and the netdata alike; null when it fails.
    public static String crypt(int mode, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
