/*
 * Performs a plain HTTP GET and returns the response body as text. A status other than 200 gives
 * null, and any exception gives an empty string, so callers must treat both as failure.
 */
package com.selnerel.platform.feeder.SerUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CommonReq {
	/**
	 * 功    能：HttpUrl GET
	 */
	public static String doGet(String httpUrl) {
		String result = "";
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		ByteArrayOutputStream baos = null;
		try {
			URL url = new URL(httpUrl);
			// 使用url.openConnection 进行一次http连接
			conn = (HttpURLConnection) url.openConnection();
			// 连接超时
			conn.setReadTimeout(10 * 1000);
			// The read timeout set just above and this connect timeout are each 10 * 1000 = 10000
			// ms.
			conn.setConnectTimeout(10 * 1000);

			conn.setRequestMethod("GET");
			// 使用httpConnection进行操作，该操作不需要输出流
			conn.setDoOutput(false);

			int reponseCode = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK != reponseCode) {
				// Returning here still runs the finally block, which disconnects the connection.
				return null;
			}
			inputStream = conn.getInputStream();

			final byte[] buf = new byte[128];
			int len = 0;
			baos = new ByteArrayOutputStream();
			// Reads in 128-byte chunks until read returns -1; a 300-byte body takes three reads of
			// 128, 128 and 44 bytes.
			while ((len = inputStream.read(buf)) != -1) {
				baos.write(buf, 0, len);

			}
			baos.flush();
			// The bytes are decoded with the platform's default charset.
			result = new String(baos.toByteArray());
			conn.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

}
