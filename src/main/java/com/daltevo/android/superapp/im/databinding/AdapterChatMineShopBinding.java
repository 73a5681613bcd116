/*
 * Gives typed access to the views of the adapter_chat_mine_shop layout: a shop block, a content
 * container, error, avatar and shop icons, a progress bar, and shop name, price, sales, status and
 * time texts. Instances come from inflate, which inflates the layout and calls bind, or from bind
 * on a root inflated elsewhere. bind searches for all eleven children in a fixed order and throws
 * a NullPointerException naming the first absent id, so every field of a returned binding is set
 * and non-null.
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

public final class AdapterChatMineShopBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so this layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * cl_shop and fl_content are both typed LinearLayout, and bind's assignments throw a
   * ClassCastException if either view has another type.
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
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopPrice;

  @NonNull
  public final TextView tvShopSales;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Reachable only through bind, so no instance can hold a null view.
   */
  private AdapterChatMineShopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clShop,
      @NonNull LinearLayout flContent, @NonNull ImageView ivError, @NonNull ImageView ivIcon,
      @NonNull ImageView ivShopIcon, @NonNull ProgressBar pbLoad, @NonNull TextView tvShopName,
      @NonNull TextView tvShopPrice, @NonNull TextView tvShopSales, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clShop = clShop;
    this.flContent = flContent;
    this.ivError = ivError;
    this.ivIcon = ivIcon;
    this.ivShopIcon = ivShopIcon;
    this.pbLoad = pbLoad;
    this.tvShopName = tvShopName;
    this.tvShopPrice = tvShopPrice;
    this.tvShopSales = tvShopSales;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChatMineShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatMineShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params while letting this method decide on
    // attaching. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_chat_mine_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookups: cl_shop, fl_content, iv_error, iv_icon, iv_shop_icon, pb_load, tv_shop_name,
   * tv_shop_price, tv_shop_sales, tv_status, tv_time.
   */
  @NonNull
  public static AdapterChatMineShopBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, leaving its id in id.
    int id;
    missingId: {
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

      id = R.id.tv_shop_name;
      TextView tvShopName = rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      // Price and sales texts are required views too, so a layout variant without them cannot be
      // bound.
      id = R.id.tv_shop_price;
      TextView tvShopPrice = rootView.findViewById(id);
      if (tvShopPrice == null) {
        break missingId;
      }

      id = R.id.tv_shop_sales;
      TextView tvShopSales = rootView.findViewById(id);
      if (tvShopSales == null) {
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

      // Reached only when all eleven lookups succeeded.
      return new AdapterChatMineShopBinding((LinearLayout) rootView, clShop, flContent, ivError,
          ivIcon, ivShopIcon, pbLoad, tvShopName, tvShopPrice, tvShopSales, tvStatus, tvTime);
    }
    // Reports only the first missing id in lookup order. If iv_shop_icon and tv_shop_sales are
    // both absent, the message names iv_shop_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
