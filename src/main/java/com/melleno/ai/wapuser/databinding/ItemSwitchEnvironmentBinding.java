/*
 * Wraps the item_switch_environment layout: a LinearLayout root with two SuperTextView children.
 * Either inflate overload inflates the layout and passes the root to bind, adding it to the parent
 * first if asked. bind finds both children by id and builds the binding, or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ItemSwitchEnvironmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView tvAddressName;

  @NonNull
  public final SuperTextView tvAddressUrl;

  private ItemSwitchEnvironmentBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView tvAddressName, @NonNull SuperTextView tvAddressUrl) {
    this.rootView = rootView;
    this.tvAddressName = tvAddressName;
    this.tvAddressUrl = tvAddressUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; if attachToParent is true, addView below then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_switch_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchEnvironmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Break skips the rest of the block straight to the error path, so the constructor runs only
    // when both lookups succeeded.
    missingId: {
      id = R.id.tvAddressName;
      SuperTextView tvAddressName = rootView.findViewById(id);
      if (tvAddressName == null) {
        break missingId;
      }

      id = R.id.tvAddressUrl;
      SuperTextView tvAddressUrl = rootView.findViewById(id);
      if (tvAddressUrl == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with a ClassCastException if the layout's root element is a
      // different view type.
      return new ItemSwitchEnvironmentBinding((LinearLayout) rootView, tvAddressName, tvAddressUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
