/*
 * Gives typed access to the activity_help_and_feed layout: two SuperTextViews, a RelativeLayout, a
 * Toolbar and a plain View inside a ConstraintLayout root. inflate builds the tree and passes it
 * to bind, which finds each of the five ids in turn. bind throws on the first id it cannot find
 * and otherwise returns a binding whose fields are all set.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityHelpAndFeedBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, matching both getRoot's return type and the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperTextView mConsulting;

  @NonNull
  public final SuperTextView mStvFeedback;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ActivityHelpAndFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView mConsulting, @NonNull SuperTextView mStvFeedback,
      @NonNull RelativeLayout supportToolbar, @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.mConsulting = mConsulting;
    this.mStvFeedback = mStvFeedback;
    this.supportToolbar = supportToolbar;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so placing the returned root is up to the caller.
   */
  @NonNull
  public static ActivityHelpAndFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpAndFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the inflater attaching the view; attachment
    // happens only through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_help_and_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups cover rootView and its subtree. The first missing id, in the order mConsulting,
   * mStvFeedback, supportToolbar, toolbar, view, ends the method with an exception.
   */
  @NonNull
  public static ActivityHelpAndFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mConsulting;
      SuperTextView mConsulting = rootView.findViewById(id);
      if (mConsulting == null) {
        break missingId;
      }

      id = R.id.mStvFeedback;
      SuperTextView mStvFeedback = rootView.findViewById(id);
      if (mStvFeedback == null) {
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

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all five views are found; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityHelpAndFeedBinding((ConstraintLayout) rootView, mConsulting, mStvFeedback,
          supportToolbar, toolbar, view);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
