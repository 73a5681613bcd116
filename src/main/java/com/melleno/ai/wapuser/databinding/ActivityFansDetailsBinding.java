/*
 * Exposes the views of the activity_fans_details layout as final typed fields. These are two
 * ImageViews, a RoundedImageView, a RelativeLayout header, five SuperTextViews, a Toolbar and a
 * plain View, all under a LinearLayout root. A caller gets an instance from inflate, which builds
 * the view tree and hands it to bind, or calls bind directly on a tree it already has. bind checks
 * eleven ids one after another and throws on the first one it cannot find. The constructor
 * therefore only ever receives non-null views.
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
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melleno.ai.wapuser.R;

public final class ActivityFansDetailsBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot; its type matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDetailsLevel;

  @NonNull
  public final RoundedImageView ivDetailsPhoto;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final RelativeLayout mRelayoutHead;

  @NonNull
  public final SuperTextView mStvTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvDetailsOrderCount;

  @NonNull
  public final SuperTextView tvDetailsPhone;

  @NonNull
  public final SuperTextView tvDetailsTime;

  @NonNull
  public final SuperTextView tvDetailsUserPhone;

  @NonNull
  public final View view;

  /**
   * Private and only called from bind. Its arguments arrive in the same order as the lookups, from
   * imgDetailsLevel through view.
   */
  private ActivityFansDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDetailsLevel, @NonNull RoundedImageView ivDetailsPhoto,
      @NonNull ImageView mImgRightMoreOperations, @NonNull RelativeLayout mRelayoutHead,
      @NonNull SuperTextView mStvTitle, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvDetailsOrderCount, @NonNull SuperTextView tvDetailsPhone,
      @NonNull SuperTextView tvDetailsTime, @NonNull SuperTextView tvDetailsUserPhone,
      @NonNull View view) {
    this.rootView = rootView;
    this.imgDetailsLevel = imgDetailsLevel;
    this.ivDetailsPhoto = ivDetailsPhoto;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mRelayoutHead = mRelayoutHead;
    this.mStvTitle = mStvTitle;
    this.toolbar = toolbar;
    this.tvDetailsOrderCount = tvDetailsOrderCount;
    this.tvDetailsPhone = tvDetailsPhone;
    this.tvDetailsTime = tvDetailsTime;
    this.tvDetailsUserPhone = tvDetailsUserPhone;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attachment; the returned
   * root is left detached.
   */
  @NonNull
  public static ActivityFansDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot false while still passing parent lets the inflater apply
    // parent-specific layout params. The addView below attaches the root only on request, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_fans_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search rootView and its descendants. A root missing any of the eleven ids, or one that
   * is not a LinearLayout, makes this method throw instead of returning.
   */
  @NonNull
  public static ActivityFansDetailsBinding bind(@NonNull View rootView) {
    // Remains assigned after a break, which is how the code after the block knows which lookup
    // failed.
    int id;
    // Each null result breaks out of this labeled block before the constructor call. Because
    // lookups run in declaration order, a layout missing tvDetailsTime and tvDetailsUserPhone
    // reports tvDetailsTime.
    missingId: {
      id = R.id.imgDetailsLevel;
      ImageView imgDetailsLevel = rootView.findViewById(id);
      if (imgDetailsLevel == null) {
        break missingId;
      }

      // The field is typed as RoundedImageView, so the view found under this id must be that class
      // or a subclass; findViewById's generic return is cast to the variable type.
      id = R.id.ivDetailsPhoto;
      RoundedImageView ivDetailsPhoto = rootView.findViewById(id);
      if (ivDetailsPhoto == null) {
        break missingId;
      }

      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mRelayoutHead;
      RelativeLayout mRelayoutHead = rootView.findViewById(id);
      if (mRelayoutHead == null) {
        break missingId;
      }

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

      id = R.id.tvDetailsOrderCount;
      SuperTextView tvDetailsOrderCount = rootView.findViewById(id);
      if (tvDetailsOrderCount == null) {
        break missingId;
      }

      id = R.id.tvDetailsPhone;
      SuperTextView tvDetailsPhone = rootView.findViewById(id);
      if (tvDetailsPhone == null) {
        break missingId;
      }

      id = R.id.tvDetailsTime;
      SuperTextView tvDetailsTime = rootView.findViewById(id);
      if (tvDetailsTime == null) {
        break missingId;
      }

      id = R.id.tvDetailsUserPhone;
      SuperTextView tvDetailsUserPhone = rootView.findViewById(id);
      if (tvDetailsUserPhone == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have returned non-null; the LinearLayout cast is the
      // last check that can fail.
      return new ActivityFansDetailsBinding((LinearLayout) rootView, imgDetailsLevel, ivDetailsPhoto,
          mImgRightMoreOperations, mRelayoutHead, mStvTitle, toolbar, tvDetailsOrderCount,
          tvDetailsPhone, tvDetailsTime, tvDetailsUserPhone, view);
    }
    // Converts the last tried id to its full resource name so the NullPointerException names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
