/*
 * Wraps the inflated brokerage layout, rooted in a LinearLayout, and exposes ten required child
 * views, among them a sliding tab strip and a ViewPager. Inflation feeds bind, which resolves
 * every id in a fixed order. It then either constructs the binding or throws an exception naming
 * the first view it could not find. All fields are final and are checked non-null before the
 * private constructor runs.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.melleno.ai.wapuser.R;

public final class ActivityBrokerageBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the root it receives to LinearLayout, so
   * any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTip;

  /**
   * Typed as a plain TextView, so any TextView subclass declared under mStvTxRecord passes the
   * cast in bind.
   */
  @NonNull
  public final TextView mStvTxRecord;

  @NonNull
  public final TextView mStvWithdrawal;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * The id toolbar resolves to a ConstraintLayout in this layout, so callers cannot use it as an
   * app-bar Toolbar through this field.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvGainerSurplus;

  @NonNull
  public final TextView tvGainerSurplusTwo;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; only bind creates instances, after every view has passed its null check.
   */
  private ActivityBrokerageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivTip, @NonNull TextView mStvTxRecord, @NonNull TextView mStvWithdrawal,
      @NonNull SlidingTabLayout tabLayout, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvGainerSurplus, @NonNull TextView tvGainerSurplusTwo,
      @NonNull TextView tvSearch, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTip = ivTip;
    this.mStvTxRecord = mStvTxRecord;
    this.mStvWithdrawal = mStvWithdrawal;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvGainerSurplus = tvGainerSurplus;
    this.tvGainerSurplusTwo = tvGainerSurplusTwo;
    this.tvSearch = tvSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrokerageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrokerageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; the parent, if present, only shapes the layout params,
    // and attaching happens below.
    View root = inflater.inflate(R.layout.activity_brokerage, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokerageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first null lookup breaks out with id still set to that view's id. For example, if
    // tv_search and viewPager are both absent, only tv_search is named.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = (ImageView) rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.mStvTxRecord;
      TextView mStvTxRecord = (TextView) rootView.findViewById(id);
      if (mStvTxRecord == null) {
        break missingId;
      }

      id = R.id.mStvWithdrawal;
      TextView mStvWithdrawal = (TextView) rootView.findViewById(id);
      if (mStvWithdrawal == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvGainerSurplus;
      TextView tvGainerSurplus = (TextView) rootView.findViewById(id);
      if (tvGainerSurplus == null) {
        break missingId;
      }

      id = R.id.tvGainerSurplusTwo;
      TextView tvGainerSurplusTwo = (TextView) rootView.findViewById(id);
      if (tvGainerSurplusTwo == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = (TextView) rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the root cast to LinearLayout happens here.
      return new ActivityBrokerageBinding((LinearLayout) rootView, ivBack, ivTip, mStvTxRecord,
          mStvWithdrawal, tabLayout, toolbar, tvGainerSurplus, tvGainerSurplusTwo, tvSearch,
          viewPager);
    }
    // Converts the leftover numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
