/*
 * Posted after every 1002 message; running it sends the next 1002, so uploads repeat at
 * flushIntervalMs.
 */
package com.talrezo.sdk.dplus;

final class RepeatFlushTask implements Runnable {

	private EventTracker tracker;

	RepeatFlushTask(EventTracker eventTracker) {
		tracker = eventTracker;
	}

	@Override
	public final void run() {
		tracker.handler.sendMessage(tracker.handler.obtainMessage(
				1002));
	}

}
