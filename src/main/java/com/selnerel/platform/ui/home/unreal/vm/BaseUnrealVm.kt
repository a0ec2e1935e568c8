/*
 * Reads a text asset into one string for the subclasses that parse bundled JSON.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity

import com.selnerel.platform.base.BaseViewModel

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

open class BaseUnrealVm : BaseViewModel(){

    fun getJson(fileName: String, context: Activity): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        // Lines are joined without their line breaks, which JSON tolerates. On an IOException the
        // stack trace is printed and whatever was read so far is returned, which may be nothing.
        try {
            //获取assets资源管理器
            val assetManager = context.assets
            //通过管理器打开文件并读取
            val bf = BufferedReader(InputStreamReader(
                assetManager.open(fileName)))
            // use closes the reader even when reading throws.
            bf.use {
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }



}
