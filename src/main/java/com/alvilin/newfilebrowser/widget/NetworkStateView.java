/*
 * Image view whose icon tracks the network type reported by DisplayUtils.getNetworkType. Each
 * constructor draws the icon once. While attached, a receiver for connectivity broadcasts calls
 * update again on every change.
 */
package com.alvilin.newfilebrowser.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvilin.newfilebrowser.R;

import app.common.android.support.utils.DisplayUtils;

public class NetworkStateView extends AppCompatImageView {

    public NetworkStateView(Context context) {
        super(context);
        update();
    }

    public NetworkStateView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    public NetworkStateView(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        update();
    }

    private void initNetworkSameReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Uses the view's context; the matching unregister in onDetachedFromWindow must use the
        // same receiver object.
        getContext().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Registered on each attach and unregistered on each detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initNetworkSameReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so attach and detach must alternate.
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Field initializers run before the constructor bodies, so the receiver exists before any
     * constructor calls update.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkStateView.this.update();
        }
    };

    public void update() {
        // Mobile data shares the Wi-Fi icon, and any other type, including no connection, shows
        // the disconnected icon.
        switch (DisplayUtils.getNetworkType(getContext())) {
            case ConnectivityManager.TYPE_WIFI:
                setImageResource(R.drawable.ic_wifi_connected);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                setImageResource(R.drawable.ic_eth_connected);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                setImageResource(R.drawable.ic_wifi_connected);
                break;
            default:
                setImageResource(R.drawable.ic_wifi_disconnected);
                break;
        }
    }
}
