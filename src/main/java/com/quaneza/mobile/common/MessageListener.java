package com.quaneza.mobile.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Hands messages to a screen's Handler, from any thread. The text goes in the data Bundle under
 * "MsgString", where every handler reads it.
 */
public class MessageListener {

    private final Handler handler;

    public MessageListener(Handler handler) {
        this.handler = handler;
    }

    public void sendMessage(int what, String value) {
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("MsgString", value);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    // delayed 秒后发送
    public void sendMessageDelayed(float delayed, int what) {
        handler.sendEmptyMessageDelayed(what, (long) (delayed * 1000));
    }
}
