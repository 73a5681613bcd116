// Stand-in for EasyPhotos' album/camera screen com.huantansheng.easyphotos.ui.EasyPhotosActivity:
// without a UI of its own, it opens the system camera (ACTION_IMAGE_CAPTURE into a file shared
// through the given FileProvider authority) or the system content picker (ACTION_GET_CONTENT for
// images, with the camera offered beside it when the album shows one), turns the chosen Uris into
// local paths (com.zxy.tiny.common.UriUtil) and finishes with them in EasyPhotos.RESULT_PATHS.
// Needs a manifest entry (translucent theme).
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.zxy.tiny.common.UriUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_MODE = "easyphotos.mode";
    public static final String EXTRA_SHOW_CAMERA = "easyphotos.showCamera";
    public static final String EXTRA_AUTHORITY = "easyphotos.authority";
    public static final String EXTRA_COUNT = "easyphotos.count";
    public static final String EXTRA_SELECTED = "easyphotos.selected";
    private static final String STATE_PHOTO = "easyphotos.photoFile";
    private static final int REQUEST_PICK = 1;
    private static final String TAG = "EasyPhotosActivity";

    /** Where the camera writes its photo. */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_PHOTO);
            photoFile = path == null ? null : new File(path);
            return; // the picker is already open
        }
        Intent intent = getIntent();
        boolean camera = intent.getIntExtra(EXTRA_MODE, AlbumBuilder.MODE_ALBUM) == AlbumBuilder.MODE_CAMERA;
        Intent captureIntent = camera || intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false) ? createCaptureIntent() : null;
        Intent pick;
        boolean available;
        if (camera) {
            pick = captureIntent;
            available = captureIntent != null && captureIntent.resolveActivity(getPackageManager()) != null;
        } else {
            // Unlike the EasyPhotos album, which shows its own grid and stops selection at the
            // count, this stub only tells the system picker whether more than one image is
            // allowed. Picks beyond the count are dropped later, in onActivityResult.
            Intent content = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, remaining() > 1);
            pick = Intent.createChooser(content, null);
            if (captureIntent != null) {
                // Where the EasyPhotos album puts a camera cell in its own grid, this stub adds
                // the camera app as an extra entry in the system chooser.
                pick.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
            }
            available = content.resolveActivity(getPackageManager()) != null || captureIntent != null;
        }
        if (!available) {
            Log.w(TAG, "no app can take or pick a photo");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO, photoFile.getAbsolutePath());
        }
    }

    private int remaining() {
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        return getIntent().getIntExtra(EXTRA_COUNT, 1) - (selected == null ? 0 : selected.size());
    }

    /** A camera intent writing to a new file in the app's pictures (or cache) directory. */
    private Intent createCaptureIntent() {
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        if (authority == null) {
            return null;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getCacheDir(), "easyPhotos");
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        photoFile = new File(dir, name);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, authority, photoFile);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "the FileProvider " + authority + " does not share " + dir, e);
            return null;
        }
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        new Thread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
            if (selected != null) {
                paths.addAll(selected);
            }
            int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
            if (uris.isEmpty() && photoFile != null && photoFile.length() > 0) {
                paths.add(photoFile.getAbsolutePath()); // the camera wrote its photo
            }
            for (Uri uri : uris) {
                if (paths.size() >= count) {
                    break;
                }
                String path = UriUtil.getRealPathFromUri(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            runOnUiThread(() -> {
                if (paths.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
                }
                finish();
            });
        }, "easyphotos-result").start();
    }
}
