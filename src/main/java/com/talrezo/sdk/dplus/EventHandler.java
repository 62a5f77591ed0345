/*
 * Runs on the tracker's background looper. Messages 1001 and 1003 append an event's JSON and a
 * comma to a preference-backed first-level buffer, the standard one and the custom one. Once that
 * buffer's count reaches SdkConfig.eventCountThreshold and no upload is running, the buffer is
 * appended to a private file and reset. Message 1002 starts an UploadThread unless one is running
 * and reschedules itself after flushIntervalMs. Because all messages run on the one looper thread,
 * the preference read-modify-write steps never interleave.
 */
package com.talrezo.sdk.dplus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONObject;

final class EventHandler extends Handler {

	private EventTracker tracker;

	EventHandler(EventTracker eventTracker, Looper looper) {
		super(looper);
		tracker = eventTracker;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			// 计数上传策略
			case 1001: {
				JSONObject event_count_data = (JSONObject) message.obj;
				String eventInfo = SdkUtil
						.getString(EventTracker.appContext, "event_info", "")
						+ event_count_data.toString() + ",";
				SdkUtil.putString(
						EventTracker.appContext,
						"event_info", eventInfo);

				int event_count = SdkUtil.getInt(EventTracker.appContext,
						"event_count", 0) + 1;

				SdkUtil.putInt(EventTracker.appContext,
						"event_count",
						event_count);
				SdkConfig.logInfo(SdkUtil.getString(
						EventTracker.appContext, "event_info", ""));
				// 比较一二级或一级缓冲里的数据
				if (tracker.uploading || event_count < SdkConfig.eventCountThreshold) {
					break;
				} else {
					// 等待上传的数据转移到二级缓存
					FileInputStream fis = null;
					FileOutputStream fos = null;
					try {
						try {
							fis = EventTracker.appContext
									.openFileInput("alifenxi_predata");
						} catch (FileNotFoundException e) {

						}
						if (fis != null) {
							SdkConfig.logInfo("sdk pre file size: "
									+ fis.available());
							// A file over 200 KiB is deleted before appending, so the append below
							// starts a new file holding only the current buffer.
							if (fis.available() > 200 * 1024) {
								EventTracker.appContext
										.deleteFile("alifenxi_predata");
								SdkConfig
										.logError("sdk pre file size is too large,delete the pre file!");
							}
							fis.close();
						}
						fos = EventTracker.appContext.openFileOutput(
								"alifenxi_predata",
								Context.MODE_APPEND);
						fos.write(SdkUtil
								.getString(EventTracker.appContext,
										"event_info", "").getBytes());
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// A failed move keeps the first-level buffer, to be moved with the next event.
						break;
					} finally {
						if (fis != null)
							fis.close();
						if (fos != null)
							fos.close();
					}
					// 清空一级缓冲
					SdkUtil.putString(EventTracker.appContext,
							"event_info", "");
					SdkUtil.putInt(EventTracker.appContext,
							"event_count", 0);

					break;
				}
			}

			// 计时上传策略
			case 1002:

				// Each 1002 posts the next RepeatFlushTask, so one initial 1002 keeps an upload
				// attempt running every flushIntervalMs for the life of the looper.
				if (!tracker.uploading) // 每隔一段时间启动一个上传线程上传缓存的数据
					new UploadThread(tracker).start();
				tracker.handler.postDelayed(
						new RepeatFlushTask(tracker),
						SdkConfig.flushIntervalMs);

				break;
			case 1003:

				// Same flow as 1001 but with the custom preference keys and the custom file, so
				// the two streams are counted and flushed independently.
				JSONObject event_push_count_data = (JSONObject) message.obj;
				String pushinfo = SdkUtil.getString(EventTracker.appContext,
						"event_info_custom", "");
				SdkUtil.putString(EventTracker.appContext,
						"event_info_custom",
						pushinfo + event_push_count_data.toString() + ",");

				int event_push_count = SdkUtil.getInt(EventTracker.appContext,
						"event_count_custom", 0) + 1;

				SdkUtil.putInt(EventTracker.appContext,
						"event_count_custom",
						event_push_count);

				SdkConfig.logInfo(SdkUtil.getString(
						EventTracker.appContext, "event_info_custom", ""));
				if (tracker.uploading
						|| event_push_count < SdkConfig.eventCountThreshold) {
					break;
				} else {
					// 等待上传的数据转移到二级缓存
					FileInputStream fis = null;
					FileOutputStream fos = null;
					try {
						try {
							fis = EventTracker.appContext
									.openFileInput("alifenxi_predata_custom");
						} catch (FileNotFoundException e) {

						}
						if (fis != null) {
							SdkConfig.logInfo("sdk pre file size: "
									+ fis.available());
							if (fis.available() > 200 * 1024) {
								EventTracker.appContext
										.deleteFile("alifenxi_predata_custom");
								SdkConfig
										.logError("sdk pre file size is too large,delete the pre file!");
							}
							fis.close();
						}
						fos = EventTracker.appContext.openFileOutput(
								"alifenxi_predata_custom",
								Context.MODE_APPEND);
						fos.write(SdkUtil
								.getString(EventTracker.appContext,
										"event_info_custom",
										"").getBytes());
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// A failed move keeps the first-level buffer, to be moved with the next event.
						break;
					} finally {
						if (fis != null)
							fis.close();
						if (fos != null)
							fos.close();
					}
					// 清空一级缓冲
					SdkUtil.putString(EventTracker.appContext,
							"event_info_custom", "");
					SdkUtil.putInt(EventTracker.appContext,
							"event_count_custom", 0);

					break;
				}

			}
			super.handleMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
