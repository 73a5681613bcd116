/*
 * Binds the cancel-reason layout, rooted in a ConstraintLayout, to typed fields for six required
 * views, including a RecyclerView for the reason list. Inflate builds the view tree and passes it
 * to bind. Bind resolves the ids in a fixed order, and either constructs the binding or throws an
 * exception naming the first view it could not find. Each field is final and was checked non-null
 * before construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityCancelReasonBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mLinReason;

  @NonNull
  public final SuperTextView mStvCancelAccount;

  /**
   * Bind only finds this list; it sets no adapter or layout manager, so callers must set both
   * before the list shows any rows.
   */
  @NonNull
  public final RecyclerView recyclerViewReason;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  /**
   * Private; only bind creates instances, after every lookup has returned a view.
   */
  private ActivityCancelReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mLinReason, @NonNull SuperTextView mStvCancelAccount,
      @NonNull RecyclerView recyclerViewReason, @NonNull RelativeLayout supportToolbar,
      @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.mLinReason = mLinReason;
    this.mStvCancelAccount = mStvCancelAccount;
    this.recyclerViewReason = recyclerViewReason;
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
  public static ActivityCancelReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The parent only shapes the layout params, and the root is
    // added below on request.
    View root = inflater.inflate(R.layout.activity_cancel_reason, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException; if bind later fails,
      // the root remains in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelReasonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first null lookup ends the search with id still set. For example, if recyclerViewReason
    // and view are both absent, only recyclerViewReason is reported.
    missingId: {
      id = R.id.mLinReason;
      LinearLayout mLinReason = (LinearLayout) rootView.findViewById(id);
      if (mLinReason == null) {
        break missingId;
      }

      id = R.id.mStvCancelAccount;
      SuperTextView mStvCancelAccount = (SuperTextView) rootView.findViewById(id);
      if (mStvCancelAccount == null) {
        break missingId;
      }

      id = R.id.recyclerViewReason;
      RecyclerView recyclerViewReason = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewReason == null) {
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
      // Plain View, so no cast is applied to whatever widget has the id view.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root cast to ConstraintLayout happens
      // here.
      return new ActivityCancelReasonBinding((ConstraintLayout) rootView, mLinReason,
          mStvCancelAccount, recyclerViewReason, supportToolbar, toolbar, view);
    }
    // Resolves the numeric id left by the break to its package:type/entry name, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
