/*
 * Bottom-anchored popup that lists strings in a vertical RecyclerView and reports each tap with
 * the popup, the row view and the row index. The constructor inflates the layout, finds the list
 * and installs the adapter, so updateData and addOnClickListener work on any constructed instance.
 * It slides in from the bottom edge and out to it, and a caller still has to call showPopupWindow
 * to display it.
 */
package com.melleno.ai.wapcomment.utils.picture;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melleno.ai.wapcomment.BaseCommentApplication;
import com.melleno.ai.wapcomment.R;
import com.melleno.ai.wapcomment.widget.adapter.BaseRecyclerViewAdapter;
import com.melleno.ai.wapcomment.widget.recyclerview.DefaultDividerDecoration;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

@SuppressWarnings("all")
public class BlurSlideFromBottomPopup extends BasePopupWindow {

    private Context mContext;
    private MyRecyclerViewAdapter adapter;
    private RecyclerView recycler_view;

    /**
     * Replaces the list rather than appending to it, so the positions given in click callbacks are
     * indices into the latest list.
     */
    public void updateData(ArrayList<String> mItemList) {
        adapter.clear();
        adapter.addItem(mItemList);
    }

    /**
     * A null listener is ignored. The wrapper passes this popup along so the handler can dismiss
     * it, as AlbumUtils does.
     */
    public void addOnClickListener(OnItemClickListener listener) {
        if (listener != null) {
            adapter.addOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listener.onItemClick(BlurSlideFromBottomPopup.this, view, position);
                }
            });
        }

    }

    /**
     * @methods 设置recyclerView属性
     */
    private void setRecyclerView() {
        // Vertical and not reversed, so row 0 is the first string at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setHasFixedSize(true);

        new DefaultDividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.colorF7F7).build();
        recycler_view.addItemDecoration(BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_div));
        // Created here, during construction, so adapter is non-null by the time updateData or
        // addOnClickListener runs.
        adapter = new MyRecyclerViewAdapter();
        recycler_view.setAdapter(adapter);
    }

    /**
     * The order matters. The content view is set before the list is looked up, and mContext is
     * assigned before setRecyclerView, whose layout manager uses it.
     */
    public BlurSlideFromBottomPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        mContext = context;
        // setContentView above has built the view from onCreateContentView, so the lookup
        // succeeds here.
        recycler_view = (RecyclerView) getContentView().findViewById(R.id.recycler_view);
        setPopupGravity(Gravity.BOTTOM);
        setRecyclerView();

    }

    /**
     * The layout has to contain a RecyclerView with id recycler_view, or the constructor's lookup
     * yields null.
     */
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_blur_slide_bottom);
    }


    @Override
    public void showPopupWindow(int x, int y) {
        super.showPopupWindow(x, y);
    }

    @Override
    public void showPopupWindow(View anchorView) {
        super.showPopupWindow(anchorView);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    /**
     * 选项列表适配器
     */
    public class MyRecyclerViewAdapter extends BaseRecyclerViewAdapter<MyRecyclerViewAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_content;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Each row layout must contain a TextView with id tv_content.
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }

        @Override
        public void onBindItemViewHolder(MyViewHolder holder, int position) {
            // Shows each item's toString() from the base adapter's mItemList.
            holder.tv_content.setText(mItemList.get(position).toString());
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_blur_slide_bottom_popup;
        }

        @Override
        public MyViewHolder onCreateViewHolder(View view) {
            return new MyViewHolder(view);
        }
    }

    /**
     * position is the adapter row index, for example 0 for the first string passed to updateData.
     */
    public interface OnItemClickListener {
        void onItemClick(BlurSlideFromBottomPopup mPop, View view, int position);
    }
}
