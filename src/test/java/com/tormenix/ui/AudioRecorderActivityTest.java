/*
 * Checks the voice-note recorder end to end. Done before any recording only warns and keeps the
 * screen open. The first Record tap starts a MediaRecorder set for microphone, MPEG-4 and AAC, and
 * a second tap releases it. Done then returns RESULT_OK, with the clip's path stored in the
 * AudioFileManager singleton.
 */
package com.tormenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;

import com.tormenix.SchoolAppTest;
import com.tormenix.data.AudioFileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

public class AudioRecorderActivityTest extends SchoolAppTest {

    @Test
    public void recordsOneM4aClipForTheNotice() {
        // RECORD_AUDIO is granted before the screen opens, so the Record tap is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // as the notice form opens it: no extras
        AudioRecorderActivity screen = Robolectric.buildActivity(AudioRecorderActivity.class).setup().get();
        screen.mBtnDone.performClick();
        assertEquals("Record a message first.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.mBtnRecord.performClick();
        // The screen's own recorder field is wrapped by its shadow, so the source, format,
        // encoder, state and output path it was given can be read back.
        ShadowMediaRecorder recorder = shadowOf(screen.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String path = recorder.getOutputPath();
        assertTrue(path.endsWith(".m4a"));

        // The same button toggles. This second tap must leave the recorder released, not merely
        // stopped.
        screen.mBtnRecord.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        screen.mBtnDone.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The path read while recording is the one the screen hands on through the singleton,
        // which is where the notice form finds the clip.
        assertEquals(path, AudioFileManager.getInstance().getFilePath());
    }
}
