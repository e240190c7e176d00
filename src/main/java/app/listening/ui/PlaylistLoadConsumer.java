/*
 * Applies a successful playlist response to the playlist dialog. The dialog's audio list is
 * replaced with the response's audios. Then, if the refresh layout exists, load-more is finished,
 * either the content or a no-related placeholder is shown, paging is closed on a short page, and
 * the adapter is told to redraw.
 */
package app.listening.ui;

import app.ui.placeholder.NoRelatedItemBinder;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.listening.activity.PlaylistListDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class PlaylistLoadConsumer<T> implements Consumer {
    public final PlaylistListDialogFragment fragment;

    public PlaylistLoadConsumer(PlaylistListDialogFragment playlistListDialogFragment) {
        this.fragment = playlistListDialogFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        // Clearing first means each response replaces the list rather than appending to it, so the
        // list holds only the latest response's audios.
        PlaylistListDialogFragment.audioListOf(this.fragment).clear();
        List<AudioVO> audioListFor = PlaylistListDialogFragment.audioListOf(this.fragment);
        List<AudioVO> audios = ((AuthorAudio) baseResponse.data).getAudios();
        Intrinsics.checkExpressionValueIsNotNull(audios, "it.data.audios");
        audioListFor.addAll(audios);
        SmartRefreshLayout smartRefreshLayout = this.fragment.refreshLayout;
        // Without a refresh layout, the list is still replaced, but the placeholder, paging state
        // and adapter are left untouched.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore(true);
            // The double negation is just an emptiness test: an empty list shows the no-related
            // placeholder and a non-empty one shows the content.
            if (!(!PlaylistListDialogFragment.audioListOf(this.fragment).isEmpty())) {
                this.fragment.getLoadService().stateLayout.showState(NoRelatedItemBinder.class);
            } else {
                this.fragment.getLoadService().showContent();
            }
            // A short page means there is nothing more to load
            if (((AuthorAudio) baseResponse.data).getAudios().size() < this.fragment.pageSize) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            this.fragment.getAdapter().notifyDataSetChanged();
        }
    }
}
