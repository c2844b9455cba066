/*
 * Broadcast receiver that reacts to Wi-Fi network state changes by showing a non-cancelable
 * no-connection dialog when Wi-Fi is neither connected nor connecting and the network helper finds
 * no alternative network.
 */
package com.teltetix.ezdisplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.teltetix.ezdisplay.R;
import com.teltetix.utils.LogUtils;
import com.teltetix.utils.NetworkUtils;

class WifiStateReceiver extends BroadcastReceiver {
    final TabActivity activity;

    WifiStateReceiver(TabActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            LogUtils.debug("TabActivity","EXTRA_NETWORK_INFO :"+parcelableExtra);
            // A missing network info extra skips the check, so no dialog appears.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // Both conditions are needed: losing Wi-Fi alone shows nothing while another
                // network remains available.
                if (!networkInfo.isConnectedOrConnecting() && !NetworkUtils.hasAlternativeNetwork(activity)) {
                    // The dialog is shown on each qualifying broadcast; nothing here checks
                    // whether one is already visible.
                    NonCancelableDialogFragment.newInstance(
                            R.string.title_no_wifi_connection,
                            activity.getString(R.string.message_no_wifi_connection),
                            android.R.drawable.ic_dialog_alert)
                            .show(activity.getFragmentManager(), "NonCancelableDialogFragment");
                }
            }
        }
    }
}
