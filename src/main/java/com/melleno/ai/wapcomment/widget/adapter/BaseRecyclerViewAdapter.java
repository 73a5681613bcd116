/*
 * Gives subclasses a RecyclerView adapter that keeps an untyped item list, inflates every row from
 * one layout and wires row taps to a single listener. RecyclerView calls the two-argument
 * onCreateViewHolder, which inflates getLayoutResId() and hands the view to the subclass's
 * one-argument factory. onBindViewHolder forwards to onBindItemViewHolder, and getItemCount is the
 * list size. clear and addItem change the list and then redraw every row, because they call
 * notifyDataSetChanged.
 */
package com.melleno.ai.wapcomment.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list adapter: rows are inflated from {@link #getLayoutResId()} and bound from
 * {@link #mItemList}; a tap on a row goes to the listener with the row's position.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Raw list, so subclasses cast the items themselves when binding.
    protected List mItemList = new ArrayList();
    private OnItemClickListener mOnItemClickListener;

    public abstract void onBindItemViewHolder(VH holder, int position);

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract VH onCreateViewHolder(View view);

    public void clear() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    // A null list adds nothing, but the rows are still redrawn.
    public void addItem(List items) {
        if (items != null) {
            mItemList.addAll(items);
        }
        notifyDataSetChanged();
    }

    // Replaces any earlier listener. Rows read the field when tapped, so a listener set after rows
    // exist still takes effect.
    public void addOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        final VH holder = onCreateViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it is correct after inserts or removals.
                // While the row is being removed it is NO_POSITION and the tap is dropped.
                int position = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }
}
