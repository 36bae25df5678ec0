// Stand-in for the YouTube Android Player API (not served by any registry): only the members the
// app calls. A framework fragment holding a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new YouTubePlayerView(getActivity());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        ((YouTubePlayerView) getView()).initialize(developerKey, listener);
    }
}
