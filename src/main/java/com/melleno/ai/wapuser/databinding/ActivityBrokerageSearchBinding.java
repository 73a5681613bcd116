/*
 * Binds the brokerage search layout, rooted in a LinearLayout, to typed fields for four required
 * views: a search EditText, a back ImageView, a ConstraintLayout under toolbar and a LinearLayout
 * under viewPager. Inflate builds the tree and hands it to bind. Bind checks every view before it
 * constructs the binding, and throws an exception naming the first one it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melleno.ai.wapuser.R;

public final class ActivityBrokerageSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * The id viewPager resolves to a LinearLayout here, and bind casts it as one.
   */
  @NonNull
  public final LinearLayout viewPager;

  private ActivityBrokerageSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivBack, @NonNull ConstraintLayout toolbar,
      @NonNull LinearLayout viewPager) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrokerageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrokerageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the root is added to parent below only on request, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_brokerage_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokerageSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order et_search, iv_back, toolbar, viewPager, and the first missing view
    // is the only one reported.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = (EditText) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      LinearLayout viewPager = (LinearLayout) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; casting the root to LinearLayout here throws
      // ClassCastException for any other root type.
      return new ActivityBrokerageSearchBinding((LinearLayout) rootView, etSearch, ivBack, toolbar,
          viewPager);
    }
    // Resolves the numeric id left by the break to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
