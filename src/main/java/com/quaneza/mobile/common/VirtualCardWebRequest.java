/*
 * Each public call sends one signed GET through request, writes what the reply says into the local
 * card table, and reports the outcome as a numbered message to whatever listener m_MessageListener
 * holds at that moment. RegisterUser, getQR_Code_Content and checkCardIsValid start their own
 * thread, while CancelVirtualCard and checkHttpsCer block the caller's thread. A failed exchange
 * makes request return null, which parseDataToString turns into "", so it takes the same branch as
 * any unexpected result. The static fields are read when the work runs, so they must be set before
 * the first call.
 */
package com.quaneza.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.quaneza.mobile.R;
import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.bluetooth.MyApplication;

import java.net.URLEncoder;
import java.util.Date;

/**
 * Every exchange with the card server, whose address is the server_url setting. The screens set
 * application and m_MessageListener; replies go to the screen in front through m_MessageListener.
 * Each request carries the code, the device id, time, nonce and sign, the HMAC of the four keyed
 * with the code.
 */
public class VirtualCardWebRequest {

    /**
     * Shared by every screen, and each screen that takes over overwrites them, so a reply that
     * lands after a switch reaches the newer screen.
     */
    public static MyApplication application;
    public static MessageListener m_MessageListener;

    /**
     * Columns copied from the card's own row into the current-card values when a first-login card
     * receives its QR data.
     */
    private static final String[] QR_KEYS = {"qr_code_key1", "qr_code_key2", "qr_code_content1",
            "qr_code_content2", "qr_code_active_time"};

    // 注册卡: type "current" 首次登录, "no current" 卡包中添加
    public static void RegisterUser(final String code, final Context context, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLTool sqlTool = new SQLTool(context);
                VirtualCardTool tool = new VirtualCardTool();
                // Any other type adds to the card package, where a code that is already stored is
                // refused before any request is made.
                boolean current = type.equals(SQLTool.requestStyle);
                if (!current) {
                    Cursor cursor = sqlTool.sqlReadSQLData("active_code", code);
                    boolean stored = cursor.getCount() > 0;
                    cursor.close();
                    if (stored) {
                        m_MessageListener.sendMessage(2001, "addCard_error");
                        return;
                    }
                }
                String deviceId = tool.getdeviceID();
                String reply = request(context, "/card/register", code, deviceId);
                String result = HttpRequest.parseDataToString(reply, "Result");
                // "Used" is reported like a duplicate, and any other non-OK result, including ""
                // when no reply came, goes out as 2002 carrying that text.
                if (result.equals("Used")) {
                    m_MessageListener.sendMessage(2001, "addCard_error");
                    return;
                } else if (!result.equals("OK")) {
                    m_MessageListener.sendMessage(2002, result);
                    return;
                }
                String card = tool.getAddCardInfo(reply, code, deviceId);
                if (current) {
                    sqlTool.sqlDeleteData("active_code", code);
                }
                sqlTool.sqlInsertSQLData("", card);
                tool.saveUserInfoWithCursor(sqlTool, context);
                if (!current) {
                    m_MessageListener.sendMessage(2001, "addCard");
                    return;
                }
                // Only a first-login card gets past this point: it is written as the current card,
                // and its code, id and keys go into the app settings.
                sqlTool.sqlUpdateAllInfoSQLData("", card, SQLTool.sqlVersion1);
                application.sysInfo.active_code = code;
                application.sysInfo.card_id = HttpRequest.parseDataToString(card, "card_id");
                application.sysInfo.license_key1 = HttpRequest.parseDataToString(card, "key_one");
                application.sysInfo.license_key2 = HttpRequest.parseDataToString(card, "key_two");
                application.saveSetting();
                boolean ePass = HttpRequest.parseDataToString(card, "ePass").equals("1");
                // The message picks the next screen: permit_login when the card is ePass, login
                // otherwise.
                m_MessageListener.sendMessage(2001, ePass ? "permit_login" : "login");
            }
        }).start();
    }

    // 获取二维码数据
    public static void getQR_Code_Content(final Context context, final String code, final String type,
                                          final String epass) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLTool sqlTool = new SQLTool(context);
                VirtualCardTool tool = new VirtualCardTool();
                String reply = request(context, "/card/qrcode", code, tool.getdeviceID());
                // A result other than OK, including no reply at all, ends the update with no
                // message to the screen.
                if (!HttpRequest.parseDataToString(reply, "Result").equals("OK")) {
                    return;
                }
                tool.getAddCardQRcodeInfo(context, code, reply, epass);
                // For a first-login card, the fresh QR fields are copied from its row into the
                // current-card values.
                if (type.equals(SQLTool.requestStyle)) {
                    Cursor cursor = sqlTool.sqlReadSQLData("active_code", code);
                    if (cursor.moveToFirst()) {
                        for (String key : QR_KEYS) {
                            sqlTool.updateSQLData(key, cursor.getString(cursor.getColumnIndex(key)));
                        }
                    }
                    cursor.close();
                }
                tool.saveUserInfoWithCursor(sqlTool, context);
            }
        }).start();
    }

    /**
     * Asks about the current card. The reply goes out as message 2, or 5008 for type "epass":
     * "current_cancel" when the server no longer holds the card for this device, "CardExpired_delete"
     * when it expired and another card took its place, else "YES"; message 3 when the only card
     * expired.
     */
    public static void checkCardIsValid(final Context context, String type) {
        // Fixed before the thread starts: "epass" gives 5008, and any other type gives 2.
        final int what = type.equals("epass") ? 5008 : 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLTool sqlTool = new SQLTool(context);
                String code = sqlTool.readData("active_code");
                String reply = request(context, "/card/check", code, sqlTool.readData("DeviceID"));
                String result = HttpRequest.parseDataToString(reply, "Result");
                // Only Cancelled and OK lead anywhere; any other result, or no reply, sends
                // nothing.
                if (result.equals("Cancelled")) {
                    m_MessageListener.sendMessage(what, "current_cancel");
                    return;
                } else if (!result.equals("OK")) {
                    return;
                }
                String expiry = HttpRequest.parseDataToString(reply, "ExpiryDateTime");
                // The new expiry goes into both the current-card values and the card's own row
                // before it is judged.
                sqlTool.updateSQLData("ExpiryDateTime", expiry);
                sqlTool.sqlUpdateInfoSQLData("active_code", code, "ExpiryDateTime", expiry);
                if (!VirtualCardTool.isExpirtDate(expiry, new Date())) {
                    m_MessageListener.sendMessage(what, "YES");
                    return;
                }
                // 过期: 删除该卡, 第一张其他卡成为当前卡
                VirtualCardTool tool = new VirtualCardTool();
                sqlTool.sqlDeleteData("active_code", code);
                Cursor cursor = sqlTool.sqlReadAllData();
                if (cursor.moveToFirst()) {
                    sqlTool.sqlUpdateAllInfoSQLData("", tool.getsqlData(cursor, sqlTool), SQLTool.sqlVersion1);
                    m_MessageListener.sendMessage(what, "CardExpired_delete");
                } else {
                    // No card remains, so message 3 goes out whatever the type, and the main
                    // screen answers it with the sign-out dialog.
                    m_MessageListener.sendMessage(3, "");
                }
                cursor.close();
                tool.saveUserInfoWithCursor(sqlTool, context);
            }
        }).start();
    }

    // 释放卡 (调用者已删除本地数据, 并在子线程中调用)
    public static void CancelVirtualCard(Context context, String code, String type, String deviceId) {
        // The reply is not read, so the local state ends the same whether or not the release
        // reached the server.
        request(context, "/card/cancel", code, deviceId);
        new VirtualCardTool().saveUserInfoWithCursor(new SQLTool(context), context);
        // Only the current-card type reports back, as message 2 "current_cancel", which the main
        // screen answers with sign-out unless qr_sp_time is "1".
        if (type.equals(SQLTool.requestStyle)) {
            m_MessageListener.sendMessage(2, "current_cancel");
        }
    }

    // 证书到期时间
    public static void checkHttpsCer(Context context, SharedPreferences preferences) {
        String reply = request(context, "/server/certificate", "", new VirtualCardTool().getdeviceID());
        String cerTime = HttpRequest.parseDataToString(reply, "CerEndTime");
        // An empty value, as when no reply came, leaves both stored copies unchanged.
        if (cerTime.length() > 0) {
            preferences.edit().putString("httpsCerTime", cerTime).apply();
            application.sysInfo.httpsCerTime = cerTime;
        }
    }

    /**
     * The time is already URL-encoded, and is signed as sent. Without a code there is no key, so
     * nothing is signed.
     */
    private static String request(Context context, String path, String code, String deviceId) {
        VirtualCardTool tool = new VirtualCardTool();
        String time = tool.getDateString();
        String nonce = tool.getrandom();
        // For code "c" and device "d", the signed text is "cd" + time + nonce, with "c" as the
        // key.
        String sign = code.length() > 0 ? tool.sha256_HMAC(code + deviceId + time + nonce, code) : "";
        try {
            // Only code and deviceId are encoded here; time, nonce and sign are appended as
            // produced.
            return HttpRequest.get(context.getString(R.string.server_url) + path
                    + "?code=" + URLEncoder.encode(code, "UTF-8")
                    + "&deviceId=" + URLEncoder.encode(deviceId, "UTF-8")
                    + "&time=" + time + "&nonce=" + nonce + "&sign=" + sign);
        } catch (Exception e) {
            return null;
        }
    }
}
