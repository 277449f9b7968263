/*
 * Forwards each received broadcast to the application singleton as a connectivity-gained or
 * connectivity-lost event, decided by checking current connectivity rather than reading the
 * intent.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvovex.apps.android.cyrenix.helpers.Utils;

/**
 * A {@link BroadcastReceiver} to receive network gain/loss events.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (Utils.isNetworkConnectivityAvailable(context)) {
      CyreNixApplication.instance().onNetworkConnectivityGained();

    } else {
      CyreNixApplication.instance().onNetworkConnectivityLost();
    }
  }
}
