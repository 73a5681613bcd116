/*
 * Adapter that holds typed items plus one optional footer row, whose content follows a small state
 * machine. setMore, setNoMore and setError record layouts and listeners and switch the footer row
 * on. After that, each add/addAll picks the footer state through footerStatusAfterPage, pauseMore
 * switches it to error and resumeMore back to loading. Binding the footer inflates the layout for
 * the current state. A "more" footer calls onMoreShow once per page, guarded by isLoadingMore,
 * which every later data change resets. All item changes end in notifyDataSetChanged.
 */
package com.melleno.ai.wapcomment.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter: keeps the items, creates rows through {@link #OnCreateViewHolder(ViewGroup, int)}
 * and, once {@link #setMore}, {@link #setNoMore} or {@link #setError} was called, shows one footer
 * row below them: "loading more" (whose appearance asks the listener for the next page),
 * "no more" (after a page of 0 items) or "error" (tap to retry).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    /** View type of the footer row; subclasses' own types must differ from it. */
    private static final int TYPE_FOOTER = -1000;

    private static final int STATUS_HIDE = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NO_MORE = 2;
    private static final int STATUS_ERROR = 3;

    /**
     * Stored without copying, so the list passed to the constructor is the adapter's live data.
     */
    protected List<T> mObjects;
    private final Context mContext;
    private OnItemClickListener mItemClickListener;

    private boolean hasFooter;
    /**
     * Starts hidden: until a page is added, or a footer setter runs with items present, the footer
     * row exists but binds empty.
     */
    private int footerStatus = STATUS_HIDE;
    /**
     * Set when onMoreShow is sent and cleared by every data change. This stops repeated rebinding
     * of the "more" footer from asking for the same page again.
     */
    private boolean isLoadingMore;
    @LayoutRes
    private int moreLayout;
    @LayoutRes
    private int noMoreLayout;
    @LayoutRes
    private int errorLayout;
    private OnMoreListener onMoreListener;
    private OnErrorListener onErrorListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    /**
     * Called for every view type except TYPE_FOOTER. The holder's setData receives the row's item.
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Subclass hook for item rows only; the footer position never reaches it.
     */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    // ---------------------------------------------------------------- data

    public void add(T object) {
        mObjects.add(object);
        onDataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null collection counts as an empty page, so it ends loading just like a page of 0
        // items.
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            mObjects.addAll(collection);
        }
        onDataAdded(count);
    }

    public void insert(T object, int index) {
        // Index follows List.add(int, T): from 0 to getCount(), otherwise an
        // IndexOutOfBoundsException is thrown.
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        // Redraws only when the object was actually in the list.
        if (mObjects.remove(object)) {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes every item and hides the footer until the next page is added.
     */
    public void clear() {
        mObjects.clear();
        footerStatus = STATUS_HIDE;
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Number of items (without the footer). */
    public int getCount() {
        return mObjects.size();
    }

    /**
     * A page of 0 items ends loading ("no more"); any other page shows the "more" footer again.
     */
    private void onDataAdded(int length) {
        if (hasFooter) {
            // The footer state is only recomputed once a footer setter has run; otherwise just the
            // loading flag resets.
            footerStatus = footerStatusAfterPage(length);
        }
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    private int footerStatusAfterPage(int length) {
        // For example, a page of 20 with a "more" listener gives STATUS_MORE. A page of 0 gives
        // STATUS_NO_MORE if a "no more" layout was set, and otherwise STATUS_HIDE.
        if (length > 0 && onMoreListener != null) {
            return STATUS_MORE;
        }
        return noMoreLayout != 0 ? STATUS_NO_MORE : STATUS_HIDE;
    }

    // ---------------------------------------------------------------- footer

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        moreLayout = res;
        onMoreListener = listener;
        addFooter();
    }

    public void setNoMore(@LayoutRes int res) {
        noMoreLayout = res;
        addFooter();
    }

    public void setError(@LayoutRes int res, OnErrorListener listener) {
        errorLayout = res;
        onErrorListener = listener;
        addFooter();
    }

    private void addFooter() {
        // Only the first setter adds the row. Later setters just replace the layout or listener,
        // which applies at the next bind.
        if (!hasFooter) {
            hasFooter = true;
            if (getCount() > 0) {
                footerStatus = footerStatusAfterPage(getCount());
            }
            notifyDataSetChanged();
        }
    }

    /** Shows the "error" footer after a page failed to load; tapping it retries. */
    public void pauseMore() {
        // Without an error layout the status is left as it was, so a "more" footer asks for the
        // page again when it is next bound.
        if (hasFooter && errorLayout != 0) {
            footerStatus = STATUS_ERROR;
        }
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    /** Shows "loading more" again and asks for the next page at once. */
    public void resumeMore() {
        // isLoadingMore is cleared first so that onMoreShowed below sends the request. The rebind
        // triggered by notifyDataSetChanged then finds the flag set and does not ask twice.
        footerStatus = STATUS_MORE;
        isLoadingMore = false;
        notifyDataSetChanged();
        onMoreShowed();
    }

    private void onMoreShowed() {
        if (!isLoadingMore && onMoreListener != null) {
            isLoadingMore = true;
            onMoreListener.onMoreShow();
        }
    }

    /**
     * Lets the footer row span the whole width of a grid.
     */
    public GridSpanSizeLookup obtainGridSpanSizeLookUp(int maxCount) {
        return new GridSpanSizeLookup(maxCount);
    }

    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final int mMaxCount;

        public GridSpanSizeLookup(int maxCount) {
            mMaxCount = maxCount;
        }

        @Override
        public int getSpanSize(int position) {
            // Positions at or past the item count belong to the footer, which takes the full row.
            // For example, with 10 items and maxCount 3, position 10 spans 3 and every item spans
            // 1.
            return position >= getCount() ? mMaxCount : 1;
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Must be set before rows are created: onCreateViewHolder only attaches the tap handler
        // when a listener already exists.
        mItemClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        // The footer row counts here even while it shows nothing; getCount excludes it.
        return mObjects.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer is always the position just past the last item.
        if (hasFooter && position == mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @NonNull
    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer holder is a plain container that each bind refills, so one holder can
            // show any of the three states.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getBindingAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer holder's itemView is the FrameLayout built in onCreateViewHolder.
            bindFooter((FrameLayout) holder.itemView);
            return;
        }
        // Unchecked: the holder is raw, so the item reaches setData without a type check.
        holder.setData(getItem(position));
    }

    private void bindFooter(FrameLayout container) {
        // A recycled footer still holds the previous state's view.
        container.removeAllViews();
        int res = 0;
        switch (footerStatus) {
            case STATUS_MORE:
                res = moreLayout;
                break;
            case STATUS_NO_MORE:
                res = noMoreLayout;
                break;
            case STATUS_ERROR:
                res = errorLayout;
                break;
            default:
                break;
        }
        // States without a layout (hidden, or a state whose setter was never called) leave the
        // footer empty.
        if (res == 0) {
            return;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(res, container, false);
        container.addView(view);
        if (footerStatus == STATUS_MORE) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMoreListener != null) {
                        onMoreListener.onMoreClick();
                    }
                }
            });
            // Binding the "more" footer is how the next page gets requested, which normally
            // happens when it scrolls into view.
            onMoreShowed();
        } else if (footerStatus == STATUS_ERROR) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorListener != null) {
                        onErrorListener.onErrorClick();
                    }
                }
            });
            if (onErrorListener != null) {
                // Called on every bind of the error footer, not only the first.
                onErrorListener.onErrorShow();
            }
        }
    }
}
