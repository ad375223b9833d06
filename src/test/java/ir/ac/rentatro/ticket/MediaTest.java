/*
 * Tests attachments on the submit screen and in conversations. The first test records a voice note
 * through AudioRecorder, uploads it, and drives MainActivity's audio bar through play, pause and
 * close. The second checks that a picked image shows as a thumbnail and that tapping it with no
 * viewer app starts nothing. It then opens a server file from the oldest waiting ticket. Playback
 * state is read from MainActivity's isPlay and audioId and from the row's play icon.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ir.ac.rentatro.ticket.tools.AudioRecorder;
import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.fragments.bug.BugSubmitFragment;
import stubserver.StubServer;

/** Job 8: a voice note recorded, uploaded and played in the audio bar; an attachment opened. */
public class MediaTest extends TicketTestBase {

    /**
     * Returns the resource id the view's background drawable was created from, which is how the
     * play and pause icons are told apart.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void voiceNoteIsListedUploadedAndPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain("admin", "admin123");
        BugSubmitFragment submit = tab(main, R.id.submitBug);
        // the microphone refused when asked: nothing is recorded
        main.findViewById(R.id.btn_recorder).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The first requested permission is granted and the second denied. That is enough for no
        // recording to start and for the timer to stay hidden.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, main.findViewById(R.id.txt_time_recorder).getVisibility());

        // With microphone access granted at the system level, the next click records without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.btn_recorder).performClick();
        // the other attachment controls slide away while recording and come back after it
        waitFor(() -> main.findViewById(R.id.layout_others_recording).getVisibility() == View.GONE);
        // the device's recorder writes the sound into the file the app named
        File voice = ((AudioRecorder) ReflectionHelpers.getField(submit, "audioRecorder")).getFile();
        // The bytes are written before the stopping click, so the upload that follows sends a
        // non-empty file.
        Files.write(voice.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        main.findViewById(R.id.btn_recorder).performClick();
        waitFor(() -> main.findViewById(R.id.layout_others_recording).getVisibility() == View.VISIBLE);
        waitFor(() -> Resources.string(R.string.success_upload).equals(latestToast()));
        assertTrue(StubServer.store().tickets().size() > 0);

        RecyclerView attaches = main.findViewById(R.id.recycler_attaches);
        // The uploaded note becomes the single attachment row, titled with the recorded file's
        // name.
        assertEquals(1, attaches.getAdapter().getItemCount());
        View row = row(attaches, 0);
        assertEquals(voice.getName(), ((TextView) row.findViewById(R.id.txt_title)).getText().toString());

        // Media info for this file, with a 3000 ms duration and no preparation delay, must be
        // registered before the tap so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(voice)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.performClick();
        waitFor(main::isPlay);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_audio).getVisibility());
        assertEquals(voice.getName(), ((TextView) main.findViewById(R.id.layout_audio).findViewById(R.id.txt_title)).getText().toString());
        // While the note plays, its row shows the pause icon. The bar's play button toggles it
        // back to the play icon and then resumes.
        waitFor(() -> background(row(attaches, 0).findViewById(R.id.play)) == R.drawable.ic_pause_circle_filled_pink);

        main.findViewById(R.id.btn_play).performClick();
        waitFor(() -> !main.isPlay());
        waitFor(() -> background(row(attaches, 0).findViewById(R.id.play)) == R.drawable.ic_play_circle_filled_pink);
        main.findViewById(R.id.btn_play).performClick();
        waitFor(main::isPlay);

        main.findViewById(R.id.btn_close).performClick();
        // Closing hides the bar but keeps its space, resets audioId to -1 and stops playback.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_audio).getVisibility());
        assertEquals(-1, main.audioId());
        assertTrue(!main.isPlay());
    }

    @Test
    public void imagesLoadAndOtherFilesOpenFromTheServer() throws Exception {
        MainActivity main = startMain("admin", "admin123");
        tab(main, R.id.submitBug);
        // The image bytes are saved to storage, so the picker can attach them like a user's file.
        storageFile("shot.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARGDiPwMAHfAD/aAzCYkAAAAASUVORK5CYII="));
        pick(main, main.findViewById(R.id.btn_file_pick), "shot.png");
        RecyclerView attaches = main.findViewById(R.id.recycler_attaches);
        // the picture itself, not the placeholder (a BitmapDrawable too)
        waitFor(() -> {
            Drawable shown = ((ImageView) row(attaches, 0).findViewById(R.id.img_thumbnail)).getDrawable();
            // The wait ends only when the thumbnail is a bitmap not built from the placeholder
            // resource, since the placeholder is also a BitmapDrawable.
            return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() != R.drawable.ic_photo_grey;
        });
        // on a phone with no app for pictures, tapping it opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(attaches, 0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // the oldest ticket waiting, last in the inbox, carries a text file
        tab(main, R.id.inboxBug);
        RecyclerView list = main.findViewById(R.id.recycler_bug_inbox);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A 5000-pixel scroll reaches the end of the first page, so the second page loads up to
        // the 20-row cap.
        layout(list).scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, InboxTest.waiting()));
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        row(list, last).performClick();
        waitFor(() -> row(list, last).findViewById(R.id.btn_show_conversations).getVisibility() == View.VISIBLE);
        row(list, last).findViewById(R.id.btn_show_conversations).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_bug_conversation) != null);
        // The first post of that ticket carries its attachments in a nested list.
        RecyclerView files = row(main.findViewById(R.id.recycler_bug_conversation), 0).findViewById(R.id.recycler_attaches);
        View file = row(files, 0);
        assertEquals("sample.txt", ((TextView) file.findViewById(R.id.txt_title)).getText().toString());
        file.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Opening a non-image file sends an ACTION_VIEW intent for the server path under
        // ATTACH_FILE_URL. The URL is then fetched to check it returns the stored file's bytes.
        assertEquals(Constants.ATTACH_FILE_URL + "/Files/sample.txt", view.getDataString());
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            assertEquals(new String(StubServer.store().file("/Files/sample.txt")), new String(in.readAllBytes()));
        }
    }
}
