/*
 * Launches the EasyPhotos camera or photo picker for an activity or fragment, usually after asking
 * RxPermissions for storage read access. When the result comes back through onActivityResult, it
 * compresses the picked files with Tiny. Callers start a picker with one of the create methods and
 * then pass the activity result into a matching onActivityResult overload. Those overloads
 * recognise only the plain REQUEST_CODE_CHOOSE and REQUEST_CODE_CAMERA values, so any nonzero
 * offset added by a createOptionalAlbum variant produces a code they do not handle. Several
 * variants show a BlurSlideFromBottomPopup, where the tapped row picks camera or album, and a
 * denied permission finishes the host activity.
 */
package com.melleno.ai.wapcomment.utils.picture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class AlbumUtils {

    /**
     * Request codes handed to start(). The onActivityResult overloads compare against these exact
     * values, so the three-argument createOptionalAlbum variants shift what comes back. Example:
     * requestCode 5 makes the camera report 13317 and the album report 12317, neither of which is
     * matched here.
     */
    public static final int REQUEST_CODE_CHOOSE = 12312;
    public static final int REQUEST_CODE_CAMERA = 13312;
    public static final String TAG = "AlbumUtils";

    /**
     * 图片的水印大小 默认为15
     */
    public static float watermarkSize = 15f;


    /**
     * This is the only permission requested before a picker opens. requestEachCombined folds the
     * whole array into one Permission result.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Opens the camera directly, with no permission request first, and reports under
     * REQUEST_CODE_CAMERA. The file provider authority is the package name plus ".fileProvider",
     * so it has to equal the authority of the FileProvider the app declares.
     */
    public static void createCamera(FragmentActivity activity) {
        EasyPhotos.createCamera(activity)
                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                .start(REQUEST_CODE_CAMERA);
    }

    /**
     * getActivity() is dereferenced without a check, so the fragment must be attached when this is
     * called. The result is delivered to the fragment.
     */
    public static void createCamera(Fragment fragment) {
        EasyPhotos.createCamera(fragment)
                .setFileProviderAuthority(fragment.getActivity().getPackageName() + ".fileProvider")
                .start(REQUEST_CODE_CAMERA);
    }

    /**
     * On grant, opens the picker with its camera entry enabled (second argument true), capped at
     * maxSelectable picks, and reports under REQUEST_CODE_CHOOSE. Both denial branches finish the
     * activity the same way, whether or not a rationale would be shown.
     */
    public static void createDefaultAlbum(final FragmentActivity activity, final int maxSelectable) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The combined Permission has granted true only when every entry of requiredPermissions
        // was granted.
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    EasyPhotos.createAlbum(activity, true, AlbumGlideEngine.getInstance())
                            .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                            .setPuzzleMenu(false)
                            .setCount(maxSelectable)
                            .start(REQUEST_CODE_CHOOSE);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    activity.finish();

                } else {
                    activity.finish();
                }
            }
        });

    }


    /**
     * Requests the permission, then on grant delegates to the three-argument overload with offset
     * 0. That overload requests it once more before showing the chooser popup. With offset 0 the
     * results come back as the plain REQUEST_CODE_CAMERA and REQUEST_CODE_CHOOSE, which
     * onActivityResult handles.
     */
    public static void createOptionalAlbum(final FragmentActivity activity, final int maxSelectable) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    createOptionalAlbum(activity, maxSelectable, 0);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    activity.finish();

                } else {
                    activity.finish();
                }
            }
        });

    }

    /**
     * Fragment form of the wrapper above. When the fragment is already detached (getActivity() is
     * null), a denial finishes nothing.
     */
    public static void createOptionalAlbum(final Fragment fragment, final int maxSelectable) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    createOptionalAlbum(fragment, maxSelectable, 0);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                } else {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                }
            }
        });

    }


    /**
     * Shows a three-row bottom popup. Row 0 starts the camera with REQUEST_CODE_CAMERA +
     * requestCode. Row 1 opens the picker without its camera entry, using REQUEST_CODE_CHOOSE +
     * requestCode. Row 2, the cancel row, only dismisses. Example: requestCode 100 gives 13412 for
     * the camera and 12412 for the album.
     */
    public static void createOptionalAlbum(final FragmentActivity activity, final int maxSelectable, final int requestCode) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    String[] mTexts = {"拍照", "本地相册", "取消"};
                    PopWindowUtils.showBlurSlideFromBottomWindow(activity, new ArrayList<String>(Arrays.asList(mTexts)),
                            new BlurSlideFromBottomPopup.OnItemClickListener() {
                                @Override
                                public void onItemClick(BlurSlideFromBottomPopup mPop, View view, int position) {
                                    if (position == 0) {
                                        EasyPhotos.createCamera(activity)
                                                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                                                .start(REQUEST_CODE_CAMERA + requestCode);
                                    } else if (position == 1) {
                                        EasyPhotos.createAlbum(activity, false, AlbumGlideEngine.getInstance())
                                                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                                                .setPuzzleMenu(false)
                                                .setCount(maxSelectable)
                                                .start(REQUEST_CODE_CHOOSE + requestCode);
                                    }
                                    // Runs after every row, including the cancel row, so the popup
                                    // closes whichever choice is made.
                                    mPop.dismiss();
                                }
                            }).showPopupWindow();


                } else if (permission.shouldShowRequestPermissionRationale) {
                    activity.finish();

                } else {
                    activity.finish();
                }
            }
        });

    }

    /**
     * The popup here has two rows, and camera and album both start with requestCode unchanged.
     * Because both report under one code, the caller's result handler cannot tell them apart by
     * the code alone.
     */
    public static void createOptionalAlbum(final FragmentActivity activity, final int maxSelectable, final int requestCode,
                                           final int requestType, final int requestPosition) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    String[] mTexts = {"拍照", "相册"};
                    PopWindowUtils.showBlurSlideFromBottomWindow(activity, new ArrayList<String>(Arrays.asList(mTexts)),
                            new BlurSlideFromBottomPopup.OnItemClickListener() {
                                @Override
                                public void onItemClick(BlurSlideFromBottomPopup mPop, View view, int position) {
                                    if (position == 0) {
                                        EasyPhotos.createCamera(activity)
                                                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                                                .start(requestCode);
                                    } else if (position == 1) {
                                        EasyPhotos.createAlbum(activity, false, AlbumGlideEngine.getInstance())
                                                .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                                                .setPuzzleMenu(false)
                                                .setCount(maxSelectable)
                                                .start(requestCode);
                                    }
                                    mPop.dismiss();
                                }
                            }).showPopupWindow();


                } else if (permission.shouldShowRequestPermissionRationale) {
                    activity.finish();

                } else {
                    activity.finish();
                }
            }
        });

    }


    /**
     * Fragment form of the offset variant, with two rows only. The popup uses getContext() and the
     * launches read getActivity(), so the fragment must still be attached when a row is tapped.
     */
    public static void createOptionalAlbum(final Fragment fragment, final int maxSelectable, final int requestCode) {

        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    String[] mTexts = {"拍照", "相册"};
                    PopWindowUtils.showBlurSlideFromBottomWindow(fragment.getContext(), new ArrayList<String>(Arrays.asList(mTexts)),
                            new BlurSlideFromBottomPopup.OnItemClickListener() {
                                @Override
                                public void onItemClick(BlurSlideFromBottomPopup mPop, View view, int position) {
                                    if (position == 0) {
                                        EasyPhotos.createCamera(fragment)
                                                .setFileProviderAuthority(fragment.getActivity().getPackageName() + ".fileProvider")
                                                .start(REQUEST_CODE_CAMERA + requestCode);
                                    } else if (position == 1) {
                                        EasyPhotos.createAlbum(fragment, false, AlbumGlideEngine.getInstance())
                                                .setFileProviderAuthority(fragment.getActivity().getPackageName() + ".fileProvider")
                                                .setPuzzleMenu(false)
                                                .setCount(maxSelectable)
                                                .start(REQUEST_CODE_CHOOSE + requestCode);
                                    }
                                    mPop.dismiss();
                                }
                            }).showPopupWindow();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                } else {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * @param activity
     * @param maxSelectable
     * @param resultPaths   本地图片选中的路径，再选中传递进来
     */
    public static void createDefaultAlbum(final FragmentActivity activity, final int maxSelectable, final ArrayList<String> resultPaths) {
        // resultPaths preselects earlier picks in the picker. A null list opens the picker with
        // nothing preselected, while any non-null list, even an empty one, goes through
        // setSelectedPhotoPaths.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEachCombined(
                requiredPermissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    AlbumBuilder albumBuilder = EasyPhotos.createAlbum(activity, true, AlbumGlideEngine.getInstance())
                            .setFileProviderAuthority(activity.getPackageName() + ".fileProvider")
                            .setPuzzleMenu(false)
                            .setCount(maxSelectable);
                    // This branch keeps a null list away from setSelectedPhotoPaths.
                    if (resultPaths != null) {
                        albumBuilder.setSelectedPhotoPaths(resultPaths)
                                .start(REQUEST_CODE_CHOOSE);
                    } else {
                        albumBuilder.start(REQUEST_CODE_CHOOSE);
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    activity.finish();

                } else {
                    activity.finish();
                }
            }
        });

    }


    /**
     * 保存图片到本地
     *
     * @param mcontext
     * @param bmp
     * @return the saved file's path, or null when it could not be written
     */
    public static String saveImageToGallery(Context mcontext, Bitmap bmp) {
        // The target folder is <external root>/weiaipin//camera/, and java.io.File collapses the
        // doubled separator into one. The mkdirs result is not checked. If the folder cannot be
        // made, the FileOutputStream below throws and the method returns null.
        File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "weiaipin" + File.separator + File.separator + "camera" + File.separator);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        // 首先保存图片
        String fileName = DateTime.now().toString("yyyy-MM-dd-HH-mm-ss") + ".jpg";
        // The name has one-second resolution, so two saves within the same second share a name and
        // the later file overwrites the earlier.
        File file = new File(rootFile, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 60. A write that fails inside compress, e.g. on a full storage,
            // gives false and no exception.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            // Flush and close run before the written check, so the stream is closed even when
            // compress reports failure. An IOException from either call lands in the catch and
            // yields null.
            fos.flush();
            fos.close();
            if (!written) {
                return null;
            }

            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps list it. This broadcast
            // is sent only after a successful write.
            mcontext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was saved, so there is no path to hand back.
            return null;
        }
        // The path is built from the absolute external-storage root, so it is absolute.
        return file.getPath();
    }


    /**
     * Inserts a new MediaStore image row titled "crop_image_" plus a second-resolution timestamp,
     * with a ".jpeg" display name, and returns that row's content Uri. ContentResolver.insert may
     * return null when the provider refuses the row.
     */
    public static Uri createImageUri(Context context) {
        String imageFileName = "crop_image_" + DateTime.now().toString("yyyy-MM-dd-HH-mm-ss");
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.TITLE, imageFileName);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName + ".jpeg");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }


    /**
     * Receives Tiny's FileCallback arguments unchanged. outfile is the compressed file's path and
     * t the failure, if any.
     */
    public interface CompressImageCallBack {
        void callback(boolean isSuccess, String outfile, Throwable t);
    }

    public interface BatchCompressImageCallBack {
        void callback(boolean isSuccess, String[] outfiles, Throwable t);
    }

    public interface CompressImageBitmapCallBack {
        void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
    }

    public interface BatchCompressImageBitmapCallBack {
        void callback(boolean isSuccess, Bitmap[] bitmaps, Throwable t);
    }

    public interface ImageCallBack {
        void callback(String path);
    }

    public interface ResultCanceledCallBack {
        void canceled();
    }

    public interface onAlbumSelectedListener {
        void onSelected(List<Uri> uriList, List<String> pathList);
    }


    /**
     * 压缩返回文件
     *
     * @param filePath
     */
    public static void compressImage(String filePath, CompressImageCallBack inter) {

        // Options stay at Tiny's defaults. The result arrives asynchronously in the callback, and
        // a null inter means it is dropped.
        final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(filePath).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {
                if (inter != null) {
                    inter.callback(isSuccess, outfile, t);
                }
            }
        });
    }

    /**
     * 压缩返回图片
     *
     * @param filePath
     */
    public static void compressImage(String filePath, CompressImageBitmapCallBack inter) {
        final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // Same flow as the file form, but Tiny hands back a decoded Bitmap instead of a path.
        Tiny.getInstance().source(filePath).asBitmap().withOptions(options).compress(new BitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                if (inter != null) {
                    inter.callback(isSuccess, bitmap, t);
                }
            }
        });
    }

    /**
     * 压缩返回多张图片
     *
     * @param filesPath
     * @param inter
     */
    public static void compressImage(String[] filesPath, BatchCompressImageCallBack inter) {
        // Each output keeps its input's file name under <external root>/weiaipin/compress/. Two
        // inputs with the same name in different folders therefore get the same output path.
        // Example: /a/x.jpg and /b/x.jpg both map to .../compress/x.jpg. This method does not
        // create that folder.
        final Tiny.BatchFileCompressOptions options = new Tiny.BatchFileCompressOptions();
        // 建议批量压缩传递outfiles
        options.outfiles = new String[filesPath.length];
        for (int i = 0; i < filesPath.length; i++) {
            options.outfiles[i] = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "weiaipin" + File.separator
                    + File.separator + "compress" + File.separator, new File(filesPath[i]).getName()).getPath();
        }
        Tiny.getInstance().source(filesPath).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                if (inter != null) {
                    inter.callback(isSuccess, outfile, t);
                }
            }
        });
    }

    /**
     * 压缩返回多张 图片
     *
     * @param filesPath
     * @param inter
     */
    public static void compressImage(String[] filesPath, BatchCompressImageBitmapCallBack inter) {
        final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // The results stay in memory as Bitmaps, so no output paths are set for this batch.
        Tiny.getInstance().source(filesPath).batchAsBitmap().withOptions(options).batchCompress(new BitmapBatchCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap[] bitmaps, Throwable t) {
                if (inter != null) {
                    inter.callback(isSuccess, bitmaps, t);
                }
            }
        });
    }

    /**
     * 单张回调 并做图片压缩
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, CompressImageCallBack callBack) {

        // Reacts only to RESULT_OK with one of the two plain codes; anything else returns without
        // calling callBack. Only the first selected path is compressed, and any further picks are
        // not processed. data must be non-null in the handled cases.
        if (requestCode == AlbumUtils.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            //返回选择的路径值
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // A missing list returns silently. An empty list would make get(0) throw
            // IndexOutOfBoundsException.
            if (resultPaths == null)
                return;
            // 单张的压缩
            AlbumUtils.compressImage(resultPaths.get(0), callBack);

        } else if (requestCode == AlbumUtils.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths == null)
                return;
            // 单张的压缩
            AlbumUtils.compressImage(resultPaths.get(0), callBack);

        }


    }

    /**
     * 批量回调 并做图片压缩
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, BatchCompressImageCallBack callBack) {

        // Handles only REQUEST_CODE_CHOOSE, so camera results are ignored by this overload. Every
        // selected path goes into one batch compression.
        if (requestCode == AlbumUtils.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            //返回选择的路径值
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths == null)
                return;
            // 多张的压缩
            AlbumUtils.compressImage(resultPaths.toArray(new String[resultPaths.size()]), callBack);

        }


    }

    /**
     * 批量回调 并做图片压缩
     *
     * @param fragment
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data, BatchCompressImageCallBack callBack) {

        // Same handling as the activity batch overload, for a picker started from a fragment,
        // whose result arrives in the fragment's onActivityResult.
        if (requestCode == AlbumUtils.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            //返回选择的路径值
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths == null)
                return;
            // 多张的压缩
            AlbumUtils.compressImage(resultPaths.toArray(new String[resultPaths.size()]), callBack);

        }


    }


}
