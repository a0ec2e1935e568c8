/*
 * Sends and receives single UDP datagrams with one host. init must run first. It binds the socket
 * to any free local port and resolves the host from the options. Until then, send does nothing and
 * receive returns null. startReceiveData checks for data once a second until one datagram arrives,
 * then decodes it as UTF-8 and returns it. close clears the volatile keepRunning flag and closes
 * the socket, which lets another thread end that loop.
 */
package com.selnerel.platform.universal.udp;

import com.selnerel.platform.utils.AppLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClient {
  DatagramSocket ds = null;
  public volatile boolean keepRunning = true;
  private boolean initSuccess = false;
  UdpConnectOptions connectOptions;
  InetAddress inetAddress;

  public UdpClient(UdpConnectOptions connectOptions) {
    this.connectOptions = connectOptions;
  }

  public boolean isInitSuccess() {
    return initSuccess;
  }

  public void setKeepRunning(boolean keepRunning) {
    this.keepRunning = keepRunning;
  }

  public boolean getKeepRunning() {
    return keepRunning;
  }

  public void init() throws SocketException, UnknownHostException {
    ds = new DatagramSocket(0);
    inetAddress = InetAddress.getByName(connectOptions.getIp());
    initSuccess = true;
  }

  public String startReceiveData() {
    keepRunning = getKeepRunning();
    String json = null;
    // A failed receive is logged, and the loop tries again after the next 1 s sleep. Once close
    // has run, the loop exits and returns null.
    while (keepRunning) {
      try {
        Thread.sleep(1000);
        DatagramPacket pack = receive();
        if (pack != null) {
          // Only the received length is decoded. A 5-byte datagram decodes bytes 0 to 4, not the
          // whole 1024-byte buffer.
          json = new String(pack.getData(), 0, pack.getLength(), "UTF-8");
          AppLog.Loge("热点连接 apwifi 接收数据：", json);
          setKeepRunning(false);
          return json;
        }

      } catch (Exception e) {
        AppLog.Loge("热点连接 apwifi 接收异常：", e.getMessage().toString());
      }
    }
    return json;
  }

  public void close() {
    setKeepRunning(false);
    if (null != ds) {
      ds.close();
    }
  }

  public UdpConnectOptions getConnectOptions() {
    return connectOptions;
  }

  public DatagramPacket receive() throws IOException {
    if (ds != null) {
      // Datagrams longer than 1024 bytes are cut to 1024. ds.receive blocks until a packet arrives
      // or the socket is closed.
      DatagramPacket pack = new DatagramPacket(new byte[1024], 1024);
      ds.receive(pack);
      return pack;
    } else {
      return null;
    }
  }

  public void send(byte[] dataMessage) throws IOException {
    if (ds != null) {
      DatagramPacket pack = new DatagramPacket(dataMessage, dataMessage.length, inetAddress, connectOptions.getPort());
      ds.send(pack);
    }
  }
}
