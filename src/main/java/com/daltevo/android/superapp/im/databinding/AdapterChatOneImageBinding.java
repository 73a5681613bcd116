/*
 * View binding for adapter_chat_one_image, holding its LinearLayout root and its avatar, image and
 * time views. Both inflate overloads end in bind, which looks up each required child by id and
 * fails on the first one it cannot find.
 */
package com.daltevo.android.superapp.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltevo.android.superapp.im.R;

/**
 * Holds the views of adapter_chat_one_image, a received image; tvContent is the image.
 */
public final class AdapterChatOneImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView tvContent;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private AdapterChatOneImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull ImageView tvContent, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChatOneImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatOneImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the view is added afterwards, so the
    // inflated root, not the parent, is handed to bind.
    View root = inflater.inflate(R.layout.adapter_chat_one_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChatOneImageBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, leaving its id in id.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ImageView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast.
      return new AdapterChatOneImageBinding((LinearLayout) rootView, ivIcon, tvContent, tvTime);
    }
    // getResourceName turns the int id into its full package:type/name form, so the message names
    // the missing view, such as the one for tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
