/*
 * Wraps ListOfflineDao behind one process-wide instance created on the first call to get. Callers
 * save articles as uncached rows and read the uncached ones back. Cached rows are taken through
 * getOfflineArticles, which returns them and then deletes them. DAO calls run on the calling
 * thread, except for that deletion, which is posted through HandlerUtils.
 */
package com.fentedex.news.data;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.rx.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class ListOfflineRepository {
    /**
     * volatile lets the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    public static volatile ListOfflineRepository INS;

    /**
     * The application argument matters only on the first call. Later calls return the existing
     * instance whatever they pass.
     */
    public static ListOfflineRepository get(Application application) {
        if (INS == null) {
            synchronized (ListOfflineRepository.class) {
                if (INS == null) {
                    INS = new ListOfflineRepository(application);
                }
            }
        }
        return INS;
    }

    public ListOfflineDao dao;

    public ListOfflineRepository(Application application) {
        dao = DBManager.getInstance(application).listOfflineDao();
    }

    public void delete(String id) {
        dao.delete(id);
    }

    public void delete(List<ListOfflineArticle> articles) {
        for (ListOfflineArticle article : articles) {
            dao.delete(article);
        }
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public LiveData<Integer> getCachedCount() {
        return dao.count(true);
    }

    public int getCount() {
        return dao.count();
    }

    /**
     * Reads up to limit cached rows, smallest updateTime first, and copies them into a new list.
     * It then posts their deletion through HandlerUtils.postDaemon, so the rows are removed after
     * being handed out while the returned list stays intact.
     */
    public List<ListOfflineArticle> getOfflineArticles(int limit) {
        List<ListOfflineArticle> articles = dao.getArticles(limit, true);
        List<ListOfflineArticle> result = new ArrayList<>(articles);
        HandlerUtils.postDaemon(() -> delete(articles));
        return result;
    }

    public List<ListOfflineArticle> getUnCachedArticles() {
        return dao.getUnCachedArticles();
    }

    public LiveData<Integer> getUnCachedCount() {
        return dao.count(false);
    }

    /**
     * Wraps the article as an uncached, offline row with updateTime left at 0, then inserts it,
     * replacing any row with the same id.
     */
    public void save(ListArticle article) {
        save(new ListOfflineArticle(article));
    }

    public void save(ListOfflineArticle article) {
        dao.insert(article);
    }
}
