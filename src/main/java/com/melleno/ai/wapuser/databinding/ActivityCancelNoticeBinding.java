/*
 * Binds the cancel-notice layout, whose root is a ConstraintLayout, to typed fields for six
 * required views: two LinearLayouts, an action text view, a RelativeLayout and a Toolbar under the
 * toolbar ids, and a plain View. Inflate produces the tree and passes it to bind. Bind looks each
 * view up in a fixed order and throws an exception naming the first one it cannot find. All fields
 * are final and non-null once built.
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

public final class ActivityCancelNoticeBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, the root here is a ConstraintLayout, and bind casts
   * the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mLinNotice;

  @NonNull
  public final LinearLayout mLinNoticeHead;

  @NonNull
  public final SuperTextView mStvCancelAccount;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as a plain View, so bind does no cast for the id view.
   */
  @NonNull
  public final View view;

  /**
   * Private; reached only from bind, after all six views were found.
   */
  private ActivityCancelNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mLinNotice, @NonNull LinearLayout mLinNoticeHead,
      @NonNull SuperTextView mStvCancelAccount, @NonNull RelativeLayout supportToolbar,
      @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.mLinNotice = mLinNotice;
    this.mLinNoticeHead = mLinNoticeHead;
    this.mStvCancelAccount = mStvCancelAccount;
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
  public static ActivityCancelNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; passing the parent lets the root's layout params match the
    // parent's type, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_cancel_notice, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or this throws
      // NullPointerException; if bind then throws, the root stays added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first missing view. For example, if mLinNoticeHead and toolbar are both
    // absent, id still holds mLinNoticeHead and only that name is reported.
    missingId: {
      id = R.id.mLinNotice;
      LinearLayout mLinNotice = (LinearLayout) rootView.findViewById(id);
      if (mLinNotice == null) {
        break missingId;
      }

      id = R.id.mLinNoticeHead;
      LinearLayout mLinNoticeHead = (LinearLayout) rootView.findViewById(id);
      if (mLinNoticeHead == null) {
        break missingId;
      }

      id = R.id.mStvCancelAccount;
      SuperTextView mStvCancelAccount = (SuperTextView) rootView.findViewById(id);
      if (mStvCancelAccount == null) {
        break missingId;
      }

      id = R.id.supportToolbar;
      RelativeLayout supportToolbar = (RelativeLayout) rootView.findViewById(id);
      if (supportToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityCancelNoticeBinding((ConstraintLayout) rootView, mLinNotice,
          mLinNoticeHead, mStvCancelAccount, supportToolbar, toolbar, view);
    }
    // Converts the leftover numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
