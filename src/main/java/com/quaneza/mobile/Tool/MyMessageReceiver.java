/*
 * Receives Alibaba Cloud push callbacks: the notification callbacks only log, while onMessage
 * turns a data message into an app event. It reads action and message_uid from the message content
 * through HttpRequest.parseDataToString and records the arrival time with
 * getAlicloudNotificationTime. When the time-gap check passes and a uid is present, it forwards
 * deactive, reuse/delete or update actions to the static m_MessageListener. The static application
 * and m_MessageListener fields are read but never set here, so they must be assigned before
 * messages arrive.
 */
package com.quaneza.mobile.Tool;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.bluetooth.DeviceMainActivity;
import com.quaneza.mobile.bluetooth.MyApplication;
import com.quaneza.mobile.common.HttpRequest;
import com.quaneza.mobile.common.MessageListener;
import com.quaneza.mobile.common.MessageListener_StopQRCodeCycle;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";
    public static MyApplication application;
    public static MessageListener m_MessageListener;
    public static  MessageListener_StopQRCodeCycle messageListener_stopQRCodeCycle;

    @Override
    public void onNotification(Context context, String title, String summary,
                               Map<String, String> extraMap) {
        // TODO 处理推送通知
        Log.e("MyMessageReceiver", "Receive notification, title  --------------- : "
                + title + ", summary: " + summary + ", extraMap: " + extraMap);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

        // Refreshes this static reference from DeviceMainActivity on each message.
        messageListener_stopQRCodeCycle= DeviceMainActivity.messageListener_stopQRCodeCycle;
        Log.e("MyMessageReceiver", "onMessage, messageId----------" + " : "
                + cPushMessage.getMessageId() + ", title ---------------" + " : "
                + cPushMessage.getTitle() + ", content:"
                + cPushMessage.getContent());

        String content = cPushMessage.getContent();
        String action = HttpRequest.parseDataToString(content, "action");
        String card_uid = HttpRequest.parseDataToString(content, "message_uid");
        Log.v("action ----", " ---- " + action);

        // Stops only when both fields are empty; a message with an action but no uid still updates
        // the stored time and then does nothing.
        if (action.length() < 1 && card_uid.length() < 1) {
            return;
        }
        SQLTool sql = new SQLTool(context);
        // Called before the uid check, so every message that passes the empty test becomes the new
        // baseline time, even if it is not acted on.
        long interval = getAlicloudNotificationTime();

        /*******忽略与上一条间隔过短的消息**********/
        if (interval == 1 && card_uid.length() > 0) {

            // Each action passes the message's card_id, or for update the whole content, to
            // m_MessageListener: deactive as 5001, reuse or delete as 5003, update as 5004; any
            // other action is dropped.
            if(action.equals("deactive")){
                String cardIndex = HttpRequest.parseDataToString(content, "card_id");
                m_MessageListener.sendMessage(5001,cardIndex);
            }else if(action.equals("reuse")||action.equals("delete")) {
                String cardIndex = HttpRequest.parseDataToString(content, "card_id");
                // The cursor is opened only to log the row count, and it is closed before 5003 is
                // dispatched.
                Cursor all = sql.sqlReadAllData();
                Log.v("MPS:AgooMessageReceiver", " --- count ---- all ---msg --  " + all.getCount());
                all.close();
                m_MessageListener.sendMessage(5003,cardIndex);
            }else if (action.equals("update")){
                /****更新个人信息****/
                m_MessageListener.sendMessage(5004,content);
                Log.v(" MyMessageReceiver --"," content --22 -- "+content);

            }



        }


    }

    /**
     * Like the other notification callbacks, this only logs; opening a notification triggers no
     * app action.
     */
    @Override
    public void onNotificationOpened(Context context, String title,
                                     String summary, String extraMap) {
        // TODO 处理通知的打开推送
        Log.e("MyMessageReceiver", "onNotificationOpened, title ---------------"
                + " : " + title + ", summary: " + summary + ", extraMap:"
                + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context,
                                                     String title, String summary, String extraMap) {
        // TODO 处理无动作通知的点击事件
        Log.e("MyMessageReceiver",
                "onNotificationClickedWithNoAction, title ---------------"
                        + " : " + title + ", summary: " + summary + ", extraMap:"
                        + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title,
                                               String summary, Map<String, String> extraMap, int openType,
                                               String openActivity, String openUrl) {
        // TODO 处理应用内通知的接收的事件
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title ---------------"
                + " : " + title + ", summary: " + summary + ", extraMap:" + extraMap + ","
                + " openType:" + openType + ", openActivity:" + openActivity + ", openUrl:"
                + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("MyMessageReceiver", "onNotificationRemoved");
    }

    /**
     * 记录本次消息时间；与上次消息的间隔超过1.5毫秒返回1，否则返回2
     **/

    private int getAlicloudNotificationTime() {
        // The stored time is overwritten and saved through application.saveSetting before the
        // comparison, so the next call measures from this message. Because result is a whole
        // number of milliseconds, result > 1.5 means a gap of at least 2 ms. Example: stored 1000
        // and now 1001 gives 1, so the method returns 2 and onMessage ignores the message; now
        // 1003 gives 3 and returns 1.
        long date1 = System.currentTimeMillis();
        long date2 = application.sysInfo.alicloudTime;

        Log.v("date1 --- ", date1 + " old -- " + date2);

        long result = date1 - date2;

        Log.v(" result -- ", "+resu -- " + result);

        application.sysInfo.alicloudTime = date1;
        application.saveSetting();


        if (result > 1.5) {
            return 1;
        } else {
            return 2;
        }


    }

}
