/*
 * Performs one blocking HTTP GET and returns the response body as text.
 */
package com.selnerel.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CommonReq {

    /**
     * Returns null for any status other than 200. Returns "" when an exception occurs, such as a
     * malformed URL or a timeout, with 10 seconds allowed each to connect and to read. The body is
     * decoded with the platform's default charset. The finally block closes both streams and
     * disconnects, and it also runs on the early null return.
     */
    public static String doGet(String strDstUrl)
    {
        InputStream in = null;
        ByteArrayOutputStream outStream = null;

        String result = "";
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(strDstUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            conn.setDoOutput(false);
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode())
            {
                in = conn.getInputStream();
            }
            else
            {
                return null;
            }

            // The body is copied in 128-byte chunks until read returns -1.
            byte[] data = new byte[128];
            int len;
            outStream = new ByteArrayOutputStream();
            while ((len = in.read(data)) != -1)
                outStream.write(data, 0, len);
            outStream.flush();

            result = new String(outStream.toByteArray());

            conn.disconnect();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (null != outStream)
            {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != in)
            {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != conn)
            {
                conn.disconnect();
            }
        }
        return result;
    }
}
