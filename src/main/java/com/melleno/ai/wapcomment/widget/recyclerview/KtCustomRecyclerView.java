/*
 * FrameLayout holding a RecyclerView plus two overlay containers, one for a progress layout and
 * one for an empty view, with exactly one of the three shown at a time. setAdapter registers a
 * data observer on the adapter. Every change it reports runs update, which shows the empty view
 * for zero items and the list otherwise. showProgress therefore lasts only until the adapter next
 * reports a change. For a RecyclerArrayAdapter, items are counted without its footer row.
 */
package com.melleno.ai.wapcomment.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter;

/**
 * A RecyclerView with two more states drawn in its place: a progress view (shown by
 * {@link #showProgress()} until the adapter's data next changes) and an empty view (shown while
 * the adapter holds no items).
 */
public class KtCustomRecyclerView extends FrameLayout {

    private final RecyclerView mRecycler;
    private final FrameLayout mProgressView;
    private final FrameLayout mEmptyView;
    /**
     * The caller's own empty view, returned as given; mEmptyView is only its container.
     */
    private View mEmpty;

    /**
     * Every kind of change, including range updates, triggers the same recount.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public KtCustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public KtCustomRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtCustomRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecycler = new RecyclerView(context);
        mRecycler.setClipToPadding(false);
        mProgressView = new FrameLayout(context);
        mEmptyView = new FrameLayout(context);
        // Children are added in this order, so the progress and empty containers draw over the
        // list when visible.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRecycler, lp);
        addView(mProgressView, new LayoutParams(lp));
        addView(mEmptyView, new LayoutParams(lp));
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecycler.getAdapter();
        if (old != null) {
            // Otherwise the old adapter would keep switching this view's states.
            old.unregisterAdapterDataObserver(mObserver);
        }
        mRecycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // A new adapter always starts with the list shown, whatever it holds.
        showRecycler();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecycler.getLayoutManager();
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    /**
     * Answers for the list, so a SwipeRefreshLayout around this view refreshes only when the list
     * is at its top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while progress or empty is showing, since the list is not VISIBLE then.
        return mRecycler.getVisibility() == VISIBLE && mRecycler.canScrollVertically(direction);
    }

    /**
     * Layout shown by {@link #showProgress()}, e.g. a skeleton of the list.
     */
    public void setProgressView(@LayoutRes int res) {
        mProgressView.removeAllViews();
        // Inflated into the container, so calling again replaces the previous layout.
        LayoutInflater.from(getContext()).inflate(res, mProgressView);
    }

    /**
     * Replaces the view shown while the adapter holds no items and shows it at once: the callers
     * set it when a first page comes back empty (or fails), so the items of an earlier page are
     * dropped.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView.removeAllViews();
        mEmpty = emptyView;
        if (emptyView != null) {
            // A View can have only one parent; adding it while it is attached elsewhere throws an
            // IllegalStateException.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mEmptyView.addView(emptyView);
        }
        // Clearing notifies the observer, whose update also lands on showEmpty.
        if (getAdapter() instanceof RecyclerArrayAdapter) {
            ((RecyclerArrayAdapter<?>) getAdapter()).clear();
        }
        // Also covers other adapter types. With a null view the container is empty, so showEmpty
        // falls back to the list.
        showEmpty();
    }

    public View getEmptyView() {
        return mEmpty;
    }

    public void showProgress() {
        // Without a progress layout, the list is shown instead of an empty overlay.
        if (mProgressView.getChildCount() == 0) {
            showRecycler();
            return;
        }
        mProgressView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the list laid out at full size behind the overlay.
        mRecycler.setVisibility(INVISIBLE);
    }

    public void showEmpty() {
        // Without an empty view, the list stays visible even when it has no items.
        if (mEmptyView.getChildCount() == 0) {
            showRecycler();
            return;
        }
        mEmptyView.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mRecycler.setVisibility(INVISIBLE);
    }

    public void showRecycler() {
        mRecycler.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
    }

    /**
     * Items of a RecyclerArrayAdapter are counted without its footer.
     */
    private void update() {
        RecyclerView.Adapter adapter = getAdapter();
        int count;
        if (adapter instanceof RecyclerArrayAdapter) {
            // For example, an adapter with no items but a footer reports getItemCount 1 and
            // getCount 0, so the empty view is shown.
            count = ((RecyclerArrayAdapter<?>) adapter).getCount();
        } else {
            count = adapter == null ? 0 : adapter.getItemCount();
        }
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }
}
