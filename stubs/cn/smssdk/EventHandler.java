// Stand-in for the SMS code SDK (an SMS code server, not served by any registry here).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
