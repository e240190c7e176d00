/*
 * Implements the download callback with empty bodies: the holder passed to the constructor is not
 * kept, and neither result does anything.
 */
package app.newsdetail.callback;

import app.player.download.DownloadHelper;

import com.fentedex.news.newsdetail.NewsDetailAdapter;

public class DownloadCallback implements DownloadHelper.Callback {
    public DownloadCallback(NewsDetailAdapter.DownloadHolder holder) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
