/*
 * Exposes WebAppActivity screen and title-bar controls to page scripts as Cordova actions. Every
 * action is routed through execute to one private handler. Most handlers read their arguments on
 * the calling thread and then do the work on the activity's UI thread. Open and OpenForResult
 * start another WebAppActivity with a slide transition, and SetResult and Close finish the current
 * one. For OpenForResult the callback is stored in a field until onActivityResult turns the
 * returned string into a {code, status, data} object and answers it.
 */
package com.norremex.app.cordova_plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norremex.app.R;
import com.norremex.app.WebAppActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebappPlugin extends CordovaPlugin {
	/**
	 * Request code passed to startActivityForResult; onActivityResult uses it to pick out the
	 * result of a screen this plugin opened and passes every other request code straight to the
	 * base class.
	 */
	private static final int WEBAPP_ACTIVITY_RESULT = 36783460;
	
	public final String TAG = "WebAppPlugin";
	/**
	 * Set once in initialize and used by every handler for UI-thread work and activity calls.
	 */
	private WebAppActivity appActivity;
	/**
	 * Callback of the latest OpenForResult, held until its result arrives; only one can be
	 * pending, so a second OpenForResult before the first returns replaces it.
	 */
	private CallbackContext callbackContext;
	
	public WebappPlugin() {
		super();
		
		Log.i(TAG, "创建插件实例");
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		
		// The cast requires the host activity to be a WebAppActivity; under any other activity it
		// throws ClassCastException when the plugin is initialized.
		appActivity =(WebAppActivity)cordova.getActivity();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		
		// Handlers return true even when they later report an error through the callback, while an
		// action that matches no case leaves result false.
		switch (action) {
			case "Open":
				result = pluginAPIOpen(args, callbackContext);
				break;
			case "OpenForResult":
				result = pluginAPIOpenForResult(args, callbackContext);
				break;
			case "Close":
				result = pluginAPIClose(args, callbackContext);
				break;
			case "UpdateTitle":
				result = pluginAPIUpdateTitle(args, callbackContext);
				break;
			case "SetTitleBackgroundColor":
				result = pluginAPISetTitleBackgroundColor(args, callbackContext);
				break;
			case "SetTitleText":
				result = pluginAPISetTitleText(args, callbackContext);
				break;
			case "SetTitleTextColor":
				result = pluginAPISetTitleTextColor(args, callbackContext);
				break;
			case "ShowTitle":
				result = pluginAPIShowTitle(args, callbackContext);
				break;
			case "HideTitle":
				result = pluginAPIHideTitle(args, callbackContext);
				break;
			
			case "ShowBackButton":
				result = pluginAPIShowBackButton(args, callbackContext);
				break;
			case "HideBackButton":
				result = pluginAPIHideBackButton(args, callbackContext);
				break;
			case "ShowFuncButton":
				result = pluginAPIShowFuncButton(args, callbackContext);
				break;
			case "GetFuncButtonIconID":
				result = pluginAPIGetFuncButtonIconID(args, callbackContext);
				break;
			case "GetAllFuncButtonIcon":
				result = pluginAPIGetAllFuncButtonIcon(args, callbackContext);
				break;
			case "SetFuncButtonIcon":
				result = pluginAPISetFuncButtonIcon(args, callbackContext);
				break;
			case "HideFuncButton":
				result = pluginAPIHideFuncButton(args, callbackContext);
				break;
			
			case "ShowShareDialog":
				result = pluginAPIShowShareDialog(args, callbackContext);
				break;			
			case "SetResult":
				result = pluginAPISetResult(args, callbackContext);
				break;
			case "ResetHistory":
				result = pluginAPIResetHistory(args, callbackContext);
				break;
			case "GoBack":
				result = pluginAPIGoBack(args, callbackContext);
				break;
			// The action name is matched exactly as written in this case label.
			case "ClearCahe":
				result = pluginAPIClearCache(args, callbackContext);
				break;
		}
		
		return result;
	}
	
	//脚本接口实现
	
	/**
	 * 脚本调用，打开应用程序内的一个新Activity显示Web应用
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIOpen(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Opens a new WebAppActivity with no result expected. A missing or non-object first
		// argument is taken as an empty object, so the new screen is still opened.
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject arg = null;
				try {
					arg = args.getJSONObject(0);
				} catch (JSONException e) {
					arg = new JSONObject();
				}
				Log.i(TAG, String.format("%s open app with args : %s", TAG, ((arg==null)?"null":arg.toString())));
				
				// The settings travel to the new activity only as Bundle extras built from the
				// parsed argument and the current activity.
				WebAppActivity.WebappActivityStatus status = new WebAppActivity.WebappActivityStatus(appActivity, arg);
				Intent intent = new Intent(appActivity, WebAppActivity.class);
				intent.putExtras(status.toBundle());
				appActivity.startActivity(intent);
				
				// Called right after the start call so the slide animation applies to the
				// transition just requested.
				appActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		
		
		return true;
	}
	
	/**
	 * Same launch as pluginAPIOpen, but the new screen is started for a result that comes back
	 * through onActivityResult.
	 */
	private boolean pluginAPIOpenForResult(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject arg = null;
				try {
					arg = args.getJSONObject(0);
				} catch (JSONException e) {
					arg = new JSONObject();
				}
				Log.i(TAG, String.format("%s open app for result with args : %s", TAG, ((arg==null)?"null":arg.toString())));
				
				WebAppActivity.WebappActivityStatus status = new WebAppActivity.WebappActivityStatus(appActivity, arg);
				Intent intent = new Intent(appActivity, WebAppActivity.class);
				intent.putExtras(status.toBundle());
				// Must run before startActivityForResult so that Cordova delivers the activity
				// result to this plugin rather than to another one.
				cordova.setActivityResultCallback(WebappPlugin.this); //设置为插件，需接收返回消息
				
				//保存回调上下文
				WebappPlugin.this.callbackContext = callbackContext;
				appActivity.startActivityForResult(intent, WEBAPP_ACTIVITY_RESULT);
				
				appActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return true;
	}

	/**
	 * 脚本调用，关闭当前应用程序Activity
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIClose(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Finishing without setResult hands the opener null data, which onActivityResult
				// reports as a successful "noresult" object with code 0.
				appActivity.finish();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，刷新应用程序窗口标题栏
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIUpdateTitle(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Read on the calling thread, so a missing or non-object first argument throws
		// JSONException out of execute and nothing is scheduled.
		final JSONObject obj = args.getJSONObject(0);
		if(obj != null){
			this.appActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The current title-bar status is read and copied, obj is applied to the copy,
					// and the result is handed to updateTitleBar.
					appActivity.updateTitleBar(WebAppActivity.WebappTitleBarStatus.from(appActivity)
							.copy().updateFromJSONObject(obj));
				}
			});
		}
		return true;
	}	
	
	/**
	 * 脚本调用，设置应用程序窗口标题背景色
	 * @param args : 颜色值
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPISetTitleBackgroundColor(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Parsed before scheduling, so a missing or non-numeric value fails in execute instead of
		// on the UI thread.
		final int color = args.getInt(0);
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.setTitleBarBackgroundColor(color);
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，设置应用程序窗口标题文本
	 * @param args : 标题文本
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPISetTitleText(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		final String title = args.getString(0);
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Activity.setTitle, called on the UI thread.
				appActivity.setTitle(title);
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，设置应用程序窗口标题文本色
	 * @param args : 颜色值
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPISetTitleTextColor(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		final int color = args.getInt(0);
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.setTitleColor(color);
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，隐藏应用程序窗口标题栏
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIHideTitle(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.hideTitle();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，显示应用程序窗口标题栏
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIShowTitle(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.showTitle();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，获取指定图标的ID
	 * @param args : 图标名称
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIGetFuncButtonIconID(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		final String iconName = args.getString(0);
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The returned ID is the matching key's position in the keySet array, compared
				// without regard to case; with keys ["a","b","c"], "B" gives 1. This is the same
				// order GetAllFuncButtonIcon lists, so a name's ID equals its index in that list.
				String[] keys = WebAppActivity.WebappTitleBarStatus.funcButtonIcons.keySet().toArray(new String[0]);
				for(int icon=0; icon<keys.length; icon++){
					String key = keys[icon];
					if(key.equalsIgnoreCase(iconName)){
						callbackContext.success(icon);
						return;
					}
				}
				callbackContext.error("Not Found");
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，取得所有可用功能图标名称
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIGetAllFuncButtonIcon(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONArray icons = new JSONArray();
				// Names are returned in keySet iteration order, which is the order that defines
				// the IDs accepted by SetFuncButtonIcon.
				String[] keys = WebAppActivity.WebappTitleBarStatus.funcButtonIcons.keySet().toArray(new String[0]);
				for(int i=0; i<keys.length; i++){
					icons.put(keys[i]);
				}
				callbackContext.success(icons);
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，设置窗口功能按钮图标
	 * @param args : 图标ID
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPISetFuncButtonIcon(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		int iconId = args.getInt(0);
		// Valid IDs run from 0 to size-1; for three icons, 2 passes while 3 or -1 is rejected.
		if(iconId >=0 && iconId < WebAppActivity.WebappTitleBarStatus.funcButtonIcons.size()){
			this.appActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appActivity.showFuncButton(iconId);
					callbackContext.success();
				}
			});
		}else{
			// An out-of-range ID is rejected at once on the calling thread with error code 1, and
			// showFuncButton is not called.
			callbackContext.error(1);
		}
		return true;
	}
	
	/**
	 * 脚本调用，显示应用程序返回按钮
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIShowBackButton(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.showBackButton();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，隐藏应用程序返回按钮
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIHideBackButton(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.hideBackButton();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，显示应用程序功能按钮
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIShowFuncButton(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.showFuncButton();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，隐藏应用程序功能按钮
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIHideFuncButton(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.hideFuncButton();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，重置应用程序浏览历史导航
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIResetHistory(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.resetHistory();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，返回上一个浏览页面
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIGoBack(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.goBack();
			}
		});
		return true;
	}
	
	/**
	 * 脚本调用，显示分享菜单
	 * @param args : 应用程序设定
	 * @param callbackContext
	 * @return true : success
	 * @throws JSONException
	 */
	private boolean pluginAPIShowShareDialog(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				// The callback is passed on, so the activity's share dialog sends the reply
				// itself.
				appActivity.showShareDialog(callbackContext);
			}
		});
		return true;
	}
	
	/**
	 * Finishes the current screen with RESULT_OK and the whole args array serialized as a string;
	 * the opener's onActivityResult reads it as [code, status, data]. For example, args
	 * [0,"ok",{"id":5}] are delivered as the string "[0,\"ok\",{\"id\":5}]".
	 */
	private boolean pluginAPISetResult(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("WebappActivityResult", args.toString());
				appActivity.setResult(Activity.RESULT_OK, intent);
				appActivity.finish();
			}
		});
		return true;
	}
	
	private boolean pluginAPIClearCache(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appActivity.clearCache();
			}
		});
		return true;
	}
	
	//覆盖基类
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: a cancelled screen and a screen that set a result are told
        // apart only by whether the extra is present.
        if (requestCode == WEBAPP_ACTIVITY_RESULT) {
        	// The field is cleared before the result is handled, so each stored callback is
        	// answered at most once.
        	CallbackContext cb = this.callbackContext;
        	this.callbackContext = null;
        	
            String resultString = null;
            if (data != null) {
                resultString = data.getStringExtra("WebappActivityResult");
            }
            
            // 结果是否是异常的标签
            boolean errorResult = true;
            
            //转换结果
            JSONObject returnObject = new JSONObject();
            // No extra means the screen closed without SetResult, for example through Close or the
            // back key; this is reported as success with code 0.
            if(resultString == null){
            	try {
					returnObject.put("code", 0);
					returnObject.put("status", "noresult");
					// org.json removes a key when put is given null, so the "noresult" object has
					// no data key.
					returnObject.put("data", null);
					
					errorResult = false;
				} catch (JSONException e) {
					e.printStackTrace();
					
					try {
						returnObject.put("code", -1);
						returnObject.put("status", "error");
						returnObject.put("data", resultString);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
            }else{
            	JSONArray result = null;
				try {
					// 结果格式：[code, status, data]，code为0表示成功
					result = new JSONArray(resultString);
					int code = result.getInt(0);
					returnObject.put("code", code);
					returnObject.put("status", result.getString(1));
					// opt returns null when the array has fewer than three entries, so data is
					// then left out. "[2,\"fail\"]" becomes {code:2, status:"fail"} and goes to
					// the error callback, since code is not 0.
					returnObject.put("data", result.opt(2));
					
					if(code == 0){
						errorResult = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					// A string that is not such an array, for example "abc", becomes {code:-1,
					// status:"error", data:"abc"}; any code already written is overwritten with
					// -1.
					try {
						returnObject.put("code", -1);
						returnObject.put("status", "error");
						returnObject.put("data", resultString);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
            }
            
            //发出回调
            if(cb!=null){ //调用回调脚本，返回结果
            	if(errorResult){
            		cb.error(returnObject);
            	}else{
            		cb.success(returnObject);
            	}
            }else{
            	// With no stored callback, the result is sent to the page as a "result" event on
            	// document, whatever its code.
            	appActivity.triggerEvent("document", "result", returnObject);
            }
        }
        
        // Runs for every request code, including this plugin's own.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
