/*
 * Converts a card record between three forms: a server response, columns in a local SQLite table
 * reached through SQLTool, and one JSON string per card that shares a single key set.
 * getAddCardInfo builds that JSON for a newly added card from a response: it clamps the strength
 * values, derives the enable flags and fills fixed defaults. getAddCardQRcodeInfo and
 * updateNotificationInfoToSQL write response fields straight into existing rows, matched by
 * active_code or card_id. getCurrentCardInfo and getsqlData read stored values back into the same
 * JSON shape, and saveUserInfoWithCursor joins one getsqlData string per row with "##" and passes
 * the result to FileInfo. Static helpers compare "yyyy-MM-dd HH:mm:ss" timestamps, check
 * connectivity and delete a file, and sha256_HMAC returns a lowercase hex digest.
 */
package com.quaneza.mobile.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.Tool.FileInfo;
import com.quaneza.mobile.bluetooth.MyApplication;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.io.File;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method either builds its own SQLTool from the Context it is given or receives one as an
 * argument, so no database handle is kept between calls.
 */
public class VirtualCardTool {

    private MyApplication application;

    // 加密
    public String sha256_HMAC(String messageRaw, String secretKey) {
        // Stays "" when anything in the try block throws, so callers get an empty string rather
        // than null on failure and must treat "" as "no signature".
        String sha256 = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // String.getBytes() with no argument uses the platform default charset, which is UTF-8
            // on Android, for both the key and the message.
            SecretKeySpec secret_key = new SecretKeySpec(secretKey.getBytes(),
                    "HmacSHA256");
            sha256_HMAC.init(secret_key);

            // An HMAC-SHA256 result is 32 bytes, so a successful call always returns exactly 64
            // hex characters.
            sha256 = byteArrayToHexString(sha256_HMAC.doFinal(messageRaw.getBytes()));
        } catch(Exception e){
            // The exception is only printed to standard output and not rethrown, so execution
            // falls through to return the empty string.
            System.out.println("Error HmacSHA256 ===========" + e.getMessage());
        }
        return sha256;
    }

    /**
     * Turns each byte into two hex digits, so the output is twice as long as the input. A null
     * array skips the loop and gives "".
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            // Masking with 255 turns the signed byte into 0 to 255 before formatting. For example,
            // byte -1 becomes 255, which formats as "ff" instead of a sign-extended "ffffffff".
            String tmp = Integer.toHexString(b[i] & 255);
            // Integer.toHexString drops leading zeros. Byte 10 gives "a", and the '0' added here
            // makes it "0a", so every byte takes two characters.
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }

        return sb.toString().toLowerCase();
    }

    // 生成随机数
    public String getrandom(){
        // nextInt(99999999) returns 0 to 99999998 with no zero padding, so the string is 1 to 8
        // digits long. For example, a draw of 42 returns "42", not "00000042".
        return (String.valueOf(new SecureRandom().nextInt(99999999)));
    }

    // 时间
    public String getDateString(){
        // The characters %, 2 and 0 are not pattern letters, so SimpleDateFormat copies "%20"
        // literally between the date and the time. That gives the URL-encoded form of a space,
        // ready to place in a query string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
        // Formatted in the device's default time zone, because the format is created without
        // setting a zone.
        return (df.format(new Date()));
    }

    // 获取app版本号
    public int getVersionCode(Context context)
    {
        return getPackageInfo(context).versionCode;
    }

    // 获取app版本名称
    public String getVersionName(Context context)
    {
        return  getPackageInfo(context).versionName;
    }

    /**
     * Looks up the running app by its own package name. Any exception is printed and the method
     * returns null instead of throwing.
     */
    private static PackageInfo getPackageInfo(Context context)
    {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return pi;
    }

    // 阿里云id
    public String getdeviceID(){
        // Asks the push SDK's shared service for its device ID on every call; nothing is cached in
        // this class.
        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    // 获取当前上传的卡信息
    public String getCurrentCardInfo(Context context) throws JSONException {
        // 获取SQL里的数据
        SQLTool sqlTool = new SQLTool(context);

        // Each readData call fetches one column by name. The names used here must match those
        // written by setCurrentCardInfo2 and produced by getAddCardInfo, so the JSON round-trips
        // with the same keys.
        String active_code = sqlTool.readData("active_code");    // 激活码
        String cardID = sqlTool.readData("card_id");   // 卡号
        String note = sqlTool.readData("note");

        String staffID = sqlTool.readData("staffID");
        String staffName = sqlTool.readData("staffName");
        String keyone = sqlTool.readData("key_one");
        String keytwo = sqlTool.readData("key_two");
        String company_name = sqlTool.readData("company_name");

        // 功能
        String bluetooth_isHave = sqlTool.readData("bluetooth_isHave");
        String qrCode_isHave = sqlTool.readData("qrCode_isHave");
        String button_isHave = sqlTool.readData("button_isHave");
        String swing_isHave = sqlTool.readData("swing_isHave");
        String handsFree_isHave = sqlTool.readData("handsFree_isHave");

        // Strengths and RSSI values are carried as stored strings; this method does not parse or
        // range-check them.
        String strengthButton_isNum = sqlTool.readData("strengthButton_isNum");
        String strengthSwing_isNum = sqlTool.readData("strengthSwing_isNum");
        String strengthHandsFree_isNum = sqlTool.readData("strengthHandsFree_isNum");

        String bluetoothEnable = sqlTool.readData("bluetoothEnable");
        String qrcodeEnable = sqlTool.readData("qr_codeEnable");
        String buttonEnable = sqlTool.readData("buttonEnable");
        String swingEnable = sqlTool.readData("swingEnable");
        String handsfreeEnable = sqlTool.readData("handsfreeEnable");
        String buttonRssiValue = sqlTool.readData("button_rssi_value");
        String swingRssiValue = sqlTool.readData("swing_rssi_value");
        String handsfreeRssiValue = sqlTool.readData("handsfree_rssi_value");

        // 声音震动获取
        String playSoundEnable = sqlTool.readData("playSoundEnable");
        String vibrateEnable = sqlTool.readData("vibrateEnable");

        // 语言
        String language = sqlTool.readData("language");
        // 更新
        String expiryDateTime = sqlTool.readData("ExpiryDateTime");
        // updateDeviceID, license_key_index and qr_code_active_time start as the fixed values
        // "update", "1" and "5" that getAddCardInfo writes, unless later updates have changed
        // them.
        String updateDeviceID = sqlTool.readData("updateDeviceID");
        String licenseKeyIndex = sqlTool.readData("license_key_index");
        String qrcodeKeyOne = sqlTool.readData("qr_code_key1");
        String qrcodeKeyTwo = sqlTool.readData("qr_code_key2");
        String qrcodeContentOne = sqlTool.readData("qr_code_content1");
        String qrcodeContentTwo = sqlTool.readData("qr_code_content2");
        String qrcodeKeyActiveTime = sqlTool.readData("qr_code_active_time");
        String qrCodeSpTime = sqlTool.readData("qr_sp_time");
        String sysKeyNum = sqlTool.readData("sys_key_num");
        String alicloudString = sqlTool.readData("alicloudTime");

        // setCurrentCardInfo2 writes back only the keys up to alicloudTime. The ePass keys and
        // DeviceID read from here on are not among them.
        String isEPass = sqlTool.readData("ePass");
        String ePassLogoUrl = sqlTool.readData("logoImgUrl");
        String ePassPositionUrl = sqlTool.readData("position");
        String ePassPersionUrl = sqlTool.readData("persionImgUrl");
        String expiryDateTimeString = sqlTool.readData("expiryDateTime_ePass");
        String epass_Show_CardNo = sqlTool.readData("epass_Show_CardNo");
        String epass_Show_CompanyLogo = sqlTool.readData("epass_Show_CompanyLogo");
        String epassShowExpiryAt = sqlTool.readData("ePass_Show_ExpiryAt");
        String epass_Show_Name = sqlTool.readData("epass_Show_Name");
        String epass_Show_Photo = sqlTool.readData("epass_Show_Photo");
        String epass_Show_StaffCardID = sqlTool.readData("epass_Show_StaffCardID");
        String epass_Show_Position = sqlTool.readData("epass_Show_Position");

        String DeviceID = sqlTool.readData("DeviceID");

        // Android's JSONObject keeps insertion order, so the output lists keys in this order.
        // Passing a null value to put removes the key instead of storing null, so a column for
        // which readData returns null is left out of the JSON.
        JSONObject cardInfo = new JSONObject();
        // The key set matches getsqlData and getAddCardInfo, so any consumer of one of the three
        // strings can read the others.
        cardInfo.put("active_code", active_code)
                .put("card_id", cardID)
                .put("note", note)
                .put("staffID", staffID)
                .put("staffName", staffName)
                .put("key_one", keyone)
                .put("key_two", keytwo)
                .put("company_name", company_name)
                .put("bluetooth_isHave", bluetooth_isHave)
                .put("qrCode_isHave", qrCode_isHave)
                .put("button_isHave", button_isHave)
                .put("swing_isHave", swing_isHave)
                .put("handsFree_isHave", handsFree_isHave)
                .put("strengthButton_isNum", strengthButton_isNum)
                .put("strengthSwing_isNum", strengthSwing_isNum)
                .put("strengthHandsFree_isNum", strengthHandsFree_isNum)
                .put("bluetoothEnable", bluetoothEnable)
                .put("qr_codeEnable", qrcodeEnable)
                .put("buttonEnable", buttonEnable)
                .put("swingEnable", swingEnable)
                .put("handsfreeEnable", handsfreeEnable)
                .put("button_rssi_value", buttonRssiValue)
                .put("swing_rssi_value", swingRssiValue)
                .put("handsfree_rssi_value", handsfreeRssiValue)
                .put("playSoundEnable", playSoundEnable)
                .put("vibrateEnable", vibrateEnable)
                .put("language", language)
                .put("ExpiryDateTime", expiryDateTime)
                .put("updateDeviceID", updateDeviceID)
                .put("license_key_index", licenseKeyIndex)
                .put("qr_code_key1", qrcodeKeyOne)
                .put("qr_code_key2", qrcodeKeyTwo)
                .put("qr_code_content1", qrcodeContentOne)
                .put("qr_code_content2", qrcodeContentTwo)
                .put("qr_code_active_time", qrcodeKeyActiveTime)
                .put("qr_sp_time", qrCodeSpTime)
                .put("sys_key_num", sysKeyNum)
                .put("alicloudTime", alicloudString)
                .put("ePass", isEPass)
                .put("logoImgUrl", ePassLogoUrl)
                .put("position", ePassPositionUrl)
                .put("persionImgUrl", ePassPersionUrl)
                .put("expiryDateTime_ePass", expiryDateTimeString)
                .put("epass_Show_CardNo", epass_Show_CardNo)
                .put("epass_Show_CompanyLogo", epass_Show_CompanyLogo)
                .put("ePass_Show_ExpiryAt", epassShowExpiryAt)
                .put("epass_Show_Name", epass_Show_Name)
                .put("epass_Show_Photo", epass_Show_Photo)
                .put("epass_Show_StaffCardID", epass_Show_StaffCardID)
                .put("epass_Show_Position", epass_Show_Position)
        .put("DeviceID", DeviceID);

        // 不打印密钥内容
        Log.v(" --- tool --- ", " -- card info --- " + cardInfo.length());
        // No try/catch here; a JSONException from put reaches the caller through the throws
        // clause, unlike getAddCardInfo and getsqlData, which return "".
        return cardInfo.toString();
    }

    // 获取请求回来的参数,添加卡使用
    public String getAddCardInfo(String data, String active_code, String deviceID){
        // 先解析出数据
        String cardID = HttpRequest.parseDataToString(data, "CardNo");
        // Every field is pulled from the raw response string by name through HttpRequest; the same
        // helper is used for nested objects further down.
        String staffID = HttpRequest.parseDataToString(data, "StaffID");
        String staffName = HttpRequest.parseDataToString(data, "StaffName");
        String company_name = HttpRequest.parseDataToString(data, "CompanyName");
        String bluetooth_isHave = HttpRequest.parseDataToString(data, "BlueToothEnable");
        String qrCode_isHave = HttpRequest.parseDataToString(data, "QRCodeEnable");
        String button_isHave = HttpRequest.parseDataToString(data, "ButtonEnable");
        String swing_isHave = HttpRequest.parseDataToString(data, "SwingEnable");
        String handsFree_isHave = HttpRequest.parseDataToString(data, "HandsFreeEnable");

        // These strengths are range-checked below before they go into the JSON.
        String strengthButton_isNum = HttpRequest.parseDataToString(data, "ClickStrength");
        String strengthSwing_isNum = HttpRequest.parseDataToString(data, "SwingStrength");
        String strengthHandsFree_isNum = HttpRequest.parseDataToString(data, "HandsFreeStrength");

        // The RSSI values read the same response fields as the three strengths above but skip the
        // 0 to 100 clamp. A ClickStrength of 150 is stored as "150" in button_rssi_value and as
        // "100" in strengthButton_isNum.
        String button_rssi_value = HttpRequest.parseDataToString(data, "ClickStrength");
        String swing_rssi_value = HttpRequest.parseDataToString(data, "SwingStrength");
        String handsFree_rssi_value = HttpRequest.parseDataToString(data, "HandsFreeStrength");

        // 声音震动获取
        String playSoundEnable = HttpRequest.parseDataToString(data, "PlaySoundEnable");
        // Sound and vibration flags are copied through unchanged.
        String vibrateEnable = HttpRequest.parseDataToString(data, "VibrateEnable");

        // 现在获取密钥
        List<String> list = HttpRequest.parseData(data, "CipherCardNo");
        // Both keys default to "", so a response with no CipherCardNo entries produces empty
        // key_one and key_two.
        String keyone = "";
        String keytwo = "";

        // The loop runs j from 1 to size and reads element j-1, so it visits every entry once, in
        // list order.
        for (int j = 1; j <= list.size(); j++) {
            String str = list.get(j-1);
            String index = HttpRequest.parseDataToString(str, "KeyIndex");
            String keyValue = HttpRequest.parseDataToString(str, "KeyValue");
            // Only a KeyIndex of exactly "1" fills key_one; any other value, such as "2" or "0",
            // fills key_two. With two entries both indexed "2", the later one wins and key_one
            // stays "".
            if (index.equals("1")) {
                keyone = keyValue;

            } else {
                keytwo = keyValue;
            }
        }

        // The key count is recorded only for one or two entries. Zero entries, or three or more,
        // leave sys_key_num as "".
        String sys_key_number = "";
        if (list.size() == 2) {
            sys_key_number = "2";
        } else if (list.size() == 1) {
            sys_key_number = "1";
        }

        // Integer.valueOf throws NumberFormatException for a missing or non-numeric strength. This
        // line is outside the try block below, so that exception reaches the caller instead of
        // producing "".
        int clickStrength = Integer.valueOf(strengthButton_isNum);
        String click;
        // Out-of-range values are replaced with "100" and in-range values keep their original
        // text. For example, -5 becomes "100", 101 becomes "100", and 0 stays "0".
        if (clickStrength < 0 || clickStrength > 100) {
            click = "100";
        } else {
            click = strengthButton_isNum;
        }

        // swing
        int swingStrength = Integer.valueOf(strengthSwing_isNum);
        // Same clamp as for the click strength: anything outside 0 to 100 becomes "100".
        String swingNum;
        if (swingStrength < 0 || swingStrength > 100) {
            swingNum = "100";
        } else {
            swingNum = strengthSwing_isNum;
        }

        // hands free
        int handsFreeStrength = Integer.valueOf(strengthHandsFree_isNum);
        // Same clamp again, applied to the hands-free strength.
        String handsfreeNum;
        if (handsFreeStrength < 0 || handsFreeStrength > 100) {
            handsfreeNum = "100";
        } else {
            handsfreeNum = strengthHandsFree_isNum;
        }


        // Only the exact string "1" counts as present. "true" or " 1" are treated as absent.
        boolean bluetoothHave = bluetooth_isHave.equals("1");
        String handsfreeEnable;
        String bluetoothEnable;
        if (bluetoothHave) { // 存在蓝牙
            //handsfree
            if (handsFree_isHave.equals("1") && (button_isHave.equals("1") || swing_isHave.equals("1"))) {
                // With Bluetooth present, hands-free starts disabled only when it coexists with
                // button or swing. HandsFree "1" plus Button "1" gives "false"; HandsFree "1"
                // alone gives "true".
                handsfreeEnable = "false";
            } else {
                handsfreeEnable = "true";
            }

            // Bluetooth capability switches Bluetooth on at once; the user cannot have it off at
            // add time.
            bluetoothEnable = "true";

        } else {
            // Without Bluetooth, handsfreeEnable is still set to "true"; only bluetoothEnable
            // reflects the missing capability.
            bluetoothEnable = "false";

            handsfreeEnable = "true";
        }

        // qrcode
        String qrcodeEnable;
        // 有登陆成功后接口回来的数据获取 是否可用
        if (qrCode_isHave.equals("1")) {
            // The QR enable flag simply mirrors QRCodeEnable being "1".
            qrcodeEnable = "true";

        } else {
            qrcodeEnable = "false";
        }

        // qrcodekey_one， qrcodekey_two
        String qrcodeKeyOne = "";
        // QR keys and contents start empty here; getAddCardQRcodeInfo fills them later by updating
        // the row that has the same active_code.
        String qrcodeKeyTwo = "";

        String qrcodeContentOne = "";
        String qrcodeContentTwo = "";

        // qr_sp_time is always stored empty for a newly added card.
        String sp_time = "";        // 默认结束时间

        // These four ePass values are all reassigned in both branches below, so their initial
        // values never reach the JSON.
        String ePass = "";              // 是否工牌
        String ePassImageUrl = "";      // 工牌image
        String ePassLogoUrl = "";       // log URL
        String ePassPositionUrl = "";   // 部门

        // 判断是否是工牌
        String is_ePass = HttpRequest.parseDataToString(data, "EPass");
        // The null check comes before equals, so a missing EPass field falls through to the
        // non-ePass branch.
        if(is_ePass != null && is_ePass.equals("1")) {  // 判断是否是工牌
            // 是工牌做数据获取
            ePass = is_ePass;
            // The banner comes from the nested epass_template string rather than from the
            // top-level response.
            String epass_Template = HttpRequest.parseDataToString(data, "epass_template");
            ePassPositionUrl = HttpRequest.parseDataToString(data, "Department");
            ePassImageUrl = HttpRequest.parseDataToString(data, "Image");
            // Department is stored under the "position" key, and Image under "persionImgUrl".
            ePassLogoUrl = HttpRequest.parseDataToString(epass_Template, "Banner");
        } else {
            // 不是工牌 把数据清空
            ePass = "0";
            // A non-ePass card stores ePass as "0" rather than "", so readers can compare against
            // "1" or "0".
            ePassImageUrl = "";
            ePassLogoUrl = "";
            ePassPositionUrl = "";
        }

        // Only the JSON building is guarded; parsing errors raised earlier in this method are not
        // caught here.
        try {
            JSONObject cardInfo = new JSONObject();
            // Fields that are not in the response get fixed defaults: note "", language "eng",
            // updateDeviceID "update", license_key_index "1", qr_code_active_time "5",
            // buttonEnable and swingEnable "true", and all epass_Show flags "".
            cardInfo.put("active_code", active_code)
                    .put("card_id", cardID)
                    .put("note", "")
                    .put("staffID", staffID)
                    .put("staffName", staffName)
                    .put("key_one", keyone)
                    .put("key_two", keytwo)
                    .put("company_name", company_name)
                    .put("bluetooth_isHave", bluetooth_isHave)
                    .put("qrCode_isHave", qrCode_isHave)
                    .put("button_isHave", button_isHave)
                    .put("swing_isHave", swing_isHave)
                    .put("handsFree_isHave", handsFree_isHave)
                    .put("strengthButton_isNum", click)
                    .put("strengthSwing_isNum", swingNum)
                    .put("strengthHandsFree_isNum", handsfreeNum)
                    .put("bluetoothEnable", bluetoothEnable)
                    .put("qr_codeEnable", qrcodeEnable)
                    .put("buttonEnable", "true")
                    .put("swingEnable", "true")
                    .put("handsfreeEnable", handsfreeEnable)
                    .put("button_rssi_value", button_rssi_value)
                    .put("swing_rssi_value", swing_rssi_value)
                    .put("handsfree_rssi_value", handsFree_rssi_value)
                    .put("playSoundEnable", playSoundEnable)
                    .put("vibrateEnable", vibrateEnable)
                    .put("language", "eng")
                    .put("ExpiryDateTime", "")
                    .put("updateDeviceID", "update")
                    .put("license_key_index", "1")
                    .put("qr_code_key1", qrcodeKeyOne)
                    .put("qr_code_key2", qrcodeKeyTwo)
                    .put("qr_code_content1", qrcodeContentOne)
                    .put("qr_code_content2", qrcodeContentTwo)
                    .put("qr_code_active_time", "5")
                    .put("qr_sp_time", sp_time)
                    .put("sys_key_num", sys_key_number)
                    .put("logoImgUrl", ePassLogoUrl)
                    .put("persionImgUrl", ePassImageUrl)
                    .put("ePass", ePass)
                    .put("expiryDateTime_ePass", "")
                    .put("position", ePassPositionUrl)     // position
                    .put("epass_Show_CardNo", "")
                    .put("epass_Show_CompanyLogo", "")
                    .put("ePass_Show_ExpiryAt", "")
                    .put("epass_Show_Name", "")
                    .put("epass_Show_Photo", "")
                    .put("epass_Show_StaffCardID", "")
                    .put("epass_Show_Position", "")
                    .put("alicloudTime", "")
            .put("DeviceID", deviceID);
            // 不打印密钥内容
            Log.v(" --- tool --- ", " -- card info --- " + cardInfo.length());
            // Keys that resolve to null are dropped by put, so the string may have fewer keys than
            // listed.
            return cardInfo.toString();
        } catch(Exception e) {
            // Any exception while building the JSON is logged and turned into an empty string, so
            // callers must check for "".
            Log.v(" --- tool --- ", " --- json error --- " + e);
            return "";
        }

    }

    // 获取请求回来的参数,添加卡使用
    public String getAddCardQRcodeInfo(Context context, String active_code, String data, String epasscode){

        // Every write in this method is an update keyed by active_code, so the card row must
        // already exist, for example from the output of getAddCardInfo.
        SQLTool sqlTool = new SQLTool(context);

        // The server time is used only to log the clock difference below; it is never stored.
        String serverDateTime = HttpRequest.parseDataToString(data, "ServerDateTime");

        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date= null;
        // Any failure here, including an unparsable or missing ServerDateTime, is swallowed and
        // the method carries on to the QR keys.
        try {
            date = ff.parse(serverDateTime);
            // Positive when the device clock is ahead of the server. For example, device 5 s ahead
            // gives 5000 ms.
            long effectTime = System.currentTimeMillis() - date.getTime();
            Log.v("erquest -- ", " ----------------------------- effect time ----- " + effectTime);
        } catch (Exception e) {

        }


        // Each QRCodeCardNumber entry carries a KeyIndex, a card number and a key. The loop maps
        // them onto the two QR slots.
        List<String> list = HttpRequest.parseData(data, "QRCodeCardNumber");
        for (int j = 1; j <= list.size(); j++) {
            String str = list.get(j-1);
            String index = HttpRequest.parseDataToString(str, "KeyIndex");
            String cardNumber = HttpRequest.parseDataToString(str, "CardNumber");
            String key = HttpRequest.parseDataToString(str, "Key");

            // Index "1" fills slot 1; any other index fills slot 2. Two entries both indexed "2"
            // both write slot 2, and the later one wins.
            if(index.equals("1")) {
                // Key and content are written as two separate updates to the same row, one column
                // each.
                sqlTool.sqlUpdateInfoSQLData("active_code" ,active_code, "qr_code_key1", key);
                sqlTool.sqlUpdateInfoSQLData("active_code" ,active_code, "qr_code_content1", cardNumber);
            } else {
                sqlTool.sqlUpdateInfoSQLData("active_code" ,active_code, "qr_code_key2", key);
                sqlTool.sqlUpdateInfoSQLData("active_code" ,active_code, "qr_code_content2", cardNumber);
            }

        }

        // EffectTime becomes the stored qr_code_active_time only when non-empty.
        String effectTime = HttpRequest.parseDataToString(data, "EffectTime");

        // An empty EffectTime leaves the current value untouched, for example the "5" written by
        // getAddCardInfo.
        if(!effectTime.equals("")) {
            sqlTool.sqlUpdateInfoSQLData("active_code" ,active_code, "qr_code_active_time", effectTime);
        }

        // Always returns ""; the results of this method live only in the database.
        return "";
    }

    // notification 信息写入sql
    public void updateNotificationInfoToSQL(String data, Context context) {
        // Any exception in parsing or in the writes is caught at the end and only logged, so the
        // caller gets no failure signal.
        try {
            // Unlike getAddCardInfo, the notification is read with JSONObject.getString, which
            // throws on a missing key instead of returning a default.
            JSONObject info = new JSONObject(data);

            // 先解析出数据
            String cardID = info.getString("CardNo");
            // Every getString call runs before the first database write, so one missing field
            // aborts the whole update and nothing is stored.
            String staffID = info.getString("StaffID");
            String staffName = info.getString("StaffName");

            // These capability flags are stored as received, then used again below to set the
            // enable flags.
            String bluetooth_isHave = info.getString("BlueToothEnable");
            String qrCode_isHave = info.getString("QRCodeEnable");
            String button_isHave = info.getString("ButtonEnable");
            String swing_isHave = info.getString("SwingEnable");
            String handsFree_isHave = info.getString("HandsFreeEnable");

            // The notification strengths are stored without the 0 to 100 clamp that getAddCardInfo
            // applies.
            String strengthButton_isNum = info.getString("ClickStrength");
            String strengthSwing_isNum = info.getString("SwingStrength");
            String strengthHandsFree_isNum = info.getString("HandsFreeStrength");

            // qr删除时间间隔
            String qr_delete_active_time = info.getString("QRCodeScramble");

            //====================================================================
            // 现在获取密钥
            List<String> list = HttpRequest.parseData(data, "CipherCardNo");
            // With no CipherCardNo entries, both keys are written back as "", which clears any
            // keys already stored.
            String keyone = "";
            String keytwo = "";

            // Ends as "" with no entries. With one entry it is "1" for KeyIndex "1" and "2" for
            // any other index. With two entries it is forced to "1".
            String license_key_index = "";
            // Same 1-based walk as in getAddCardInfo; each entry overwrites the slot picked by its
            // KeyIndex.
            for (int j = 1; j <= list.size(); j++) {
                String str = list.get(j-1);
                String index = HttpRequest.parseDataToString(str, "KeyIndex");
                String keyValue = HttpRequest.parseDataToString(str, "KeyValue");
                // Besides the key itself, each entry records which slot it filled in
                // license_key_index.
                if (index.equals("1")) {
                    keyone = keyValue;
                    license_key_index = "1";
                } else {
                    keytwo = keyValue;
                    license_key_index = "2";
                }
                // Runs on every pass, so with two entries the last pass always leaves "1" even
                // when the second entry was slot 2.
                if (list.size() == 2) {
                    license_key_index = "1";
                }
            }

            // Same counting rule as getAddCardInfo: "2", "1", or "" for zero or more than two
            // entries.
            String sys_key_number = "";
            if (list.size() == 2) {
                sys_key_number = "2";
            } else if (list.size() == 1) {
                sys_key_number = "1";
            }
            //====================================================================

            Log.v(" -- ", "  ----" + " updateNotificationInfoToSQL --- license_key_index -- " + license_key_index);
            // 保存数据到sql中
            SQLTool sqlTool = new SQLTool(context);

            // Every update matches the row by card_id taken from the notification, so a card not
            // yet stored is silently unaffected.
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "staffID", staffID);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "staffName", staffName);
            // Key values are written even when empty, so a notification without keys clears them.
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "key_one", keyone);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "key_two", keytwo);
            // Capability flags are written verbatim; the enable flags are derived from them
            // further down.
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "bluetooth_isHave", bluetooth_isHave);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "qrCode_isHave", qrCode_isHave);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "button_isHave", button_isHave);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "swing_isHave", swing_isHave);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "handsFree_isHave", handsFree_isHave);

            // Strengths overwrite the stored values as received.
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "strengthButton_isNum", strengthButton_isNum);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "strengthSwing_isNum", strengthSwing_isNum);
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "strengthHandsFree_isNum", strengthHandsFree_isNum);
            //===============
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "qr_code_active_time", qr_delete_active_time);
            //===============

            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "license_key_index", license_key_index);
            // The key count is stored alongside the license index so both stay consistent with the
            // keys just written.
            sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "sys_key_num", sys_key_number);

            // QR only: QR is switched on and Bluetooth off. Together with the next three checks,
            // this gives four cases.
            if (!bluetooth_isHave.equals("1") && qrCode_isHave.equals("1")) {
                sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "qr_codeEnable", "true");
                sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "bluetoothEnable", "false");
            }

            // Bluetooth only: Bluetooth on, QR off. When both flags are "1", neither of these two
            // blocks runs, but the next two switch both on.
            if (bluetooth_isHave.equals("1") && !qrCode_isHave.equals("1")) {
                sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "qr_codeEnable", "false");
                sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "bluetoothEnable", "true");
            }

            // When neither flag is "1", none of these four blocks runs and the stored enable flags
            // keep their old values.
            if (bluetooth_isHave.equals("1")) {
                sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "bluetoothEnable", "true");
            }

            // Any QR capability switches QR on, even if the user had turned it off earlier.
            if (qrCode_isHave.equals("1")) {
                sqlTool.sqlUpdateInfoSQLData("card_id" ,cardID, "qr_codeEnable", "true");
            }

        } catch (Exception e) {
            // The log tag is empty, so filtering logcat by tag will not find this message.
            Log.v("", " ------- updateNotificationInfoToSQL ----- error --- " + e);
        }
    }


    // 从sql中获取数据
    public String getsqlData(Cursor cursor, SQLTool sqlTool) {

        // 获取SQL里的数据
        String active_code = cursor.getString(cursor.getColumnIndex("active_code"));    // 激活码

        // Reads the row the cursor currently points at; the caller must position it first, as
        // saveUserInfoWithCursor does with moveToPosition.
        String cardID = cursor.getString(cursor.getColumnIndex("card_id"));   // 卡号
        String note = cursor.getString(cursor.getColumnIndex("note"));

        String staffID = cursor.getString(cursor.getColumnIndex("staffID"));
        String staffName = cursor.getString(cursor.getColumnIndex("staffName"));
        String keyone = cursor.getString(cursor.getColumnIndex("key_one"));
        String keytwo = cursor.getString(cursor.getColumnIndex("key_two"));
        String company_name = cursor.getString(cursor.getColumnIndex("company_name"));

        // 功能
        String bluetooth_isHave = cursor.getString(cursor.getColumnIndex("bluetooth_isHave"));
        String qrCode_isHave = cursor.getString(cursor.getColumnIndex("qrCode_isHave"));
        String button_isHave = cursor.getString(cursor.getColumnIndex("button_isHave"));
        String swing_isHave = cursor.getString(cursor.getColumnIndex("swing_isHave"));
        String handsFree_isHave = cursor.getString(cursor.getColumnIndex("handsFree_isHave"));

        String strengthButton_isNum = cursor.getString(cursor.getColumnIndex("strengthButton_isNum"));
        String strengthSwing_isNum = cursor.getString(cursor.getColumnIndex("strengthSwing_isNum"));
        String strengthHandsFree_isNum = cursor.getString(cursor.getColumnIndex("strengthHandsFree_isNum"));

        String bluetoothEnable = cursor.getString(cursor.getColumnIndex("bluetoothEnable"));
        String qrcodeEnable = cursor.getString(cursor.getColumnIndex("qr_codeEnable"));
        String buttonEnable = cursor.getString(cursor.getColumnIndex("buttonEnable"));
        String swingEnable = cursor.getString(cursor.getColumnIndex("swingEnable"));
        String handsfreeEnable = cursor.getString(cursor.getColumnIndex("handsfreeEnable"));
        String buttonRssiValue = cursor.getString(cursor.getColumnIndex("button_rssi_value"));
        String swingRssiValue = cursor.getString(cursor.getColumnIndex("swing_rssi_value"));
        String handsfreeRssiValue = cursor.getString(cursor.getColumnIndex("handsfree_rssi_value"));

        // 声音震动获取
        String playSoundEnable = cursor.getString(cursor.getColumnIndex("playSoundEnable"));
        String vibrateEnable = cursor.getString(cursor.getColumnIndex("vibrateEnable"));

        //语言
        String language = cursor.getString(cursor.getColumnIndex("language"));
        // 更新
        String expiryDateTime = cursor.getString(cursor.getColumnIndex("ExpiryDateTime"));
        String updateDeviceID = cursor.getString(cursor.getColumnIndex("updateDeviceID"));
        String licenseKeyIndex = cursor.getString(cursor.getColumnIndex("license_key_index"));
        String qrcodeKeyOne = cursor.getString(cursor.getColumnIndex("qr_code_key1"));
        String qrcodeKeyTwo = cursor.getString(cursor.getColumnIndex("qr_code_key2"));
        String qrcodeContentOne = cursor.getString(cursor.getColumnIndex("qr_code_content1"));
        String qrcodeContentTwo = cursor.getString(cursor.getColumnIndex("qr_code_content2"));
        String qrcodeKeyActiveTime = cursor.getString(cursor.getColumnIndex("qr_code_active_time"));
        String qrcodeSpTime = cursor.getString(cursor.getColumnIndex("qr_sp_time"));
        String sysKeyNum = cursor.getString(cursor.getColumnIndex("sys_key_num"));
        String alicloudTime = cursor.getString(cursor.getColumnIndex("alicloudTime"));

        String isEPass = cursor.getString(cursor.getColumnIndex("ePass"));
        String logoImgUrl = cursor.getString(cursor.getColumnIndex("logoImgUrl"));
        String persionImgUrl = cursor.getString(cursor.getColumnIndex("persionImgUrl"));
        String positionEpass = cursor.getString(cursor.getColumnIndex("position"));
        String expiryDateTimeEPass = cursor.getString(cursor.getColumnIndex("expiryDateTime_ePass"));

        String epass_Show_CardNo = cursor.getString(cursor.getColumnIndex("epass_Show_CardNo"));
        String epass_Show_CompanyLogo = cursor.getString(cursor.getColumnIndex("epass_Show_CompanyLogo"));
        String ePass_Show_ExpiryAt = cursor.getString(cursor.getColumnIndex("ePass_Show_ExpiryAt"));
        String epass_Show_Name = cursor.getString(cursor.getColumnIndex("epass_Show_Name"));
        String epass_Show_Photo = cursor.getString(cursor.getColumnIndex("epass_Show_Photo"));
        String epass_Show_StaffCardID = cursor.getString(cursor.getColumnIndex("epass_Show_StaffCardID"));
        String epass_Show_Position = cursor.getString(cursor.getColumnIndex("epass_Show_Position"));

        // DeviceID is taken from the row, with a fallback to a separately stored sin_id value
        // below.
        String DeviceID = cursor.getString(cursor.getColumnIndex("DeviceID"));

        // DeviceID 为空或过短时改用 sin_id
        if (DeviceID == null || DeviceID.length() < 2) {
            // A DeviceID that is null or shorter than two characters is replaced with sin_id. For
            // example, "" or "7" is replaced, while "AB" is kept.
            String sindevid = sqlTool.readData("sin_id");
            // An empty sin_id keeps the original short DeviceID rather than replacing it with "".
            if (sindevid.length() > 0) {
                DeviceID = sindevid;
            }
        }

        // JSON errors are caught and turned into "". In saveUserInfoWithCursor that produces an
        // empty segment between "##" separators.
        try {
            // Same key set and order as getCurrentCardInfo, so a saved row can be fed back through
            // setCurrentCardInfo2.
            JSONObject cardInfo = new JSONObject();
            cardInfo.put("active_code", active_code)
                    .put("card_id", cardID)
                    .put("note", note)
                    .put("staffID", staffID)
                    .put("staffName", staffName)
                    .put("key_one", keyone)
                    .put("key_two", keytwo)
                    .put("company_name", company_name)
                    .put("bluetooth_isHave", bluetooth_isHave)
                    .put("qrCode_isHave", qrCode_isHave)
                    .put("button_isHave", button_isHave)
                    .put("swing_isHave", swing_isHave)
                    .put("handsFree_isHave", handsFree_isHave)
                    .put("strengthButton_isNum", strengthButton_isNum)
                    .put("strengthSwing_isNum", strengthSwing_isNum)
                    .put("strengthHandsFree_isNum", strengthHandsFree_isNum)
                    .put("bluetoothEnable", bluetoothEnable)
                    .put("qr_codeEnable", qrcodeEnable)
                    .put("buttonEnable", buttonEnable)
                    .put("swingEnable", swingEnable)
                    .put("handsfreeEnable", handsfreeEnable)
                    .put("button_rssi_value", buttonRssiValue)
                    .put("swing_rssi_value", swingRssiValue)
                    .put("handsfree_rssi_value", handsfreeRssiValue)
                    .put("playSoundEnable", playSoundEnable)
                    .put("vibrateEnable", vibrateEnable)
                    .put("language", language)
                    .put("ExpiryDateTime", expiryDateTime)
                    .put("updateDeviceID", updateDeviceID)
                    .put("license_key_index", licenseKeyIndex)
                    .put("qr_code_key1", qrcodeKeyOne)
                    .put("qr_code_key2", qrcodeKeyTwo)
                    .put("qr_code_content1", qrcodeContentOne)
                    .put("qr_code_content2", qrcodeContentTwo)
                    .put("qr_code_active_time", qrcodeKeyActiveTime)
                    .put("qr_sp_time", qrcodeSpTime)
                    .put("sys_key_num", sysKeyNum)
                    .put("alicloudTime", alicloudTime)
                    .put("ePass", isEPass)
                    .put("logoImgUrl", logoImgUrl)
                    .put("position", positionEpass)
                    .put("persionImgUrl", persionImgUrl)
                    .put("expiryDateTime_ePass", expiryDateTimeEPass)
                    .put("epass_Show_CardNo", epass_Show_CardNo)
                    .put("epass_Show_CompanyLogo", epass_Show_CompanyLogo)
                    .put("ePass_Show_ExpiryAt", ePass_Show_ExpiryAt)
                    .put("epass_Show_Name", epass_Show_Name)
                    .put("epass_Show_Photo", epass_Show_Photo)
                    .put("epass_Show_StaffCardID", epass_Show_StaffCardID)
                    .put("epass_Show_Position", epass_Show_Position)
            .put("DeviceID", DeviceID);
            return cardInfo.toString();
        } catch (Exception e) {
            // Logged with the method name as tag; the caller receives "" and has no other sign of
            // failure.
            Log.v(" -getsqlData --  ", " --- error -- " + e);
            return "";
        }
    }

    // set sql
    public void setCurrentCardInfo(Cursor cursor) {
        // 获取SQL里的数据
        String active_code = cursor.getString(cursor.getColumnIndex("active_code"));    // 激活码

        String cardID = cursor.getString(cursor.getColumnIndex("card_id"));   // 卡号
        String note = cursor.getString(cursor.getColumnIndex("note"));

        String staffID = cursor.getString(cursor.getColumnIndex("staffID"));
        String staffName = cursor.getString(cursor.getColumnIndex("staffName"));
        String keyone = cursor.getString(cursor.getColumnIndex("key_one"));
        String keytwo = cursor.getString(cursor.getColumnIndex("key_two"));
        String company_name = cursor.getString(cursor.getColumnIndex("company_name"));

        // 功能
        String bluetooth_isHave = cursor.getString(cursor.getColumnIndex("bluetooth_isHave"));
        String qrCode_isHave = cursor.getString(cursor.getColumnIndex("qrCode_isHave"));
        String button_isHave = cursor.getString(cursor.getColumnIndex("button_isHave"));
        String swing_isHave = cursor.getString(cursor.getColumnIndex("swing_isHave"));
        String handsFree_isHave = cursor.getString(cursor.getColumnIndex("handsFree_isHave"));

        String strengthButton_isNum = cursor.getString(cursor.getColumnIndex("strengthButton_isNum"));
        String strengthSwing_isNum = cursor.getString(cursor.getColumnIndex("strengthSwing_isNum"));
        String strengthHandsFree_isNum = cursor.getString(cursor.getColumnIndex("strengthHandsFree_isNum"));

        String bluetoothEnable = cursor.getString(cursor.getColumnIndex("bluetoothEnable"));
        String qrcodeEnable = cursor.getString(cursor.getColumnIndex("qr_codeEnable"));
        String buttonEnable = cursor.getString(cursor.getColumnIndex("buttonEnable"));
        String swingEnable = cursor.getString(cursor.getColumnIndex("swingEnable"));
        String handsfreeEnable = cursor.getString(cursor.getColumnIndex("handsfreeEnable"));
        String buttonRssiValue = cursor.getString(cursor.getColumnIndex("button_rssi_value"));
        String swingRssiValue = cursor.getString(cursor.getColumnIndex("swing_rssi_value"));
        String handsfreeRssiValue = cursor.getString(cursor.getColumnIndex("handsfree_rssi_value"));

        // 声音震动获取
        String playSoundEnable = cursor.getString(cursor.getColumnIndex("playSoundEnable"));
        String vibrateEnable = cursor.getString(cursor.getColumnIndex("vibrateEnable"));

        //语言
        String language = cursor.getString(cursor.getColumnIndex("language"));
        // 更新
        String expiryDateTime = cursor.getString(cursor.getColumnIndex("ExpiryDateTime"));
        String updateDeviceID = cursor.getString(cursor.getColumnIndex("updateDeviceID"));
        String licenseKeyIndex = cursor.getString(cursor.getColumnIndex("license_key_index"));
        String qrcodeKeyOne = cursor.getString(cursor.getColumnIndex("qr_code_key1"));
        String qrcodeKeyTwo = cursor.getString(cursor.getColumnIndex("qr_code_key2"));
        String qrcodeContentOne = cursor.getString(cursor.getColumnIndex("qr_code_content1"));
        String qrcodeContentTwo = cursor.getString(cursor.getColumnIndex("qr_code_content2"));
        String qrcodeKeyActiveTime = cursor.getString(cursor.getColumnIndex("qr_code_active_time"));
        String qrcodeSpTime = cursor.getString(cursor.getColumnIndex("qr_sp_time"));
        String sysKeyNum = cursor.getString(cursor.getColumnIndex("sys_key_num"));
        String alicloudTime = cursor.getString(cursor.getColumnIndex("alicloudTime"));
    }

    // 保存当前数据
    public void setCurrentCardInfo2(String data, Context context) {
        // Any exception, whether a parse error, a missing key or a write failure, is swallowed
        // silently by the empty catch below.
        try {
            // Expects the JSON shape produced by getCurrentCardInfo, getAddCardInfo or getsqlData.
            // getString throws if any listed key is absent.
            JSONObject cardInfo = new JSONObject(data);
            // 获取数据
            String active_code = cardInfo.getString("active_code");    // 激活码

            // All keys are read before any write, so a record missing, say, alicloudTime writes
            // nothing at all.
            String cardID = cardInfo.getString("card_id");   // 卡号
            String note = cardInfo.getString("note");

            String staffID = cardInfo.getString("staffID");
            String staffName = cardInfo.getString("staffName");
            String keyone = cardInfo.getString("key_one");
            String keytwo = cardInfo.getString("key_two");
            String company_name = cardInfo.getString("company_name");

            // 功能
            String bluetooth_isHave = cardInfo.getString("bluetooth_isHave");
            String qrCode_isHave = cardInfo.getString("qrCode_isHave");
            String button_isHave = cardInfo.getString("button_isHave");
            String swing_isHave = cardInfo.getString("swing_isHave");
            String handsFree_isHave = cardInfo.getString("handsFree_isHave");

            String strengthButton_isNum = cardInfo.getString("strengthButton_isNum");
            String strengthSwing_isNum = cardInfo.getString("strengthSwing_isNum");
            String strengthHandsFree_isNum = cardInfo.getString("strengthHandsFree_isNum");

            String bluetoothEnable = cardInfo.getString("bluetoothEnable");
            String qrcodeEnable = cardInfo.getString("qr_codeEnable");
            String buttonEnable = cardInfo.getString("buttonEnable");
            String swingEnable = cardInfo.getString("swingEnable");
            String handsfreeEnable = cardInfo.getString("handsfreeEnable");
            String buttonRssiValue = cardInfo.getString("button_rssi_value");
            String swingRssiValue = cardInfo.getString("swing_rssi_value");
            String handsfreeRssiValue = cardInfo.getString("handsfree_rssi_value");

            // 声音震动获取
            String playSoundEnable = cardInfo.getString("playSoundEnable");
            String vibrateEnable = cardInfo.getString("vibrateEnable");

            // Only the keys up to alicloudTime are restored; ePass data and DeviceID in the same
            // JSON are ignored.
            String language = cardInfo.getString("language");
            // 更新
            String expiryDateTime = cardInfo.getString("ExpiryDateTime");
            String updateDeviceID = cardInfo.getString("updateDeviceID");
            String licenseKeyIndex = cardInfo.getString("license_key_index");
            String qrcodeKeyOne = cardInfo.getString("qr_code_key1");
            String qrcodeKeyTwo = cardInfo.getString("qr_code_key2");
            String qrcodeContentOne = cardInfo.getString("qr_code_content1");
            String qrcodeContentTwo = cardInfo.getString("qr_code_content2");
            String qrcodeKeyActiveTime = cardInfo.getString("qr_code_active_time");
            String qrcodeSpTime = cardInfo.getString("qr_sp_time");
            String sysKeyNum = cardInfo.getString("sys_key_num");
            String alicloudTime = cardInfo.getString("alicloudTime");


            // 存入sql中
            SQLTool sqlTool = new SQLTool(context);
            // updateSQLData takes only a column and a value with no row key, unlike
            // sqlUpdateInfoSQLData. The row it updates is chosen inside SQLTool.
            sqlTool.updateSQLData("active_code", active_code);
            sqlTool.updateSQLData("card_id", cardID);
            sqlTool.updateSQLData("note", note);
            sqlTool.updateSQLData("staffID", staffID);
            sqlTool.updateSQLData("staffName", staffName);
            sqlTool.updateSQLData("key_one", keyone);
            sqlTool.updateSQLData("key_two", keytwo);
            sqlTool.updateSQLData("company_name", company_name);
            sqlTool.updateSQLData("bluetooth_isHave", bluetooth_isHave);
            sqlTool.updateSQLData("qrCode_isHave", qrCode_isHave);
            sqlTool.updateSQLData("button_isHave", button_isHave);
            sqlTool.updateSQLData("swing_isHave", swing_isHave);
            sqlTool.updateSQLData("handsFree_isHave", handsFree_isHave);
            sqlTool.updateSQLData("strengthButton_isNum", strengthButton_isNum);
            sqlTool.updateSQLData("strengthSwing_isNum", strengthSwing_isNum);
            sqlTool.updateSQLData("strengthHandsFree_isNum", strengthHandsFree_isNum);
            sqlTool.updateSQLData("bluetoothEnable", bluetoothEnable);
            sqlTool.updateSQLData("qr_codeEnable", qrcodeEnable);
            sqlTool.updateSQLData("buttonEnable", buttonEnable);
            sqlTool.updateSQLData("swingEnable", swingEnable);
            sqlTool.updateSQLData("handsfreeEnable", handsfreeEnable);
            sqlTool.updateSQLData("button_rssi_value", buttonRssiValue);
            sqlTool.updateSQLData("swing_rssi_value", swingRssiValue);
            sqlTool.updateSQLData("handsfree_rssi_value", handsfreeRssiValue);
            sqlTool.updateSQLData("playSoundEnable", playSoundEnable);
            sqlTool.updateSQLData("vibrateEnable", vibrateEnable);
            sqlTool.updateSQLData("language", language);
            sqlTool.updateSQLData("ExpiryDateTime", expiryDateTime);
            sqlTool.updateSQLData("updateDeviceID", updateDeviceID);
            sqlTool.updateSQLData("license_key_index", licenseKeyIndex);
            sqlTool.updateSQLData("qr_code_key1", qrcodeKeyOne);
            sqlTool.updateSQLData("qr_code_key2", qrcodeKeyTwo);
            sqlTool.updateSQLData("qr_code_content1", qrcodeContentOne);
            sqlTool.updateSQLData("qr_code_content2", qrcodeContentTwo);
            sqlTool.updateSQLData("qr_code_active_time", qrcodeKeyActiveTime);
            sqlTool.updateSQLData("qr_sp_time", qrcodeSpTime);
            sqlTool.updateSQLData("sys_key_num", sysKeyNum);
            sqlTool.updateSQLData("alicloudTime", alicloudTime);



        } catch (Exception e) {

        }
    }

    // 存入文件中
    public void saveUserInfoWithCursor(SQLTool sqlTool, Context context) {
        // Starts empty so that the no-rows and null-cursor paths still write a file, which ends up
        // holding "".
        String allinfo = "";

        // Reads every stored card row. Each row becomes one JSON segment of the saved file.
        Cursor cursor = sqlTool.sqlReadAllData();
        // Logs the row count before the null check below.
        Log.v(" -- ", " -save-- count --- " + cursor.getCount());
        // Every branch calls saveFileUserInfo, so the file is rewritten on every call whatever the
        // row count.
        if (cursor != null) {
            // Zero rows takes the else branch, which saves the still-empty string.
            if (cursor.getCount() > 0) {
                // getCount is re-evaluated on every pass; rows are visited in cursor order from 0.
                for (int i = 0; i < cursor.getCount(); i++) {

                    // Moves the cursor explicitly, because getsqlData reads whatever row the
                    // cursor is on.
                    cursor.moveToPosition(i);
                    // Passing sqlTool lets getsqlData read sin_id when a row's DeviceID is too
                    // short.
                    String info = getsqlData(cursor, sqlTool);
                    // The first segment has no leading separator. Three rows A, B and C give
                    // "A##B##C".
                    if (i == 0) {
                        allinfo = info;
                    } else {
                        // A row whose getsqlData returned "" still gets a separator, so a failure
                        // on row B yields "A####C".
                        allinfo = allinfo + "##" + info;
                    }
                }
                // The whole concatenated string is written in one call, after every row is
                // processed.
                FileInfo.saveFileUserInfo(context, allinfo);
            } else {
                FileInfo.saveFileUserInfo(context, allinfo);
            }
            // Closed only after all rows are read; the null branch has nothing to close.
            cursor.close();
        } else {
            FileInfo.saveFileUserInfo(context, allinfo);

        }
    }


    // 删除单个文件
    public static boolean deleteFile(String filePath) {
        // Works only on a single regular file; directories are never removed.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            // Returns true only when an existing regular file was actually deleted.
            if (file.delete()) {
                // Outcomes are printed to standard output, in Chinese; callers should rely on the
                // boolean, not the text.
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            // A directory or a missing path both land here and return false without any deletion
            // attempt.
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    // 对比时间
    public static String checkTimeWithString(String time){
        // A new SimpleDateFormat is created per call; SimpleDateFormat is not thread-safe, so a
        // shared instance could corrupt parses across threads.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // The text is read in the device's default time zone, so the comparison follows local
            // time.
            date = myFmt.parse(time);

            // Compared against the current time at the moment of the call.
            Date date2 = new Date();
            long timeone = date.getTime();
            long date2Time = date2.getTime();

            Log.v(" ---- ", " ---- time -- " + timeone + " --- current date -- " + date2Time);
            // Returns "1" when the given time is strictly before now, that is expired, and "0" for
            // a time equal to or after now. For example, a time one minute ago gives "1" and one
            // minute ahead gives "0".
            if (timeone < date2Time) {
                return "1";
            } else {
                return "0";
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string counts as not expired and returns "0", indistinguishable from a
            // future time.
            return "0";
        }
    }

    // tool 方法，判断是否连网
    public static boolean isNetConnection(Context context) {

        // A null context skips every check and returns false.
        if (context != null) {

            // Uses the deprecated NetworkInfo API: getActiveNetworkInfo describes the default
            // network, or returns null when there is none.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means no active network, which is logged and reported as false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Both isConnected and an explicit CONNECTED state are required before returning true.
            if (networkInfo != null) {
                // A network that is still connecting fails this check and returns false.
                if (networkInfo.isConnected()) {
                    NetworkInfo.State state = networkInfo.getState();
                    // Any other state reported by a connected network also falls through to false.
                    if (state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                } else {
                    Log.v(" ---- " ," ---- dis connect");
                }

            } else {
                Log.v(" --- ", " ---network info is null");
            }

        }
        // Every path other than the single CONNECTED case reaches here.
        return false;
    }

    // 判断是否过期  time < currime
    public static boolean isExpirtDate(String time, Date currentDate) {

        // Local-time pattern identical to checkTimeWithString, created per call for the same
        // thread-safety reason.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            // A parse failure is only printed; execution continues to the comparison.
            date1 = df.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both times are compared as epoch milliseconds.
        long time1 = date1.getTime();
        long time2 = currentDate.getTime();

        Log.v(" --- ", " --- time1 == " + time1 + " -- time -- " + time2 + " ------ " + (time1 - time2));

        // Strictly earlier counts as expired, so a time equal to currentDate returns false. For
        // example, one second before currentDate gives a difference of -1000 and returns true.
        if (time1 < time2) {
            return true;
        }
        return false;
    }


    /**
     * Returns true when timeOne is strictly earlier than timeTwo. Both strings must use
     * "yyyy-MM-dd HH:mm:ss" and are read in the device's time zone.
     */
    public static boolean isExpiredDate(String timeOne, String timeTwo) {
        // Both strings are parsed with one per-call formatter, so no formatter state is shared
        // across threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            // Both parses share one try block, so a failure in timeOne also skips parsing timeTwo.
            date1 = df.parse(timeOne);
            date2 = df.parse(timeTwo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time1 = date1.getTime();
        long time2 = date2.getTime();

        Log.v(" --- ", " --- time1 == " + time1 + " -- time -- " + time2 + " ------ " + (time1 - time2));

        // Equal times return false. For example, timeOne at 10:00:00 and timeTwo at 10:00:01 on
        // the same day give a difference of -1000 and return true.
        if (time1 < time2) {
            return true;
        }
        return false;
    }
}
