package com.fentedex.news.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.AccountHelper;

import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.gh.R;

/**
 * The Me tab while nobody is signed in: a sign-in prompt and a panel of recommended follows.
 * MeFragment swaps in the profile once an ActionResult tells of a sign-in, and keeps the panel's
 * data for it.
 */
public class UserNotLoginFragment extends Fragment {

    public View contentView;
    public FollowRecommendPanel recommendPanel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_not_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.content_view);
        view.findViewById(R.id.btn_login).setOnClickListener(v ->
                AccountHelper.getInstance().openLoginPage(getActivity(), null, "me_page"));
        recommendPanel = view.findViewById(R.id.recommend_panel);
        recommendPanel.setRefer("me_page");
        // Page 2 of the recommendations, as the profile asks for them.
        recommendPanel.loadRecommendations(2, null);
    }
}
