// Stand-in for EasyPhotos' com.huantansheng.easyphotos.Builder.AlbumBuilder: collects the camera
// or album settings and starts EasyPhotosActivity for a result from the activity or fragment.
package com.huantansheng.easyphotos.Builder;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {
    public static final int MODE_CAMERA = 0;
    public static final int MODE_ALBUM = 1;

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final int mode;
    private final boolean isShowCamera;
    /** Kept for the album's thumbnails; the system picker used here draws its own. */
    private final ImageEngine imageEngine;
    private String fileProviderAuthority;
    private boolean puzzleMenu = true;
    private int count = 1;
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    public AlbumBuilder(FragmentActivity activity, Fragment fragment, int mode, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.fragment = fragment;
        this.mode = mode;
        this.isShowCamera = isShowCamera;
        this.imageEngine = imageEngine;
    }

    /** The FileProvider authority the camera writes its photo through. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    /** The puzzle (collage) entry; the system picker has none, so only false is honoured. */
    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        this.puzzleMenu = puzzleMenu;
        return this;
    }

    /** The most images that may be chosen, counting the preselected ones. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Paths that start out selected; they lead the returned list. */
    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
        this.selectedPhotoPaths = new ArrayList<>(selectedPhotoPaths);
        return this;
    }

    public void start(int requestCode) {
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_MODE, mode)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, isShowCamera)
                .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putStringArrayListExtra(EasyPhotosActivity.EXTRA_SELECTED, selectedPhotoPaths);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
