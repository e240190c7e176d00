// Stand-in for YouTubePlayerSupportFragmentX (the androidx port of the YouTube player fragment, not on any Maven
// repository). There is no YouTube service here, so initialising always fails with SERVICE_MISSING.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
