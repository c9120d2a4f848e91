/*
 * Stand-in for the Mob SMS SDK's EventHandler (not served here): what SMSSDK reports to.
 */
package cn.smssdk;

public interface EventHandler {
    void afterEvent(int event, int result, Object data);
}
