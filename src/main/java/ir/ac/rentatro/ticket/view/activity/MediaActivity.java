/*
 * Activity base that implements IAudio by passing each call to its own AudioRepository, so one
 * audio player is controlled through the activity. Subclasses pass their audio bar views to
 * initAudio from initView, and onStop stops playback once the activity is no longer visible.
 */
package ir.ac.rentatro.ticket.view.activity;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.ac.rentatro.ticket.viewrepository.media.audio.AudioRepository;
import ir.ac.rentatro.ticket.viewrepository.media.audio.IAudio;

public class MediaActivity extends BaseActivity implements IAudio {

    /**
     * Each activity instance owns a separate repository, so audio state is not shared between
     * activities.
     */
    private AudioRepository audioRepository = new AudioRepository();

    @Override
    void initView() {

    }

    public void initAudio(View layoutAudio, Button btnPlay, Button btnClose, TextView txtTitleAudio, View loading){
        audioRepository.initAudio(layoutAudio,btnPlay,btnClose,txtTitleAudio,loading);
    }

    @Override
    public void playAudio(String title, Uri uriAudio, long id) {
        audioRepository.playAudio(title,uriAudio,id);
    }

    @Override
    public void resumeAudio(Uri uriAudio) {
        audioRepository.resumeAudio(uriAudio);
    }

    @Override
    public void pauseAudio() {
        audioRepository.pauseAudio();
    }

    @Override
    public void stopAudio() {
        audioRepository.stopAudio();
    }

    @Override
    public long audioId() {
       return audioRepository.audioId();
    }

    @Override
    public void audioId(long id) {
        audioRepository.audioId(id);
    }

    @Override
    public boolean isPlay() {
        return audioRepository.isPlay();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Audio is stopped before the superclass call, so playback does not continue while the
        // screen is hidden.
        stopAudio();
        super.onStop();
    }
}
