package com.selnerel.platform.test.wifi.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Talks over one TCP connection of the Wi-Fi test. The handler gets 2 once connected, 6 with each
 * text received, and 3 or 4 after each send; the text is under "MSG" in the message's data.
 */
public class ConnectThread extends Thread {
    public static final int DEVICE_CONNECTED = 2;
    public static final int SEND_MSG_SUCCSEE = 3;
    public static final int SEND_MSG_ERROR = 4;
    public static final int GET_MSG = 6;

    private final Socket socket;
    private final Handler handler;
    private OutputStream out;

    public ConnectThread(Socket socket, Handler handler) {
        this.socket = socket;
        this.handler = handler;
    }

    private void send(int what, String text) {
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("MSG", text);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        if (socket == null) {
            return;
        }
        try {
            InputStream in = socket.getInputStream();
            out = socket.getOutputStream();
            handler.sendEmptyMessage(DEVICE_CONNECTED);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                send(GET_MSG, new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the other side closed the connection
        }
    }

    /** Sends the text on a worker thread; the outcome goes to the handler. */
    public void sendData(final String text) {
        new Thread(() -> {
            try {
                if (out == null) {
                    throw new IOException("not connected");
                }
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                send(SEND_MSG_SUCCSEE, text);
            } catch (IOException e) {
                send(SEND_MSG_ERROR, text);
            }
        }).start();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
