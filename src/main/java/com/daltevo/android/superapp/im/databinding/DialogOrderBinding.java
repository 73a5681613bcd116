/*
 * Binds the seven child views of a dialog layout rooted at a LinearLayout. The inflate overloads
 * produce the view tree and delegate to bind, which looks each child up by ID in declaration
 * order. On the first absent ID it throws a NullPointerException naming that ID, so any binding it
 * returns has every field set.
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

public final class DialogOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final ImageView tvX;

  private DialogOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvCount, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvSend, @NonNull ImageView tvX) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvCount = tvCount;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvSend = tvSend;
    this.tvX = tvX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent and does not attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root. Attaching is done
    // afterward with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before looking it up, so a break leaves id holding the first
    // missing view's ID for the message below.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = (TextView) rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_x;
      // tvX is found and cast as an ImageView, so a view of another type under this ID throws
      // ClassCastException.
      ImageView tvX = (ImageView) rootView.findViewById(id);
      if (tvX == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout.
      return new DialogOrderBinding((LinearLayout) rootView, ivIcon, tvCount, tvDesc, tvName,
          tvPrice, tvSend, tvX);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
