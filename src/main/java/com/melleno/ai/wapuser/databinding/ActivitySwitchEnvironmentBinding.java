/*
 * Binds the activity_switch_environment layout: a LinearLayout root holding an image, two
 * SuperTextViews, a KtCustomRecyclerView, a toolbar and a plain View. The inflate methods inflate
 * that layout and pass the root to bind. bind resolves the six children by ID in declaration order
 * and wraps them in an immutable binding. Any absent ID throws with that ID's resource name, so a
 * layout that lacks a view fails when it is bound, not when the field is first used.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivitySwitchEnvironmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final SuperTextView mStvNewAddress;

  @NonNull
  public final KtCustomRecyclerView switchCustomRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvDebug;

  @NonNull
  public final View viewTab;

  /**
   * Stores the references unchanged; bind has already checked every one of them against the
   * inflated tree.
   */
  private ActivitySwitchEnvironmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mImgRightMoreOperations, @NonNull SuperTextView mStvNewAddress,
      @NonNull KtCustomRecyclerView switchCustomRecyclerView, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvDebug, @NonNull View viewTab) {
    this.rootView = rootView;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mStvNewAddress = mStvNewAddress;
    this.switchCustomRecyclerView = switchCustomRecyclerView;
    this.toolbar = toolbar;
    this.tvDebug = tvDebug;
    this.viewTab = viewTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that was passed to bind, never a copy.
    return rootView;
  }

  @NonNull
  public static ActivitySwitchEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false for attachToRoot keeps the returned view as the layout root itself rather than the
    // parent, which bind needs in order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.activity_switch_environment, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchEnvironmentBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and its descendants, so each ID below must occur somewhere in
    // that subtree; the first one not found jumps past the return to the throw.
    missingId: {
      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mStvNewAddress;
      SuperTextView mStvNewAddress = rootView.findViewById(id);
      if (mStvNewAddress == null) {
        break missingId;
      }

      id = R.id.switchCustomRecyclerView;
      KtCustomRecyclerView switchCustomRecyclerView = rootView.findViewById(id);
      if (switchCustomRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The resource entry is tv_debug while the field is tvDebug; the R.id name, not the field
      // name, must match the layout XML.
      id = R.id.tv_debug;
      SuperTextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.viewTab;
      View viewTab = rootView.findViewById(id);
      if (viewTab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivitySwitchEnvironmentBinding((LinearLayout) rootView, mImgRightMoreOperations,
          mStvNewAddress, switchCustomRecyclerView, toolbar, tvDebug, viewTab);
    }
    // Runs only after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
