/*
 * Binds the activity_my_prerogative layout to typed fields. Either inflate overload creates the
 * view tree from the layout, optionally adds it to a parent, and hands the root to bind. bind
 * resolves six required descendants in order and constructs the holder with the LinearLayout root.
 * A missing view yields a NullPointerException naming the first id not found.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityMyPrerogativeBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; it is set by casting the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final SuperTextView mStvBaseTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrerogativeNumber;

  @NonNull
  public final TextView tvShopCount;

  @NonNull
  public final TextView tvShopCountTwo;

  private ActivityMyPrerogativeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mImgRightMoreOperations, @NonNull SuperTextView mStvBaseTitle,
      @NonNull Toolbar toolbar, @NonNull TextView tvPrerogativeNumber,
      @NonNull TextView tvShopCount, @NonNull TextView tvShopCountTwo) {
    this.rootView = rootView;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mStvBaseTitle = mStvBaseTitle;
    this.toolbar = toolbar;
    this.tvPrerogativeNumber = tvPrerogativeNumber;
    this.tvShopCount = tvShopCount;
    this.tvShopCountTwo = tvShopCountTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPrerogativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller owns placing
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPrerogativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than parent, while a
    // non-null parent still lends its layout parameters.
    View root = inflater.inflate(R.layout.activity_my_prerogative, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPrerogativeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before every lookup, so it always names the view whose search just failed when
    // the break jumps out.
    missingId: {
      id = R.id.mImgRightMoreOperations;
      // The found view is cast implicitly to ImageView; a view with this id but another class
      // throws ClassCastException instead of reaching the break.
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mStvBaseTitle;
      SuperTextView mStvBaseTitle = rootView.findViewById(id);
      if (mStvBaseTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPrerogativeNumber;
      TextView tvPrerogativeNumber = rootView.findViewById(id);
      if (tvPrerogativeNumber == null) {
        break missingId;
      }

      id = R.id.tvShopCount;
      TextView tvShopCount = rootView.findViewById(id);
      if (tvShopCount == null) {
        break missingId;
      }

      id = R.id.tvShopCountTwo;
      TextView tvShopCountTwo = rootView.findViewById(id);
      if (tvShopCountTwo == null) {
        break missingId;
      }

      // Runs only when all six views were found; the root cast to LinearLayout can still throw if
      // bind was given a different view type.
      return new ActivityMyPrerogativeBinding((LinearLayout) rootView, mImgRightMoreOperations,
          mStvBaseTitle, toolbar, tvPrerogativeNumber, tvShopCount, tvShopCountTwo);
    }
    // Example: a missing tvShopCount stops the walk at the fifth id after four successful lookups,
    // tvShopCountTwo is never searched, and the message gives the tvShopCount name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
