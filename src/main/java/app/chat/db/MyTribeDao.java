package app.chat.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fentedex.news.tribe.data.TribeInfo;

import java.util.List;

/**
 * The tribes the user joined (table tribeinfo): tribes with unread posts first, then the most
 * recently updated.
 */
@Dao
public interface MyTribeDao {
    @Query("select * from tribeinfo order by (posts-lastPost)>0 desc, lastUpdateTime desc")
    List<TribeInfo> getAll();

    /**
     * Inserts the tribe, or replaces the stored row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateTribe(TribeInfo tribeInfo);
}
