/*
 * Shows picked images as a grid of square tiles in a RecyclerView. An optional add tile sits at
 * the end until albumMaxCount items are present. Tile width is computed once from the screen width
 * of a weakly held activity or fragment, and that host also loads thumbnails and opens the album
 * for the free slots. Picked or captured paths come back through an onActivityResult overload,
 * pass through Luban and then AlbumUtils.compressImage, are wrapped as local MultiImageEntity
 * items, appended, and reported to the compress callback. Delete taps hand the entry's id to the
 * server or local removal callback before removing the row, and both the add tile and the delete
 * icons appear only after setIsShowInsertView(true).
 */
package com.melleno.ai.wapcomment.widget.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.melleno.ai.wapcomment.R;
import com.melleno.ai.wapcomment.utils.DisplayUtil;
import com.melleno.ai.wapcomment.utils.KtGlideUtils;
import com.melleno.ai.wapcomment.utils.picture.AlbumUtils;
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyMultiImageViewAdapter extends RecyclerView.Adapter {
    /**
     * View type for image rows; insert_view marks the trailing add tile. The two values only need
     * to differ from each other.
     */
    private static final int content_view = 1;
    private static final int insert_view = 2;
    /**
     * requestType and requestPosition are set only by the six-argument constructor and stay 0
     * otherwise. The add tile passes two extra arguments to the album only when both are 1 and the
     * host is an activity.
     */
    private int requestType;
    private int requestPosition;
    /**
     * Set by addOnRemoveItemCallBack and used by the delete button for entries whose isUrl is
     * true.
     */
    private OnServiceImageRemoveCallBack mRemoveCallBack;
    /**
     * Used by the delete button for local entries, and also for url entries when mRemoveCallBack
     * is not set.
     */
    private OnServiceImageRemoveLocalCallBack mRemoveLocalCallBack;

    /**
     * Receives the id of a deleted url entry just before its row is removed from the list.
     */
    public interface OnServiceImageRemoveCallBack {
        void onRemove(String id);
    }

    /**
     * Receives the id of a deleted entry that the server callback did not take. Entries built from
     * picker or camera results carry an empty id.
     */
    public interface OnServiceImageRemoveLocalCallBack {
        void onRemoveLocalPhoto(String id);
    }

    /**
     * Receives the position captured when the row was last bound, at the moment its exclamation
     * mark is tapped.
     */
    public interface OnErrorImageCallBack {
        void onImageError(int position);
    }

    /**
     * Receives only the batch just appended, after addItemNotify has already put it into
     * mItemList.
     */
    public interface OnAlbumCompressSuccessCallBack {
        void onSuccess(ArrayList<MultiImageEntity> images);
    }

    /**
     * Holds the fragment weakly, so once it is collected, later thumbnail loads and album launches
     * do nothing. lineCount must be non-zero because initParams divides by it.
     */
    public MyMultiImageViewAdapter(Fragment context, int albumMaxCount, int lineCount, int requestCode) {
        this.albumMaxCount = albumMaxCount;
        this.lineCount = lineCount;
        this.requestCode = requestCode;
        mFragment = new WeakReference<>(context);
        initParams();
    }

    /**
     * Activity variant. requestType and requestPosition stay 0 here, so the add tile always uses
     * the plain album call.
     */
    public MyMultiImageViewAdapter(FragmentActivity context, int albumMaxCount, int lineCount, int requestCode) {
        this.albumMaxCount = albumMaxCount;
        this.lineCount = lineCount;
        this.requestCode = requestCode;
        mActivity = new WeakReference<>(context);
        initParams();
    }

    /**
     * Same as the activity constructor, plus the two values that the add tile checks before
     * choosing the album call with extra arguments.
     */
    public MyMultiImageViewAdapter(FragmentActivity context, int albumMaxCount, int lineCount, int requestCode, int requestType, int requestPosition) {
        this.albumMaxCount = albumMaxCount;
        this.lineCount = lineCount;
        this.requestCode = requestCode;
        this.requestType = requestType;
        this.requestPosition = requestPosition;
        mActivity = new WeakReference<>(context);
        initParams();
    }

    /**
     * Must run after lineCount is assigned, since the width formula reads it. The activity is
     * checked first. If neither host is reachable, screen width and padding stay 0 and the tile
     * width becomes 0.
     */
    private void initParams() {
        if (mActivity != null && mActivity.get() != null) {
            screenWidth = mActivity.get().getResources().getDisplayMetrics().widthPixels;
            mImagePadding = DisplayUtil.dip2px(mActivity.get(), 4);
        } else if (mFragment != null && mFragment.get() != null) {
            screenWidth = mFragment.get().getResources().getDisplayMetrics().widthPixels;
            mImagePadding = DisplayUtil.dip2px(mFragment.get().getContext(), 4);
        }
        // Subtracts the (lineCount - 1) gaps between tiles and the two outer paddings from the
        // screen width, then splits the rest evenly. Example: width 1080, padding 12 and lineCount
        // 3 give (1080 - 24 - 24) / 3 = 344. Integer division drops any remainder.
        mChildWidth = (screenWidth - (lineCount - 1) * mImagePadding - mImagePadding * 2) / lineCount;
    }

    /**
     * 如果Width不想要匹配父控件，可以使用这个手动动态设置
     *
     * @param pxImagePadding 单位为px
     */
    public void setChildWidth(int childWidth, int pxImagePadding) {
        // Only view holders created after this call pick up the new size. Nothing is notified, so
        // rows that already exist keep the old width and padding.
        this.mChildWidth = childWidth;
        this.mImagePadding = pxImagePadding;
    }

    /**
     * mChildWidth is the side of each square tile in pixels. mImagePadding is applied on all four
     * sides inside each tile.
     */
    private int screenWidth, mChildWidth;
    private int mImagePadding;
    /**
     * These initializers run before any constructor body, so the values passed to a constructor
     * replace these defaults.
     */
    private int requestCode = 0;
    private int albumMaxCount = 9;
    private int lineCount = 3;
    /**
     * Each constructor sets only one of mActivity and mFragment. Every use checks for null and for
     * a cleared reference before touching the host.
     */
    private WeakReference<FragmentActivity> mActivity;
    private WeakReference<Fragment> mFragment;
    private OnAlbumCompressSuccessCallBack mCompressCallBack;
    private OnErrorImageCallBack mOnErrorImageCallBack;

    /**
     * The shorter constructors chain down. requestCode defaults to 0, and albumMaxCount and
     * lineCount default to 9 and 3 where they are not given.
     */
    public MyMultiImageViewAdapter(FragmentActivity context, int albumMaxCount, int lineCount) {
        this(context, albumMaxCount, lineCount, 0);
    }

    public MyMultiImageViewAdapter(Fragment context, int albumMaxCount, int lineCount) {
        this(context, albumMaxCount, lineCount, 0);
    }

    public MyMultiImageViewAdapter(FragmentActivity context) {
        this(context, 9, 3, 0);
    }

    public MyMultiImageViewAdapter(Fragment context) {
        this(context, 9, 3, 0);
    }

    public MyMultiImageViewAdapter(FragmentActivity context, int requestCode) {
        this(context, 9, 3, requestCode);
    }

    public MyMultiImageViewAdapter(Fragment context, int requestCode) {
        this(context, 9, 3, requestCode);
    }

    /**
     * Public, and also returned by getItemList. Direct changes to it are not notified, so callers
     * must notify the adapter themselves. Every element must be a MultiImageEntity, because
     * binding casts it.
     */
    public ArrayList<Object> mItemList = new ArrayList<>();

    /**
     * Appends without notifying, and a null list is ignored. Notify afterwards or use
     * addItemNotify.
     */
    public <T> void addItem(List<T> itemList) {
        if (itemList != null) {
            mItemList.addAll(itemList);
        }
    }

    /**
     * Appends everything and redraws all rows, so the item count and the add tile position update
     * together. Nothing caps the list at albumMaxCount; past it, getItemCount simply drops the
     * tile.
     */
    public <T> void addItemNotify(List<T> itemList) {
        if (itemList != null) {
            mItemList.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * Single-item append without notification; null is ignored.
     */
    public <T> void addItem(T t) {
        if (t != null) {
            mItemList.add(t);
        }
    }

    /**
     * The item is always appended at the end and reported as inserted there; an add tile that
     * the new item fills the limit for is reported as removed. The position argument also picks
     * a row to refresh.
     */
    public <T> void addItemNotify(T t, int position) {
        if (t != null) {
            if (mItemList.add(t)) {
                notifyItemInserted(mItemList.size() - 1);
                if (isShowInsertView && mItemList.size() == albumMaxCount) {
                    notifyItemRemoved(mItemList.size());
                }
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Hands out the live list itself, so edits through it bypass every notification.
     */
    public <T> ArrayList getItemList() {
        return mItemList;
    }

    /**
     * Later rows shift down by one. Their click listeners captured their bind-time position, so
     * they are rebound to pick up the new one. If the removed row was the last item, nothing
     * follows it and no range update is sent. When the grid was full, the add tile comes back.
     */
    public void remove(int position) {
        mItemList.remove(position);
        notifyItemRemoved(position);
        if (position != mItemList.size()) {
            // Example: 5 items with no tile, remove(1) leaves 4 and rebinds positions 1 to 3, a
            // count of 3.
            notifyItemRangeChanged(position, mItemList.size() - position);
        }
        // Example: max 9 with 9 items shows no tile. After a removal the size is 8, which equals 9
        // - 1, so a tile row is inserted at index 8.
        if (isShowInsertView && mItemList.size() == albumMaxCount - 1) {
            notifyItemInserted(mItemList.size());
        }
    }

    /**
     * Removes the items from position up to but not including toPosition. It walks from the
     * highest index down so each removal leaves the lower indices in place. Example: (2, 5)
     * removes 4, then 3, then 2. When the grid was full, the add tile comes back.
     */
    public void remove(int position, int toPosition) {
        for (int i = toPosition - 1; i >= position; i--) {
            mItemList.remove(i);
        }
        notifyItemRangeRemoved(position, toPosition - position);
        if (position != mItemList.size()) {
            notifyItemRangeChanged(position, mItemList.size() - position);
        }
        // Example: max 9 with 9 items, remove(2, 5) leaves 6. Since 6 < 9 and 6 + 3 >= 9, the tile
        // is inserted at 6. Starting from 7 items instead leaves 4, and 4 + 3 < 9 means the tile
        // was already showing.
        if (isShowInsertView && mItemList.size() < albumMaxCount && mItemList.size() + toPosition - position >= albumMaxCount) {
            notifyItemInserted(mItemList.size());
        }
    }

    /**
     * Empties the list without notifying.
     */
    public void clear() {
        mItemList.clear();
    }

    /**
     * Empties and redraws. With the add tile enabled and albumMaxCount above 0, only the tile row
     * remains.
     */
    public void clearNotify() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Image rows force the photo view to a square of mChildWidth, with the padding inside it.
        if (viewType == content_view) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_image, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
            imageView.getLayoutParams().width = mChildWidth;
            imageView.getLayoutParams().height = mChildWidth;
            imageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
            return new ContentViewHolder(view);
        }
        if (viewType == insert_view) {
            // For the add tile the whole row is the square, and the icon is half a tile minus two
            // paddings. Example: 344 / 2 - 24 = 148.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_insert, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_insert_photo);
            view.getLayoutParams().width = mChildWidth;
            view.getLayoutParams().height = mChildWidth;
            imageView.getLayoutParams().width = mChildWidth / 2 - mImagePadding * 2;
            imageView.getLayoutParams().height = mChildWidth / 2 - mImagePadding * 2;
            view.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
            return new InsertViewHolder(view);
        }
        // getItemViewType returns only the two types above, so the adapter itself never reaches
        // this line.
        return null;
    }

    /**
     * Tiles per row, as used in the width calculation.
     */
    public int getLineCount() {
        return lineCount;
    }

    @Override
    public int getItemCount() {
        // Example: max 9 with 4 items and the tile enabled gives 5 rows, with the tile at index 4.
        // At 9 items the count is 9 and the tile is gone.
        if (mItemList.size() < albumMaxCount && isShowInsertView) {
            return mItemList.size() + 1;
        }
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last item can be the tile, and only while tiles are enabled.
        // getItemCount counts that slot under the same condition.
        if (isShowAdd(position) && isShowInsertView) {
            return insert_view;
        } else {
            return content_view;
        }
    }

    private boolean isShowAdd(int position) {
        return position == mItemList.size();
    }

    /**
     * Context for image compression: the activity if present, otherwise the fragment's context.
     */
    private Context getAdapterContext() {
        // Returns null when neither host is reachable. The compression code passes this result to
        // Luban unchanged.
        if (mActivity != null && mActivity.get() != null) {
            return mActivity.get();
        }
        if (mFragment != null && mFragment.get() != null) {
            return mFragment.get().getContext();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Content rows always sit below mItemList.size(), so the index is in range. The cast
            // requires MultiImageEntity items.
            final MultiImageEntity entity = (MultiImageEntity) mItemList.get(position);
            // The delete icon follows the same flag as the add tile, so a grid without the tile
            // shows no delete buttons.
            contentViewHolder.iv_delete.setVisibility(isShowInsertView ? View.VISIBLE : View.GONE);
            // Loads the thumbnail from compressPath using the reachable host's context. If both
            // hosts are gone, no load starts and a recycled view keeps its previous image.
            if (mActivity != null && mActivity.get() != null) {
                KtGlideUtils.INSTANCE.loadByGlide(mActivity.get(), entity.compressPath, ((ContentViewHolder) holder).iv_photo);
            } else if (mFragment != null && mFragment.get() != null) {
                KtGlideUtils.INSTANCE.loadByGlide(mFragment.get().getContext(), entity.compressPath, ((ContentViewHolder) holder).iv_photo);
            }
            ((ContentViewHolder) holder).iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ((ContentViewHolder) holder).iv_delete.setVisibility(isShowInsertView ? View.VISIBLE : View.GONE);
            ((ContentViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Url entries go to the server callback. Anything else, or a url entry when no
                    // server callback is set, goes to the local callback. The row is removed
                    // afterwards even if no callback is set.
                    if (mRemoveCallBack != null && entity.isUrl) {
                        mRemoveCallBack.onRemove(entity.id);
                    } else if (mRemoveLocalCallBack != null) {
                        mRemoveLocalCallBack.onRemoveLocalPhoto(entity.id);
                    }
                    // Uses the position captured at bind time. remove rebinds the later rows,
                    // which keeps that captured value matching the row.
                    remove(position);
                }
            });
            // The flag is set through setImageError. Tapping the mark hands the bound position to
            // the error callback.
            if (entity.isError) {
                contentViewHolder.iv_exclamation_mark.setVisibility(View.VISIBLE);
                contentViewHolder.iv_exclamation_mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnErrorImageCallBack) {
                            mOnErrorImageCallBack.onImageError(position);
                        }
                    }
                });
            } else {
                contentViewHolder.iv_exclamation_mark.setVisibility(View.GONE);
            }
        } else if (holder instanceof InsertViewHolder) {
            InsertViewHolder insertViewHolder = (InsertViewHolder) holder;
            insertViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for only the free slots: max 9 with 4 items requests up to 5. A
                    // fragment host always uses the plain call.
                    if (mActivity != null && mActivity.get() != null) {
                        // Both values come only from the six-argument constructor. The other
                        // constructors leave them 0, so only that setup takes this branch.
                        if (requestType == 1 && 1 == requestPosition) {
                            AlbumUtils.createOptionalAlbum(mActivity.get(), albumMaxCount - mItemList.size(), requestCode, 1, 1);
                            return;
                        }
                        AlbumUtils.createOptionalAlbum(mActivity.get(), albumMaxCount - mItemList.size(), requestCode);
                    } else if (mFragment != null && mFragment.get() != null) {
                        AlbumUtils.createOptionalAlbum(mFragment.get(), albumMaxCount - mItemList.size(), requestCode);
                    }
                }
            });
        }
    }

    /**
     * 图片上传失败
     */
    public void setImageError(boolean isError, int position) {
        // Records an upload failure on an existing item, then rebinds that row so the exclamation
        // mark shows or hides. position must be a valid item index.
        MultiImageEntity entity = (MultiImageEntity) mItemList.get(position);
        entity.isError = isError;
        notifyItemChanged(position);
    }

    /**
     * Read by getItemCount, getItemViewType and binding. Nothing is notified here, so on a
     * populated grid call notifyDataSetChanged after changing it.
     */
    public void setIsShowInsertView(boolean isShowInsertView) {
        this.isShowInsertView = isShowInsertView;
    }

    private boolean isShowInsertView;

    /**
     * Holds the photo, the error mark and the delete icon from item_multi_image.
     */
    public class ContentViewHolder extends BaseViewHolder {
        ImageView iv_photo;
        ImageView iv_exclamation_mark;
        ImageView iv_delete;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_exclamation_mark = (ImageView) itemView.findViewById(R.id.iv_exclamation_mark);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holds the add tile from item_multi_insert. Only the click on the whole row is used.
     */
    public class InsertViewHolder extends BaseViewHolder {
        ImageView iv_insert_photo;

        public InsertViewHolder(View itemView) {
            super(itemView);
            iv_insert_photo = (ImageView) itemView.findViewById(R.id.iv_insert_photo);
        }
    }

    /**
     * 图片选择回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes are offset from this adapter's own requestCode
        if (requestCode == this.requestCode + AlbumUtils.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The album result carries the selected paths under this extra. If it is absent, the
            // method returns without changes.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            ArrayList<String> compressPaths = new ArrayList<>();
            if (resultPaths == null) {
                return;
            }
            // Emits once, with the whole list, after every file has reported back through success
            // or failure. An empty selection never emits and adds nothing.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // Each path starts its own Luban compression. finalI keeps the index so
                    // onError can find that file's original path.
                    for (int i = 0; i < resultPaths.size(); i++) {
                        File file = FileUtils.getFileByPath(resultPaths.get(i));
                        int finalI = i;
                        Luban.with(getAdapterContext())
                                .load(file)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Paths are appended in callback order. Reaching
                                        // resultPaths.size() entries is the only completion
                                        // signal.
                                        compressPaths.add(file.getAbsolutePath());
                                        // Success and failure each add exactly one entry, so the
                                        // count reaches the total exactly once and onNext runs
                                        // once.
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // fall back to the original path when compression fails
                                        compressPaths.add(resultPaths.get(finalI));
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }
                                }).launch();

                    }
                }
            })
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        // The last observeOn runs this consumer on the Android main thread, where
                        // the adapter's notifications are made.
                        @Override
                        public void accept(final Object o) throws Exception {
                            ArrayList<String> urls = (ArrayList<String>) o;
                            // A second compression pass runs over the first-pass outputs. Items
                            // are built whenever output paths exist, whatever the success flag
                            // says.
                            AlbumUtils.compressImage(urls.toArray(new String[urls.size()]), new AlbumUtils.BatchCompressImageCallBack() {
                                @Override
                                public void callback(boolean success, String[] outfile, Throwable e) {
                                    // Each output becomes a local entry: isUrl false sends later
                                    // delete taps to the local callback, and the id is empty.
                                    if (outfile != null && outfile.length > 0) {
                                        ArrayList<MultiImageEntity> mImages = new ArrayList<>();
                                        for (String path : Arrays.asList(outfile)) {
                                            MultiImageEntity entity = new MultiImageEntity();
                                            entity.isUrl = false;
                                            entity.id = "";
                                            entity.compressPath = path;
                                            mImages.add(entity);
                                        }
                                        // Items are appended and redrawn before the callback
                                        // fires, so the callback sees them already in the list.
                                        addItemNotify(mImages);
                                        if (null != mCompressCallBack) {
                                            mCompressCallBack.onSuccess(mImages);
                                        }
                                    }
                                }
                            });
                        }
                    });
        } else if (requestCode == this.requestCode + AlbumUtils.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Camera results take the same two compression passes as album results and are
            // appended as local entries.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            ArrayList<String> compressPaths = new ArrayList<>();
            if (resultPaths == null) {
                return;
            }

            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    for (int i = 0; i < resultPaths.size(); i++) {
                        File file = FileUtils.getFileByPath(resultPaths.get(i));
                        int finalI = i;
                        Luban.with(getAdapterContext())
                                .load(file)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        compressPaths.add(file.getAbsolutePath());
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        compressPaths.add(resultPaths.get(finalI));
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }
                                }).launch();

                    }
                }
            })
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(final Object o) throws Exception {
                            ArrayList<String> urls = (ArrayList<String>) o;
                            AlbumUtils.compressImage(urls.toArray(new String[urls.size()]), new AlbumUtils.BatchCompressImageCallBack() {
                                @Override
                                public void callback(boolean success, String[] outfile, Throwable e) {
                                    if (outfile != null && outfile.length > 0) {
                                        ArrayList<MultiImageEntity> mImages = new ArrayList<>();
                                        for (String path : Arrays.asList(outfile)) {
                                            MultiImageEntity entity = new MultiImageEntity();
                                            entity.isUrl = false;
                                            entity.id = "";
                                            entity.compressPath = path;
                                            mImages.add(entity);
                                        }
                                        addItemNotify(mImages);
                                        if (null != mCompressCallBack) {
                                            mCompressCallBack.onSuccess(mImages);
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Builds entries marked isUrl, so their delete taps go to the server removal callback. No
     * compression runs, and resultPaths must not be null.
     */
    public void onActivityResult(ArrayList<String> resultPaths) {
        ArrayList<MultiImageEntity> mImages = new ArrayList<>();
        mImages.clear();
        for (String path : resultPaths) {
            MultiImageEntity entity = new MultiImageEntity();
            entity.isUrl = true;
            entity.id = "";
            entity.compressPath = path;
            mImages.add(entity);
        }
        // Appends and redraws first, then reports the same batch to the compress callback.
        addItemNotify(mImages);
        if (null != mCompressCallBack) {
            mCompressCallBack.onSuccess(mImages);
        }
    }

    /**
     * Unlike the Intent overload, the codes are compared without the requestCode offset and
     * resultCode is not checked. Only REQUEST_CODE_CHOOSE and REQUEST_CODE_CAMERA do anything, and
     * a null list returns without changes.
     */
    public void onActivityResult(int requestCode, int resultCode, ArrayList<String> resultPaths) {
        // Filled only by the compression callbacks of whichever branch runs, and emitted once it
        // reaches the size of resultPaths.
        final ArrayList<String> compressPaths = new ArrayList<>();
        if (requestCode == AlbumUtils.REQUEST_CODE_CHOOSE) {
            if (resultPaths == null) {
                return;
            }
            // Same flow as the Intent overload: Luban for each file, then
            // AlbumUtils.compressImage, then the outputs are appended as local entries.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // One Luban task per path. The loop only starts them; results arrive through
                    // the listener.
                    for (int i = 0; i < resultPaths.size(); i++) {
                        File file = FileUtils.getFileByPath(resultPaths.get(i));
                        int finalI = i;
                        Luban.with(getAdapterContext())
                                .load(file)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Adds the first-pass output and emits when this was the
                                        // last file to finish.
                                        compressPaths.add(file.getAbsolutePath());
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Adds the picked file's own path, so a failed file still
                                        // counts toward completion.
                                        compressPaths.add(resultPaths.get(finalI));
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }
                                }).launch();

                    }
                }
            })
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(final Object o) throws Exception {
                            // The emitted list holds one path for every picked file, ordered by
                            // completion.
                            ArrayList<String> urls = (ArrayList<String>) o;
                            AlbumUtils.compressImage(urls.toArray(new String[urls.size()]), new AlbumUtils.BatchCompressImageCallBack() {
                                @Override
                                public void callback(boolean success, String[] outfile, Throwable e) {
                                    // An empty or null output leaves the list and the callback
                                    // untouched.
                                    if (outfile != null && outfile.length > 0) {
                                        ArrayList<MultiImageEntity> mImages = new ArrayList<>();
                                        for (String path : Arrays.asList(outfile)) {
                                            MultiImageEntity entity = new MultiImageEntity();
                                            entity.isUrl = false;
                                            entity.id = "";
                                            entity.compressPath = path;
                                            mImages.add(entity);
                                        }
                                        // Appended and redrawn before the compress callback sees
                                        // the batch.
                                        addItemNotify(mImages);
                                        if (null != mCompressCallBack) {
                                            mCompressCallBack.onSuccess(mImages);
                                        }
                                    }
                                }
                            });
                        }
                    });
        } else if (requestCode == AlbumUtils.REQUEST_CODE_CAMERA) {
            // Camera branch: a null list returns, otherwise it takes the same two passes as the
            // album branch.
            if (resultPaths == null) {
                return;

            }

            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // One Luban task per captured file; finalI keeps the index for onError.
                    for (int i = 0; i < resultPaths.size(); i++) {
                        File file = FileUtils.getFileByPath(resultPaths.get(i));
                        int finalI = i;
                        Luban.with(getAdapterContext())
                                .load(file)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Completion is counted exactly as in the album branch.
                                        compressPaths.add(file.getAbsolutePath());
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Adds the captured file's own path so the batch still
                                        // reaches its full size.
                                        compressPaths.add(resultPaths.get(finalI));
                                        if (compressPaths.size() == resultPaths.size()) {
                                            emitter.onNext(compressPaths);
                                        }
                                    }
                                }).launch();

                    }
                }
            })
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(final Object o) throws Exception {
                            // Runs on the main thread, as the final observeOn requires.
                            ArrayList<String> urls = (ArrayList<String>) o;
                            AlbumUtils.compressImage(urls.toArray(new String[urls.size()]), new AlbumUtils.BatchCompressImageCallBack() {
                                @Override
                                public void callback(boolean success, String[] outfile, Throwable e) {
                                    // Each output becomes a local entry with an empty id and isUrl
                                    // false.
                                    if (outfile != null && outfile.length > 0) {
                                        ArrayList<MultiImageEntity> mImages = new ArrayList<>();
                                        for (String path : Arrays.asList(outfile)) {
                                            MultiImageEntity entity = new MultiImageEntity();
                                            entity.isUrl = false;
                                            entity.id = "";
                                            entity.compressPath = path;
                                            mImages.add(entity);
                                        }
                                        // The compress callback afterwards receives only this new
                                        // batch.
                                        addItemNotify(mImages);
                                        if (null != mCompressCallBack) {
                                            mCompressCallBack.onSuccess(mImages);
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Each add method stores a single listener, so a later call replaces the earlier one.
     */
    public void addOnAlbumCompressSuccessCallBack(OnAlbumCompressSuccessCallBack callBack) {
        mCompressCallBack = callBack;
    }

    /**
     * Single listener for taps on the error mark; a later call replaces it.
     */
    public void addOnErrorImageCallBack(OnErrorImageCallBack callBack) {
        mOnErrorImageCallBack = callBack;
    }

    /**
     * Single listener for deleted url entries; passing null sends those deletes to the local
     * callback.
     */
    public void addOnRemoveItemCallBack(OnServiceImageRemoveCallBack callBack) {
        mRemoveCallBack = callBack;
    }

    /**
     * Single listener for local deletes, and for url deletes when no server callback is set.
     */
    public void addOnRemoveLocalItemCallBack(OnServiceImageRemoveLocalCallBack callBack) {
        mRemoveLocalCallBack = callBack;
    }
}
