/*
 * Binds the activity_commission_tx layout to typed fields: an ImageView, a LinearLayout, a
 * RelativeLayout header, three SuperTextViews, a TextView, a Toolbar and a plain View under a
 * RelativeLayout root. Inflation through either inflate overload, or a direct call to bind on an
 * existing root, ends in one lookup pass that checks each id in turn. Only a complete set reaches
 * the constructor, so no field is ever null.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityCommissionTxBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final LinearLayout mLinBankCard;

  @NonNull
  public final RelativeLayout mRelayoutHead;

  @NonNull
  public final SuperTextView mStvTitle;

  @NonNull
  public final SuperTextView mTvWithdrawal;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvBankName;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final View view;

  /**
   * Reachable only from bind, after every reference has passed its null check.
   */
  private ActivityCommissionTxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mImgRightMoreOperations, @NonNull LinearLayout mLinBankCard,
      @NonNull RelativeLayout mRelayoutHead, @NonNull SuperTextView mStvTitle,
      @NonNull SuperTextView mTvWithdrawal, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvBankName, @NonNull TextView tvMoney, @NonNull View view) {
    this.rootView = rootView;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mLinBankCard = mLinBankCard;
    this.mRelayoutHead = mRelayoutHead;
    this.mStvTitle = mStvTitle;
    this.mTvWithdrawal = mTvWithdrawal;
    this.toolbar = toolbar;
    this.tvBankName = tvBankName;
    this.tvMoney = tvMoney;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root keeps no parent-derived layout params.
   */
  @NonNull
  public static ActivityCommissionTxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommissionTxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout params and never attaches the view itself;
    // attaching happens in the addView below when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_commission_tx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be a RelativeLayout whose own subtree holds all nine ids, because
   * findViewById searches only the view and its descendants.
   */
  @NonNull
  public static ActivityCommissionTxBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still holding that view's id; the lookup order
    // (mImgRightMoreOperations first, view last) decides which id is reported when several are
    // missing.
    missingId: {
      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mLinBankCard;
      LinearLayout mLinBankCard = rootView.findViewById(id);
      if (mLinBankCard == null) {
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

      id = R.id.mTvWithdrawal;
      SuperTextView mTvWithdrawal = rootView.findViewById(id);
      if (mTvWithdrawal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      SuperTextView tvBankName = rootView.findViewById(id);
      if (tvBankName == null) {
        break missingId;
      }

      // The XML id tv_money maps to the field tvMoney, and that id is what an error would name.
      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every child has been found, so a wrong root
      // type fails here with ClassCastException.
      return new ActivityCommissionTxBinding((RelativeLayout) rootView, mImgRightMoreOperations,
          mLinBankCard, mRelayoutHead, mStvTitle, mTvWithdrawal, toolbar, tvBankName, tvMoney, view);
    }
    // The message ends with the full resource name of the first missing view, for example the
    // tv_money entry when only that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
