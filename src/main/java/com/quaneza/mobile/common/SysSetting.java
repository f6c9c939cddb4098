/*
 * A plain holder of public, mutable fields with no methods, so callers read and write each setting
 * directly and nothing checks the values.
 */
package com.quaneza.mobile.common;

/**
 * The app's settings, loaded and saved by MyApplication.getSetting and saveSetting. Text fields
 * start empty, so they can be read before anything is loaded.
 */
public class SysSetting {

    public String sim_id = "";
    /**
     * Set together with card_id and both license keys when a first login registers a card, and
     * emptied with the keys on sign-out.
     */
    public String active_code = "";
    public String card_id = "";
    public String license_key1 = "";
    public String license_key2 = "";
    public int license_key_index;
    public String company_name = "";

    /**
     * Flags and numbers have no initialiser, so they read false or zero until loaded.
     */
    public boolean playSoundEnable;
    public boolean vibrateEnable;
    public boolean bluetoothEnable;
    public boolean qr_codeEnable;
    public boolean buttonEnable;
    public boolean swingEnable;
    public boolean handsfreeEnable;

    public int handsfree_rssi_value;
    public int swing_rssi_value;
    public int button_rssi_value;
    public int sys_key_num;

    public long qr_sp_time;
    public String qr_code_key1 = "";
    public String qr_code_key2 = "";
    public String qr_code_content1 = "";
    public String qr_code_content2 = "";
    public String language = "";

    public String qrCode_isHave = "";
    public String bluetooth_isHave = "";
    public String button_isHave = "";
    public String swing_isHave = "";
    public String handsFree_isHave = "";
    public String strengthButton_isNum = "";
    public String strengthSwing_isNum = "";
    public String strengthHandsFree_isNum = "";

    public String updateDeviceID = "";
    public String activeCode_new = "";
    public String ExpiryDateTime = "";
    public long alicloudTime;
    /**
     * Set from the server's CerEndTime only when the reply has one, so a failed check keeps the
     * old value.
     */
    public String httpsCerTime = "";
}
