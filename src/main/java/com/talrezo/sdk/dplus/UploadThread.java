/*
 * Runs one upload pass off the handler thread, and only when the network is available. It sets
 * tracker.uploading, uploads the standard payload and then the custom one, deletes each file only
 * when its upload reports success, and then clears the flag.
 */
package com.talrezo.sdk.dplus;

/*
 * 上传缓存数据的线程
 */
final class UploadThread extends Thread {
 

    private EventTracker tracker;

    UploadThread(EventTracker eventTracker) {
        tracker = eventTracker;
    }

    @Override
    public final void run() {
        // 判断网络如果是可用的
        if (SdkUtil.isNetworkAvailable(EventTracker.appContext)) {

            // While this flag is true, EventHandler keeps new events in preferences instead of
            // appending to the files read here.
            tracker.uploading = true;
            // 获取到一级缓存的数据
            String s = tracker.readPendingPayload();
            /**
			 * 返回true时删除缓存文件
			 */
            if (SdkUtil.uploadEvents(s)) {
            	EventTracker.deleteFile("alifenxi_predata");
            }

            String event_push = tracker.readPendingCustomPayload();
			SdkConfig.logError("Custom file =" + event_push);
			if (SdkUtil.uploadCustomEvents(event_push)) {
				EventTracker.deleteFile("alifenxi_predata_custom");
			}
            tracker.uploading = false;
        }
    }

 
}
