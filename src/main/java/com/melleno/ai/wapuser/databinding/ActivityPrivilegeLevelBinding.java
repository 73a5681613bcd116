/*
 * Maps the privilege-level layout to typed references for its toolbar, title, level list,
 * more-operations icon, the points and prerogative sections, and three labelled text views.
 * Callers inflate through either static overload, which delegates to bind, or call bind on a view
 * they already hold. bind resolves the ten child views in a fixed order and builds the binding
 * only if every one is present. The RelativeLayout root is held privately and returned by getRoot.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityPrivilegeLevelBinding implements ViewBinding {
  /**
   * Root view of the layout; getRoot returns it typed as RelativeLayout so callers can set it as
   * content without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mHowToGetPoints;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final LinearLayout mLinPrerogative;

  @NonNull
  public final RelativeLayout mMyPrerogative;

  @NonNull
  public final SuperTextView mStvTitle;

  @NonNull
  public final RecyclerView recyclerViewLevel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvJobRecruitment;

  @NonNull
  public final SuperTextView tvMakeFriends;

  @NonNull
  public final SuperTextView tvUsedCar;

  /**
   * Private constructor that stores the references bind has already checked.
   */
  private ActivityPrivilegeLevelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mHowToGetPoints, @NonNull ImageView mImgRightMoreOperations,
      @NonNull LinearLayout mLinPrerogative, @NonNull RelativeLayout mMyPrerogative,
      @NonNull SuperTextView mStvTitle, @NonNull RecyclerView recyclerViewLevel,
      @NonNull Toolbar toolbar, @NonNull SuperTextView tvJobRecruitment,
      @NonNull SuperTextView tvMakeFriends, @NonNull SuperTextView tvUsedCar) {
    this.rootView = rootView;
    this.mHowToGetPoints = mHowToGetPoints;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mLinPrerogative = mLinPrerogative;
    this.mMyPrerogative = mMyPrerogative;
    this.mStvTitle = mStvTitle;
    this.recyclerViewLevel = recyclerViewLevel;
    this.toolbar = toolbar;
    this.tvJobRecruitment = tvJobRecruitment;
    this.tvMakeFriends = tvMakeFriends;
    this.tvUsedCar = tvUsedCar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivilegeLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivilegeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view as the layout root rather than parent; when
    // attachToParent is true the root is added to parent afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_privilege_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the fresh root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityPrivilegeLevelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks to the error path, with id still holding that view's id; the
    // lookup order fixes which view is reported when several are missing, starting with
    // mHowToGetPoints.
    missingId: {
      id = R.id.mHowToGetPoints;
      RelativeLayout mHowToGetPoints = rootView.findViewById(id);
      if (mHowToGetPoints == null) {
        break missingId;
      }

      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mLinPrerogative;
      LinearLayout mLinPrerogative = rootView.findViewById(id);
      if (mLinPrerogative == null) {
        break missingId;
      }

      id = R.id.mMyPrerogative;
      RelativeLayout mMyPrerogative = rootView.findViewById(id);
      if (mMyPrerogative == null) {
        break missingId;
      }

      id = R.id.mStvTitle;
      SuperTextView mStvTitle = rootView.findViewById(id);
      if (mStvTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewLevel;
      RecyclerView recyclerViewLevel = rootView.findViewById(id);
      if (recyclerViewLevel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvJobRecruitment;
      SuperTextView tvJobRecruitment = rootView.findViewById(id);
      if (tvJobRecruitment == null) {
        break missingId;
      }

      id = R.id.tvMakeFriends;
      SuperTextView tvMakeFriends = rootView.findViewById(id);
      if (tvMakeFriends == null) {
        break missingId;
      }

      id = R.id.tvUsedCar;
      SuperTextView tvUsedCar = rootView.findViewById(id);
      if (tvUsedCar == null) {
        break missingId;
      }

      // Reached only if all ten views were found; the cast requires the bound view itself to be a
      // RelativeLayout.
      return new ActivityPrivilegeLevelBinding((RelativeLayout) rootView, mHowToGetPoints,
          mImgRightMoreOperations, mLinPrerogative, mMyPrerogative, mStvTitle, recyclerViewLevel,
          toolbar, tvJobRecruitment, tvMakeFriends, tvUsedCar);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
