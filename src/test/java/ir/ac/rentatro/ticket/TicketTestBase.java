package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.ws.ApiService;
import ir.ac.rentatro.ticket.ws.WebApi;

/** Helpers of the ticket screens' tests: tabs, popups and measured lists. */
abstract class TicketTestBase extends AppTestBase {

    /**
     * On a device Retrofit hands Call callbacks (the upload's) to the main thread; on the JVM it
     * calls them on OkHttp's thread. The app's client gets the device's behaviour back here.
     */
    @Before
    public void callbacksOnTheMainThread() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        ReflectionHelpers.setField(WebApi.newInstance(), "api", retrofit.create(ApiService.class));
    }

    /** Selects a tab and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.main_bottomNavigation)).setSelectedItemId(item);
        return (F) current(main);
    }

    /** Writes a file into shared storage, where the file picker looks. */
    static File storageFile(String name, byte[] bytes) {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try {
            Files.write(f.toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }

    /** Taps the pick button, taps the file's row in the picker, and hands its result back. */
    static void pick(MainActivity main, View button, String name) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        button.performClick();
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        FilePickerActivity picker = next(main, FilePickerActivity.class);
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int row = 0;
        while (!((String) list.getItemAtPosition(row)).startsWith(name)) row++;
        list.performItemClick(null, row, row);
        shadowOf(main).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Lays the list out on part of a phone's screen, too small for ten rows, so that its rows bind. */
    static RecyclerView layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 800);
        return recycler;
    }

    /** Drags the list slowly to its end, easing back and on again before the next page comes. */
    static void dragToEnd(RecyclerView recycler) {
        layout(recycler);
        while (recycler.canScrollVertically(1)) recycler.scrollBy(0, 40);
        recycler.scrollBy(0, -40);
        recycler.scrollBy(0, 40);
    }

    /** Waits for the list to hold that many rows, and half a second more for a page asked twice. */
    static void waitForRows(RecyclerView recycler, long rows) {
        waitFor(() -> recycler.getAdapter().getItemCount() >= rows);
        settle();
        assertEquals(rows, recycler.getAdapter().getItemCount());
    }

    static View row(RecyclerView recycler, int position) {
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
