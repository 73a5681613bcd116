/*
 * Binds the activity_integral_rule layout, which exposes just a SuperTextView and a Toolbar under
 * a LinearLayout root. Inflation and binding follow a two-step path: inflate builds the tree, then
 * bind looks up both ids and fails fast if either is absent.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityIntegralRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView mStvTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityIntegralRuleBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView mStvTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mStvTitle = mStvTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegralRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegralRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_integral_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose subtree contains both mStvTitle and toolbar.
   */
  @NonNull
  public static ActivityIntegralRuleBinding bind(@NonNull View rootView) {
    int id;
    // If mStvTitle is missing, the break skips the toolbar lookup entirely and the error names
    // mStvTitle even when toolbar is also absent.
    missingId: {
      id = R.id.mStvTitle;
      SuperTextView mStvTitle = rootView.findViewById(id);
      if (mStvTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when both lookups returned views; a root of another type fails this cast.
      return new ActivityIntegralRuleBinding((LinearLayout) rootView, mStvTitle, toolbar);
    }
    // Builds the error text from the resource name of whichever id was being looked up at the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
