/*
 * Drives one AudioPlayer behind an audio bar of play and close buttons, a title and a layout.
 * initAudio must run before playAudio because it stores the views that playAudio and the other
 * controls use. The current audio id is kept in the AudioPlayer, and playback changes are posted
 * on EventBus as IAudio.AudioSTATE values for other parts to follow.
 */
package ir.ac.rentatro.ticket.viewrepository.media.audio;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.tools.AudioPlayer;
import ir.ac.rentatro.ticket.viewrepository.media.MediaRepository;

import org.greenrobot.eventbus.EventBus;

public class AudioRepository extends MediaRepository {
    private AudioPlayer audioPlayer;

    private Button btnPlayAudio, btnCloseAudio;
    private TextView txtTitleAudio;
    private View layoutAudio;

    public AudioRepository() {
        audioPlayer = new AudioPlayer();
    }

    /**
     * itemView is handed to the player as its loading view.
     */
    public void initAudio(View layoutAudio, Button btnPlayAudio, Button btnCloseAudio, TextView txtTitleAudio, View itemView) {
        this.layoutAudio = layoutAudio;
        this.btnPlayAudio = btnPlayAudio;
        this.btnCloseAudio = btnCloseAudio;
        this.txtTitleAudio = txtTitleAudio;

        audioPlayer.setLoadingView(itemView);
    }


    /**
     * If the id matches the current one, the call toggles play and pause. For example, playing id
     * 7 twice pauses the second time. A new id stops the old track, stores the new id and starts
     * the new uri.
     */
    public void playAudio(String title, Uri fileUri, long audioId) {
        txtTitleAudio.setText(title);
        if (audioId() == audioId) {
            play(fileUri);
        } else {
            audioPlayer.stopMediaPlayer();
            audioId(audioId);

            resumeAudio(fileUri);
        }

        layoutAudio.setVisibility(View.VISIBLE);
        // Both click listeners and the player callback are replaced on each call, so they always
        // use the latest fileUri.
        btnCloseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(IAudio.AudioSTATE.STOP);
                stopAudio();
            }
        });

        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(fileUri);
            }
        });

        audioPlayer.setOnAudioPlayerCallBack(new AudioPlayer.AudioPlayerCallBack() {
            @Override
            public void onComplete(boolean isComplete) {
                if (isComplete) {
                    stopAudio();
                    EventBus.getDefault().post(IAudio.AudioSTATE.STOP);
                }
            }

            @Override
            public void onAudioLoaded(boolean isPrepare) {
                if (isPrepare) {
                    // Play is also posted when playback starts in resumeAudio, so listeners may
                    // receive it twice for one start.
                    EventBus.getDefault().post(IAudio.AudioSTATE.Play);
                }
            }
        });
    }

    private void play(Uri fileUri) {
        if (!audioPlayer.isPlaying()) {
            resumeAudio(fileUri);
        } else {
            pauseAudio();
        }
    }


    public void resumeAudio(Uri fileUri) {
        EventBus.getDefault().post(IAudio.AudioSTATE.Play);
        btnPlayAudio.setBackgroundResource(R.drawable.ic_pause_blue);

        audioPlayer.resume(fileUri);
    }

    public void pauseAudio() {
        EventBus.getDefault().post(IAudio.AudioSTATE.Pause);
        btnPlayAudio.setBackgroundResource(R.drawable.ic_play_arrow_blue);

        audioPlayer.pause();
    }

    /**
     * Setting the id to -1 means the next playAudio call is treated as a new track.
     */
    public void stopAudio() {
        audioId(-1);

        btnPlayAudio.setBackgroundResource(R.drawable.ic_play_arrow_blue);
        layoutAudio.setVisibility(View.INVISIBLE);

        audioPlayer.stopMediaPlayer();
    }

    public long audioId() {
        return audioPlayer.getIdAudio();
    }

    public void audioId(long id) {
        audioPlayer.setIdAudio(id);
    }

    public boolean isPlay() {
        return audioPlayer.isPlaying();
    }
}
