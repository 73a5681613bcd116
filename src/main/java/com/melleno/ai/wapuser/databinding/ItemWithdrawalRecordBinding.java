/*
 * Wraps the item_withdrawal_record layout: a LinearLayout root with three SuperTextView children.
 * The inflate overloads inflate the layout, add it to the parent if asked, and then call bind.
 * bind looks up the three ids in order and returns a binding that holds all three views. On the
 * first id that is not found, it throws a NullPointerException naming that resource.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ItemWithdrawalRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView tvMoney;

  @NonNull
  public final SuperTextView tvStartTitle;

  @NonNull
  public final SuperTextView tvTime;

  private ItemWithdrawalRecordBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView tvMoney, @NonNull SuperTextView tvStartTitle,
      @NonNull SuperTextView tvTime) {
    this.rootView = rootView;
    this.tvMoney = tvMoney;
    this.tvStartTitle = tvStartTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; passing true here as well as calling addView
    // would add the view twice.
    View root = inflater.inflate(R.layout.item_withdrawal_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawalRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is tvMoney, tvStartTitle, tvTime; the first null stops the search, and id keeps
    // that view's id for the message.
    missingId: {
      id = R.id.tvMoney;
      SuperTextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvStartTitle;
      SuperTextView tvStartTitle = rootView.findViewById(id);
      if (tvStartTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      SuperTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemWithdrawalRecordBinding((LinearLayout) rootView, tvMoney, tvStartTitle, tvTime);
    }
    // getResourceName itself throws if the id is not a valid resource in this view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
