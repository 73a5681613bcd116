/*
 * Wraps the item_my_team_fans layout, whose root is a RelativeLayout. It holds a plain ImageView,
 * a RoundedImageView from the makeramen library, and three SuperTextView children. Inflation goes
 * through either inflate overload into bind, which checks the five ids in order. bind returns a
 * binding only if all five are found, and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melleno.ai.wapuser.R;

public final class ItemMyTeamFansBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFansLevel;

  @NonNull
  public final RoundedImageView ivTeamPic;

  @NonNull
  public final SuperTextView tvTeamFsnCount;

  @NonNull
  public final SuperTextView tvTeamPhone;

  @NonNull
  public final SuperTextView tvTeamTime;

  private ItemMyTeamFansBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgFansLevel,
      @NonNull RoundedImageView ivTeamPic, @NonNull SuperTextView tvTeamFsnCount,
      @NonNull SuperTextView tvTeamPhone, @NonNull SuperTextView tvTeamTime) {
    this.rootView = rootView;
    this.imgFansLevel = imgFansLevel;
    this.ivTeamPic = ivTeamPic;
    this.tvTeamFsnCount = tvTeamFsnCount;
    this.tvTeamPhone = tvTeamPhone;
    this.tvTeamTime = tvTeamTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyTeamFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyTeamFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; parent, if given, only supplies LayoutParams for the
    // RelativeLayout root.
    View root = inflater.inflate(R.layout.item_my_team_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyTeamFansBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the whole subtree under rootView, so each child may sit at any depth;
    // the order of the checks decides which missing id is reported first.
    missingId: {
      id = R.id.imgFansLevel;
      ImageView imgFansLevel = rootView.findViewById(id);
      if (imgFansLevel == null) {
        break missingId;
      }

      id = R.id.ivTeamPic;
      // The declared type must match the view class in the layout, because findViewById's generic
      // return is cast to RoundedImageView; a different class there would throw a
      // ClassCastException.
      RoundedImageView ivTeamPic = rootView.findViewById(id);
      if (ivTeamPic == null) {
        break missingId;
      }

      id = R.id.tvTeamFsnCount;
      SuperTextView tvTeamFsnCount = rootView.findViewById(id);
      if (tvTeamFsnCount == null) {
        break missingId;
      }

      id = R.id.tvTeamPhone;
      SuperTextView tvTeamPhone = rootView.findViewById(id);
      if (tvTeamPhone == null) {
        break missingId;
      }

      id = R.id.tvTeamTime;
      SuperTextView tvTeamTime = rootView.findViewById(id);
      if (tvTeamTime == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so changing the root element of the layout means
      // changing this type as well.
      return new ItemMyTeamFansBinding((RelativeLayout) rootView, imgFansLevel, ivTeamPic,
          tvTeamFsnCount, tvTeamPhone, tvTeamTime);
    }
    // Reached only after a break, with id holding the first of the five ids whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
