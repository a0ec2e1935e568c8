// Stand-in for the MobTech SMS SDK: the result callback.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) { }
}
