/*
 * Gives typed access to the views of the adapter_chat_mine_text layout: a content container, error
 * and avatar icons, a progress bar, and content, status and time texts. inflate inflates the
 * layout and passes the root to bind, which finds all seven children before the private
 * constructor stores them. The result either holds every view non-null or is never created,
 * because a missing id ends in a NullPointerException.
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

public final class AdapterChatMineTextBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so the root must be one.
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
   * Typed TextView, so a view with id tv_content of an unrelated type would throw a
   * ClassCastException during bind.
   */
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private AdapterChatMineTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flContent, @NonNull ImageView ivError, @NonNull ImageView ivIcon,
      @NonNull ProgressBar pbLoad, @NonNull TextView tvContent, @NonNull TextView tvStatus,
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
  public static AdapterChatMineTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatMineTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, and parent only shapes layout params during inflation.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_chat_mine_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fl_content, iv_error, iv_icon, pb_load, tv_content, tv_status and tv_time in that
   * order, and the first null result stops the search.
   */
  @NonNull
  public static AdapterChatMineTextBinding bind(@NonNull View rootView) {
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
      TextView tvContent = rootView.findViewById(id);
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

      // Reached only after all seven lookups returned non-null, which keeps the non-null promise
      // on every field.
      return new AdapterChatMineTextBinding((LinearLayout) rootView, flContent, ivError, ivIcon,
          pbLoad, tvContent, tvStatus, tvTime);
    }
    // Only the first absent id is named. With iv_icon and tv_status both missing, the message
    // names iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
