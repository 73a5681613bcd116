/*
 * Wraps the activity_my_integral layout in a typed holder whose root is a LinearLayout. inflate
 * creates the view tree and passes its root to bind. bind finds nine required descendants in a
 * fixed order and, only if all exist, passes them to the private constructor. A missing id ends
 * the search at once and becomes a NullPointerException carrying that id's resource name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivityMyIntegralBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout to fill this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView a;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final KtCustomRecyclerView ktRecyclerView;

  @NonNull
  public final TextView mTvRightMoreOperations;

  /**
   * In this layout the view with id toolbar is a ConstraintLayout, although other bindings here
   * type the same R.id.toolbar as Toolbar; each bind searches only its own root, so the type
   * follows this layout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvHisInt;

  @NonNull
  public final TextView tvNowInt;

  @NonNull
  public final TextView tvTitle;

  /**
   * A Guideline is looked up like any other view, so it too must be present under the root with
   * this id, or bind fails.
   */
  @NonNull
  public final Guideline verticalLine;

  private ActivityMyIntegralBinding(@NonNull LinearLayout rootView, @NonNull TextView a,
      @NonNull ImageView ivBack, @NonNull KtCustomRecyclerView ktRecyclerView,
      @NonNull TextView mTvRightMoreOperations, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvHisInt, @NonNull TextView tvNowInt, @NonNull TextView tvTitle,
      @NonNull Guideline verticalLine) {
    this.rootView = rootView;
    this.a = a;
    this.ivBack = ivBack;
    this.ktRecyclerView = ktRecyclerView;
    this.mTvRightMoreOperations = mTvRightMoreOperations;
    this.toolbar = toolbar;
    this.tvHisInt = tvHisInt;
    this.tvNowInt = tvNowInt;
    this.tvTitle = tvTitle;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyIntegralBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout parameters and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyIntegralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. Attaching is done separately below, and only on request.
    View root = inflater.inflate(R.layout.activity_my_integral, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent with true throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyIntegralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a miss, the break leaves id set to the id that failed, and the code after this block
    // reports it; later ids are not looked up.
    missingId: {
      id = R.id.a;
      TextView a = rootView.findViewById(id);
      if (a == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ktRecyclerView;
      KtCustomRecyclerView ktRecyclerView = rootView.findViewById(id);
      if (ktRecyclerView == null) {
        break missingId;
      }

      id = R.id.mTvRightMoreOperations;
      TextView mTvRightMoreOperations = rootView.findViewById(id);
      if (mTvRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_his_int;
      TextView tvHisInt = rootView.findViewById(id);
      if (tvHisInt == null) {
        break missingId;
      }

      id = R.id.tv_now_int;
      TextView tvNowInt = rootView.findViewById(id);
      if (tvNowInt == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      Guideline verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      // All nine lookups succeeded; a root that is not a LinearLayout still fails here with
      // ClassCastException.
      return new ActivityMyIntegralBinding((LinearLayout) rootView, a, ivBack, ktRecyclerView,
          mTvRightMoreOperations, toolbar, tvHisInt, tvNowInt, tvTitle, verticalLine);
    }
    // Example: if tv_now_int is absent, the first six lookups pass, the break happens there, and
    // the message ends with the tv_now_int resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
