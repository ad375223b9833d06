/*
 * Declares the playback controls keyed by an audio id, plus the AudioSTATE values AudioRepository
 * posts on EventBus when playback changes.
 */
package ir.ac.rentatro.ticket.viewrepository.media.audio;

import android.net.Uri;

import ir.ac.rentatro.ticket.viewrepository.media.IMedia;

public interface IAudio extends IMedia {
    void playAudio(String title, Uri fileUri, long audioId);

    void resumeAudio(Uri fileUri);

    void pauseAudio();

    void stopAudio();

    long audioId();

    void audioId(long id);

    boolean isPlay();

    enum AudioSTATE {
        STOP, Play, Pause, Complete
    }
}
