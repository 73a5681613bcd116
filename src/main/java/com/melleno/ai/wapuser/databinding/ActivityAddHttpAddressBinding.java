/*
 * Gives typed access to the activity_add_http_address layout: two AppCompatEditText inputs, a
 * SuperTextView and a Toolbar under a LinearLayout root. inflate builds the tree and delegates to
 * bind, which looks up all four children by ID and either builds the binding or throws an
 * exception naming the absent one.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityAddHttpAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editHttpContent;

  @NonNull
  public final AppCompatEditText editHttpName;

  @NonNull
  public final SuperTextView mStvNewAddress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after confirming that every view argument is non-null.
   */
  private ActivityAddHttpAddressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editHttpContent, @NonNull AppCompatEditText editHttpName,
      @NonNull SuperTextView mStvNewAddress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editHttpContent = editHttpContent;
    this.editHttpName = editHttpName;
    this.mStvNewAddress = mStvNewAddress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddHttpAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddHttpAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout parameters here; the view joins the
    // parent through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_http_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddHttpAddressBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.editHttpContent;
      // The generic findViewById casts on assignment, so a view with this ID but another type
      // throws ClassCastException instead of the missing-view error.
      AppCompatEditText editHttpContent = rootView.findViewById(id);
      if (editHttpContent == null) {
        break missingId;
      }

      id = R.id.editHttpName;
      AppCompatEditText editHttpName = rootView.findViewById(id);
      if (editHttpName == null) {
        break missingId;
      }

      id = R.id.mStvNewAddress;
      SuperTextView mStvNewAddress = rootView.findViewById(id);
      if (mStvNewAddress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view tree with another root type fails here
      // with ClassCastException.
      return new ActivityAddHttpAddressBinding((LinearLayout) rootView, editHttpContent,
          editHttpName, mStvNewAddress, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
