/*
 * Binds one item of the item_address_list layout, whose root is a ConstraintLayout with seven
 * SuperTextViews and one plain View. An adapter would typically call the three-argument inflate
 * with the list as parent and attachToParent false, then keep the binding for that row. bind looks
 * up each child by ID in a fixed order and builds an immutable holder. It throws as soon as one ID
 * is missing, so a returned binding always has all eight children.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ItemAddressListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperTextView mStvDefault;

  @NonNull
  public final SuperTextView tvAddress;

  @NonNull
  public final SuperTextView tvDelete;

  @NonNull
  public final SuperTextView tvModify;

  @NonNull
  public final SuperTextView tvName;

  @NonNull
  public final SuperTextView tvPhone;

  @NonNull
  public final SuperTextView tvSelector;

  @NonNull
  public final View view;

  /**
   * Only bind constructs this class, passing views it has already checked for null.
   */
  private ItemAddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView mStvDefault, @NonNull SuperTextView tvAddress,
      @NonNull SuperTextView tvDelete, @NonNull SuperTextView tvModify,
      @NonNull SuperTextView tvName, @NonNull SuperTextView tvPhone,
      @NonNull SuperTextView tvSelector, @NonNull View view) {
    this.rootView = rootView;
    this.mStvDefault = mStvDefault;
    this.tvAddress = tvAddress;
    this.tvDelete = tvDelete;
    this.tvModify = tvModify;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSelector = tvSelector;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, not a general View, so callers can use ConstraintLayout
    // methods directly.
    return rootView;
  }

  @NonNull
  public static ItemAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the row root without attaching it. For list rows
    // the flag is usually false, because the list attaches rows itself.
    View root = inflater.inflate(R.layout.item_address_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressListBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null leaves the block, and id records which one it was;
    // mStvDefault is checked first and view last.
    missingId: {
      id = R.id.mStvDefault;
      SuperTextView mStvDefault = rootView.findViewById(id);
      if (mStvDefault == null) {
        break missingId;
      }

      // Resource entries here use underscores, as in tv_address, while the Java fields are camel
      // case; the R.id name must match the XML.
      id = R.id.tv_address;
      SuperTextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      SuperTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      SuperTextView tvModify = rootView.findViewById(id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_name;
      SuperTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      SuperTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_selector;
      SuperTextView tvSelector = rootView.findViewById(id);
      if (tvSelector == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemAddressListBinding((ConstraintLayout) rootView, mStvDefault, tvAddress,
          tvDelete, tvModify, tvName, tvPhone, tvSelector, view);
    }
    // Builds the readable resource name of the missing ID and reports it in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
