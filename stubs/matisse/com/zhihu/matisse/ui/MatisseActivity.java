// Stand-in for Matisse's picker screen com.zhihu.matisse.ui.MatisseActivity: without a grid of its
// own, it opens the system content picker for the requested MIME types (with the camera offered
// beside it when capture is on), turns up to maxSelectable chosen Uris into local paths
// (com.zxy.tiny.common.UriUtil) and finishes with them in EXTRA_RESULT_SELECTION_PATH.
// Needs a manifest entry (translucent theme).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zxy.tiny.common.UriUtil;

import java.io.File;
import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "matisse.mimeTypes";
    public static final String EXTRA_SINGLE_TYPE = "matisse.singleType";
    public static final String EXTRA_MAX = "matisse.maxSelectable";
    public static final String EXTRA_ORIENTATION = "matisse.orientation";
    public static final String EXTRA_CAPTURE_AUTHORITY = "matisse.captureAuthority";
    public static final String EXTRA_CAPTURE_PUBLIC = "matisse.capturePublic";
    private static final String STATE_CAPTURE = "matisse.captureFile";
    private static final int REQUEST_CODE = 24;
    private static final String TAG = "MatisseActivity";

    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURE);
            captureFile = path == null ? null : new File(path);
            return;
        }
        ArrayList<String> types = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
        if (types == null) {
            types = new ArrayList<>();
        }
        boolean video = !types.isEmpty() && types.get(0).startsWith("video/");
        Intent content = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.getBooleanExtra(EXTRA_SINGLE_TYPE, false)) {
            content.setType(video ? "video/*" : "image/*");
        } else {
            content.setType("*/*");
        }
        content.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        content.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_MAX, 1) > 1);
        Intent chooser = Intent.createChooser(content, null);
        Intent capture = createCaptureIntent(video);
        if (capture != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        // When no app can handle the picker and no camera intent could be built, this stub cancels
        // at once. Matisse's own screen reads the media store itself, so it shows its grid without
        // depending on another app.
        if (content.resolveActivity(getPackageManager()) == null && capture == null) {
            Log.w(TAG, "no app can pick " + types);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(chooser, REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE, captureFile.getAbsolutePath());
        }
    }

    private Intent createCaptureIntent(boolean video) {
        String authority = getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        if (authority == null) {
            return null;
        }
        String kind = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = getIntent().getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false)
                ? Environment.getExternalStoragePublicDirectory(kind) : getExternalFilesDir(kind);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        captureFile = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        try {
            Uri uri = FileProvider.getUriForFile(this, authority, captureFile);
            return new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "the FileProvider " + authority + " does not share " + dir, e);
            captureFile = null;
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        final ArrayList<Uri> chosen = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            int n = clip == null ? 0 : clip.getItemCount();
            for (int i = 0; i < n; i++) {
                chosen.add(clip.getItemAt(i).getUri());
            }
            if (n == 0 && data.getData() != null) {
                chosen.add(data.getData());
            }
        }
        final int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        new Thread(() -> {
            ArrayList<String> selection = new ArrayList<>();
            if (resultCode == RESULT_OK && chosen.isEmpty() && captureFile != null && captureFile.length() > 0) {
                selection.add(captureFile.getAbsolutePath());
            }
            for (int i = 0; i < chosen.size() && selection.size() < max; i++) {
                String path = UriUtil.getRealPathFromUri(chosen.get(i));
                if (path != null) {
                    selection.add(path);
                }
            }
            runOnUiThread(() -> {
                if (selection.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    // Only the path list is returned. Matisse's own screen also puts the chosen
                    // Uris under its selection extra, which Matisse.obtainResult reads, so that
                    // call gets null from this stub's result.
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selection));
                }
                finish();
            });
        }, "matisse-result").start();
    }
}
