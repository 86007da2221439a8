/*
 * The current login, which Pgmp2Sdk makes from a successful login or upgrade answer and keeps
 * until deleteLoginVO or the next login.
 */
package com.gardetor.pgmp2sdk.model;

import com.syvonia.core.lib.DataMap;

import org.json.simple.JSONArray;

public class LoginVO {
    private long guid;
    private String loginkey;
    private int idsort;
    private int is_guest;
    private String email;
    /**
     * Not read from the answer: null until setLevel_product_json is called.
     */
    private JSONArray level_product_json = null;

    // From a login answer (guid, loginkey, idsort, is_guest, email).
    public LoginVO(DataMap response) {
        // Through DataMap, a missing number reads as 0 and a missing text as null.
        guid = response.getLong("guid");
        loginkey = response.getString("loginkey");
        idsort = response.getInt("idsort");
        is_guest = response.getInt("is_guest");
        email = response.getString("email");
    }

    public long getGuid() { return guid; }
    public String getLoginkey() { return loginkey; }
    public int getIdsort() { return idsort; }
    public int getIs_guest() { return is_guest; }
    public String getEmail() { return email; }
    public JSONArray getLevel_product_json() { return level_product_json; }
    public void setLevel_product_json(JSONArray level_product_json) { this.level_product_json = level_product_json; }
}
