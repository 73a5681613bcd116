/*
 * Ties the personal-data layout to typed references for its toolbar, its nickname, sex, signature
 * and photo rows, and its name, phone, signature and photo views. Both inflate overloads end in
 * bind, which looks up each required view by id and passes them all to the private constructor at
 * once. The object keeps only final references, and the LinearLayout root stays private behind
 * getRoot. If any required view is absent, bind throws rather than return a partly filled binding.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.melleno.ai.wapuser.R;

public final class ActivityPersonalDataBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mLinNickname;

  @NonNull
  public final LinearLayout mLinSex;

  @NonNull
  public final LinearLayout mLinSignature;

  @NonNull
  public final LinearLayout mLinUserPic;

  @NonNull
  public final SuperTextView mStvSexContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvUserName;

  @NonNull
  public final SuperTextView tvUserPhone;

  @NonNull
  public final SuperTextView tvUserSignature;

  @NonNull
  public final RoundedImageView userPhoto;

  /**
   * Private, so instances come only from bind after every view has been found non-null.
   */
  private ActivityPersonalDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mLinNickname, @NonNull LinearLayout mLinSex,
      @NonNull LinearLayout mLinSignature, @NonNull LinearLayout mLinUserPic,
      @NonNull SuperTextView mStvSexContent, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvUserName, @NonNull SuperTextView tvUserPhone,
      @NonNull SuperTextView tvUserSignature, @NonNull RoundedImageView userPhoto) {
    this.rootView = rootView;
    this.mLinNickname = mLinNickname;
    this.mLinSex = mLinSex;
    this.mLinSignature = mLinSignature;
    this.mLinUserPic = mLinUserPic;
    this.mStvSexContent = mStvSexContent;
    this.toolbar = toolbar;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
    this.tvUserSignature = tvUserSignature;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false makes inflate
    // return the layout's own root instead of the parent, which is what bind must receive;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_personal_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id naming the first view not found;
    // for example, if mLinNickname exists but mLinSex does not, control reaches the throw with id
    // equal to R.id.mLinSex.
    missingId: {
      id = R.id.mLinNickname;
      LinearLayout mLinNickname = rootView.findViewById(id);
      if (mLinNickname == null) {
        break missingId;
      }

      id = R.id.mLinSex;
      LinearLayout mLinSex = rootView.findViewById(id);
      if (mLinSex == null) {
        break missingId;
      }

      id = R.id.mLinSignature;
      LinearLayout mLinSignature = rootView.findViewById(id);
      if (mLinSignature == null) {
        break missingId;
      }

      id = R.id.mLinUserPic;
      LinearLayout mLinUserPic = rootView.findViewById(id);
      if (mLinUserPic == null) {
        break missingId;
      }

      id = R.id.mStvSexContent;
      SuperTextView mStvSexContent = rootView.findViewById(id);
      if (mStvSexContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      SuperTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserPhone;
      SuperTextView tvUserPhone = rootView.findViewById(id);
      if (tvUserPhone == null) {
        break missingId;
      }

      id = R.id.tvUserSignature;
      SuperTextView tvUserSignature = rootView.findViewById(id);
      if (tvUserSignature == null) {
        break missingId;
      }

      id = R.id.userPhoto;
      RoundedImageView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast expects rootView to be the layout's
      // LinearLayout root.
      return new ActivityPersonalDataBinding((LinearLayout) rootView, mLinNickname, mLinSex,
          mLinSignature, mLinUserPic, mStvSexContent, toolbar, tvUserName, tvUserPhone,
          tvUserSignature, userPhoto);
    }
    // Turns the failing id into its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
