/*
 * Reads a whole text file, from the app's assets or from a path on disk, into a String; either
 * method returns null when the read fails and closes the stream in every case.
 */
package com.selnerel.platform.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LangFileUtil {

	public static String readStringFromAssetsFile(Context mContext,String fileName) {
		InputStream is = null;
		String result = null;
		try {
			is = mContext.getResources().getAssets()
					.open(fileName);
			// available() is taken as the full length, and one read() fills the buffer; the bytes
			// are decoded with the platform default charset.
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try{
					is.close();
				} catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * LangComm.loadDownLang calls this, and a null result there leads to the assets pack being
	 * used.
	 */
	public static String readStringFromFile(String filePath, Context mContext) {
		InputStream is = null;
		String result = null;
		try {
			// Returns null unless WRITE_EXTERNAL_STORAGE is granted (always so below API 23,
			// where it is granted at install) and the file exists.
			if ((Build.VERSION.SDK_INT < 23
					|| mContext
						.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
					&& new File(filePath).exists()) {
				is = new FileInputStream(filePath);
			} else {
				return null;
			}

			// Uses the same single-read approach as readStringFromAssetsFile.
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
