/*
 * Gives typed access to the views of the adapter_chat_mine_order layout: a shop block, a content
 * container, error, avatar and shop icons, a progress bar, and order, shop, status and time texts.
 * The inflate overloads create the tree and pass it to bind, which resolves all thirteen children
 * by id before the private constructor stores them with the root. If any child is missing, bind
 * throws before an instance exists, so every field of a returned binding is non-null. Callers then
 * read and write these fields directly, since the binding exposes no other behavior.
 */
package com.daltevo.android.superapp.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltevo.android.superapp.im.R;

public final class AdapterChatMineOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot. Only a LinearLayout can serve, because bind casts its argument to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both clShop and flContent are held as LinearLayout, so the views with ids cl_shop and
   * fl_content must be LinearLayouts, or bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout clShop;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivShopIcon;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvShopDesc;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShowOrder;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The arguments
   * follow the order in which bind finds the views.
   */
  private AdapterChatMineOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clShop, @NonNull LinearLayout flContent, @NonNull ImageView ivError,
      @NonNull ImageView ivIcon, @NonNull ImageView ivShopIcon, @NonNull ProgressBar pbLoad,
      @NonNull TextView tvOrderId, @NonNull TextView tvOrderTime, @NonNull TextView tvShopDesc,
      @NonNull TextView tvShopName, @NonNull TextView tvShowOrder, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clShop = clShop;
    this.flContent = flContent;
    this.ivError = ivError;
    this.ivIcon = ivIcon;
    this.ivShopIcon = ivShopIcon;
    this.pbLoad = pbLoad;
    this.tvOrderId = tvOrderId;
    this.tvOrderTime = tvOrderTime;
    this.tvShopDesc = tvShopDesc;
    this.tvShopName = tvShopName;
    this.tvShowOrder = tvShowOrder;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root carries no layout params from a container.
   */
  @NonNull
  public static AdapterChatMineOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatMineOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, but parent still shapes the layout params. The root is
    // added afterwards only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_chat_mine_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs thirteen lookups in a fixed order, from cl_shop through tv_time. Each may find its
   * view at any depth under the root.
   */
  @NonNull
  public static AdapterChatMineOrderBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, leaving its id in id.
    int id;
    missingId: {
      // The first required view checked, so a layout missing only cl_shop fails here.
      id = R.id.cl_shop;
      LinearLayout clShop = rootView.findViewById(id);
      if (clShop == null) {
        break missingId;
      }

      id = R.id.fl_content;
      LinearLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_shop_icon;
      ImageView ivShopIcon = rootView.findViewById(id);
      if (ivShopIcon == null) {
        break missingId;
      }

      id = R.id.pb_load;
      ProgressBar pbLoad = rootView.findViewById(id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_time;
      TextView tvOrderTime = rootView.findViewById(id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_shop_desc;
      TextView tvShopDesc = rootView.findViewById(id);
      if (tvShopDesc == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      // tv_show_order is required like the others, so a layout lacking it cannot be bound even if
      // every other view exists.
      id = R.id.tv_show_order;
      TextView tvShowOrder = rootView.findViewById(id);
      if (tvShowOrder == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The root cast here is where a
      // non-LinearLayout root would fail.
      return new AdapterChatMineOrderBinding((LinearLayout) rootView, clShop, flContent, ivError,
          ivIcon, ivShopIcon, pbLoad, tvOrderId, tvOrderTime, tvShopDesc, tvShopName, tvShowOrder,
          tvStatus, tvTime);
    }
    // Names just the first missing id in lookup order. With tv_order_id and tv_show_order both
    // absent, the message names tv_order_id, and fixing it then reveals tv_show_order on the next
    // bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
