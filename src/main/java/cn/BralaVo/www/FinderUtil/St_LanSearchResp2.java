/*
 * Holds one discovered device's reply fields as fixed-size byte arrays plus a port, filled in by
 * UdpfinderQr's receive loop.
 */
package cn.BralaVo.www.FinderUtil;

public class St_LanSearchResp2
{
	public byte[] Alias = new byte[20];
	public byte[] UID = new byte[20];
	public byte[] IP = new byte[17];
	public int port = 0;
	public byte[] SYSVER = new byte[12];
	public byte[] DevType = new byte[10];
}
