/*
 * Records a single clip from the microphone. The Record button toggles between startRecording and
 * stopRecording, and asks for the microphone permission first if it has not been granted. A take
 * counts only after a successful stop. Done stops any take still in progress, then passes the file
 * to the AudioFileManager singleton so the caller can pick it up after RESULT_OK. A new take
 * replaces the file the previous take wrote to.
 */
package com.tormenix.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormenix.R;
import com.tormenix.data.AudioFileManager;
import com.tormenix.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import base.ui.activity.BaseActivity;

/**
 * Records one voice clip for a notice into an .m4a file (AAC in MPEG-4). Done keeps the clip in
 * AudioFileManager and returns RESULT_OK to the notice form.
 */
public class AudioRecorderActivity extends BaseActivity {

    /**
     * This code is matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    TextView mTxtStatus;
    Button mBtnRecord;
    Button mBtnDone;

    /**
     * Non-null only between a successful start and the following stop, release or destroy, so a
     * null check tells whether a take is in progress.
     */
    MediaRecorder recorder;
    private File recording;
    /**
     * Becomes true only when stop succeeds, and is reset at each new start, so Done refuses a take
     * that was started but never finished.
     */
    private boolean recorded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_recorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTxtStatus = findViewById(R.id.txtStatus);
        mBtnRecord = findViewById(R.id.btnRecord);
        mBtnDone = findViewById(R.id.btnDone);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Record Audio");
        }
        // While a recorder exists this tap stops it; otherwise it starts, or asks for permission
        // first.
        mBtnRecord.setOnClickListener(view -> {
            if (recorder != null) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        });
        mBtnDone.setOnClickListener(view -> {
            // Stopping first completes the file before it is handed on.
            if (recorder != null) {
                stopRecording();
            }
            if (!recorded) {
                Toast.makeText(this, "Record a message first.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a completed take reaches this point; the singleton keeps the file for the
            // notice form.
            AudioFileManager.getInstance().setFile(recording);
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is granted, recording starts at once, without a second tap.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            Toast.makeText(this, "Recording needs the microphone permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecording() {
        // Each take gets a new file from AudioFileManager.
        recording = AudioFileManager.getInstance().newFile(this);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the output format, then the encoder and file, all
        // before prepare.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recording.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | IllegalStateException e) {
            // Releasing the recorder and setting it to null returns the button to its start path
            // after a failed start.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Could not start recording.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new take cancels the earlier one until it is stopped in its turn.
        recorded = false;
        mTxtStatus.setText("Recording...");
        mBtnRecord.setText("Stop");
    }

    private void stopRecording() {
        try {
            // stop throws a RuntimeException when no valid audio was captured, which the catch
            // below turns into a message.
            recorder.stop();
            recorded = true;
            mTxtStatus.setText("Recorded. Tap Done to attach it, or Record to record again.");
        } catch (RuntimeException e) {
            // stopped too soon after the start: nothing was recorded
            mTxtStatus.setText("Nothing was recorded. Tap Record to try again.");
        }
        // Runs on both paths, so a recorder is never left open after a stop.
        recorder.release();
        recorder = null;
        mBtnRecord.setText("Record");
    }

    @Override
    protected void onDestroy() {
        // Frees the microphone if the screen closes while a take is still running.
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
