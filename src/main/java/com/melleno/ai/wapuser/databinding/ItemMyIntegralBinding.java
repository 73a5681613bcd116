/*
 * Wraps the item_my_integral layout: a LinearLayout root with two SuperTextView children. Both
 * inflate overloads inflate the layout without attaching it, add it to the parent only if asked,
 * and then pass it to bind. bind creates the binding only if both ids are found, and otherwise
 * throws a NullPointerException naming the missing one.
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

public final class ItemMyIntegralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView tvCreatedAt;

  @NonNull
  public final SuperTextView tvUserIntegralAction;

  private ItemMyIntegralBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView tvCreatedAt, @NonNull SuperTextView tvUserIntegralAction) {
    this.rootView = rootView;
    this.tvCreatedAt = tvCreatedAt;
    this.tvUserIntegralAction = tvUserIntegralAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyIntegralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyIntegralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view, which prevents it being added twice when
    // attachToParent also calls addView.
    View root = inflater.inflate(R.layout.item_my_integral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyIntegralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If tvCreatedAt is missing, the break happens before tvUserIntegralAction is looked up, so
    // only the first missing id is reported.
    missingId: {
      id = R.id.tvCreatedAt;
      SuperTextView tvCreatedAt = rootView.findViewById(id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvUserIntegralAction;
      SuperTextView tvUserIntegralAction = rootView.findViewById(id);
      if (tvUserIntegralAction == null) {
        break missingId;
      }

      // Succeeds only if the layout's root really is a LinearLayout; otherwise the cast throws.
      return new ItemMyIntegralBinding((LinearLayout) rootView, tvCreatedAt, tvUserIntegralAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
