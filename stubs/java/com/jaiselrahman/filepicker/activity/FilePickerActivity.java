// Stand-in for the file picker library: a screen, built in code, listing the files in shared
// storage (searched recursively, within bounds, hidden folders skipped) that its Configurations
// (intent extra CONFIGS) allow. A tap returns the file in single-choice mode; otherwise files are
// ticked and returned with the OK button. The result is RESULT_OK with the chosen files as the
// parcelable ArrayList extra MEDIA_FILES.
package com.jaiselrahman.filepicker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class FilePickerActivity extends AppCompatActivity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private static final int MAX_DEPTH = 8;
    private static final int MAX_FILES = 500;
    private static final int MAX_VISITED = 5000;
    private static final int REQUEST_PERMISSION = 4101;

    private final ArrayList<MediaFile> files = new ArrayList<>();
    private Configurations configs;
    private ArrayAdapter<String> adapter;
    private ListView list;
    private int visited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) configs = new Configurations.Builder().build();
        boolean single = configs.isSingleChoiceMode();
        setTitle("Select a file");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No files found");
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        list.setAdapter(adapter);
        if (single) {
            list.setOnItemClickListener((parent, view, position, id) ->
                    finishWith(new ArrayList<>(Collections.singletonList(files.get(position)))));
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                ArrayList<MediaFile> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) if (checked.get(i)) chosen.add(files.get(i));
                if (!chosen.isEmpty()) finishWith(chosen);
            });
            root.addView(ok);
        }
        setContentView(root);

        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (configs.isCheckPermission()
                && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        } else {
            load();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lists whatever is readable, granted or not.
        if (requestCode == REQUEST_PERMISSION) load();
    }

    private void load() {
        files.clear();
        visited = 0;
        // The stub walks the storage tree from its root and stops at MAX_DEPTH levels, MAX_FILES
        // results or MAX_VISITED entries, so files beyond those bounds never appear; the library
        // instead queries MediaStore and has none of these caps.
        scan(Environment.getExternalStorageDirectory(), 0);
        Collections.sort(files, (a, b) -> Long.compare(b.getDate(), a.getDate()));
        adapter.clear();
        for (MediaFile f : files) adapter.add(f.getName() + "  (" + Formatter.formatShortFileSize(this, f.getSize()) + ")");
    }

    private void scan(File dir, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (files.size() >= MAX_FILES || ++visited > MAX_VISITED) return;
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH) scan(child, depth + 1);
            } else {
                MediaFile file = toMediaFile(child);
                if (file != null) files.add(file);
            }
        }
    }

    /** The file as a MediaFile, or null when the configuration does not offer it. */
    private MediaFile toMediaFile(File f) {
        if (configs.isSkipZeroSizeFiles() && f.length() == 0) return null;
        String name = f.getName();
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mime = mimeOf(ext);
        int type = mime.startsWith("image/") ? MediaFile.TYPE_IMAGE : mime.startsWith("video/") ? MediaFile.TYPE_VIDEO
                : mime.startsWith("audio/") ? MediaFile.TYPE_AUDIO : MediaFile.TYPE_FILE;
        boolean shown = type == MediaFile.TYPE_IMAGE ? configs.isShowImages()
                : type == MediaFile.TYPE_VIDEO ? configs.isShowVideos()
                : type == MediaFile.TYPE_AUDIO && configs.isShowAudios();
        if (!shown && !(configs.isShowFiles() && Arrays.asList(configs.getSuffixes()).contains(ext))) return null;

        MediaFile m = new MediaFile();
        // The id is the path's hash taken as an unsigned 32-bit value rather than a MediaStore row
        // id as in the library, so two different paths can end up with the same id.
        m.setId(f.getAbsolutePath().hashCode() & 0xffffffffL);
        m.setName(name);
        m.setPath(f.getAbsolutePath());
        m.setUri(Uri.fromFile(f));
        m.setSize(f.length());
        m.setMimeType(mime);
        m.setMediaType(type);
        m.setDate(f.lastModified());
        m.setBucketName(f.getParentFile().getName());
        m.setBucketId(String.valueOf(f.getParent().hashCode()));
        return m;
    }

    private static String mimeOf(String ext) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) return mime;
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "gif": case "webp": case "bmp": return "image/" + ext;
            case "mp4": case "webm": return "video/" + ext;
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "amr": case "ogg": case "wav": case "aac": return "audio/" + ext;
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    private void finishWith(ArrayList<MediaFile> chosen) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(MEDIA_FILES, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
