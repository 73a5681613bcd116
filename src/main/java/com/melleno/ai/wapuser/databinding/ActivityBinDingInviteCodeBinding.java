/*
 * Binds the activity_bin_ding_invite_code layout to fifteen public fields: a Toolbar, three
 * EditText inputs, a RoundedImageView, an ImageView, two LinearLayout containers and seven
 * SuperTextView labels. inflate creates the tree, and bind then looks up every child by ID in
 * declaration order, stopping at the first absent one with a NullPointerException that names it.
 * Only a complete lookup reaches the private constructor, so every public field of a returned
 * binding refers to a view found inside the root.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.melleno.ai.wapuser.R;

public final class ActivityBinDingInviteCodeBinding implements ViewBinding {
  /**
   * A LinearLayout because bind casts the passed root to that type; this is the view getRoot
   * returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar binCodeToolbar;

  /**
   * Looked up by ed_code, an ID separate from mEdtCode, so the two fields refer to different
   * inputs.
   */
  @NonNull
  public final EditText edCode;

  @NonNull
  public final RoundedImageView ivPhoto;

  @NonNull
  public final LinearLayout llSendCode;

  @NonNull
  public final EditText mEdtCode;

  @NonNull
  public final EditText mEdtInviteCode;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final LinearLayout mLinInviteInfo;

  @NonNull
  public final SuperTextView mStvErrorMsg;

  @NonNull
  public final SuperTextView mStvInviteCodeBut;

  @NonNull
  public final SuperTextView mStvInviteCodeErrorMsg;

  @NonNull
  public final SuperTextView mStvInviteCodeName;

  @NonNull
  public final SuperTextView mStvSendCode;

  @NonNull
  public final SuperTextView mStvTitle;

  @NonNull
  public final SuperTextView tvSendCode;

  /**
   * Called only from bind, with fifteen views that have each passed a null check.
   */
  private ActivityBinDingInviteCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar binCodeToolbar, @NonNull EditText edCode, @NonNull RoundedImageView ivPhoto,
      @NonNull LinearLayout llSendCode, @NonNull EditText mEdtCode,
      @NonNull EditText mEdtInviteCode, @NonNull ImageView mImgRightMoreOperations,
      @NonNull LinearLayout mLinInviteInfo, @NonNull SuperTextView mStvErrorMsg,
      @NonNull SuperTextView mStvInviteCodeBut, @NonNull SuperTextView mStvInviteCodeErrorMsg,
      @NonNull SuperTextView mStvInviteCodeName, @NonNull SuperTextView mStvSendCode,
      @NonNull SuperTextView mStvTitle, @NonNull SuperTextView tvSendCode) {
    this.rootView = rootView;
    this.binCodeToolbar = binCodeToolbar;
    this.edCode = edCode;
    this.ivPhoto = ivPhoto;
    this.llSendCode = llSendCode;
    this.mEdtCode = mEdtCode;
    this.mEdtInviteCode = mEdtInviteCode;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mLinInviteInfo = mLinInviteInfo;
    this.mStvErrorMsg = mStvErrorMsg;
    this.mStvInviteCodeBut = mStvInviteCodeBut;
    this.mStvInviteCodeErrorMsg = mStvInviteCodeErrorMsg;
    this.mStvInviteCodeName = mStvInviteCodeName;
    this.mStvSendCode = mStvSendCode;
    this.mStvTitle = mStvTitle;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinDingInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinDingInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the view is added to parent by hand below, after inflation
    // has used parent for layout parameters.
    View root = inflater.inflate(R.layout.activity_bin_ding_invite_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The fifteen lookups run in sequence; with ed_code and mStvTitle both absent, the block stops
   * at ed_code, the second lookup, and never reaches mStvTitle.
   */
  @NonNull
  public static ActivityBinDingInviteCodeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.binCodeToolbar;
      Toolbar binCodeToolbar = rootView.findViewById(id);
      if (binCodeToolbar == null) {
        break missingId;
      }

      id = R.id.ed_code;
      EditText edCode = rootView.findViewById(id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      // Assignment casts the found view to RoundedImageView, so a view of another class with ID
      // iv_photo throws ClassCastException rather than the missing-view error.
      RoundedImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_send_code;
      LinearLayout llSendCode = rootView.findViewById(id);
      if (llSendCode == null) {
        break missingId;
      }

      id = R.id.mEdtCode;
      EditText mEdtCode = rootView.findViewById(id);
      if (mEdtCode == null) {
        break missingId;
      }

      id = R.id.mEdtInviteCode;
      EditText mEdtInviteCode = rootView.findViewById(id);
      if (mEdtInviteCode == null) {
        break missingId;
      }

      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mLinInviteInfo;
      LinearLayout mLinInviteInfo = rootView.findViewById(id);
      if (mLinInviteInfo == null) {
        break missingId;
      }

      id = R.id.mStvErrorMsg;
      SuperTextView mStvErrorMsg = rootView.findViewById(id);
      if (mStvErrorMsg == null) {
        break missingId;
      }

      id = R.id.mStvInviteCodeBut;
      SuperTextView mStvInviteCodeBut = rootView.findViewById(id);
      if (mStvInviteCodeBut == null) {
        break missingId;
      }

      id = R.id.mStvInviteCodeErrorMsg;
      SuperTextView mStvInviteCodeErrorMsg = rootView.findViewById(id);
      if (mStvInviteCodeErrorMsg == null) {
        break missingId;
      }

      id = R.id.mStvInviteCodeName;
      SuperTextView mStvInviteCodeName = rootView.findViewById(id);
      if (mStvInviteCodeName == null) {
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

      id = R.id.tv_send_code;
      SuperTextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      // Every lookup succeeded; the LinearLayout cast is the last check and fails for a root of
      // another type.
      return new ActivityBinDingInviteCodeBinding((LinearLayout) rootView, binCodeToolbar, edCode,
          ivPhoto, llSendCode, mEdtCode, mEdtInviteCode, mImgRightMoreOperations, mLinInviteInfo,
          mStvErrorMsg, mStvInviteCodeBut, mStvInviteCodeErrorMsg, mStvInviteCodeName, mStvSendCode,
          mStvTitle, tvSendCode);
    }
    // id holds the ID that triggered the break, and getResourceName gives its full resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
