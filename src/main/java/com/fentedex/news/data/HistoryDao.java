/*
 * Room DAO for ListHistory rows: writes, a trim to the newest 500 reads, a count, and paged reads
 * newest first.
 */
package com.fentedex.news.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The read history: what the user read, newest first, kept to the last 500 reads.
 */
@Dao
public interface HistoryDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ListHistory... obj);

    @Update
    void update(ListHistory obj);

    @Delete
    int delete(ListHistory... objs);

    /**
     * Offset 499 picks the 500th newest readTime, and strictly older rows go. With fewer than 500
     * rows the subquery yields NULL and nothing is deleted.
     */
    @Query("delete from ListHistory where readTime < (select readTime from listhistory order by readTime desc limit 499,1 )")
    int deleteOffset500();

    @Query("delete from ListHistory")
    int deleteAllItems();

    @Query("SELECT COUNT(*) FROM ListHistory")
    int getCount();

    @Query("select * from ListHistory order by readTime desc  Limit :start,:length")
    List<ListHistory> getData(int start, int length);
}
