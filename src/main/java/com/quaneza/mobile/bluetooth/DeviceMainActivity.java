package com.quaneza.mobile.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.Tool.MyMessageReceiver;
import com.quaneza.mobile.common.HttpRequest;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.MessageListener_StopQRCodeCycle;
import com.quaneza.mobile.common.VirtualCardTool;
import com.quaneza.mobile.common.VirtualCardWebRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen: the current card, and the way to settings. It checks the card with the server when
 * it opens, and handles the server's replies and the pushes like the settings screen does.
 */
public class DeviceMainActivity extends Activity {

    public static MessageListener_StopQRCodeCycle messageListener_stopQRCodeCycle;
    private MessageListener m_MessageListener;

    private MyApplication application;
    protected SQLTool sql_tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_main);

        application = (MyApplication) getApplicationContext();
        sql_tool = new SQLTool(this);

        findViewById(R.id.settingBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceMainActivity.this, ParamsSettingActivity.class));
            }
        });

        m_MessageListener = new MessageListener(mMsgHandler);
        listen();
        VirtualCardWebRequest.checkCardIsValid(this, checkType());
    }

    /**
     * Makes this screen the one that the server's replies and the pushes reach. The screens opened
     * from here take them over, so it is done again each time this screen comes back to the front.
     */
    private void listen() {
        MyApplication.setMessageListener(m_MessageListener);
        VirtualCardWebRequest.application = application;
        VirtualCardWebRequest.m_MessageListener = m_MessageListener;
        MyMessageReceiver.m_MessageListener = m_MessageListener;
        MyMessageReceiver.application = application;
    }

    /** The card check's type: "default" here, "epass" on the permit screen. */
    protected String checkType() {
        return "default";
    }

    @Override
    protected void onResume() {
        super.onResume();
        listen();
        showCard();
    }

    protected void showCard() {
        ((TextView) findViewById(R.id.cardNumberTV)).setText(
                getResources().getString(R.string.cardNumber) + sql_tool.readData("card_id"));
        ((TextView) findViewById(R.id.staffNameTV)).setText(sql_tool.readData("staffName"));
        ((TextView) findViewById(R.id.companyNameTV)).setText(sql_tool.readData("company_name"));
    }

    Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgString = msg.getData().getString("MsgString");
            switch (msg.what) {
                case 2:
                case 5008:
                    if (sql_tool.readData("qr_sp_time").equals("1")) {
                        return;
                    }
                    if (msgString.equals("current_cancel")) {
                        ShowRegisterDialog(getResources().getString(R.string.message_expirt_credential));
                    }
                    break;
                case 3:
                    ShowRegisterDialog(getResources().getString(R.string.message_expirt_data));
                    break;
                case 5001: // device deactivated
                case 5003: // device reused or deleted
                    removeCard(msgString, msg.what == 5001);
                    break;
                case 5004: // device info updated
                    updateCard(msgString);
                    break;
            }
            showCard();
        }
    };

    /**
     * With other cards stored, a current card hands over to the first other one. A deactivated
     * card is then released at the server, unless it was the only card and not current; when it
     * was the only card and current, the server's answer signs out. A reused card is not
     * released, and losing the only, current one signs out at once.
     */
    private void removeCard(String cardId, boolean release) {
        boolean current = cardId.equals(sql_tool.readData("card_id"));
        Cursor cursor = sql_tool.sqlReadAllData();
        boolean only = cursor.getCount() < 2;
        Cursor row = sql_tool.sqlReadSQLData("card_id", cardId);
        if (!row.moveToFirst()) {
            return;
        }
        final String activeCode = row.getString(row.getColumnIndex("active_code"));
        final String deviceID = row.getString(row.getColumnIndex("DeviceID"));
        if (current && !only) {
            VirtualCardTool tool = new VirtualCardTool();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                if (!cardId.equals(cursor.getString(cursor.getColumnIndex("card_id")))) {
                    sql_tool.sqlUpdateAllInfoSQLData("", tool.getsqlData(cursor, sql_tool), SQLTool.sqlVersion1);
                    break;
                }
            }
        }
        sql_tool.sqlDeleteData("card_id", cardId);
        if (!release && current && only) {
            ShowRegisterDialog(getResources().getString(R.string.message_expirt_data));
        } else if (release && (current || !only)) {
            final String type = current && only ? SQLTool.requestStyle : "no current";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VirtualCardWebRequest.CancelVirtualCard(DeviceMainActivity.this, activeCode, type, deviceID);
                }
            }).start();
        }
    }

    /**
     * The current card takes the update into the settings and is checked again; another card
     * takes it into its own row. Only an ePass card keeps a department and image.
     */
    private void updateCard(String msgString) {
        String cardId = HttpRequest.parseDataToString(msgString, "CardNo");
        boolean ePass = HttpRequest.parseDataToString(msgString, "EPass").equals("1");
        String department = ePass ? HttpRequest.parseDataToString(msgString, "Department") : "";
        String image = ePass ? HttpRequest.parseDataToString(msgString, "Image") : "";
        String ePassValue = ePass ? "1" : "0";
        if (cardId.equals(sql_tool.readData("card_id"))) {
            application.saveHttpSystemParamsValue(msgString, false, this);
            sql_tool.updateSQLData("position", department);
            sql_tool.updateSQLData("persionImgUrl", image);
            sql_tool.updateSQLData("ePass", ePassValue);
            // 只有一种方式可用时只开它, 两种都可用时都开
            boolean bluetooth = sql_tool.readData("bluetooth_isHave").equals("1");
            boolean qrCode = sql_tool.readData("qrCode_isHave").equals("1");
            if (bluetooth || qrCode) {
                sql_tool.updateSQLData("bluetoothEnable", String.valueOf(bluetooth));
                sql_tool.updateSQLData("qr_codeEnable", String.valueOf(qrCode));
            }
            VirtualCardWebRequest.checkCardIsValid(this, checkType());
        } else {
            new VirtualCardTool().updateNotificationInfoToSQL(msgString, this);
            sql_tool.sqlUpdateInfoSQLData("card_id", cardId, "position", department);
            sql_tool.sqlUpdateInfoSQLData("card_id", cardId, "persionImgUrl", image);
            sql_tool.sqlUpdateInfoSQLData("card_id", cardId, "ePass", ePassValue);
        }
    }

    // 登出: 清除资料后重新注册
    protected void ShowRegisterDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.message_warning));
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.message_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        application.sysInfo.license_key1 = "";
                        application.sysInfo.license_key2 = "";
                        application.sysInfo.active_code = "";
                        application.saveSetting();
                        ParamsSettingActivity.removeSQLData(DeviceMainActivity.this);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(DeviceMainActivity.this, RegisterActivity.class);
                                intent.putExtra("firstLogin", "1");
                                startActivity(intent);
                                ActivityCompat.finishAffinity(DeviceMainActivity.this);
                            }
                        }, 1000);
                    }
                });
        alertDialog.show();
    }
}
