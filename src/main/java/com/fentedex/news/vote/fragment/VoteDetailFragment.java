/*
 * Shows one vote from its VoteData argument and keeps it current: bindVote recomputes option state
 * and shares with applyVoteState, builds the title and sets a fresh option adapter; a tap on a
 * votable option asks VoteManager to vote, and the VoteEvent carrying the same id is merged into
 * voteData by mergeVote before bindVote runs again.
 */
package com.fentedex.news.vote.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.VoteEvent;
import app.rx.RxBus;
import app.vote.VoteManager;
import app.vote.share.ShareLikeReportListener;

import com.fentedex.news.adapter.VoteOptionAdapter;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.transsnet.news.more.gh.R;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One vote: its title, its options (a tap votes while voting is open) and the like/share row.
 * A VoteEvent for this vote (the answer to a vote) updates the options in place.
 */
public class VoteDetailFragment extends Fragment implements VoteOptionAdapter.OptionClickListener {
    private static final String ARG_VOTE = "vote";

    public VoteData voteData;
    public TextView titleView;
    public RecyclerView optionList;
    public Disposable voteDisposable;

    public static VoteDetailFragment newInstance(VoteData data) {
        VoteDetailFragment fragment = new VoteDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VOTE, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_detail, container, false);
        voteData = requireArguments().getParcelable(ARG_VOTE);
        titleView = view.findViewById(R.id.title);
        optionList = view.findViewById(R.id.ry_vote_option);
        optionList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionList.setNestedScrollingEnabled(false);
        NewsDetailShareLikeRegionView shareLikeRegion = view.findViewById(R.id.shareLikeRegion);
        shareLikeRegion.setActivity(getActivity());
        shareLikeRegion.setData(voteData);
        shareLikeRegion.setActionListener(new ShareLikeReportListener(this, voteData));
        bindVote();
        // Events are observed on the main thread because the handler rebinds views; the
        // subscription lives until onDestroyView disposes it.
        voteDisposable = RxBus.Holder.INSTANCE.toObservable(VoteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Events for other votes or without a vote are ignored.
                    if (event.vote != null && TextUtils.equals(event.vote.getId(), voteData.getId())) {
                        mergeVote(voteData, event.vote);
                        bindVote();
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops events from rebinding views that no longer exist.
        RxBus.disposeIfActive(voteDisposable);
    }

    public void bindVote() {
        applyVoteState(voteData);
        String title = voteData.getTitle();
        // Status 1 and not voted appends the tap-to-vote hint, status 2 the ended hint; other
        // states show the bare title.
        if (1 == voteData.getStatus() && !voteData.isIsVoted()) {
            title = String.format("%s(%s)", title, getString(R.string.tap_vote));
        } else if (2 == voteData.getStatus()) {
            title = String.format("%s(%s)", title, getString(R.string.vote_end));
        }
        titleView.setText(title);
        // Each bind builds a new adapter, passing the current voted flag and options.
        VoteOptionAdapter adapter = new VoteOptionAdapter(voteData.isIsVoted(), getActivity(), this, voteData.getOptions());
        adapter.listener = this;
        optionList.setAdapter(adapter);
    }

    @Override
    public void onOptionClick(VoteData.OptionsBean bean) {
        // canVoted was set by applyVoteState, so taps after voting or at status 2 do nothing.
        if (bean.canVoted) {
            VoteManager.getInstance().vote(voteData.getId(), bean.getOptionId());
        }
    }

    /** Takes the voted state and the counts (by option id) of an answer into the shown vote. */
    public static void mergeVote(VoteData target, VoteData answer) {
        // Voted flag, status and selection are copied even when either option list is null; counts
        // are only merged when both exist.
        target.setIsVoted(answer.isIsVoted());
        target.setStatus(answer.getStatus());
        target.setSelectId(answer.getSelectId());
        if (target.getOptions() == null || answer.getOptions() == null) {
            return;
        }
        for (VoteData.OptionsBean option : target.getOptions()) {
            for (VoteData.OptionsBean counted : answer.getOptions()) {
                // Options are matched by id, not position; a target option without a match keeps
                // its old count.
                if (TextUtils.equals(option.getOptionId(), counted.getOptionId())) {
                    option.setCount(counted.getCount());
                }
            }
        }
    }

    /**
     * Marks each option selected/voted/votable and gives it its share of the votes, rounded to
     * two decimals; the last option takes what is left (never below 0), so the shares sum to 1.
     */
    public static void applyVoteState(VoteData data) {
        List<VoteData.OptionsBean> options = data.getOptions();
        if (options == null) {
            return;
        }
        // Counts are summed as int; a total of 0 gives each non-last option 0 instead of dividing.
        int total = 0;
        for (VoteData.OptionsBean option : options) {
            total += option.getCount();
        }
        float left = 1f;
        for (int i = 0; i < options.size(); i++) {
            VoteData.OptionsBean option = options.get(i);
            // Voted and votable come from the vote as a whole, so every option gets the same
            // values; only isSelected differs per option.
            option.isSelected = TextUtils.equals(option.getOptionId(), data.getSelectId());
            option.isVoted = data.isIsVoted();
            option.canVoted = !data.isIsVoted() && 2 != data.getStatus();
            if (i == options.size() - 1) {
                // Clamped since rounding the earlier shares up can make them sum past 1.
                option.percent = Math.max(left, 0f);
            } else {
                // Example: counts 1, 1, 1 give total 3; the first two round 0.333 to 0.33 each,
                // leaving left at 0.34, which the last option takes.
                float percent = total == 0 ? 0f : option.getCount() * 1f / total;
                option.percent = new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                left -= option.percent;
            }
        }
    }
}
