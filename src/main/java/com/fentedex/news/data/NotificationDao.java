/*
 * Declares the Room queries over the ListNotification table: insert or replace, read newest first,
 * two counts, marking one row read, and trimming.
 */
package com.fentedex.news.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The stored pushes of the notification list, newest first, pruned to the last 30.
 */
@Dao
public interface NotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ListNotification... notifications);

    @Query("select * from ListNotification order by pushTime desc")
    List<ListNotification> getData();

    @Query("SELECT COUNT(*) FROM ListNotification")
    int getCount();

    @Query("SELECT COUNT(*) FROM ListNotification where isRead = 0")
    int getNoReadCount();

    @Query("update ListNotification set isRead = 1 where notificationId = :id")
    int updateReadStatus(String id);

    /**
     * Finds the 30th newest pushTime with offset 29 and deletes older rows; rows tied with it
     * stay, and with fewer than 30 rows the subquery is NULL, so nothing is deleted.
     */
    @Query("delete from ListNotification where pushTime < (select pushTime from ListNotification order by pushTime desc limit 29,1)")
    int deleteOffset30();

    @Query("delete from ListNotification")
    int deleteAllItems();
}
