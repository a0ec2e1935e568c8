/*
 * Declares the Room database holding the AnnouncementBean and NoticeBean tables and exposes a DAO
 * for each. Callers obtain it through get(), which lazily builds one shared instance with
 * MyApp.INSTANCE as the context, so that must be set before the first call.
 */
package com.selnerel.platform.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.ui.app.MyApp

/**
 *     desc   : Room 数据库配置
 */
@Database(entities = [AnnouncementBean::class, NoticeBean::class], version = 1, exportSchema = false)
abstract class AppDataBase: RoomDatabase() {

    /**
     * 消息数据库
     */
    abstract val announcementDao: AnnouncementDao
    abstract val noticeDao: NoticeDao

    companion object {
        /**
         * 数据库名称
         */
        const val DATABASE_NAME = "selnerel_app.db"

        /**
         * 单例数据库 使用volatile修饰 多线程共享内存
         */
        @Volatile
        private var databaseInstance: AppDataBase? = null

        /**
         * Synchronized, so concurrent first calls cannot build two instances; later calls return
         * the cached one.
         */
        @JvmStatic
        @Synchronized
        fun get(): AppDataBase {
            if (databaseInstance == null) {
                databaseInstance = Room.databaseBuilder(MyApp.INSTANCE, AppDataBase::class.java, DATABASE_NAME).build()
            }
            return databaseInstance!!
        }
    }
}
