package app.chat.db;

import androidx.room.Dao;
import androidx.room.Update;

import com.fentedex.news.db.entity.OfflineArticleList;

/**
 * The offline copies of articles (table offlinearticlelist).
 */
@Dao
public interface OfflineArticleDao {
    @Update
    void update(OfflineArticleList article);
}
