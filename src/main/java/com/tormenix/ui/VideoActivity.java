/*
 * Plays one YouTube video in a player fragment and records the view for students. onCreate reads
 * the intent extras, turning the con_is_video_id string into the videoId field through
 * AppUtils.getYoutubeVideoId, then starts the fragment with this activity as its listener. The
 * player callbacks load that id on success or, on a recoverable failure, show an error dialog
 * whose request code 10 makes onActivityResult start the player again. The player kept on success
 * is what onConfigurationChanged switches in and out of full screen, and a student opening a
 * school video also triggers logVideoView.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.tormenix.R;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener {
    @BindView(R.id.toolbar_actionbar) Toolbar mActionBarToolbar;

    YouTubePlayerFragment playerFragment;
    /**
     * Set on successful initialization and null until then, so configuration changes before that
     * leave the player alone.
     */
    YouTubePlayer youTubePlayer;
    /**
     * YouTube id taken from the intent; it stays empty without extras, which makes a fresh player
     * show the server-problem toast instead of loading.
     */
    private String videoId = "";

    /**
     * Posts the connection, video id and student id to the mark-seen endpoint. Only the
     * missing-network case is shown to the user; both callbacks leave the screen unchanged.
     */
    private void logVideoView(final int videoId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        paramObject.addProperty("VideoId", videoId);
        paramObject.addProperty("StudentId", PrefUtils.getStudentId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().markVideoSeen(AppUtils.getAuthToken(this), paramObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    response.body().get("Status").getAsString();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    protected YouTubePlayer.Provider getPlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtubeplayerfragment);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // A recoverable error shows the library's dialog with request code 10, which
        // onActivityResult matches to retry; any other error only shows a long toast naming the
        // result.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 10).show();
        } else {
            // YouTube error

            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        youTubePlayer = player;
        // A video is loaded only on a fresh start and only when an id was extracted from the
        // intent; a restored player goes on with its video.
        if(!wasRestored && !TextUtils.isEmpty(videoId)) {
            player.loadVideo(videoId);
        } else if (!wasRestored) {
            // Fresh start without an id: nothing is loaded.
            Toast.makeText(this, "There was problem with the server.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retry initialization after the recovery dialog shown on failure
        if (requestCode == 10) {
            getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for changes the activity handles itself. Portrait leaves full screen and hides
        // its button, landscape enters it and shows the button; other orientation values or a null
        // player change nothing.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(false);
                youTubePlayer.setShowFullscreenButton(false);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(true);
                youTubePlayer.setShowFullscreenButton(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Video");
        }

        // Local server id of the video, -1 when the extra is absent; separate from the videoId
        // field, which holds the YouTube id.
        int videoId = -1;
        boolean isSchoolVideo = false;

        if(getIntent().getExtras() != null) {
            // Bundle.getString returns null when this extra is absent, and that null is what the
            // helper receives.
            this.videoId = AppUtils.getYoutubeVideoId(getIntent().getExtras().getString("con_is_video_id"));
            if(getIntent().getExtras().containsKey("TormeNix.intent.extra.CALL_FROM"))
                getIntent().getExtras().getString("TormeNix.intent.extra.CALL_FROM");

            if(getIntent().getExtras().containsKey("TormeNix.intent.extra.ID"))
                videoId = getIntent().getExtras().getInt("TormeNix.intent.extra.ID");

            // Defaults to false, so without this extra no view is logged.
            if(getIntent().getExtras().containsKey("TormeNix.intent.extra.IS_SCHOOL_VIDEO"))
                isSchoolVideo = getIntent().getExtras().getBoolean("TormeNix.intent.extra.IS_SCHOOL_VIDEO");
        }

        // The player fragment is declared in the layout and found by id; an IllegalStateException
        // from initialize is only printed, leaving the player uninitialized.
        playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        try {
            playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        // Views of school videos are reported for students only
        if(PrefUtils.getUserType(this) == 2 && isSchoolVideo) {
            logVideoView(videoId);
        }
    }
}
