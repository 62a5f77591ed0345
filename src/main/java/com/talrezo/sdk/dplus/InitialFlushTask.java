/*
 * Posted once by EventTracker's constructor; running it sends 1002, which starts the periodic
 * upload cycle.
 */
package com.talrezo.sdk.dplus;

final class InitialFlushTask implements Runnable {
	 
    private EventTracker tracker;
    
    InitialFlushTask(EventTracker eventTracker) {
        tracker = eventTracker;
    }
    
    @Override
    public final void run() {
        tracker.handler.sendMessage(tracker.handler.obtainMessage(1002));
    }

}
