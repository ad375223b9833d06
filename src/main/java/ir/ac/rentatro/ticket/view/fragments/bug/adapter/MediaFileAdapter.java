/*
 * Lists picked media files with thumbnails. Tapping an audio row plays it through the hosting
 * MainActivity; tapping any other row opens the file in an external viewer. The play or pause icon
 * of each row is worked out at bind time from the activity's current audio id and play state.
 * Because of that, starting or stopping audio rebinds all rows with notifyDataSetChanged. An
 * optional listener is told of every tap along with parentPosition, an index the owner may set,
 * which is passed through unchanged.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.model.MediaFile;

import org.jetbrains.annotations.NotNull;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.ImageUtils;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

import java.util.List;

public class MediaFileAdapter extends RecyclerView.Adapter<MediaFileAdapter.MediaFileViewHolder> {
    private List<MediaFile> files;
    private MainActivity activity;
    /**
     * isDeleteMode is fixed at construction and decides whether the remove button is visible.
     * allowRemove is read only in the holder constructor. isShowLayoutAudio is only stored and
     * returned here.
     */
    private boolean isDeleteMode, isShowLayoutAudio, allowRemove;

    /**
     * Defaults to -1 when the owner never sets it, and is handed to the listener as is.
     */
    private int parentPosition = -1;

    /**
     * Same as the three-argument form with delete mode off.
     */
    public MediaFileAdapter(MainActivity activity, List<MediaFile> files) {
        this(activity, files, false);
    }

    public MediaFileAdapter(MainActivity activity, List<MediaFile> files, boolean isDeleteMode) {
        this.files = files;
        this.isDeleteMode = isDeleteMode;
        this.activity = activity;

    }

    public int getParentPosition() {
        return parentPosition;
    }
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    /**
     * Stops playback in the activity, then rebinds every row so that no row still shows the pause
     * icon.
     */
    public void setRest() {
        activity.stopAudio();
        notifyDataSetChanged();
    }

    /**
     * Rebinding does not rerun holder constructors, so the new flag only affects whether remove
     * wiring is added to holders created afterwards.
     */
    public void allowRemoveMedia(boolean flag) {
        allowRemove = flag;
        notifyDataSetChanged();
    }

    /* ********************** Member Class ********************** */
    public class MediaFileViewHolder extends RecyclerView.ViewHolder {
        private View viewPlay, loading;
        private ImageView img;
        private TextView txtTitle;

        public MediaFileViewHolder(View itemView) {
            super(itemView);

            loading = itemView.findViewById(R.id.loading);
            loading.setVisibility(View.GONE);
            viewPlay = itemView.findViewById(R.id.play);
            img = itemView.findViewById(R.id.img_thumbnail);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtTitle.setSelected(true);

            viewPlay.setBackgroundResource(R.drawable.ic_play_circle_filled_pink);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // A holder reports NO_POSITION while it is detached or being removed.
                    if (pos == RecyclerView.NO_POSITION)
                        return;

                    MediaFile file = files.get(pos);

                    // The listener hears every tap, of any media type, before the adapter plays or
                    // opens the file.
                    if (listener != null) listener.onMediaClick(view, file, pos, parentPosition);

                    if (file.getMediaType() == MediaFile.TYPE_AUDIO) {
                        // The spinner is shown around the audioPlay call and ends hidden once
                        // audioPlay returns.
                        loading.setVisibility(View.VISIBLE);

                        audioPlay(file);

                        loading.setVisibility(View.GONE);
                    } else {
                        // Any playing audio is stopped before an external viewer opens. The intent
                        // carries the file's URI and MIME type so the system can pick a matching
                        // app.
                        setRest();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(file.getUri(), file.getMimeType());
                        try {
                            itemView.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app opens this type of file.
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The remove button is wired only if removal was allowed when this holder was built;
            // later calls to allowRemoveMedia do not change existing holders.
            if (allowRemove)
                remove(itemView);
        }

        /**
         * The button shows only in delete mode. A click takes the file out of the shared list,
         * announces the removal, and stops audio if the removed file was the one loaded in the
         * activity.
         */
        private void remove(View itemView) {
            Button btnRemove = itemView.findViewById(R.id.btn_remove);
            btnRemove.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row already on its way out has no position and nothing left to remove.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MediaFile file = files.get(getAdapterPosition());
                    long lastAudioId = file.getId();
                    files.remove(file);
                    notifyItemRemoved(getAdapterPosition());

                    // Compares the removed file's id with the activity's current audio id, so
                    // removing the playing file also stops it and refreshes the icons.
                    if (lastAudioId == activity.audioId())
                        setRest();
                }
            });
        }

        /**
         * Hands the name, URI and id to the activity, then rebinds all rows. The tapped row then
         * shows pause, and the previously playing row goes back to play.
         */
        private void audioPlay(MediaFile file) {
            activity.playAudio(file.getName(), file.getUri(), file.getId());
            notifyDataSetChanged();
        }
    }

    /* ********************** Override Methods ********************** */
    @NotNull
    @Override
    public MediaFileAdapter.MediaFileViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_media, parent, false);
        return new MediaFileViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NotNull MediaFileAdapter.MediaFileViewHolder holder, int position) {
        MediaFile item = files.get(position);

        // Only videos and audio show the play overlay. Audio and other files load their thumbnail
        // from the file path, each with its own placeholder.
        if (item.getMediaType() == MediaFile.TYPE_IMAGE) {
            holder.viewPlay.setVisibility(View.GONE);
            // Images load from their URI. Videos use a thumbnail made from their URI. Each type
            // falls back to its own placeholder drawable.
            ImageUtils.LoadImage(holder.img, 16, item.getUri()
                    , R.drawable.ic_photo_grey);

        } else if (item.getMediaType() == MediaFile.TYPE_VIDEO) {
            holder.viewPlay.setVisibility(View.VISIBLE);
            ImageUtils.LoadImage(holder.img, 16,
                    ImageUtils.getVideoThumbnail(holder.img.getContext(), item.getUri()),
                    R.drawable.ic_videocam_grey);

        } else if (item.getMediaType() == MediaFile.TYPE_AUDIO) {
            holder.viewPlay.setVisibility(View.VISIBLE);
            ImageUtils.LoadImage(holder.img, 16, item.getPath(),
                    R.drawable.ic_headset_mic_grey);

        } else {
            holder.viewPlay.setVisibility(View.GONE);
            ImageUtils.LoadImage(holder.img, 16, item.getPath(),
                    R.drawable.ic_insert_drive_file_grey);

        }

        holder.txtTitle.setText(item.getName());

        // Only the row whose id matches the activity's audio id can show pause, and only while the
        // activity reports playing. For example, with audio id 7 playing, row 7 shows pause and
        // row 8 shows play; once playback pauses, row 7 shows play too.
        long audioId = activity.audioId();
        long fileId = item.getId();
        if (audioId == fileId) {
            holder.viewPlay.setBackgroundResource(activity.isPlay() ? R.drawable.ic_pause_circle_filled_pink : R.drawable.ic_play_circle_filled_pink);
        } else {
            holder.viewPlay.setBackgroundResource(R.drawable.ic_play_circle_filled_pink);
        }
    }


    /* ********************** Getter and Setter ********************** */
    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Null until set; the click handler checks for null before calling it.
     */
    private MediaAdapterListener listener;

    /**
     * Returns the adapter so setup calls can be chained.
     */
    public MediaFileAdapter setOnMediaAdapterListener(MediaAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isShowLayoutAudio() {
        return isShowLayoutAudio;
    }

    public void setShowLayoutAudio(boolean showLayoutAudio) {
        isShowLayoutAudio = showLayoutAudio;
    }

    public interface MediaAdapterListener {
        void onMediaClick(View view, MediaFile file, int position, int parentPosition);
    }
}
