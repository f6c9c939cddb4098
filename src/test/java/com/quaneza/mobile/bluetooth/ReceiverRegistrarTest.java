/*
 * Checks that a receiver registered through ReceiverRegistrar with RECEIVER_NOT_EXPORTED still
 * receives a broadcast addressed to the app's own package, inside a Robolectric activity.
 */
package com.quaneza.mobile.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverRegistrarTest {

    @Test
    public void aRegisteredReceiverGetsTheBroadcast() {
        PermitActivity activity = Robolectric.buildActivity(PermitActivity.class).setup().get();
        final List<String> received = new ArrayList<>();
        ReceiverRegistrar.registerReceiver(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.quaneza.mobile.TEST"), Context.RECEIVER_NOT_EXPORTED);
        // setPackage limits delivery to this app. The broadcast stays queued until the main looper
        // is idled, which is when onReceive runs.
        activity.sendBroadcast(new Intent("com.quaneza.mobile.TEST").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
