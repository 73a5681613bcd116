/*
 * Holds the views of the activity_kt_login layout under a RelativeLayout root. These are a
 * CheckBox, an ImageView, two LinearLayouts, four SuperTextViews, a Toolbar and a plain View.
 * Either inflate overload creates the tree and passes it to bind, or a caller may bind an existing
 * tree. bind resolves ten ids in a fixed order and throws on the first gap. The private
 * constructor therefore receives only non-null views, and the final fields never change after
 * that.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityKtLoginBinding implements ViewBinding {
  /**
   * Private root reference returned by getRoot; it is the same object bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbCollection;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final LinearLayout mLinAgreement;

  @NonNull
  public final LinearLayout mLinLoginType;

  @NonNull
  public final SuperTextView mStvPhoneLogin;

  @NonNull
  public final SuperTextView mStvWxLogin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvDebug;

  @NonNull
  public final SuperTextView tvLoginMsg;

  @NonNull
  public final View viewTab;

  /**
   * Reached only through bind. Each parameter corresponds to one successful lookup, so no
   * parameter is ever null here.
   */
  private ActivityKtLoginBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbCollection,
      @NonNull ImageView mImgRightMoreOperations, @NonNull LinearLayout mLinAgreement,
      @NonNull LinearLayout mLinLoginType, @NonNull SuperTextView mStvPhoneLogin,
      @NonNull SuperTextView mStvWxLogin, @NonNull Toolbar toolbar, @NonNull SuperTextView tvDebug,
      @NonNull SuperTextView tvLoginMsg, @NonNull View viewTab) {
    this.rootView = rootView;
    this.cbCollection = cbCollection;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mLinAgreement = mLinAgreement;
    this.mLinLoginType = mLinLoginType;
    this.mStvPhoneLogin = mStvPhoneLogin;
    this.mStvWxLogin = mStvWxLogin;
    this.toolbar = toolbar;
    this.tvDebug = tvDebug;
    this.tvLoginMsg = tvLoginMsg;
    this.viewTab = viewTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflate with a null parent; the caller decides where the root goes.
   */
  @NonNull
  public static ActivityKtLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKtLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root parent-appropriate layout params
    // without attaching it. The addView below then attaches it only when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_kt_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for all ten ids. If an id is duplicated in the tree, the
   * first view findViewById reaches is bound.
   */
  @NonNull
  public static ActivityKtLoginBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the code after the block can report it.
    int id;
    // A null from any lookup leaves this labeled block at once. With cbCollection and tv_debug
    // both missing, only cbCollection is reported, because it is looked up first.
    missingId: {
      id = R.id.cbCollection;
      CheckBox cbCollection = rootView.findViewById(id);
      if (cbCollection == null) {
        break missingId;
      }

      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mLinAgreement;
      LinearLayout mLinAgreement = rootView.findViewById(id);
      if (mLinAgreement == null) {
        break missingId;
      }

      id = R.id.mLinLoginType;
      LinearLayout mLinLoginType = rootView.findViewById(id);
      if (mLinLoginType == null) {
        break missingId;
      }

      id = R.id.mStvPhoneLogin;
      SuperTextView mStvPhoneLogin = rootView.findViewById(id);
      if (mStvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.mStvWxLogin;
      SuperTextView mStvWxLogin = rootView.findViewById(id);
      if (mStvWxLogin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The XML id tv_debug backs the field tvDebug; an error for this view names tv_debug.
      id = R.id.tv_debug;
      SuperTextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvLoginMsg;
      SuperTextView tvLoginMsg = rootView.findViewById(id);
      if (tvLoginMsg == null) {
        break missingId;
      }

      // Last lookup; the plain View type accepts any widget carrying this id.
      id = R.id.viewTab;
      View viewTab = rootView.findViewById(id);
      if (viewTab == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all ten views are found; any other root type
      // throws ClassCastException here.
      return new ActivityKtLoginBinding((RelativeLayout) rootView, cbCollection,
          mImgRightMoreOperations, mLinAgreement, mLinLoginType, mStvPhoneLogin, mStvWxLogin,
          toolbar, tvDebug, tvLoginMsg, viewTab);
    }
    // Only a break reaches this point. The resource name of the failed id becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
