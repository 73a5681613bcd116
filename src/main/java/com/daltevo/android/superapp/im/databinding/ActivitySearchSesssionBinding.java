/*
 * Binds the search screen layout, whose root is a LinearLayout, to its search field, fragment
 * container, toolbar and cancel text. inflate creates the view tree and hands it to bind. Only
 * bind calls the private constructor, and only after finding all four child ids, so each public
 * field holds a non-null view for the life of the binding.
 */
package com.daltevo.android.superapp.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daltevo.android.superapp.im.R;

public final class ActivitySearchSesssionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvCancel;

  private ActivitySearchSesssionBinding(@NonNull LinearLayout rootView, @NonNull EditText edSearch,
      @NonNull FrameLayout flFragment, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.flFragment = flFragment;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without parent layout params and stays detached.
   */
  @NonNull
  public static ActivitySearchSesssionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSesssionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater, but attaching waits for the flag check below. That check
    // calls addView itself, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_sesssion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Otherwise the cast in the return throws ClassCastException,
   * even after all four lookups have succeeded.
   */
  @NonNull
  public static ActivitySearchSesssionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.ed_search;
      EditText edSearch = rootView.findViewById(id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.fl_fragment;
      FrameLayout flFragment = rootView.findViewById(id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ActivitySearchSesssionBinding((LinearLayout) rootView, edSearch, flFragment,
          toolbar, tvCancel);
    }
    // id holds the last id tried. For example, with fl_fragment and tv_cancel both absent,
    // ed_search passes and fl_fragment fails, so fl_fragment is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
