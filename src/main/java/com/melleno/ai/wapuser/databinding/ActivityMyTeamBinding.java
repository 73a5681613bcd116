/*
 * Holds typed references to the views of the activity_my_team layout under a LinearLayout root.
 * The inflate overloads create the tree, optionally attach it, and always finish by calling bind
 * on the root. bind searches the root for thirteen required descendants in a fixed order, stopping
 * at the first absent one. Creation therefore either yields a fully populated holder or throws a
 * NullPointerException with the missing id's resource name.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivityMyTeamBinding implements ViewBinding {
  /**
   * Exposed through getRoot; filled by casting the view passed to bind, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFansLevel;

  @NonNull
  public final RoundedImageView ivInvitePic;

  @NonNull
  public final KtCustomRecyclerView ktRecyclerView;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final LinearLayout mLinFansInfoDetails;

  @NonNull
  public final RelativeLayout mRelayoutHead;

  @NonNull
  public final SuperTextView mStvTitle;

  /**
   * Looked up like the plain views: bind requires this SwipeRefreshLayout to be present under the
   * root, at any depth, with this id.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final SuperTextView tvFansCount;

  @NonNull
  public final SuperTextView tvInviteName;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, with bind as the only caller, after all thirteen lookups have returned non-null
   * views; the references are stored as given.
   */
  private ActivityMyTeamBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFansLevel, @NonNull RoundedImageView ivInvitePic,
      @NonNull KtCustomRecyclerView ktRecyclerView, @NonNull ImageView mImgRightMoreOperations,
      @NonNull LinearLayout mLinFansInfoDetails, @NonNull RelativeLayout mRelayoutHead,
      @NonNull SuperTextView mStvTitle, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvCode, @NonNull SuperTextView tvFansCount,
      @NonNull SuperTextView tvInviteName, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.imgFansLevel = imgFansLevel;
    this.ivInvitePic = ivInvitePic;
    this.ktRecyclerView = ktRecyclerView;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mLinFansInfoDetails = mLinFansInfoDetails;
    this.mRelayoutHead = mRelayoutHead;
    this.mStvTitle = mStvTitle;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.tvCode = tvCode;
    this.tvFansCount = tvFansCount;
    this.tvInviteName = tvInviteName;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters; the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind needs;
    // passing true would return parent instead.
    View root = inflater.inflate(R.layout.activity_my_team, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTeamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The break carries control to the error path with id still set to the lookup that returned
    // null. Success leaves the block only through the return at its end.
    missingId: {
      id = R.id.imgFansLevel;
      ImageView imgFansLevel = rootView.findViewById(id);
      if (imgFansLevel == null) {
        break missingId;
      }

      id = R.id.ivInvitePic;
      // The result is cast implicitly to RoundedImageView; a view with this id but another class
      // throws ClassCastException rather than the missing-id error.
      RoundedImageView ivInvitePic = rootView.findViewById(id);
      if (ivInvitePic == null) {
        break missingId;
      }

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

      id = R.id.mLinFansInfoDetails;
      LinearLayout mLinFansInfoDetails = rootView.findViewById(id);
      if (mLinFansInfoDetails == null) {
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
      // SwipeRefreshLayout is checked in the same order-sensitive walk, so a missing refreshLayout
      // also leaves toolbar and every later id unchecked.
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvFansCount;
      SuperTextView tvFansCount = rootView.findViewById(id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tvInviteName;
      SuperTextView tvInviteName = rootView.findViewById(id);
      if (tvInviteName == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root cast to LinearLayout can still
      // throw if bind received another view type.
      return new ActivityMyTeamBinding((LinearLayout) rootView, imgFansLevel, ivInvitePic,
          ktRecyclerView, mImgRightMoreOperations, mLinFansInfoDetails, mRelayoutHead, mStvTitle,
          refreshLayout, toolbar, tvCode, tvFansCount, tvInviteName, tvShare);
    }
    // Example: if tv_code is absent, the first nine lookups succeed, the walk stops at the tenth,
    // and the message ends with the tv_code resource name; tvFansCount, tvInviteName and tv_share
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
