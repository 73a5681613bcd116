/*
 * Binds the account-settings layout, whose ConstraintLayout root holds a phone-binding text view,
 * two LinearLayout rows, a RelativeLayout toolbar container, a Toolbar and a plain View. Inflation
 * by either overload passes the root to bind, which resolves the six views in order and returns a
 * binding only when each one is found. Callers reach the root through getRoot and the children
 * through the public final fields.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivitySetAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperTextView bindingPhone;

  @NonNull
  public final LinearLayout mLinBinDing;

  @NonNull
  public final LinearLayout mLinCancelReason;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ActivitySetAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView bindingPhone, @NonNull LinearLayout mLinBinDing,
      @NonNull LinearLayout mLinCancelReason, @NonNull RelativeLayout supportToolbar,
      @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.bindingPhone = bindingPhone;
    this.mLinBinDing = mLinBinDing;
    this.mLinCancelReason = mLinCancelReason;
    this.supportToolbar = supportToolbar;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root instead of parent, so bind gets the view it
    // expects; when attachToParent is true the root is added afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_set_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to that view's id; for instance, if only
    // supportToolbar is absent, id is R.id.supportToolbar when the throw runs.
    missingId: {
      id = R.id.bindingPhone;
      SuperTextView bindingPhone = rootView.findViewById(id);
      if (bindingPhone == null) {
        break missingId;
      }

      id = R.id.mLinBinDing;
      LinearLayout mLinBinDing = rootView.findViewById(id);
      if (mLinBinDing == null) {
        break missingId;
      }

      id = R.id.mLinCancelReason;
      LinearLayout mLinCancelReason = rootView.findViewById(id);
      if (mLinCancelReason == null) {
        break missingId;
      }

      id = R.id.supportToolbar;
      RelativeLayout supportToolbar = rootView.findViewById(id);
      if (supportToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Looked up last, so its absence is reported only when all earlier views were found.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached after all six lookups succeed; the cast requires rootView to be the
      // ConstraintLayout root.
      return new ActivitySetAccountBinding((ConstraintLayout) rootView, bindingPhone, mLinBinDing,
          mLinCancelReason, supportToolbar, toolbar, view);
    }
    // Names the missing view by its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
