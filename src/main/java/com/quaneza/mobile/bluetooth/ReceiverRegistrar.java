/*
 * Gives static helpers that pass a receiver, an intent filter and flags straight to
 * registerReceiver on a DeviceMainActivity or a PermitActivity. Each returns whatever that call
 * returns, without changing the arguments.
 */
package com.quaneza.mobile.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegistrar {
    public static Intent registerReceiver(final DeviceMainActivity activity,
            final BroadcastReceiver receiver, final IntentFilter intentFilter, int flags) {
        return activity.registerReceiver(receiver, intentFilter, flags);
    }

    public static Intent registerReceiver(final PermitActivity activity,
            final BroadcastReceiver receiver, final IntentFilter intentFilter,
            int flags) {
        return activity.registerReceiver(receiver, intentFilter, flags);
    }
}
