/*
 * Base screen for the app's Cordova activities. It fills AppInfo before Cordova starts, and it
 * offers subclasses a one-button modal alert and a request for a launcher shortcut.
 */
package com.norremex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class AppActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs first, so AppInfo is already filled when Cordova's own setup in super.onCreate
        // begins.
        AppInfo.init(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows a modal alert whose one button runs the listener.
     */
    public void modeAlert(String title, String buttonText, DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so the back key and taps outside it do nothing; only the
        // button closes it.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener)
                .show();
    }

    /**
     * Asks the launcher for a home-screen shortcut to MainActivity.
     */
    public void createShortcut() {
        Intent launch = new Intent(this, MainActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting "duplicate" to false asks the launcher not to add a second shortcut. The label
        // is read from AppInfo.AppName, so AppInfo.init must have run first.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppInfo.AppName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        sendBroadcast(shortcut);
    }
}
