/*
 * Hosts a Cordova web view inside a screen with a native title bar, a loading and retry overlay
 * and a page progress bar, all driven from intent extras and from calls made on behalf of the
 * page. init sets the content view, attaches the web view and overlay and installs the
 * progress-tracking chrome client; initTitleBarViews later searches that same layout, so init has
 * to have run by then. onCreate reads a WebappActivityStatus from the intent extras, loads its
 * url, then applies orientation, status-bar tint, title-bar state and Dplus settings. onMessage
 * turns page start, finish and error messages into overlay states, while triggerEvent and its
 * helpers push events back into the page as JavaScript. WebappTitleBarStatus and its subclass
 * carry title-bar and startup settings between Bundle, JSONObject and the live views.
 */
package com.norremex.app;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrezo.sdk.dplus.Dplus;
import com.talrezo.sdk.dplus.DplusConfig;
import com.norremex.app.cordova_plugin.AppHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses appView, loadUrl and onMessage from AppActivity; on KitKat and up every title-bar color
 * change also needs tintManager, so initSystemBarManager must run before
 * setTitleBarBackgroundColor.
 */
public class WebAppActivity extends AppActivity {
    private static final String TAG = "WebAppActivity";

    /**
     * Bar views found by initTitleBarViews, except funcButton, which setupTitleBar finds; each
     * stays null until then, and only setTitle(CharSequence) and setTitleBarBackgroundColor check
     * for that.
     */
    private ImageButton backButton = null;
    private ImageButton funcButton = null;
    private TextView titleView = null;
    private LinearLayout titleBarView = null;

    /**
     * Name of the document event fired when the func button is tapped; each showFuncButton
     * overload sets it, either to the icon key or to a given name, and hideFuncButton clears it.
     */
    private String funcButtonEventName = null;

    private boolean isMIUI = false;
    /**
     * Back behavior shared by goBack and the title-bar back button: while the web view has history
     * it steps back one page, and once there is none it closes the activity through finish, which
     * plays the slide-out animation.
     */
    private Runnable defaultBackAction = new Runnable() {
        @Override
        public void run() {
            if (appView.canGoBack()) {
                appView.backHistory();
            } else {
                finish();
            }
        }
    };

    /**
     * Full-size overlay placed over the web view; it is either a plain white cover while a page
     * loads or, with llTipContent visible, a tap-to-retry tip.
     */
    private RelativeLayout loadingLayout;
    private LinearLayout llTipContent;
    private ProgressBar progressBar;
    private TextView llTipTextView;
    /**
     * Last url reported by onPageStarted; the retry tip reloads this one.
     */
    private String currentPageUrl;
    /**
     * Set by an onReceivedError message and cleared by onPageStarted, so an onPageFinished that
     * arrives after an error leaves the error tip up instead of hiding the overlay.
     */
    private boolean loadPageError = false;

    /**
     * Builds the view tree around the Cordova web view: stamps the user agent, puts the web view
     * and then the overlay into the container, and replaces the chrome client with one that drives
     * progressBar.
     */
    @Override
    public void init() {
        super.init();

        String version_name = AppInfo.PkgInfo.versionName;
        int version_code = AppInfo.PkgInfo.versionCode;
        String packageName = AppInfo.PkgInfo.packageName;
        int templateProjectVersion = AppInfo.MetaData.getInt("TEMPLATE_PROJECT_VERSION");
        String channel = AppInfo.MetaData.getString("APP_VERSION_CHANNEL");
        WebView webview = (WebView) appView.getView();
        WebSettings settings = webview.getSettings();
        String original = settings.getUserAgentString();
        // Appends app details to the engine's own user agent; e.g. package pkg, versionName 1.2,
        // channel beta, versionCode 12 and template version 3 add " pkg/1.2 (beta; BUILD 12;
        // ehafoappclient BUILD 3; Cordova 5.1.1)".
        settings.setUserAgentString(original + " " + packageName + "/" + version_name +
                " (" + channel + "; BUILD " + Integer.toString(version_code) + "; ehafoappclient BUILD " + Integer.toString(templateProjectVersion) + "; Cordova 5.1.1)");
        // The layout must be set before webViewContainer can be found; the web view goes in first
        // and the overlay second, so in the FrameLayout the overlay draws on top of the page.
        setContentView(R.layout.webapp_layout);
        FrameLayout ll = (FrameLayout) findViewById(R.id.webViewContainer);
        ll.addView(webview);

        loadingLayout = (RelativeLayout) RelativeLayout.inflate(this, R.layout.loading_layout, null);
        // MATCH_PARENT on both axes makes the overlay cover the whole container.
        loadingLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) loadingLayout.findViewById(R.id.progressBar3);
        // Starts hidden; the first progress report below 100 shows it.
        progressBar.setVisibility(View.INVISIBLE);
        ll.addView(loadingLayout);
        // initLoadingLayout finds the tip views through the activity, so it runs only after
        // loadingLayout has been added to the container.
        initLoadingLayout();

        // Only onProgressChanged is overridden, and it does not call super for it; the other
        // callbacks keep Cordova's behavior.
        SystemWebChromeClient client = new SystemWebChromeClient((SystemWebViewEngine) appView.getEngine()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG, "Progress " + Integer.toString(newProgress) + "%");
                if (newProgress == 100) {
                    progressBar.setProgress(100);
                    // At 100 the bar is filled first, then a pool task posts the reset and hide
                    // back to the UI thread, so they run as a separate UI task after this callback
                    // returns.
                    cordovaInterface.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(0);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });
                } else {
                    // Any value below 100 shows the bar again; e.g. a new load reporting 35 after
                    // an earlier one hid it makes it visible at 35.
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        };
        webview.setWebChromeClient(client);

    }

    /**
     * The intent must carry extras, since a null Bundle reaches WebappTitleBarStatus(Bundle),
     * which throws NullPointerException; after the url check, settings are applied in order: load,
     * scroll bars, orientation, tint, title bar, buttons, Dplus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMIUI = MIUIUtils.isMIUI();
        // Used only when the title bar starts hidden, as the color behind the status bar.
        int statusBarDefaultColor = AppInfo.MetaData.getInt("STATUSBAR_COLOR");
        Log.i(TAG, "StatusBar Color is 0x" + Integer.toHexString(statusBarDefaultColor));
        Bundle bundle = getIntent().getExtras();
        final WebappActivityStatus status = new WebappActivityStatus(this, bundle);
        // Without a url nothing loads: the alert stays up, and its button closes the screen.
        if (status.url == null) {
            modeAlert("Url 未设置", "返回"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            return;
        }

        // Loading starts before any title-bar view is touched; the bar setup below relies on the
        // layout that init installed.
        loadUrl(status.url);
        WebView webview = (WebView) appView.getView();
        webview.setScrollbarFadingEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Only values from -1 to 13 are applied; for an out-of-range orientation from the intent
        // extras, API 18 and above lock the current rotation instead.
        if (status.orientation >= ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && status.orientation < ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
            // With no orientation extra the Bundle constructor keeps the field default,
            // SCREEN_ORIENTATION_PORTRAIT, which lies in the range and is applied here.
            setRequestedOrientation(status.orientation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        // Must come before setupTitleBar, whose setTitleBarBackgroundColor call uses tintManager
        // on KitKat and up.
        initSystemBarManager();
        initTitleBarViews();
        // setupTitleBar always ends by making the bar visible; the block below hides it again when
        // the extras ask for that.
        setupTitleBar(status.title, status.titleColor, status.backgroundColor);
        if (status.backButtonVisible) {
            showBackButton();
        } else {
            hideBackButton();
        }

        if (status.funcButtonVisible) {
            // Goes through showFuncButton(String), which throws if the funcButtonIcon extra is not
            // a key of funcButtonIcons.
            showFuncButton(status.funcButtonIcon);
        } else {
            hideFuncButton();
        }
        if (!status.titleBarVisible) {
            hideTitle();
            // With the bar hidden, the tint takes the STATUSBAR_COLOR meta-data value instead of
            // the status's backgroundColor; the hidden bar's background is set to it as well.
            setTitleBarBackgroundColor(statusBarDefaultColor);
        }

        // Token, channel and send interval come from meta-data, the interval from the
        // APPKEY_DENGTA entry; 102 is passed to setSendModel as it stands.
        String token = AppInfo.MetaData.getString("DPLUS_TOKEN");
        String channel = AppInfo.MetaData.getString("DPLUS_CHANNEL");
        int delay_time = AppInfo.MetaData.getInt("APPKEY_DENGTA");
        DplusConfig.setToken(this, token);
        DplusConfig.setChannel(channel);
        DplusConfig.setSendModel(102);
        DplusConfig.setSendInterval(delay_time);
    }

    /**
     * Created only on KitKat and above; below that it stays null and setTitleBarBackgroundColor
     * never touches it.
     */
    private SystemBarTintManager tintManager;

    /**
     * Turns on status-bar tinting on API 19 and up; on API 21 and up it also clears the
     * translucent flags, lays the content out under the system bars and lets the window draw their
     * backgrounds.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initSystemBarManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // This make the status bar overlay ui of this activity.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Make the status bar itself transparent.
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Only logs; the overlay reacts to the onReceivedError message handled in onMessage.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Log.e(TAG, String.format("Application Error: CODE = %d", errorCode));
        Log.e(TAG, String.format("Application Error: URL = %s", failingUrl));
        Log.e(TAG, String.format("Application Error: DESCRIPTION = %s", description));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with Dplus.onPause in onPause, one call per lifecycle step.
        Dplus.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Dplus.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();

        // Set after super.finish, so every close of this screen, including the one from
        // defaultBackAction and from the no-url alert, uses the slide animations.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Null-checked so it does nothing before initTitleBarViews has run; only the text changes,
     * never the color.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) titleView.setText(title);
    }

    /**
     * Applies a whole WebappTitleBarStatus to the live bar; hiding comes first and showing last,
     * so the color, text and button changes are made while a bar that is to be hidden is already
     * gone.
     */
    public void updateTitleBar(WebappTitleBarStatus newstatus) {
        if (!newstatus.titleBarVisible) {
            titleBarView.setVisibility(View.GONE);
        }
        setTitleBarBackgroundColor(newstatus.backgroundColor);
        titleView.setText(newstatus.title);
        titleView.setTextColor(newstatus.titleColor);
        // Hidden buttons become GONE here, whereas hideBackButton and hideFuncButton use
        // INVISIBLE, which keeps their space in the bar.
        backButton.setVisibility(newstatus.backButtonVisible ? View.VISIBLE : View.GONE);
        // Hiding the func button this way keeps funcButtonEventName; only hideFuncButton clears
        // it.
        funcButton.setVisibility(newstatus.funcButtonVisible ? View.VISIBLE : View.GONE);
        // showFuncButton throws if funcButtonIcon is not a key of funcButtonIcons.
        if (newstatus.funcButtonVisible) {
            showFuncButton(newstatus.funcButtonIcon);
        }
        if (newstatus.titleBarVisible) {
            titleBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets text, text color (forceColor) and background in one call; titleView must already be
     * found.
     */
    public void setTitle(String title, int forceColor, int backColor) {
        titleView.setText(title);
        titleView.setTextColor(forceColor);
        setTitleBarBackgroundColor(backColor);
    }

    @Override
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void showTitle() {
        titleBarView.setVisibility(View.VISIBLE);
    }


    public void setTitleBarBackgroundColor(int bgColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager.setTintColor(bgColor);
        }
        if (titleBarView != null) {
            this.titleBarView.setBackgroundColor(bgColor);
        }
    }

    /**
     * funcButton is not looked up here, so the func button methods also need setupTitleBar to have
     * run.
     */
    public void initTitleBarViews() {
        this.titleBarView = (LinearLayout) this.findViewById(R.id.titlebar_root);
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.backButton = (ImageButton) this.findViewById(R.id.leftbtn);
    }

    /**
     * A null title shows as empty text; the method wires both buttons and always leaves the bar
     * visible.
     */
    public void setupTitleBar(String title, int textColor, int backgroundColor) {
        setTitleBarBackgroundColor(backgroundColor);
        this.titleView.setText(title == null ? "" : title);
        this.titleView.setTextColor(textColor);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the AppHelper plugin reports that the page has overridden the back button,
                // the page gets a "backbutton" document event with null data and decides what to
                // do; otherwise defaultBackAction runs.
                AppHelper plugin = (AppHelper) appView.getPluginManager().getPlugin("AppHelper");
                if (plugin.backButtonIsOverridden) {
                    triggerDocumentEvent("backbutton", null);
                } else {
                    goBack();
                }
            }
        });
        // funcButton is looked up only here; onCreate calls this whether the bar starts shown or
        // hidden, so the func button and the bar's listeners are there for a later ShowTitle.
        funcButton = (ImageButton) findViewById(R.id.rightbtn);
        funcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires whatever name the latest showFuncButton call stored.
                triggerEvent("document", funcButtonEventName, null);
            }
        });
        titleBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Delivers an event into the page: for "window" and "document" it goes through
     * cordova.fireWindowEvent or fireDocumentEvent with the data wrapped, and any other objectName
     * is used as a JavaScript expression on which a plain HTMLEvents event is dispatched.
     */
    public void triggerEvent(String objectName, String eventName, JSONObject eventData) {
        if (objectName.equals("window") || objectName.equals("document")) {
            try {
                JSONObject data = new JSONObject();
                // Wraps the payload, e.g. {"x":1} becomes {"data":{"x":1}}; with eventData null,
                // org.json put removes the key, so the page receives {}.
                data.put("data", eventData);
                switch (objectName) {
                    case "window":
                        triggerWindowEvent(eventName, data);
                        break;
                    case "document":
                        triggerDocumentEvent(eventName, data);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, String.format("TRIGGER %s EVENT %s ERROR: %s", objectName, eventName, e.getMessage()));
            }
        } else {
            // The event name is JSON-quoted into a string literal, and the event neither bubbles
            // nor is cancelable; e.g. objectName "window.bus", eventName "ready" and no data end
            // in initEvent("ready", false, false);window.bus.dispatchEvent(event);.
            String jsstr = "var event = document.createEvent('HTMLEvents');event.initEvent(" + JSONObject.quote(eventName) + ", false, false);";
            if (eventData != null) {
                // Unlike the window and document path, the data is set on event.data directly,
                // without a {"data": ...} wrapper.
                jsstr += "event.data = " + eventData.toString() + ";";
            }
            jsstr += objectName + ".dispatchEvent(event);";
            appView.sendJavascript(jsstr);
            Log.d(TAG, String.format("TRIGGEREVENT %s ON %s DATA = %s", eventName, objectName, eventData == null ? null : eventData.toString()));
            Log.d(TAG, String.format("TRIGGEREVENT SENDJAVASCRIPT: %s", jsstr));
        }
    }

    /**
     * Builds the call text; e.g. ("backbutton", null) becomes
     * cordova.fireDocumentEvent("backbutton", null).
     */
    public void triggerDocumentEvent(String eventName, JSONObject eventData) {
        String data = eventData == null ? "null" : eventData.toString();
        appView.sendJavascript(String.format("cordova.fireDocumentEvent(%s, %s)", JSONObject.quote(eventName), data));
    }

    /**
     * Same as triggerDocumentEvent but calls cordova.fireWindowEvent.
     */
    public void triggerWindowEvent(String eventName, JSONObject eventData) {
        String data = eventData == null ? "null" : eventData.toString();
        appView.sendJavascript(String.format("cordova.fireWindowEvent(%s, %s)", JSONObject.quote(eventName), data));
    }

    /**
     * The key is placed into the URI as given, so it must already be URI-safe; returns true once
     * startActivity accepts the intent and false if it throws.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Fk%3D" + key + "%26from%3Dapp%26p%3Dandroid"));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW; unlike joinQQGroup it catches nothing, so
     * if no app can open the url the exception reaches the caller.
     */
    public void OpenUrl(String fileUrl) {
        Uri uri = Uri.parse(fileUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void hideTitle() {
        titleBarView.setVisibility(View.GONE);
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the button's space in the bar.
     */
    public void hideBackButton() {
        backButton.setVisibility(View.INVISIBLE);
    }

    public void showFuncButton() {
        funcButton.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the icon by its position in funcButtonIcons' insertion order, not by an FNBTNICON_*
     * value; e.g. 1 gives R.drawable.car and the event name FNBTNICON_SHOPCART; valid positions
     * are 0 to 10, anything else throws ArrayIndexOutOfBoundsException.
     */
    public void showFuncButton(int icon) {
        int funcButtonIcon = (int) WebappTitleBarStatus.funcButtonIcons.values().toArray()[icon];
        funcButton.setImageResource(funcButtonIcon);
        funcButton.setVisibility(View.VISIBLE);
        funcButtonEventName = (String) WebappTitleBarStatus.funcButtonIcons.keySet().toArray()[icon];
    }

    /**
     * Same position lookup as showFuncButton(int), but the event name comes from the caller.
     */
    public void showFuncButton(int icon, String eventName) {
        int funcButtonIcon = (int) WebappTitleBarStatus.funcButtonIcons.values().toArray()[icon];
        funcButton.setImageResource(funcButtonIcon);
        funcButton.setVisibility(View.VISIBLE);
        funcButtonEventName = eventName;
    }

    /**
     * Looks the icon up by key and uses that key as the event name; an unknown key makes get
     * return null, and unboxing it throws NullPointerException.
     */
    public void showFuncButton(String icon) {
        int funcButtonIcon = WebappTitleBarStatus.funcButtonIcons.get(icon);
        funcButton.setImageResource(funcButtonIcon);
        funcButton.setVisibility(View.VISIBLE);
        funcButtonEventName = icon;
    }

    public void showFuncButton(String icon, String eventName) {
        int funcButtonIcon = WebappTitleBarStatus.funcButtonIcons.get(icon);
        funcButton.setImageResource(funcButtonIcon);
        funcButton.setVisibility(View.VISIBLE);
        funcButtonEventName = eventName;
    }

    /**
     * Clears the event name, so a later tap would fire a null name until showFuncButton runs
     * again.
     */
    public void hideFuncButton() {
        funcButton.setVisibility(View.INVISIBLE);
        funcButtonEventName = null;
    }

    /**
     * Once the history is cleared, defaultBackAction finishes the activity instead of going back.
     */
    public void resetHistory() {
        appView.clearHistory();
    }

    public void goBack() {
        defaultBackAction.run();
    }

    /**
     * With no callback, results reach the page as document events.
     */
    public void showShareDialog() {
        showShareDialog(null);
    }

    /**
     * Shows a bottom-anchored translucent dialog with four share targets; a target tap reports
     * that target's name, as success on the callback or as the same-named document event, then
     * dismisses, and dismiss does not run the cancel listener, so no cancel result follows.
     */
    public void showShareDialog(final CallbackContext callbackContext) {
        final Dialog shareDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        shareDialog.setContentView(R.layout.moreshare);
        shareDialog.setCancelable(true);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);

        RelativeLayout shareBackground = (RelativeLayout) shareDialog.findViewById(R.id.relativeLayout1);
        shareBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareDialog.cancel();
            }
        });

        Button cancelButton = (Button) shareDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareDialog.cancel();
            }
        });


        // Runs for a background tap, the cancel button or the back key, since the dialog is
        // cancelable; it reports error code 1 on the callback, or else the cancel_share_dialog
        // event.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callbackContext == null) {
                    triggerEvent("document", "cancel_share_dialog", null);
                } else {
                    callbackContext.error(1);
                }
            }
        };
        shareDialog.setOnCancelListener(cancelListener);

        ImageView wxShare = (ImageView) shareDialog.findViewById(R.id.wx);
        wxShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (callbackContext == null) {
                    triggerEvent("document", "wx_share_dialog", null);
                } else {
                    callbackContext.success("wx_share_dialog");
                }
                shareDialog.dismiss();
            }
        });

        ImageView wxZoneShare = (ImageView) shareDialog.findViewById(R.id.pyq);
        wxZoneShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (callbackContext == null) {
                    triggerEvent("document", "wxzone_share_dialog", null);
                } else {
                    callbackContext.success("wxzone_share_dialog");
                }
                shareDialog.dismiss();
            }
        });

        ImageView qqShare = (ImageView) shareDialog.findViewById(R.id.qq);
        qqShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (callbackContext == null) {
                    triggerEvent("document", "qq_share_dialog", null);
                } else {
                    callbackContext.success("qq_share_dialog");
                }
                shareDialog.dismiss();
            }
        });

        ImageView qZoneShare = (ImageView) shareDialog.findViewById(R.id.kj);
        qZoneShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (callbackContext == null) {
                    triggerEvent("document", "qzone_share_dialog", null);
                } else {
                    callbackContext.success("qzone_share_dialog");
                }
                shareDialog.dismiss();
            }
        });


        shareDialog.show();
    }

    public void clearCache() {
        appView.clearCache();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Log.d(TAG, intent.toString() + " Code: " + Integer.toString(requestCode));
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Drives the overlay from engine messages: started shows the white cover and records the url,
     * error shows the retry tip, finished hides the overlay unless an error came first; e.g.
     * started, error, finished leaves the tip up; every message is then passed to the superclass,
     * whose result is returned.
     */
    @Override
    public Object onMessage(String id, Object data) {
        switch (id) {
            case "onReceivedError": {
                loadPageError = true;

                // Both branches show the same retry text; MainActivity.isConnect only picks which
                // method runs.
                if (MainActivity.isConnect(this)) {
                    setLoadingLayoutTipNetworkError();
                } else {
                    setLoadingLayoutTipNoNetWork();
                }
                break;
            }
            case "onPageStarted": {
                loadPageError = false;
                // For this message the data is the starting page's url as a String.
                currentPageUrl = (String) data;
                setLoadingLayoutTipLoading();
                break;
            }
            case "onPageFinished": {

                if (!loadPageError) {
                    setLoadingLayoutHide();
                }
                break;
            }
        }
        return super.onMessage(id, data);
    }

    /**
     * A tap on the tip reloads currentPageUrl only when MainActivity.isConnect reports a
     * connection and a page has started before; otherwise nothing happens and the tip stays.
     */
    private void initLoadingLayout() {
        llTipContent = (LinearLayout) findViewById(R.id.failed_content);
        llTipTextView = (TextView) findViewById(R.id.tip_textview);
        llTipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isConnect(WebAppActivity.this)) {
                    if (currentPageUrl != null) {
                        loadUrl(currentPageUrl);
                    }
                }
            }
        });
    }

    /**
     * White background so the failed page behind it is not seen.
     */
    public void setLoadingLayoutTipNoNetWork() {
        llTipContent.setVisibility(View.VISIBLE);
        llTipTextView.setText("网络不给力，点击重试");
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.WHITE);
    }

    public void setLoadingLayoutTipNetworkError() {
        llTipContent.setVisibility(View.VISIBLE);
        llTipTextView.setText("网络不给力，点击重试");
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Loading state: the white cover hides the half-loaded page and the retry tip is hidden.
     */
    public void setLoadingLayoutTipLoading() {
        llTipContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.WHITE);
    }

    public void setLoadingLayoutHide() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the startup url, a fullscreen flag and the orientation to the title-bar state; both
     * constructors and both writers use the keys url, fullscreen and orientation, so toBundle
     * output can be read back by the Bundle constructor.
     */
    public static class WebappActivityStatus extends WebappTitleBarStatus {
        public String url = null;
        public boolean fullscreen = false;
        public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        public WebappActivityStatus(Context context) {
            super(context);
        }

        public WebappActivityStatus(Context context, String startupUrl) {
            super(context);
            url = startupUrl;
        }

        /**
         * A missing title falls back to AppInfo.AppName and a missing url stays null; a missing
         * fullscreen stays false here, while the JSONObject constructor defaults it to true.
         */
        public WebappActivityStatus(Context context, Bundle obj) {
            super(obj);
            if (title == null) {
                title = AppInfo.AppName;
            }
            url = obj.getString("url", null);
            fullscreen = obj.getBoolean("fullscreen", fullscreen);
            orientation = obj.getInt("orientation", orientation);
        }

        /**
         * E.g. {"url":"a.html"} yields title AppInfo.AppName, fullscreen true, orientation
         * portrait and the title-bar defaults, including icon FNBTNICON_HOME.
         */
        public WebappActivityStatus(Context context, JSONObject obj) {
            super(obj);

            if (title == null) {
                title = AppInfo.AppName;
            }
            url = obj.optString("url", null);
            fullscreen = obj.optBoolean("fullscreen", true);
            orientation = obj.optInt("orientation", orientation);

        }

        /**
         * Extends the parent's object; the result is null if the parent returns null or if either
         * step throws JSONException.
         */
        @Override
        public JSONObject toJSONObject() {
            JSONObject o = null;
            try {
                o = super.toJSONObject();
                if (o != null) {
                    o.put("url", url);
                    o.put("fullscreen", fullscreen);
                    o.put("orientation", orientation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                o = null;
            }
            return o;
        }

        /**
         * The url is stored as a CharSequence, but since it is a String, the getString call in the
         * Bundle constructor still reads it back.
         */
        @Override
        public Bundle toBundle() {
            Bundle r = super.toBundle();
            r.putCharSequence("url", url);
            r.putBoolean("fullscreen", fullscreen);
            r.putInt("orientation", orientation);
            return r;
        }
    }

    /**
     * Value holder for title-bar state, convertible to and from Bundle and JSONObject and readable
     * from live views through from; defaults are no title, a visible bar, hidden buttons, white
     * text on 0xFF00C0A0, and the HOME icon.
     */
    public static class WebappTitleBarStatus {
        public static final String FNBTNICONNAME_HOME = "FNBTNICON_HOME";
        public static final String FNBTNICONNAME_SETTING = "FNBTNICON_SETTING";
        public static final String FNBTNICONNAME_DOWN = "FNBTNICON_DOWN";
        public static final String FNBTNICONNAME_NOTE = "FNBTNICON_NOTE";
        public static final String FNBTNICONNAME_REFRESH = "FNBTNICON_REFRESH";
        public static final String FNBTNICONNAME_SEARCH = "FNBTNICON_SEARCH";
        public static final String FNBTNICONNAME_SHARE = "FNBTNICON_SHARE";
        public static final String FNBTNICONNAME_TAG = "FNBTNICON_TAG";
        public static final String FNBTNICONNAME_GIFT = "FNBTNICON_GIFT";
        public static final String FNBTNICONNAME_SHOPCART = "FNBTNICON_SHOPCART";
        public static final String FNBTNICONNAME_TREND = "FNBTNICON_TREND";

        /**
         * Insertion order matters: showFuncButton(int) indexes the values and keys by position, so
         * reordering or inserting entries changes which icon and event name an index picks.
         */
        public static final Map<String, Integer> funcButtonIcons = new LinkedHashMap<String, Integer>() {{
            put(FNBTNICONNAME_HOME, R.drawable.home);
            put(FNBTNICONNAME_SHOPCART, R.drawable.car);
            put(FNBTNICONNAME_DOWN, R.drawable.down);
            put(FNBTNICONNAME_NOTE, R.drawable.note);
            put(FNBTNICONNAME_REFRESH, R.drawable.refresh);
            put(FNBTNICONNAME_SEARCH, R.drawable.search);
            put(FNBTNICONNAME_SETTING, R.drawable.setting);
            put(FNBTNICONNAME_SHARE, R.drawable.share);
            put(FNBTNICONNAME_TAG, R.drawable.tag);
            put(FNBTNICONNAME_GIFT, R.drawable.gift);
            put(FNBTNICONNAME_TREND, R.drawable.trend);

        }};
        /**
         * The same drawable ids as the map values, but these constants do not set any position;
         * only the map's order does.
         */
        public static final int FNBTNICON_HOME = R.drawable.home;
        public static final int FNBTNICON_SETTING = R.drawable.setting;
        public static final int FNBTNICON_DOWN = R.drawable.down;
        public static final int FNBTNICON_NOTE = R.drawable.note;
        public static final int FNBTNICON_REFRESH = R.drawable.refresh;
        public static final int FNBTNICON_SEARCH = R.drawable.search;
        public static final int FNBTNICON_SHARE = R.drawable.share;
        public static final int FNBTNICON_TAG = R.drawable.tag;
        public static final int FNBTNICON_GIFT = R.drawable.gift;
        public static final int FNBTNICON_SHOPCART = R.drawable.car;
        public static final int FNBTNICON_TREND = R.drawable.trend;

        public String title = null;
        /**
         * A key of funcButtonIcons, not a drawable id; updateTitleBar passes it to
         * showFuncButton(String).
         */
        public String funcButtonIcon = "FNBTNICON_HOME";
        public boolean titleBarVisible = true;
        public boolean backButtonVisible = false;
        public boolean funcButtonVisible = false;
        public int titleColor = Color.WHITE;
        /**
         * Colors are ARGB ints, so opaque colors are negative; this one is stored, and written by
         * toJSONObject, as -16727904.
         */
        public int backgroundColor = 0xFF00C0A0;

        public WebappTitleBarStatus() {

        }

        public WebappTitleBarStatus(Context context) {
            title = AppInfo.AppName;
        }

        public WebappTitleBarStatus(String title) {
            this.title = title;
        }

        public WebappTitleBarStatus(Bundle obj) throws NullPointerException {
            if (obj == null) {
                throw new NullPointerException();
            }
            updateFromBundle(obj);
        }

        public WebappTitleBarStatus(JSONObject obj) throws NullPointerException {
            if (obj == null) {
                throw new NullPointerException();
            }
            updateFromJSONObject(obj);
        }

        /**
         * Missing keys keep the current values, except funcButtonIcon, which falls back to
         * FNBTNICON_HOME; e.g. {"title":"A"} on a status showing SEARCH changes the title and
         * resets the icon to HOME.
         */
        public WebappTitleBarStatus updateFromJSONObject(JSONObject obj) {
            title = obj.optString("title", this.title);
            funcButtonIcon = obj.optString("funcButtonIcon", FNBTNICONNAME_HOME);
            titleBarVisible = obj.optBoolean("titleBarVisible", this.titleBarVisible);
            backButtonVisible = obj.optBoolean("backButtonVisible", this.backButtonVisible);
            funcButtonVisible = obj.optBoolean("funcButtonVisible", this.funcButtonVisible);
            titleColor = obj.optInt("titleColor", this.titleColor);
            backgroundColor = obj.optInt("backgroundColor", this.backgroundColor);
            return this;
        }

        /**
         * Same rules as updateFromJSONObject: a missing funcButtonIcon resets to FNBTNICON_HOME,
         * and other missing keys keep their values.
         */
        public WebappTitleBarStatus updateFromBundle(Bundle obj) {
            title = obj.getString("title", this.title);
            funcButtonIcon = obj.getString("funcButtonIcon", FNBTNICONNAME_HOME);
            titleBarVisible = obj.getBoolean("titleBarVisible", titleBarVisible);
            backButtonVisible = obj.getBoolean("backButtonVisible", backButtonVisible);
            funcButtonVisible = obj.getBoolean("funcButtonVisible", funcButtonVisible);
            titleColor = obj.getInt("titleColor", titleColor);
            backgroundColor = obj.getInt("backgroundColor", backgroundColor);
            return this;
        }

        /**
         * A null title leaves out the title key, since put with a null value removes it; the
         * result is null if a put throws.
         */
        public JSONObject toJSONObject() {
            JSONObject o = null;
            try {
                o = new JSONObject();
                o.put("title", title);
                o.put("titleBarVisible", titleBarVisible);
                o.put("backButtonVisible", backButtonVisible);
                o.put("funcButtonVisible", funcButtonVisible);
                o.put("funcButtonIcon", funcButtonIcon);
                o.put("titleColor", titleColor);
                o.put("backgroundColor", backgroundColor);
            } catch (JSONException e) {
                e.printStackTrace();
                o = null;
            }
            return o;
        }

        public Bundle toBundle() {
            Bundle r = new Bundle();
            r.putCharSequence("title", title);
            r.putCharSequence("funcButtonIcon", funcButtonIcon);
            r.putBoolean("titleBarVisible", titleBarVisible);
            r.putBoolean("backButtonVisible", backButtonVisible);
            r.putBoolean("funcButtonVisible", funcButtonVisible);
            r.putInt("titleColor", titleColor);
            r.putInt("backgroundColor", backgroundColor);
            return r;
        }

        /**
         * Builds a new plain WebappTitleBarStatus, so copying a WebappActivityStatus drops url,
         * fullscreen and orientation.
         */
        public WebappTitleBarStatus copy() {
            WebappTitleBarStatus status = new WebappTitleBarStatus();
            status.title = title;
            status.funcButtonIcon = funcButtonIcon;
            status.titleBarVisible = titleBarVisible;
            status.backButtonVisible = backButtonVisible;
            status.funcButtonVisible = funcButtonVisible;
            status.titleColor = titleColor;
            status.backgroundColor = backgroundColor;
            return status;
        }

        /**
         * Reads state back from the views by id rather than from the activity's fields; only
         * VISIBLE counts as visible, so INVISIBLE buttons report false, and funcButtonIcon is not
         * read back, keeping the HOME default.
         */
        public static WebappTitleBarStatus from(WebAppActivity webappActivity) {
            WebappTitleBarStatus status = new WebappTitleBarStatus();
            LinearLayout titleBar = (LinearLayout) webappActivity.findViewById(R.id.titlebar_root);
            ImageButton leftButton = (ImageButton) webappActivity.findViewById(R.id.leftbtn);
            ImageButton rightButton = (ImageButton) webappActivity.findViewById(R.id.rightbtn);
            TextView titleView = (TextView) webappActivity.findViewById(R.id.title);
            status.titleBarVisible = titleBar.getVisibility() == View.VISIBLE;
            status.backButtonVisible = leftButton.getVisibility() == View.VISIBLE;
            status.funcButtonVisible = rightButton.getVisibility() == View.VISIBLE;
            status.titleColor = titleView.getCurrentTextColor();
            // The cast requires the bar's background to be a ColorDrawable, which
            // View.setBackgroundColor, as used by setTitleBarBackgroundColor, leaves in place.
            status.backgroundColor = ((ColorDrawable) titleBar.getBackground()).getColor();
            status.title = titleView.getText().toString();

            return status;
        }
    }


}
