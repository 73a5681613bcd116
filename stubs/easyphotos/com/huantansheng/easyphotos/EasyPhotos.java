// Stand-in for EasyPhotos' entry point com.huantansheng.easyphotos.EasyPhotos (not served here):
// createCamera/createAlbum return an AlbumBuilder whose start(requestCode) opens EasyPhotosActivity,
// which takes a photo with the system camera or picks images with the system content picker and
// returns their local paths in the RESULT_PATHS extra to the caller's onActivityResult.
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    /** ArrayList<String> of the chosen images' local paths in the result intent. */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    private EasyPhotos() {
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, null, AlbumBuilder.MODE_CAMERA, false, null);
    }

    public static AlbumBuilder createCamera(Fragment fragment) {
        return new AlbumBuilder(null, fragment, AlbumBuilder.MODE_CAMERA, false, null);
    }

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, AlbumBuilder.MODE_ALBUM, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, AlbumBuilder.MODE_ALBUM, isShowCamera, imageEngine);
    }
}
