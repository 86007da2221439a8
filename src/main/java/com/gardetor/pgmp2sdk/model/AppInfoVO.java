/*
 * Immutable record of the app and the device, built once by Pgmp2Sdk.init. appno and appkey go
 * into every call's appdata, and the market type, device ID, game version and model go into the
 * guest registration.
 */
package com.gardetor.pgmp2sdk.model;

public class AppInfoVO {
    private long appno;
    private String appkey;
    private String market_type;
    private String android_id;
    /**
     * Pgmp2Sdk.init fills config_notify with "1" and pushid with empty text.
     */
    private String config_notify;
    private String pushid;
    /**
     * Empty when the version name could not be read.
     */
    private String game_ver;
    private String device_model;

    public AppInfoVO(long appno, String appkey, String market_type, String android_id, String config_notify, String pushid, String game_ver, String device_model) {
        this.appno = appno;
        this.appkey = appkey;
        this.market_type = market_type;
        this.android_id = android_id;
        this.config_notify = config_notify;
        this.pushid = pushid;
        this.game_ver = game_ver;
        this.device_model = device_model;
    }

    public long getAppno() { return appno; }
    public String getAppkey() { return appkey; }
    public String getMarket_type() { return market_type; }
    public String getAndroid_id() { return android_id; }
    public String getConfig_notify() { return config_notify; }
    public String getPushid() { return pushid; }
    public String getGame_ver() { return game_ver; }
    public String getDevice_model() { return device_model; }
}
