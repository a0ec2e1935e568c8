// Stand-in for the MobTech SMS SDK: the user stopped the request.
package cn.smssdk;

public class UserInterruptException extends Exception {
}
