/*
 * Holds typed references to the views of the activity_set_up layout. The inflate methods build the
 * view tree from that layout and pass its root to bind. bind finds thirteen child views by ID and
 * gives them, with the root, to the private constructor. Every field is final, so a binding never
 * changes after it is built. Callers reach each child through its public field and the root
 * through getRoot. bind can also wrap a tree that is already inflated. It stops at the first
 * required ID it cannot find and throws an exception that names it.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivitySetUpBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar binPhoneToolbar;

  @NonNull
  public final LinearLayout llCache;

  @NonNull
  public final RelativeLayout mLinBindingBankCard;

  @NonNull
  public final SuperTextView mStvAccount;

  @NonNull
  public final SuperTextView mStvAddress;

  @NonNull
  public final SuperTextView mStvHelpAndFeed;

  @NonNull
  public final SuperTextView mStvLoginOut;

  @NonNull
  public final SuperTextView mStvPersonalData;

  @NonNull
  public final SuperTextView mTvPrivacyAgreement;

  @NonNull
  public final View mViewBindingBankCard;

  @NonNull
  public final SuperTextView tvAbout;

  @NonNull
  public final SuperTextView tvBindingBankStart;

  @NonNull
  public final SuperTextView tvCache;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor only stores them.
   */
  private ActivitySetUpBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar binPhoneToolbar, @NonNull LinearLayout llCache,
      @NonNull RelativeLayout mLinBindingBankCard, @NonNull SuperTextView mStvAccount,
      @NonNull SuperTextView mStvAddress, @NonNull SuperTextView mStvHelpAndFeed,
      @NonNull SuperTextView mStvLoginOut, @NonNull SuperTextView mStvPersonalData,
      @NonNull SuperTextView mTvPrivacyAgreement, @NonNull View mViewBindingBankCard,
      @NonNull SuperTextView tvAbout, @NonNull SuperTextView tvBindingBankStart,
      @NonNull SuperTextView tvCache) {
    this.rootView = rootView;
    this.binPhoneToolbar = binPhoneToolbar;
    this.llCache = llCache;
    this.mLinBindingBankCard = mLinBindingBankCard;
    this.mStvAccount = mStvAccount;
    this.mStvAddress = mStvAddress;
    this.mStvHelpAndFeed = mStvHelpAndFeed;
    this.mStvLoginOut = mStvLoginOut;
    this.mStvPersonalData = mStvPersonalData;
    this.mTvPrivacyAgreement = mTvPrivacyAgreement;
    this.mViewBindingBankCard = mViewBindingBankCard;
    this.tvAbout = tvAbout;
    this.tvBindingBankStart = tvBindingBankStart;
    this.tvCache = tvCache;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent type to build layout parameters for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent still shapes the root's layout
    // parameters, and attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.activity_set_up, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetUpBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID that was
    // being looked up when the search failed.
    int id;
    // Lookups run in this fixed order and the first null result breaks out, so only the first
    // missing view is reported; if both ll_cache and tv_cache are absent, the message names
    // ll_cache.
    missingId: {
      id = R.id.binPhoneToolbar;
      Toolbar binPhoneToolbar = rootView.findViewById(id);
      if (binPhoneToolbar == null) {
        break missingId;
      }

      id = R.id.ll_cache;
      LinearLayout llCache = rootView.findViewById(id);
      if (llCache == null) {
        break missingId;
      }

      id = R.id.mLinBindingBankCard;
      RelativeLayout mLinBindingBankCard = rootView.findViewById(id);
      if (mLinBindingBankCard == null) {
        break missingId;
      }

      id = R.id.mStvAccount;
      SuperTextView mStvAccount = rootView.findViewById(id);
      if (mStvAccount == null) {
        break missingId;
      }

      id = R.id.mStvAddress;
      SuperTextView mStvAddress = rootView.findViewById(id);
      if (mStvAddress == null) {
        break missingId;
      }

      id = R.id.mStvHelpAndFeed;
      SuperTextView mStvHelpAndFeed = rootView.findViewById(id);
      if (mStvHelpAndFeed == null) {
        break missingId;
      }

      id = R.id.mStvLoginOut;
      SuperTextView mStvLoginOut = rootView.findViewById(id);
      if (mStvLoginOut == null) {
        break missingId;
      }

      id = R.id.mStvPersonalData;
      SuperTextView mStvPersonalData = rootView.findViewById(id);
      if (mStvPersonalData == null) {
        break missingId;
      }

      id = R.id.mTvPrivacyAgreement;
      SuperTextView mTvPrivacyAgreement = rootView.findViewById(id);
      if (mTvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.mViewBindingBankCard;
      View mViewBindingBankCard = rootView.findViewById(id);
      if (mViewBindingBankCard == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      SuperTextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvBindingBankStart;
      SuperTextView tvBindingBankStart = rootView.findViewById(id);
      if (tvBindingBankStart == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      SuperTextView tvCache = rootView.findViewById(id);
      if (tvCache == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast assumes the layout root is a
      // LinearLayout; any other root type throws ClassCastException here.
      return new ActivitySetUpBinding((LinearLayout) rootView, binPhoneToolbar, llCache,
          mLinBindingBankCard, mStvAccount, mStvAddress, mStvHelpAndFeed, mStvLoginOut,
          mStvPersonalData, mTvPrivacyAgreement, mViewBindingBankCard, tvAbout, tvBindingBankStart,
          tvCache);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form, so the error
    // names the view instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
