// Stand-in for the Alibaba Cloud push SDK: a device id created once per install and kept in this
// stand-in's own preferences, and a registration that reports success on the main looper.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "alibaba_push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;

    public CloudPushService(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** Answers with the device id, after the caller (for example Application.onCreate) returns. */
    public void register(Context context, CommonCallback callback) {
        String deviceId = getDeviceId();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceId));
    }
}
