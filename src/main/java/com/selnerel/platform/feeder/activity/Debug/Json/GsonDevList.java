/*
 * Gson binding target for one device-list entry. Each field stays null when the reply lacks its
 * key.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

public class GsonDevList {
	public String devstream = null;
	public String devpw = null;
	public String devusr = null;
	public String devtype = null;
	public String devid=  null;
	public String devalias=null;
	public String devchnl=null;
	public String devconn=null;
	public String devpetid=null;
	public String unittype=null;
}
