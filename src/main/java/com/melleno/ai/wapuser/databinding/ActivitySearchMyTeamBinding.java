/*
 * Binds the team-search layout: a keyword AppCompatEditText, a SwipeRefreshLayout, a
 * KtCustomRecyclerView and a title TextView, all under a LinearLayout root. Either inflate
 * overload creates the root and hands it to bind, and bind can also be called directly on an
 * existing view. bind looks up the four views in a fixed order, stopping at the first absent one,
 * so a binding never holds a null reference.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView;
import com.melleno.ai.wapuser.R;

public final class ActivitySearchMyTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edtKekWord;

  @NonNull
  public final KtCustomRecyclerView mCustomRecyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvToolbar;

  private ActivitySearchMyTeamBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edtKekWord, @NonNull KtCustomRecyclerView mCustomRecyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.edtKekWord = edtKekWord;
    this.mCustomRecyclerView = mCustomRecyclerView;
    this.refreshLayout = refreshLayout;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchMyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned view is the layout root that bind casts; parent, when
    // given, only shapes the root's layout params until it is added below.
    View root = inflater.inflate(R.layout.activity_search_my_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMyTeamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup records its id first; a null breaks here with id naming that view, so if
    // edtKekWord and refreshLayout are both absent the error names edtKekWord, the first checked.
    missingId: {
      id = R.id.edtKekWord;
      AppCompatEditText edtKekWord = rootView.findViewById(id);
      if (edtKekWord == null) {
        break missingId;
      }

      id = R.id.mCustomRecyclerView;
      KtCustomRecyclerView mCustomRecyclerView = rootView.findViewById(id);
      if (mCustomRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = rootView.findViewById(id);
      if (tvToolbar == null) {
        break missingId;
      }

      // Only reached when all four views exist; the cast assumes the bound view is the
      // LinearLayout root itself.
      return new ActivitySearchMyTeamBinding((LinearLayout) rootView, edtKekWord,
          mCustomRecyclerView, refreshLayout, tvToolbar);
    }
    // The missing id's resource name is added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
