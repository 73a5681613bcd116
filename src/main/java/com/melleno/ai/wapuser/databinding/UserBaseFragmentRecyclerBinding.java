/*
 * Wraps the user_base_fragment_recycler layout: a LinearLayout root holding a KtCustomRecyclerView
 * from the wapcomment module and an androidx SwipeRefreshLayout. The inflate overloads inflate the
 * layout, add it to a parent if asked, and call bind. bind finds both views by id, recycler first,
 * and builds the binding. If either is missing, bind throws a NullPointerException naming that id.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class UserBaseFragmentRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KtCustomRecyclerView customRecycler;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private UserBaseFragmentRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull KtCustomRecyclerView customRecycler, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.customRecycler = customRecycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBaseFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBaseFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given, so the view is not added
    // before the addView call below.
    View root = inflater.inflate(R.layout.user_base_fragment_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBaseFragmentRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches all descendants of rootView, so the recycler is found even if it is
    // nested inside refreshLayout rather than being a direct child.
    missingId: {
      id = R.id.customRecycler;
      KtCustomRecyclerView customRecycler = rootView.findViewById(id);
      if (customRecycler == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Both fields are non-null at this point; the cast needs the layout's root to be a
      // LinearLayout.
      return new UserBaseFragmentRecyclerBinding((LinearLayout) rootView, customRecycler,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
