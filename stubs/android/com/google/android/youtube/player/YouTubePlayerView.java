// Stand-in for the YouTube Android Player API (not served by any registry): only the members the
// app calls. The view shows which video the player would play instead of playing it.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider, YouTubePlayer {

    private final TextView text;

    public YouTubePlayerView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void loadVideo(String videoId) {
        text.setText("YouTube video " + videoId);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }
}
