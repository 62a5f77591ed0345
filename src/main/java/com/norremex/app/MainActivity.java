/*
 * Starts a WebAppActivity for Cordova's start page, then closes itself so the launcher screen does
 * not stay in the back stack. It also has a static check for whether there is an active network
 * connection.
 */
package com.norremex.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * The launcher: opens the start page in a WebAppActivity and finishes.
 */
public class MainActivity extends AppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, WebAppActivity.class);
        // CordovaActivity sets launchUrl from config.xml during super.onCreate, so this line must
        // come after that call.
        intent.putExtras(new WebAppActivity.WebappActivityStatus(this, launchUrl).toBundle());
        startActivity(intent);
        finish();
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
