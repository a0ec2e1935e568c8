/*
 * Wraps Android logging. The Log* methods write only when the constant DEBUG is true; it is false,
 * so they produce nothing. d goes instead through log, which writes at DEBUG level. log prefixes
 * the message with the caller's method, file and line, and uses the caller's simple class name as
 * the tag when none is given.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志输出
 */
public class AppLog {
    
    /** debug TAG **/
    public static final String TAG = "debug";
    /** 调试开关，上线发版一定要关闭 **/
    private static final boolean DEBUG = false;

    /**
     * 控制台打印日志
     * @param msg
     */
    public static void d(String msg){
        log(Log.DEBUG, null, "lgq---dcg------" + msg, null);
    }
    
    /**
     * 控制台打印日志
     * @param logLevel 日志等级
     * @param tag TAG标记
     * @param msg 日志内容
     * @param tr 异常
     */
    @SuppressWarnings("unused")
    private static void log(int logLevel, String tag, String msg, Throwable tr){
        // Levels below DEBUG are dropped, so VERBOSE (2, under DEBUG's 3) never reaches the
        // switches.
        if (logLevel < Log.DEBUG) {
            return;
		}
        StackTraceElement stack[] = Thread.currentThread().getStackTrace();
        // The frame is chosen by a fixed depth, so adding or removing a call between the real
        // caller and log changes which frame is reported.
        StackTraceElement e = stack[4];//上层
        String fullClassName = e.getFileName();//获取文件名
        int lineNumber = e.getLineNumber();//获取行数
        String methodName = e.getMethodName();//方法名
        StringBuilder stringBuilder = new StringBuilder().append(methodName).append('(').append(fullClassName).append(':').append(lineNumber).append(')').append(msg);
        msg = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        // With a blank or missing tag, the caller's class name is cut after its last dot, so
        // com.x.MainActivity becomes MainActivity.
        if (tag == null || tag.length() == 0 || tag.trim().length() == 0) {
			String className = e.getClassName();//获取类名
			stringBuilder.append(className, className.lastIndexOf('.') + 1,className.length());
		} else {
            stringBuilder.append(tag);
        }
        tag = stringBuilder.toString();//拼接的tag
        if (tr == null) {
            switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            }
        } else {
            switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            }
        }
    }
    
    /**
     * 输出调试日志
     * @param msg
     */
	public static final void Logd(String msg) {
		// DEBUG is a false constant, so this method and every Log* method below return without
		// logging.
		if (DEBUG)
			Log.d(TAG, msg);
	}

	/**
	 * 输出调试日志
	 * @param tag
	 * @param msg
	 */
	public static final void Logd(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}
	
	/**
     * 输出error调试日志
     * @param msg 日志内容
     */
    public static final void Loge(String msg) {
        if (DEBUG)
            Log.e(TAG, msg);
    }

    /**
     * 输出error调试日志
     *@param tag
     * @param msg
     */
    public static final void Loge(String tag,String msg) {
        if (DEBUG)
            Log.e(tag, msg);
    }


    public static final void LogeDev(Context mContext, int defaultValue, String s) {
    }
    
    /**
     * 输出verbose调试日志
     * @param msg 日志内容
     */
    public static final void Logv(String msg) {
        if (DEBUG)
            Log.v(TAG, msg);
    }
    
    /**
     * 输出verbose调试日志
     * @param tag
     * @param msg
     */
    public static final void Logv(String tag,String msg) {
        if (DEBUG)
            Log.v(tag, msg);
    }
    
    /**
     * 输出warn调试日志
     * @param msg
     */
	public static final void Logw(String msg) {
		if (DEBUG)
			Log.w(TAG, msg);
	}

	/**
	 * 输出warn调试日志
	 * @param tag
	 * @param msg
	 */
	public static final void Logw(String tag,String msg) {
		if (DEBUG)
			Log.w(tag, msg);
	}

    /**
     * 输出info调试日志
     * @param msg
     */
    public static final void Logi(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }
    
    /**
     * 输出info调试日志
     * @param tag
     * @param msg
     */
    public static final void Logi(String tag,String msg) {
        if (DEBUG)
            Log.i(tag, msg);
    }

	public static final void e(String msg) {
	}

}
