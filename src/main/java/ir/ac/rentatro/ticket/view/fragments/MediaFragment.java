/*
 * Collects media attachments, either chosen through the file picker activity or recorded as audio,
 * into one list shown by a MediaFileAdapter, and reports changes through MediaListener. The host
 * wires its widgets by calling initViewAttaches and initRecorder; initViewAttaches must run before
 * a recording ends or a picker result arrives, since those paths notify the adapter directly. The
 * recorder button toggles between recorderPlay and recorderStop, asking for storage and microphone
 * permission first when needed. The fragment is registered on EventBus only between onStart and
 * onStop.
 */
package ir.ac.rentatro.ticket.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.skyfishjy.library.RippleBackground;

import ir.ac.rentatro.ticket.tools.AudioRecorder;
import ir.ac.rentatro.ticket.tools.StopWatch;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.TicketApp;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.MediaFileAdapter;
import ir.ac.rentatro.ticket.viewrepository.media.audio.IAudio;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaFragment extends BaseFragment {
    /**
     * Request codes that tell the picker result and the recorder permission result apart in their
     * callbacks.
     */
    private static final int FILE_PICKER = 6969;
    private static final int PERMISSION_RECORDER = 6905;

    private Button btnRecorder;

    private AudioRecorder audioRecorder;
    private MediaFileAdapter adapter;
    private RippleBackground ripple;
    private List<MediaFile> attaches;
    private TextView txtRecordTimer;
    /**
     * isLoadedRecord decides whether recorderStop turns the recording into an attachment;
     * isAudioRecord is the on/off state of the record toggle; singleChoiceMedia makes each new
     * file replace the list instead of extending it.
     */
    private boolean isLoadedRecord, isAudioRecord, singleChoiceMedia;

    public void setSingleChoiceMedia(boolean singleChoiceMedia){
        this.singleChoiceMedia = singleChoiceMedia;
    }

    /**
     * The list is created here so the add and clear methods work before any view is wired.
     */
    public MediaFragment() {
        attaches = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop; greenrobot EventBus rejects a
        // class with no @Subscribe method, which onAudioState provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Clearing the flag before stopping means a recording cut off by the fragment stopping is
        // not added as an attachment.
        isLoadedRecord = false;
        recorderStop();
    }

    /**
     * Left empty because the views are handed in later by the host through initViewAttaches and
     * initRecorder.
     */
    @Override
    public void initView(@NonNull View view) {

    }

    private MediaListener mediaListener;

    /**
     * onFilesReceived gets null when a pick or recording begins and the fragment's list once files
     * were added; onRecording reports true on start and false on stop.
     */
    public interface MediaListener {
        void onFilesReceived(List<MediaFile> files);

        void onRecording(boolean record);
    }

    public void setOnMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Returns new MediaFile objects so callers can edit them without touching this list; fields
     * are assigned as-is, so object values such as the Uri are the same instances.
     */
    public List<MediaFile> attachesClone(){
        List<MediaFile> attaches = new ArrayList<>();
        for (MediaFile mediaFile:this.attaches){
            MediaFile file = new MediaFile();
            file.setId(mediaFile.getId());
            file.setThumbnail(mediaFile.getThumbnail());
            file.setUri(mediaFile.getUri());
            file.setPath(mediaFile.getPath());
            file.setMediaType(mediaFile.getMediaType());
            file.setBucketId(mediaFile.getBucketId());
            file.setBucketName(mediaFile.getBucketName());
            file.setDate(mediaFile.getDate());
            file.setDuration(mediaFile.getDuration());
            file.setWidth(mediaFile.getWidth());
            file.setHeight(mediaFile.getHeight());
            file.setSize(mediaFile.getSize());
            file.setName(mediaFile.getName());
            attaches.add(file);
        }
        return attaches;
    }

    /**
     * Until initViewAttaches creates the adapter, these mutators change only the list.
     */
    public void clearAttaches() {
        attaches.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void addAllAttaches(List<MediaFile> attachesAll){
        attaches.addAll(attachesAll);
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }

    public void addAttach(MediaFile attach) {
        attaches.add(attach);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void notifyMediaAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The host activity must be a MainActivity for the cast to succeed; either view may be null,
     * in which case that part is skipped.
     */
    public void initViewAttaches(final Button btnFilePicker, RecyclerView mediaRecycler) {
        adapter = new MediaFileAdapter((MainActivity) getActivity(), attaches, true);
        if (mediaRecycler != null) mediaRecycler.setAdapter(adapter);
        if (btnFilePicker != null) {
            isAudioRecord = false;
            btnFilePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FilePickerActivity.class);

                    // The picker checks its own permissions, returns one file at a time, skips
                    // empty files and also lists files with the amr suffix.
                    intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                            .setCheckPermission(true)
                            .setShowImages(true)
                            .setShowVideos(true)
                            .setShowAudios(true)
                            .setShowFiles(true)
                            .setSuffixes("amr")
                            .enableImageCapture(true)
                            .enableVideoCapture(true)
                            .setSingleChoiceMode(true)
                            .setSkipZeroSizeFiles(true)
                            .build());
                    if (mediaListener != null)
                        mediaListener.onFilesReceived(null);
                    // Started from the fragment so the result is delivered to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, FILE_PICKER);
                }
            });
        }
    }

    /**
     * Each call creates a new recorder and stopwatch, replacing any earlier one; the ripple is
     * stored always, but the tick and click listeners are wired only when both views are given.
     */
    public void initRecorder(RippleBackground ripple, final Button btnRecorder, final TextView txtRecordTimer) {
        this.ripple = ripple;
        audioRecorder = new AudioRecorder(new StopWatch());
        if (btnRecorder != null && txtRecordTimer != null) {
            this.btnRecorder = btnRecorder;
            this.txtRecordTimer = txtRecordTimer;
            audioRecorder.setOnTickListener(new StopWatch.TimerCallBack() {
                @Override
                public void onTick(long ms) {
                    txtRecordTimer.setText(DateUtils.miliSec2Time(ms));
                }
            });
            btnRecorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == btnRecorder.getId()) {
                        // Set before the permission check, so a recording started after a later
                        // permission grant is still saved when it stops.
                        isLoadedRecord = true;
                        if (CheckPermissions()) {
                            // Toggle: from false a click gives true and starts recording; the next
                            // click gives false and stops it.
                            isAudioRecord = !isAudioRecord;
                            if (isAudioRecord) {
                                recorderPlay();
                            } else {
                                recorderStop();
                            }
                        } else {
                            requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO
                            }, PERMISSION_RECORDER);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requires initRecorder with a non-null timer view first, since the recorder and timer text
     * are used without checks; the 50 ms vibration marks the start.
     */
    public void recorderPlay() {
        isAudioRecord = true;
        audioRecorder.start();
        txtRecordTimer.setVisibility(View.VISIBLE);
        Vibrator vibrator = (Vibrator) TicketApp.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        if (ripple != null) ripple.startRippleAnimation();
        if (mediaListener != null) {
            mediaListener.onRecording(true);
            mediaListener.onFilesReceived(null);
        }
    }


    /**
     * Safe to reach from onStop before any setup: each member is null-checked, and the attachment
     * step needs isLoadedRecord, which only the button wired by initRecorder sets.
     */
    public void recorderStop() {
        if (txtRecordTimer != null) txtRecordTimer.setVisibility(View.GONE);
        isAudioRecord = false;
        if (audioRecorder != null) audioRecorder.stop();
        if (ripple != null) ripple.stopRippleAnimation();
        if (mediaListener != null) mediaListener.onRecording(false);
        if (isLoadedRecord && audioRecorder.getFile() != null) {
            Uri uri = Uri.fromFile(audioRecorder.getFile());
            MediaFile media = new MediaFile();
            // The current time in milliseconds serves as the attachment id; the file is tagged as
            // AMR audio.
            media.setId(System.currentTimeMillis());
            media.setName(audioRecorder.getFile().getName());
            media.setMimeType("audio/amr");
            media.setMediaType(MediaFile.TYPE_AUDIO);
            media.setUri(uri);
            media.setPath(audioRecorder.getFile().getAbsolutePath());
            if (singleChoiceMedia) attaches.clear();
            attaches.add(media);
            adapter.notifyDataSetChanged();
            // The listener receives the fragment's own list, not a copy; use attachesClone when an
            // independent list is needed.
            if (mediaListener != null) mediaListener.onFilesReceived(attaches);
        }
    }

    @Subscribe
    public void onAudioState(IAudio.AudioSTATE audioSTATE) {
    }

    /**
     * True only when both storage write and microphone permission are granted.
     */
    private boolean CheckPermissions() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permissions are re-checked directly instead of reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_RECORDER: {
                // Recording starts once both storage write and the microphone are granted. The
                // recorder and its listeners are rebuilt first.
                if (CheckPermissions()) {
                    initRecorder(ripple, btnRecorder, txtRecordTimer);
                    // recorderPlay sets isAudioRecord to true, so the next button click stops this
                    // recording.
                    recorderPlay();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled or other result codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case FILE_PICKER: {
                        // The local list shadows the field, hence the explicit this.attaches
                        // below.
                        ArrayList attaches = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
                        // A null or empty result leaves the list unchanged and only shows a toast.
                        if (attaches != null && !attaches.isEmpty()) {
                            if (singleChoiceMedia) this.attaches.clear();
                            this.attaches.addAll(attaches);
                            adapter.notifyDataSetChanged();
                            if (mediaListener != null) mediaListener.onFilesReceived(this.attaches);
                        } else {
                            Utils.toast("error select media");
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

}
