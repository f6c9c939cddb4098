// Stand-in for the Alibaba Cloud push SDK: a push arrives as a broadcast with action ACTION and the
// string extras "messageId", "title" and "content", and is handed to onMessage.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub handles only messages, so the notification callbacks never run; the Alibaba
        // Cloud push SDK's receiver also passes notifications to them.
        if (ACTION.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"),
                    intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    public abstract void onNotification(Context context, String title, String summary,
            Map<String, String> extraMap);

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotificationOpened(Context context, String title, String summary,
            String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title,
            String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title,
            String summary, Map<String, String> extraMap, int openType, String openActivity,
            String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
