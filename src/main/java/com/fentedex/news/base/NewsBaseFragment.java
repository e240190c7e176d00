/*
 * Base fragment that can suppress transition animations for all subclasses at once and reapplies
 * the current language each time a view is created.
 */
package com.fentedex.news.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.country.LocaleManager;
import app.country.CountryManager;

import com.transsnet.news.more.gh.R;

public class NewsBaseFragment extends Fragment {
	/**
	 * Static, so it affects every NewsBaseFragment at once. Callers set it true around a
	 * back-stack pop and must reset it, or all later transitions would use R.anim.gone.
	 */
	public static boolean skipEnterAnimation = false;

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if(skipEnterAnimation) {
			return AnimationUtils.loadAnimation(getActivity(), R.anim.gone);
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The locale is updated only while the fragment is attached to an activity.
		if (getActivity() != null) {
			LocaleManager.getInstance().updateLocale(getActivity(), CountryManager.getLanguageCode());
		}
	}

}
