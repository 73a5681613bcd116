/*
 * Gives typed access to the activity_withdrawal_record layout: a LinearLayout root with a
 * KtCustomRecyclerView, an image, a RelativeLayout, a SuperTextView, a SwipeRefreshLayout, a
 * toolbar and a plain View. inflate builds the tree from the layout resource and delegates to
 * bind. bind fetches all seven children by ID, one after another, and constructs the final,
 * unchanging binding. If any lookup returns null, bind throws a NullPointerException whose message
 * carries that view's resource name, so every public field of a returned binding is non-null.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivityWithdrawalRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KtCustomRecyclerView ktRecyclerView;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final RelativeLayout mRelayoutHead;

  @NonNull
  public final SuperTextView mStvTitle;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  /**
   * Private; the only path to an instance is bind, directly or through inflate.
   */
  private ActivityWithdrawalRecordBinding(@NonNull LinearLayout rootView,
      @NonNull KtCustomRecyclerView ktRecyclerView, @NonNull ImageView mImgRightMoreOperations,
      @NonNull RelativeLayout mRelayoutHead, @NonNull SuperTextView mStvTitle,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.ktRecyclerView = ktRecyclerView;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mRelayoutHead = mRelayoutHead;
    this.mStvTitle = mStvTitle;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The LinearLayout that bind received, typed precisely so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters
    // until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_withdrawal_record, parent, false);
    // Calling with attachToParent true and a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; on a break it identifies the missing view for the
    // error message.
    int id;
    // Seven lookups run in field order; for example, if both refreshLayout and view are absent,
    // only refreshLayout is reported because it is checked first.
    missingId: {
      id = R.id.ktRecyclerView;
      KtCustomRecyclerView ktRecyclerView = rootView.findViewById(id);
      if (ktRecyclerView == null) {
        break missingId;
      }

      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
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

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The field named view has the resource ID R.id.view; it is a plain View reference with no
      // narrower type.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityWithdrawalRecordBinding((LinearLayout) rootView, ktRecyclerView,
          mImgRightMoreOperations, mRelayoutHead, mStvTitle, refreshLayout, toolbar, view);
    }
    // Converts the numeric ID to its package:type/entry name, so the message identifies the view
    // by its XML ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
