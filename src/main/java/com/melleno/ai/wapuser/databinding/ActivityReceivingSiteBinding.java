/*
 * Binds the receiving-site layout, holding references to a new-address text view, a
 * KtCustomRecyclerView for addresses and a toolbar under a LinearLayout root. The inflate
 * overloads produce the root and pass it to bind, which checks the three views in order and builds
 * the binding only if all exist. A missing view ends in an exception naming its id.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivityReceivingSiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView mStvNewAddress;

  @NonNull
  public final KtCustomRecyclerView recyclerViewAddress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityReceivingSiteBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView mStvNewAddress,
      @NonNull KtCustomRecyclerView recyclerViewAddress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mStvNewAddress = mStvNewAddress;
    this.recyclerViewAddress = recyclerViewAddress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceivingSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceivingSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout's own root as the return value; parent only supplies layout params,
    // and attaching happens below if asked.
    View root = inflater.inflate(R.layout.activity_receiving_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceivingSiteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and leaves id on the view that was not found,
    // for example R.id.toolbar when only the toolbar is absent.
    missingId: {
      id = R.id.mStvNewAddress;
      SuperTextView mStvNewAddress = rootView.findViewById(id);
      if (mStvNewAddress == null) {
        break missingId;
      }

      id = R.id.recyclerViewAddress;
      KtCustomRecyclerView recyclerViewAddress = rootView.findViewById(id);
      if (recyclerViewAddress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; rootView must be the layout's LinearLayout
      // root.
      return new ActivityReceivingSiteBinding((LinearLayout) rootView, mStvNewAddress,
          recyclerViewAddress, toolbar);
    }
    // Resolves the id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
