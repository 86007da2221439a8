package com.gardetor.pgmp2sdk.model;

import com.syvonia.core.lib.DataMap;

/**
 * What init_game.jsp answered: the netkey that encrypts every later call, and the google_api settings.
 */
public class InitGameVO {
    private String netkey;
    private DataMap googleApiMap;

    public InitGameVO(String netkey, DataMap googleApiMap) {
        this.netkey = netkey;
        this.googleApiMap = googleApiMap;
    }

    public String getNetkey() { return netkey; }
    public DataMap getGoogleApiMap() { return googleApiMap; }
}
