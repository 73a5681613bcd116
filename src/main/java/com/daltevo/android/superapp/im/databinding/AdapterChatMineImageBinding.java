/*
 * Gives typed access to the views of the adapter_chat_mine_image layout: a content container,
 * error and avatar icons, a progress bar, a content image, and status and time texts. inflate
 * creates the tree and hands it to bind, which checks all seven children in a fixed order before
 * the private constructor stores them. Every public field is final and non-null once an instance
 * exists.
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

public final class AdapterChatMineImageBinding implements ViewBinding {
  /**
   * Root for getRoot. bind casts the passed view to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar pbLoad;

  /**
   * Stored as an ImageView, so code using this binding must treat tv_content here as an image
   * view. A view of another type with that id would throw a ClassCastException during bind.
   */
  @NonNull
  public final ImageView tvContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private AdapterChatMineImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flContent, @NonNull ImageView ivError, @NonNull ImageView ivIcon,
      @NonNull ProgressBar pbLoad, @NonNull ImageView tvContent, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivError = ivError;
    this.ivIcon = ivIcon;
    this.pbLoad = pbLoad;
    this.tvContent = tvContent;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChatMineImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatMineImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the parent only supplies layout params during
    // inflation. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_chat_mine_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fl_content, iv_error, iv_icon, pb_load, tv_content, tv_status and tv_time in that
   * order, each by a search through the whole tree under the root.
   */
  @NonNull
  public static AdapterChatMineImageBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, leaving its id in id.
    int id;
    missingId: {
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

      id = R.id.pb_load;
      ProgressBar pbLoad = rootView.findViewById(id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ImageView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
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

      // Reached only when all seven lookups succeeded.
      return new AdapterChatMineImageBinding((LinearLayout) rootView, flContent, ivError, ivIcon,
          pbLoad, tvContent, tvStatus, tvTime);
    }
    // Reports the resource name of the first missing id only. If both pb_load and tv_time are
    // absent, the message names pb_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
