/*
 * Exposes the WeChat SDK to page scripts for app registration, opening the app, login, payment and
 * sharing web pages with a thumbnail. The SDK client, the app ID and key, the install and
 * registration flags and the last pending callback are static, so every plugin instance shares
 * them. Register must be called before sharing, because it is the only place that sets installed.
 * Login, Pay and both share actions send a request, store the callback in the static field and
 * never complete it in this class. onPause and onResume record the latest WebView and activity so
 * the static weixinEvent can send document events to them.
 */
package com.norremex.app.cordova_plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.norremex.app.AppInfo;
import com.norremex.app.AppUtil;
import com.norremex.app.WebAppActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPlugin extends CordovaPlugin {
	private static final String TAG = "微信插件";
	
	/**
	 * Passed as the request scene: 0 shares to a chat, 1 shares to the moments feed.
	 */
	private static final int WXFRIEND = 0;
	private static final int WXSNSCLUB = 1; 
    private static final int thum_width = 150;
    private static final int thum_height = 150;
    
    /**
     * Last callback stored by Login, Pay or a share, left here after the request is sent; a later
     * request replaces it.
     */
    public static CallbackContext callbackContext;
    public static String wxAppID;
    public static String wxAppKey;
    /**
     * Set only by Register (Unregister clears only registered); both share actions refuse to run
     * while installed is false.
     */
    public static boolean installed = false;
    public static boolean registered = false;
    /**
     * Activity and WebView of the instance that was most recently paused or resumed; weixinEvent
     * uses activeActivity, so it must not run before any instance has been paused or resumed.
     */
    public static CordovaWebView activeWebView = null;
    public static WebAppActivity activeActivity = null;
    
    /**
     * Re-created on every initialize, so the last plugin instance to be initialized replaces the
     * client for all instances.
     */
    private static IWXAPI wxapi = null;
    public WebAppActivity appActivity = null;

    public WeiXinPlugin() {
        super();
        
        Log.i(TAG, "创建插件实例");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        
        appActivity =(WebAppActivity)cordova.getActivity();
        
        // Both values come from the app metadata; the ID is passed to the SDK client and to
        // registerApp.
        wxAppID = AppInfo.MetaData.getString("WEIXIN_APPID");
        wxAppKey = AppInfo.MetaData.getString("WEIXIN_APPKEY");
        
        wxapi = WXAPIFactory.createWXAPI(cordova.getActivity(), wxAppID);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Defaults to true, so known actions report handled even after an error callback; only the
        // default case returns false.
        boolean result = true;
        
        switch (action) {
        	case "Register":
        		pluginAPIRegister(args, callbackContext);
        		break;
        	case "Unregister":
	        	pluginAPIUnregister(args, callbackContext);
	        	break;
	        case "OpenWeiXin":
	        	pluginAPIOpenWeiXin(args, callbackContext);
	        	break;
            case "Login":
            	pluginAPILogin(args, callbackContext);
                break;
            case "ShareToWX":
            	pluginAPIShareToWX(args, callbackContext);
                break;
            case "ShareToWXZone":
            	pluginAPIShareToWXZone(args, callbackContext);
                break;
            case "Pay":
	        	pluginAPIPay(args, callbackContext);
	        	break;
            default:
            	result = false;
            	break;
        }
        
        return result;
    }
    
    private void pluginAPIRegister(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    	JSONObject result = new JSONObject();
    	
    	// A failed registration also forces installed to false, so sharing then stays blocked.
    	if(wxapi.registerApp(wxAppID)){
    		registered = true;
    		installed = wxapi.isWXAppInstalled();
		}else{
			registered = false;
			installed = false;
		}
    	
    	result.put("registered", registered);
    	result.put("installed", installed);
    	
    	// With no callback, the status goes out as a "weixin_register" document event; otherwise
    	// success or error is chosen by registered alone, with {registered, installed} as the
    	// payload either way.
    	if(callbackContext == null){
    		weixinEvent("weixin_register", result);
    	}else{
		    if(registered){
		        callbackContext.success(result);
		    }else{
		        callbackContext.error(result);
		    }
    	}
    }
    
    private void pluginAPIUnregister(JSONArray args,final CallbackContext callbackContext) throws JSONException {
    	wxapi.unregisterApp();
    	registered = false;
    	
    	callbackContext.success();
    }
    
    private void pluginAPIOpenWeiXin(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    	if(wxapi.openWXApp()){
    		callbackContext.success();
    	}else{
    		callbackContext.error("无法打开微信.");
    	}
    }
    
    private void pluginAPILogin(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    	// Requests user-info scope with a fixed state string; the callback is stored only after
    	// sendReq.
    	SendAuth.Req req = new SendAuth.Req(); 
        req.scope = "snsapi_userinfo"; 
        req.state = "norremex_login";
        
        wxapi.sendReq(req);
        
        WeiXinPlugin.callbackContext = callbackContext;
    }
    
    private void pluginAPIPay(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    	// All seven keys must be present in the first argument, or getString throws JSONException
    	// before any request is sent.
    	JSONObject jsonData = args.getJSONObject(0);
    	
        PayReq req = new PayReq();
        req.appId		= jsonData.getString("appid");
        req.partnerId 	= jsonData.getString("partnerid");
        req.prepayId 	= jsonData.getString("prepayid");
        req.packageValue= jsonData.getString("package");
        req.nonceStr	= jsonData.getString("noncestr");
        req.timeStamp	= jsonData.getString("timestamp");
        req.sign		= jsonData.getString("sign");
        
        wxapi.sendReq(req);
        
        WeiXinPlugin.callbackContext = callbackContext;
   }
    
    private void pluginAPIShareToWX(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    	if(!installed){
    		callbackContext.error("手机未安装微信，无法分享.");
    		return;
    	}
    	
    	final String title = args.getString(0);
    	final String content = args.getString(1);
    	final String imgurl = args.getString(2);
    	final String url = args.getString(3);

		appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sendWebPage(title, content, imgurl, url, WXFRIEND, callbackContext);
            }
        });
    }
    
    private void pluginAPIShareToWXZone(JSONArray args, final CallbackContext callbackContext) throws JSONException {
    	if(!installed){
    		callbackContext.error("手机未安装微信，无法分享.");
    		return;
    	}
    	
    	// The SDK support level is compared with a fixed threshold, and anything lower is rejected
    	// before the arguments are read.
    	if(wxapi.getWXAppSupportAPI() < 0x21020001){
    		callbackContext.error("微信客户端版太低，不支持分享到朋友圈.");
    		return;
    	}
    	
    	// Four string arguments in order: title, description, image URL and page URL.
    	final String title = args.getString(0);
    	final String content = args.getString(1);
    	final String imgurl = args.getString(2);
    	final String url = args.getString(3);
    	
		appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sendWebPage(title, content, imgurl, url, WXSNSCLUB, callbackContext);
            }
        });
    }
    
    private void sendWebPage(String title, String content, String imgUrl, String url, int scene, CallbackContext callbackContext){
    	//创建网页对象
    	WXWebpageObject webpage = new WXWebpageObject();
    	webpage.webpageUrl = url;
    	WXMediaMessage msg = new WXMediaMessage(webpage);
    	
    	//设置标题
    	msg.title = title;
    	
    	//设置内容
    	msg.description = content;
    	
    	//设置缩略图
    	Bitmap bmp = AppUtil.getImageData(appActivity, imgUrl);
    	// If the image cannot be loaded, the app's package icon is used as the thumbnail instead.
    	if(bmp == null){
    		bmp = AppUtil.getPackageIcon(appActivity);
    	}
    	// Scaled to at most 150 by 150.
    	Bitmap thumb = AppUtil.thumbImage(bmp, thum_width, thum_height, true, true);
    	msg.setThumbImage(thumb);
    	// The thumbnail Bitmap is recycled once it has been set, so it must not be used after this
    	// line.
    	thumb.recycle();
    	
    	//构造发送请求
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	// The transaction is "webpage" followed by the current milliseconds, so 12345 ms gives
    	// "webpage12345".
    	req.transaction = buildTransaction("webpage");
    	req.message = msg;
    	req.scene = scene;
    	
    	//发起请求
    	wxapi.sendReq(req);
    	
    	WeiXinPlugin.callbackContext = callbackContext;
    }
    
    @Override
    public void onPause(boolean multitasking) {
    	super.onPause(multitasking);
    	// The pause and resume hooks both overwrite the shared fields, so the instance that
    	// changed state last is the one that receives weixinEvent.
    	activeWebView = this.webView;
    	activeActivity = appActivity;
    }
    
    @Override
    public void onResume(boolean multitasking) {
    	super.onResume(multitasking);
    	activeWebView = this.webView;
    	activeActivity = appActivity;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	// Log
    	String logMsg = "ActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + "(" + intent.toUri(Intent.URI_INTENT_SCHEME) +")";
    	Log.d(TAG, logMsg);
    }
    
    private String buildTransaction(final String type) {
    	// A null type yields the milliseconds alone.
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void weixinEvent(String eventname, JSONObject json) throws JSONException {
    	// Raises the event on the document of activeActivity.
    	activeActivity.triggerEvent("document", eventname, json);
  	}
}
