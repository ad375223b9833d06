/*
 * Records microphone audio into a new timestamped AMR file in a sharedRecording folder under the
 * public Music directory, and drives a StopWatch alongside it. start builds and prepares a fresh
 * MediaRecorder and starts the stopwatch only once recording has begun. stop releases the
 * recorder, halts the stopwatch and asks the media scanner to index the file.
 */
package ir.ac.rentatro.ticket.tools;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;

import ir.ac.rentatro.ticket.view.TicketApp;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder mRecorder;
    private File mFile;
    private File musicPublicDir;
    private StopWatch stopWatch;

    public AudioRecorder(StopWatch stopWatch) {
        this.stopWatch = stopWatch;
    }

    private void init() {
        musicPublicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "sharedRecording");
        if (!musicPublicDir.exists()) {
            musicPublicDir.mkdirs();
        }

        // Each call to init makes a new file name from the current time in milliseconds, so every
        // start writes a separate file and getFile returns the latest one.
        mFile = new File(musicPublicDir, "AudioRecording" +
                System.currentTimeMillis() + ".amr");

    }

    public void start() {
        init();
        // MediaRecorder needs the source, then the output format, then the encoder and output
        // file, all before prepare(); this order is kept here.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
            stopWatch.start();
        } catch (IOException | IllegalStateException ignored) {
            // The failed recorder is released, so stop() has nothing to stop.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void setOnTickListener(StopWatch.TimerCallBack timerCallBack) {
        stopWatch.setOnTimerCallBack(timerCallBack);
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        stopWatch.stop();

        if (mFile != null)
            TicketApp.context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile)));
    }

    public File getFile() {
        return mFile;
    }

}
