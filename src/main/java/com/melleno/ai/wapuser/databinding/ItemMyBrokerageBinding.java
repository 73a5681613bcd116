/*
 * Wraps the item_my_brokerage layout, whose root must be a LinearLayout, and holds direct
 * references to one ImageView and seven SuperTextView children. Both inflate overloads end in
 * bind, and bind can also be called on a view that is already inflated. bind looks up the children
 * by id in a fixed order and creates the binding only if every one is found. If an id is not
 * found, bind throws a NullPointerException that names that resource. The fields are final, so a
 * binding keeps the views it was built with for its whole life.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ItemMyBrokerageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCopy;

  @NonNull
  public final SuperTextView tvBrokeragePrice;

  @NonNull
  public final SuperTextView tvBrokerageStatus;

  @NonNull
  public final SuperTextView tvCreatedAt;

  @NonNull
  public final SuperTextView tvNumber;

  @NonNull
  public final SuperTextView tvOrderNo;

  @NonNull
  public final SuperTextView tvRealpayPrice;

  @NonNull
  public final SuperTextView tvStart;

  /**
   * Private, so the static methods below are the only way to create an instance; it only stores
   * the references that bind has already checked.
   */
  private ItemMyBrokerageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCopy,
      @NonNull SuperTextView tvBrokeragePrice, @NonNull SuperTextView tvBrokerageStatus,
      @NonNull SuperTextView tvCreatedAt, @NonNull SuperTextView tvNumber,
      @NonNull SuperTextView tvOrderNo, @NonNull SuperTextView tvRealpayPrice,
      @NonNull SuperTextView tvStart) {
    this.rootView = rootView;
    this.imgCopy = imgCopy;
    this.tvBrokeragePrice = tvBrokeragePrice;
    this.tvBrokerageStatus = tvBrokerageStatus;
    this.tvCreatedAt = tvCreatedAt;
    this.tvNumber = tvNumber;
    this.tvOrderNo = tvOrderNo;
    this.tvRealpayPrice = tvRealpayPrice;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyBrokerageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent from which to build LayoutParams for the
    // root's layout_ attributes, and the returned view is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyBrokerageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the parent is used only to build LayoutParams; attaching, when
    // requested, is done by the addView call below.
    View root = inflater.inflate(R.layout.item_my_brokerage, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent at this point throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyBrokerageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before the null check, so after a break, id holds the first
    // missing view. For example, if tvNumber is absent, id is R.id.tvNumber and the lookups after
    // it never run.
    missingId: {
      id = R.id.imgCopy;
      ImageView imgCopy = rootView.findViewById(id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.tvBrokeragePrice;
      SuperTextView tvBrokeragePrice = rootView.findViewById(id);
      if (tvBrokeragePrice == null) {
        break missingId;
      }

      id = R.id.tvBrokerageStatus;
      SuperTextView tvBrokerageStatus = rootView.findViewById(id);
      if (tvBrokerageStatus == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      SuperTextView tvCreatedAt = rootView.findViewById(id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      SuperTextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      SuperTextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvRealpayPrice;
      SuperTextView tvRealpayPrice = rootView.findViewById(id);
      if (tvRealpayPrice == null) {
        break missingId;
      }

      id = R.id.tvStart;
      SuperTextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ItemMyBrokerageBinding((LinearLayout) rootView, imgCopy, tvBrokeragePrice,
          tvBrokerageStatus, tvCreatedAt, tvNumber, tvOrderNo, tvRealpayPrice, tvStart);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
