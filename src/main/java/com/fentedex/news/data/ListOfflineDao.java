/*
 * Declares the Room operations on the ListOfflineArticle table: replacing inserts, deletes by row,
 * by id or of everything, reads of cached or uncached rows with the smallest updateTime first, and
 * counts.
 */
package com.fentedex.news.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ListOfflineDao {
    /**
     * A row whose id already exists is replaced, so saving the same article again resets its
     * isCached and updateTime to the new row's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ListOfflineArticle... articles);

    @Delete
    void delete(ListOfflineArticle... articles);

    @Update
    void update(ListOfflineArticle article);

    @Query("DELETE FROM ListOfflineArticle")
    void deleteAll();

    @Query("SELECT * FROM ListOfflineArticle WHERE isCached = 0 ORDER BY updateTime")
    List<ListOfflineArticle> getUnCachedArticles();

    @Query("DELETE FROM ListOfflineArticle WHERE id = :id")
    void delete(String id);

    /**
     * Returns at most limit rows with the given cached flag, smallest updateTime first.
     */
    @Query("SELECT * FROM ListOfflineArticle WHERE isCached = :isCached ORDER BY updateTime LIMIT :limit")
    List<ListOfflineArticle> getArticles(int limit, boolean isCached);

    @Query("SELECT count() FROM ListOfflineArticle")
    int count();

    /**
     * The LiveData emits again whenever Room sees this table change.
     */
    @Query("SELECT count() FROM ListOfflineArticle where isCached = :cached")
    LiveData<Integer> count(boolean cached);
}
