/*
 * After the user's tribe list arrives, waits for NewsUtils.syncTribeLastPosts to finish, then
 * reads the top tribes from the local Room table. It queries the database directly through the
 * generated DAO, then hands the tribes to HomeFeedPresenter on the main thread. refreshTribes
 * decides whether that main-thread step also dismisses loading.
 */
package app.feed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.base.BaseApplication;
import app.chat.db.MyTribeDao;
import app.chat.db.MyTribeDao_Impl;
import app.push.notify.NewsUtils;
import app.rx.HandlerUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;

import java.util.ArrayList;
import java.util.List;

public class MyTribesCallback implements DataCallback {

    public final HomeFeedPresenter presenter;
    public final boolean refreshTribes;

    public MyTribesCallback(HomeFeedPresenter presenter, boolean refreshTribes) {
        this.presenter = presenter;
        this.refreshTribes = refreshTribes;
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onGetData(Object result) {
        UserTribeList data = (UserTribeList) result;
        // A null list or a total of zero leaves the presenter's previous myTribes unchanged, and
        // so do failures.
        if (data != null && data.totalTribes > 0) {
            List<TribeInfo> tribes = data.tribes;
            NewsUtils.syncTribeLastPosts(tribes, () -> {
                // A new MyTribesInfo is filled here and published to presenter.myTribes on the
                // main thread once its tribes are read.
                MyTribesInfo myTribes = new MyTribesInfo();
                myTribes.totalTribes = data.totalTribes;
                MyTribeDao dao = DBManager.getInstance(BaseApplication.instance).myTribeDao();
                // The row limit comes from remote config. An unset key reads as 0, which gives
                // LIMIT 0, an empty list and no tribes header in addStableItem.
                int tribeMax = (int) FirebaseRemoteConfig.getInstance().getLong("my_tribes_show_num");
                // The cast gives access to the DAO's Room database field and throws if the DAO has
                // another implementation.
                MyTribeDao_Impl daoImpl = (MyTribeDao_Impl) dao;
                // Tribes with posts beyond lastPost come first, newest lastUpdateTime first within
                // each group. The single argument slot is filled by bindLong at 1-based index 1.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                        "select * from tribeinfo  order by (posts-lastPost)>0 desc, lastUpdateTime desc limit ?", 1);
                query.bindLong(1, tribeMax);
                // Room's guard against running this blocking query inside a coroutine transaction.
                daoImpl.__db.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(daoImpl.__db, query, false, null);
                ArrayList<TribeInfo> topTribes;
                try {
                    // Each lookup throws if a column is missing from the table, which skips the
                    // assignment below.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int logoColumn = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
                    int backgroundColumn = CursorUtil.getColumnIndexOrThrow(cursor, "background");
                    int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int roleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                    int membersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "members");
                    int postsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "posts");
                    int isJoinedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isJoined");
                    int lastUpdateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
                    int lastPostColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastPost");
                    // The list is pre-sized to the row count, so it holds at most tribeMax
                    // entries.
                    topTribes = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idColumn);
                        long lastUpdateTime = cursor.getLong(lastUpdateTimeColumn);
                        TribeInfo info = new TribeInfo(id, lastUpdateTime);
                        info.name = cursor.getString(nameColumn);
                        info.logo = cursor.getString(logoColumn);
                        info.background = cursor.getString(backgroundColumn);
                        info.description = cursor.getString(descriptionColumn);
                        info.role = cursor.getInt(roleColumn);
                        info.members = cursor.getInt(membersColumn);
                        info.posts = cursor.getInt(postsColumn);
                        // The flag is stored as an integer; any non-zero value reads as joined.
                        info.isJoined = cursor.getInt(isJoinedColumn) != 0;
                        info.lastPost = cursor.getInt(lastPostColumn);
                        topTribes.add(info);
                    }
                } finally {
                    // Runs even when a column lookup throws, so the cursor is closed and the query
                    // returned to Room's pool.
                    cursor.close();
                    query.release();
                }
                myTribes.tribes = topTribes;
                final boolean refresh = refreshTribes;
                // presenter.myTribes is assigned only after tribes has been set, so the main
                // thread never sees a half-filled object.
                HandlerUtils.postMain(() -> {
                    presenter.myTribes = myTribes;
                    presenter.notifyDataChange();
                    if (refresh) {
                        presenter.view.dismissLoading();
                    }
                });
            });
        }
    }
}
