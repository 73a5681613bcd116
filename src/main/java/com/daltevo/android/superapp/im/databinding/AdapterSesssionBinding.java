/*
 * Holds direct references to the eleven child views of one inflated layout whose root is an
 * ASwipeLayout. Both inflate overloads build the view tree and pass its root to bind. bind can
 * also be called on its own with a view inflated elsewhere. It resolves each child by ID in a
 * fixed order and calls the private constructor only after all are found, so an instance never
 * exists with a null field.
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

import wellijohn.org.swipevg.ASwipeLayout;

public final class AdapterSesssionBinding implements ViewBinding {
  @NonNull
  private final ASwipeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout rightMenuContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvUnRead;

  @NonNull
  public final View vLine;

  private AdapterSesssionBinding(@NonNull ASwipeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llContent, @NonNull LinearLayout rightMenuContent,
      @NonNull TextView tvContent, @NonNull TextView tvDelete, @NonNull TextView tvName,
      @NonNull TextView tvRead, @NonNull TextView tvTime, @NonNull TextView tvTop,
      @NonNull TextView tvUnRead, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llContent = llContent;
    this.rightMenuContent = rightMenuContent;
    this.tvContent = tvContent;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
    this.tvRead = tvRead;
    this.tvTime = tvTime;
    this.tvTop = tvTop;
    this.tvUnRead = tvUnRead;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ASwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSesssionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSesssionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false and the view is added by hand below, so the call returns the layout root
    // rather than the parent, while a non-null parent still supplies layout parameters. Passing
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_sesssion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSesssionBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out to the error path after it, and only a pass that
    // finds all eleven views reaches the return.
    missingId: {
      // id is assigned before each lookup so it still names the missing view after a break; if
      // ll_content is absent, id equals R.id.ll_content when control leaves the block.
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.right_menu_content;
      LinearLayout rightMenuContent = (LinearLayout) rootView.findViewById(id);
      if (rightMenuContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_read;
      TextView tvRead = (TextView) rootView.findViewById(id);
      if (tvRead == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = (TextView) rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_un_read;
      TextView tvUnRead = (TextView) rootView.findViewById(id);
      if (tvUnRead == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Because of this cast, a root that is not an ASwipeLayout throws ClassCastException even
      // when every child view is present.
      return new AdapterSesssionBinding((ASwipeLayout) rootView, ivIcon, llContent,
          rightMenuContent, tvContent, tvDelete, tvName, tvRead, tvTime, tvTop, tvUnRead, vLine);
    }
    // Converts the numeric ID into its package:id/name resource name so the exception says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
