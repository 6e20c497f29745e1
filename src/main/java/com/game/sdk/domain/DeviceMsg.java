package com.game.sdk.domain;

/**
 * Device details sent with the requests; all but netType and the IMEI are kept in the "config"
 * preferences after the first start.
 */
public class DeviceMsg {
    private String imeil;
    public String netType;
    public String userua;
    public String mac;
    public String android_id;
    public String deviceinfo;

    public String getImeil() {
        return imeil;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    /**
     * Prints every field in a fixed order, the IMEI and MAC included. A null field shows as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "DeviceMsg{" +
                "imeil='" + imeil + '\'' +
                ", netType='" + netType + '\'' +
                ", userua='" + userua + '\'' +
                ", mac='" + mac + '\'' +
                ", android_id='" + android_id + '\'' +
                ", deviceinfo='" + deviceinfo + '\'' +
                '}';
    }
}
