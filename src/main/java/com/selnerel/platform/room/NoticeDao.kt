/*
 * Room data access for NoticeBean rows, matching AnnouncementDao except that queryAll returns only
 * rows whose token column equals the given id, newest first.
 */
package com.selnerel.platform.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.selnerel.platform.bean.NoticeBean

@Dao
interface NoticeDao {
    @Query("select * from NoticeBean where token=:uId order by create_time desc")
    fun queryAll(uId:String): List<NoticeBean>
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(notice: NoticeBean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notices: List<NoticeBean>)
    @Delete
    fun delete(notice: NoticeBean)
    /**
     * 更新
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(notice: NoticeBean)
    /**
     * Clears the table for every token, not just one user's rows.
     */
    @Query("delete from NoticeBean")
    fun deleteAll()
}
