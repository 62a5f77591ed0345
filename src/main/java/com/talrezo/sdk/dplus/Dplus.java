/*
 * Records page resume and pause events through one shared EventTracker. The tracker is created on
 * the first event, and that first event also starts the server time fetch.
 */
package com.talrezo.sdk.dplus;

import android.content.Context;

import java.util.HashMap;

/*
 * 页面事件统计入口
 */
public final class Dplus {

	private static EventTracker tracker;

	public static void onResume(Context context) {
		trackPage(context, "onResume");
	}

	public static void onPause(Context context) {
		trackPage(context, "onPause");
	}

	/*
	 * 第一次调用时启动SDK，之后每次记录一个页面事件
	 */
	private static synchronized void trackPage(Context context, String eventname) {
		if (tracker == null) {
			// The application context is kept rather than the caller's screen, so the tracker does
			// not hold an activity.
			tracker = EventTracker.create(context.getApplicationContext());
			SdkConfig.fetchServerTime();
		}
		HashMap<String, Object> event_args = new HashMap<String, Object>();
		// The page is named by the class of the context passed in, for example the activity's full
		// class name.
		event_args.put("page", context.getClass().getName());
		tracker.trackEvent(eventname, event_args);
	}
}
