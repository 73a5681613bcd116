/*
 * Maps the activity_bank_list layout onto fields for a KtCustomRecyclerView list, a RelativeLayout
 * bar, a Toolbar and a plain View, all under a LinearLayout root. The inflate overloads create the
 * view tree and bind resolves each child by ID, so callers get either a fully populated binding or
 * a NullPointerException.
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

import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivityBankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KtCustomRecyclerView recyclerBankList;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so a widget of any class that carries this ID satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ActivityBankListBinding(@NonNull LinearLayout rootView,
      @NonNull KtCustomRecyclerView recyclerBankList, @NonNull RelativeLayout supportToolbar,
      @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.recyclerBankList = recyclerBankList;
    this.supportToolbar = supportToolbar;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps root, so getRoot gives the same view that was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBankListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its ID.
    int id;
    // Lookups follow this order: recyclerBankList, supportToolbar, toolbar, view; if
    // supportToolbar and view are both absent, the error reports supportToolbar.
    missingId: {
      id = R.id.recyclerBankList;
      KtCustomRecyclerView recyclerBankList = rootView.findViewById(id);
      if (recyclerBankList == null) {
        break missingId;
      }

      id = R.id.supportToolbar;
      RelativeLayout supportToolbar = rootView.findViewById(id);
      if (supportToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ActivityBankListBinding((LinearLayout) rootView, recyclerBankList, supportToolbar,
          toolbar, view);
    }
    // Resolves the failing numeric ID into its resource name, of the form package:id/name, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
