/*
 * Wraps the item_privilege_level layout: a LinearLayout root holding an ImageView, a ProgressBar,
 * a plain TextView and three SuperTextView children. The inflate overloads inflate the layout
 * unattached, optionally add it to a parent, and then hand it to bind. bind checks the six ids in
 * a fixed order and builds the binding only if every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ItemPrivilegeLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mImgBgLevel;

  @NonNull
  public final SuperTextView mStvGrade;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SuperTextView tvRankStatus;

  @NonNull
  public final TextView tvToricalPoints;

  @NonNull
  public final SuperTextView tvUserLevelTitle;

  private ItemPrivilegeLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView mImgBgLevel,
      @NonNull SuperTextView mStvGrade, @NonNull ProgressBar progressBar,
      @NonNull SuperTextView tvRankStatus, @NonNull TextView tvToricalPoints,
      @NonNull SuperTextView tvUserLevelTitle) {
    this.rootView = rootView;
    this.mImgBgLevel = mImgBgLevel;
    this.mStvGrade = mStvGrade;
    this.progressBar = progressBar;
    this.tvRankStatus = tvRankStatus;
    this.tvToricalPoints = tvToricalPoints;
    this.tvUserLevelTitle = tvUserLevelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivilegeLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivilegeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false; attachToParent is handled separately so the same code path
    // works both with and without a parent.
    View root = inflater.inflate(R.layout.item_privilege_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivilegeLevelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The shared id variable holds the current lookup, so the code after the block can name the
    // view that failed without tracking each field separately.
    missingId: {
      id = R.id.mImgBgLevel;
      ImageView mImgBgLevel = rootView.findViewById(id);
      if (mImgBgLevel == null) {
        break missingId;
      }

      id = R.id.mStvGrade;
      SuperTextView mStvGrade = rootView.findViewById(id);
      if (mStvGrade == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvRankStatus;
      SuperTextView tvRankStatus = rootView.findViewById(id);
      if (tvRankStatus == null) {
        break missingId;
      }

      id = R.id.tvToricalPoints;
      // Typed as TextView rather than SuperTextView, so callers get only the plain TextView API
      // from this field.
      TextView tvToricalPoints = rootView.findViewById(id);
      if (tvToricalPoints == null) {
        break missingId;
      }

      id = R.id.tvUserLevelTitle;
      SuperTextView tvUserLevelTitle = rootView.findViewById(id);
      if (tvUserLevelTitle == null) {
        break missingId;
      }

      // All six references are non-null here because each null result has already left the block.
      return new ItemPrivilegeLevelBinding((LinearLayout) rootView, mImgBgLevel, mStvGrade,
          progressBar, tvRankStatus, tvToricalPoints, tvUserLevelTitle);
    }
    // For example, if progressBar and tvRankStatus were both absent, only R.id.progressBar would
    // be named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
