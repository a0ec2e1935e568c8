package com.selnerel.platform.test.wifi.thread;

import android.os.Handler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Waits on a TCP port for the other phone or device of the Wi-Fi test. Each accepted connection
 * is kept as getSocket and reported to the handler as message 1 (connecting).
 */
public class ListenerThread extends Thread {
    public static final int DEVICE_CONNECTING = 1;

    private final int port;
    private final Handler handler;
    private ServerSocket serverSocket;
    private volatile Socket socket;

    public ListenerThread(int port, Handler handler) {
        this.port = port;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(port);
            while (!isInterrupted()) {
                socket = serverSocket.accept();
                handler.sendEmptyMessage(DEVICE_CONNECTING);
            }
        } catch (IOException e) {
            // closed or the port is taken: the thread ends
        }
    }

    public Socket getSocket() {
        return socket;
    }

    public void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }
}
