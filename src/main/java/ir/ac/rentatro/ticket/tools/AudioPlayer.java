/*
 * Plays one audio clip at a time from a URL string or a content Uri using Android's MediaPlayer.
 * resume either restarts the existing player or, when there is none, runs the Play task. That task
 * releases any old player, prepares a new one off the UI thread and starts it. The loading view
 * and the AudioPlayerCallBack listener are updated on the UI thread before and after that work,
 * and again when playback completes. pause, isPlaying and stopMediaPlayer all act on the one
 * shared mediaPlayer field and treat null as nothing loaded.
 */
package ir.ac.rentatro.ticket.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import ir.ac.rentatro.ticket.view.TicketApp;

import java.io.IOException;

public class AudioPlayer {

    /**
     * Null until a Play task builds it, and null again after clearMediaPlayer; the Play task
     * assigns it from a background thread.
     */
    private MediaPlayer mediaPlayer;
    private View loading;
    private Context context = TicketApp.context;
    private long idAudio;
    private boolean isTouchByUser;
    private AudioPlayerCallBack listener;

    public void setLoadingView(View view) {
        loading = view;
    }

    public long getIdAudio() {
        return idAudio;
    }

    public void setIdAudio(long idAudio) {
        this.idAudio = idAudio;
    }

    public void setOnAudioPlayerCallBack(AudioPlayerCallBack audioPlayerCallBack) {
        listener = audioPlayerCallBack;
    }

    /**
     * The Url is read only when no player exists; if one is present, the current clip carries on
     * from where it paused, whatever Url is passed.
     */
    public void resume(String Url) {
        if (mediaPlayer == null) playSong(Url, null);
        else mediaPlayer.start();
    }

    public void resume(Uri uri) {
        if (mediaPlayer == null) playSong(null, uri);
        else mediaPlayer.start();
    }


    public void pause() {
        if (mediaPlayer == null) return;
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The task prefers url when it is non-empty and falls back to uri otherwise.
     */
    private void playSong(String url, Uri uri) {
        Play play = new Play(url, uri);
        play.execute("");
    }

    /**
     * Both methods get false as a load starts; onAudioLoaded gets the outcome when loading ends,
     * and onComplete(true) fires when the clip finishes playing.
     */
    public interface AudioPlayerCallBack {
        void onComplete(boolean complete);

        void onAudioLoaded(boolean loaded);
    }

    private class Play extends AsyncTask<String, String, String> {
        private String url;
        private Uri uri;

        public Play(String url, Uri uri) {
            this.url = url;
            this.uri = uri;
        }

        @Override
        protected String doInBackground(String... strings) {
            // prepare() is synchronous and may block while reading a network source, which is why
            // this work runs in doInBackground and not on the UI thread.
            try {
                stopMediaPlayer();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.setLooping(false);

                boolean isDataSourceSet = false;
                if (url != null && !url.isEmpty()) {
                    mediaPlayer.setDataSource(url);
                    isDataSourceSet = true;
                } else if (uri != null) {
                    mediaPlayer.setDataSource(context, uri);
                    isDataSourceSet = true;
                }

                if (!isDataSourceSet) {
                    stopMediaPlayer();
                    return "";
                }

                mediaPlayer.prepare();
                mediaPlayer.start();

                // The completion listener is attached to the new player only, so a released player
                // never reports completion.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("player", "onCompletion");
                        if (listener != null)
                            listener.onComplete(true);
                    }
                });

            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
                // The clip could not be prepared: the player is released and the listener is told
                // nothing was loaded.
                clearMediaPlayer();
                return null;
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before loading starts, so listeners can reset their play state
            // and show that the clip is not ready yet.
            super.onPreExecute();
            if (loading != null)
                loading.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onComplete(false);
                listener.onAudioLoaded(false);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after doInBackground returns; s is null only when preparing
            // threw.
            Log.e("player", "onAudioLoaded");
            if (loading != null)
                loading.setVisibility(View.GONE);

            if (listener != null) {
                listener.onAudioLoaded(s != null);
            }
        }
    }

    /**
     * Public entry to the same release path the Play task uses before it builds a new player.
     */
    public void stopMediaPlayer() {
        Log.e("AudioPlayer", "stopMediaPlayer");
        clearMediaPlayer();
    }

    private void clearMediaPlayer() {
        if (mediaPlayer == null) return;
        // reset() is allowed in every state, where stop() throws on a player never prepared.
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

}
