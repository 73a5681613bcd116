/*
 * Ties the activity_bin_ding_phone layout to nine typed fields: a Toolbar, two EditText inputs, an
 * ImageView and five SuperTextView labels under a LinearLayout root. The inflate overloads create
 * the views and pass the root to bind, which resolves each child by ID and either returns a
 * complete binding or throws a NullPointerException naming the first ID it could not find.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityBinDingPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar binPhoneToolbar;

  @NonNull
  public final EditText mEdtCode;

  @NonNull
  public final EditText mEdtPhone;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final SuperTextView mStvButLogin;

  @NonNull
  public final SuperTextView mStvErrorMsg;

  @NonNull
  public final SuperTextView mStvLoginTypeTitle;

  @NonNull
  public final SuperTextView mStvSendCode;

  @NonNull
  public final SuperTextView mStvTitle;

  /**
   * Reached only through bind, so each stored view has already been found under rootView.
   */
  private ActivityBinDingPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar binPhoneToolbar, @NonNull EditText mEdtCode, @NonNull EditText mEdtPhone,
      @NonNull ImageView mImgRightMoreOperations, @NonNull SuperTextView mStvButLogin,
      @NonNull SuperTextView mStvErrorMsg, @NonNull SuperTextView mStvLoginTypeTitle,
      @NonNull SuperTextView mStvSendCode, @NonNull SuperTextView mStvTitle) {
    this.rootView = rootView;
    this.binPhoneToolbar = binPhoneToolbar;
    this.mEdtCode = mEdtCode;
    this.mEdtPhone = mEdtPhone;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mStvButLogin = mStvButLogin;
    this.mStvErrorMsg = mStvErrorMsg;
    this.mStvLoginTypeTitle = mStvLoginTypeTitle;
    this.mStvSendCode = mStvSendCode;
    this.mStvTitle = mStvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinDingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, the one combination in which no parent
    // is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinDingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the addView step below does that, and it throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_bin_ding_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order runs from binPhoneToolbar, mEdtCode and mEdtPhone down to mStvTitle; a root
   * lacking only mStvSendCode passes seven checks and breaks on the eighth.
   */
  @NonNull
  public static ActivityBinDingPhoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.binPhoneToolbar;
      Toolbar binPhoneToolbar = rootView.findViewById(id);
      if (binPhoneToolbar == null) {
        break missingId;
      }

      id = R.id.mEdtCode;
      // The found view is cast to EditText on assignment; a view of an unrelated class under
      // mEdtCode throws ClassCastException, not the missing-view error.
      EditText mEdtCode = rootView.findViewById(id);
      if (mEdtCode == null) {
        break missingId;
      }

      id = R.id.mEdtPhone;
      EditText mEdtPhone = rootView.findViewById(id);
      if (mEdtPhone == null) {
        break missingId;
      }

      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mStvButLogin;
      SuperTextView mStvButLogin = rootView.findViewById(id);
      if (mStvButLogin == null) {
        break missingId;
      }

      id = R.id.mStvErrorMsg;
      SuperTextView mStvErrorMsg = rootView.findViewById(id);
      if (mStvErrorMsg == null) {
        break missingId;
      }

      id = R.id.mStvLoginTypeTitle;
      SuperTextView mStvLoginTypeTitle = rootView.findViewById(id);
      if (mStvLoginTypeTitle == null) {
        break missingId;
      }

      id = R.id.mStvSendCode;
      SuperTextView mStvSendCode = rootView.findViewById(id);
      if (mStvSendCode == null) {
        break missingId;
      }

      id = R.id.mStvTitle;
      SuperTextView mStvTitle = rootView.findViewById(id);
      if (mStvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last requirement; a root of another type fails here after
      // all nine children were found.
      return new ActivityBinDingPhoneBinding((LinearLayout) rootView, binPhoneToolbar, mEdtCode,
          mEdtPhone, mImgRightMoreOperations, mStvButLogin, mStvErrorMsg, mStvLoginTypeTitle,
          mStvSendCode, mStvTitle);
    }
    // Only a break reaches this line, so id is the ID whose lookup returned null, and its resource
    // name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
