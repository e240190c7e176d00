/*
 * Pages through one author's audios into a plain RecyclerView, each request keyed by the id of the
 * last audio already held. onCreateView reads the author id, builds the list and starts the first
 * load, and the scroll listener asks for more whenever the view nears the end. The loading and
 * noMore flags make loadMore a no-op while a request runs or after the last page. onDestroyView
 * cancels pending requests and drops the view reference, while the audios stay in memory.
 */
package com.fentedex.news.listening.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.listening.model.PodcastAuthorModel;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The podcasts of one author (ARG_AUTHOR_ID), page by page: the first page from "first", each
 * next one after the last audio shown, until a page comes back short. A tap opens the podcast.
 */
public class PodcastAuthorListFragment extends Fragment {
    public static final String ARG_AUTHOR_ID = "ARG_AUTHOR_ID";
    /**
     * Page size asked of the model. A page with fewer audios than this marks the end.
     */
    public static final int PAGE_SIZE = 20;

    public final List<AudioVO> audios = new ArrayList<>();
    public final PodcastAuthorModel model = new PodcastAuthorModel();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String authorId;
    /**
     * True while a request is in flight, so scroll callbacks never start a second request for the
     * same page.
     */
    public boolean loading;
    public boolean noMore;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        authorId = getArguments() != null ? getArguments().getString(ARG_AUTHOR_ID) : null;
        recyclerView = new RecyclerView(inflater.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AudioAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Loads once the last visible row is within three of the end: with 20 audios, that
                // is when row 17 shows. With an empty list the bound is -3, so any scroll triggers
                // loadMore.
                if (layoutManager.findLastVisibleItemPosition() >= audios.size() - 3) {
                    loadMore();
                }
            }
        });
        loadMore();
        return recyclerView;
    }

    public void loadMore() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        // The first request sends the literal "first", and later ones send the id of the last
        // audio held, so each page follows the previous one.
        String pointId = audios.isEmpty() ? "first" : audios.get(audios.size() - 1).id;
        // Success and failure both reset loading. A failure leaves noMore and the list unchanged,
        // so the next scroll retries from the same point id.
        disposables.add(model.getPodcastAudioList(authorId, pointId, PAGE_SIZE, 0).subscribe(response -> {
            loading = false;
            List<AudioVO> page = response.data != null && response.data.getAudios() != null
                    ? response.data.getAudios() : new ArrayList<>();
            // A short page ends paging, and so does an empty or missing one. A page of exactly 20
            // keeps paging, so an author with exactly 20 audios costs one more request that comes
            // back empty.
            noMore = page.size() < PAGE_SIZE;
            int start = audios.size();
            audios.addAll(page);
            // The view may be gone by the time the answer arrives; the audios are appended either
            // way.
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemRangeInserted(start, page.size());
            }
        }, error -> loading = false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request in flight. A cancelled request never clears loading itself, so it is
        // reset here so that the next onCreateView can load again.
        disposables.clear();
        loading = false;
        recyclerView = null;
    }

    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_playlist_list_dialog_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AudioVO audio = audios.get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(audio.title);
            ((TextView) holder.itemView.findViewById(R.id.desc)).setText(audio.description);
            ((TextView) holder.itemView.findViewById(R.id.duration)).setText(audio.duration);
            holder.itemView.setOnClickListener(v -> PodcastDetailActivity.AudioLauncher.start(v.getContext(), audio));
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }
}
