/*
 * Shows offline articles in a RecyclerView whose adapter reads the shared articles list.
 * onCreateView starts a load that runs the offline DAO query on an IO thread and hands the rows to
 * the main thread. The main thread converts each row with getArticle, replaces the list, refreshes
 * the adapter and toggles the empty view. onDestroyView disposes the load, so a result arriving
 * after the view is gone is not delivered.
 */
package com.fentedex.news.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListOfflineArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The articles downloaded for offline reading, oldest first; a tap opens one in offline mode.
 */
public class OfflineArticlesFragment extends Fragment {

    /**
     * Changed only on the main thread, in the load's subscriber, which is the thread the adapter
     * reads it on.
     */
    public final List<ListArticle> articles = new ArrayList<>();
    /**
     * Kept so onDestroyView can dispose the load; it stays null until onCreateView runs.
     */
    public Disposable loadDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_articles, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.rv_offline);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A bare ViewHolder is enough, since binding only looks up the title view.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_offline_article, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ListArticle article = articles.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_offline_title)).setText(article.title);
                // The click listener is set again on every bind, because the holder is recycled
                // and must open the article now bound to it.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), NewsDetailActivity.class);
                    // The detail screen gets the article's id, the article itself and the
                    // offline-mode flag.
                    intent.putExtra("key_news_id", article.id);
                    intent.putExtra("article", article);
                    intent.putExtra("key_offline_mode", true);
                    startActivity(intent);
                });
            }

            @Override
            public int getItemCount() {
                return articles.size();
            }
        };
        recyclerView.setAdapter(adapter);
        View emptyView = root.findViewById(R.id.tv_offline_empty);
        // The callable runs on the IO scheduler when subscribed, so requireActivity is evaluated
        // there and throws if the fragment has no activity at that moment.
        loadDisposable = Observable.fromCallable(() -> ListOfflineRepository.get(requireActivity().getApplication()).dao.getArticles(500, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Clearing first makes a result replace the list rather than append to it.
                    articles.clear();
                    for (ListOfflineArticle offline : list) {
                        articles.add(offline.getArticle());
                    }
                    // A full refresh is used because the whole list was replaced.
                    adapter.notifyDataSetChanged();
                    // Zero rows shows the empty view; any rows hide it.
                    emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                }, error -> emptyView.setVisibility(View.VISIBLE));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the case where onCreateView never reached the subscription.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }
}
