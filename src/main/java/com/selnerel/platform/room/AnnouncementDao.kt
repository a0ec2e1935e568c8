/*
 * Room data access for AnnouncementBean rows: reads all rows newest first by create_time, inserts
 * one row or a list, updates, and deletes one row or all.
 */
package com.selnerel.platform.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.selnerel.platform.bean.AnnouncementBean

@Dao
interface AnnouncementDao {
    @Query("select * from AnnouncementBean order by create_time desc")
    fun queryAll(): List<AnnouncementBean>
    /**
     * The single insert ignores a conflicting row and keeps the stored one, whereas the list
     * insert below replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(announcement: AnnouncementBean)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(announcement: List<AnnouncementBean>)
    @Delete
    fun delete(announcement: AnnouncementBean)
    /**
     * 更新
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(announcement: AnnouncementBean)
    @Query("delete from AnnouncementBean")
    fun deleteAll()
}
