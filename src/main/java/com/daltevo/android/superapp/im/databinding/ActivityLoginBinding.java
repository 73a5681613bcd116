/*
 * Binds the login layout, whose root is a LinearLayout, to typed fields for its three text views.
 * Both inflate methods lead into bind, which resolves tv_login_1, tv_login_2 and tv_login_3 in
 * that order. It constructs the binding only when all three exist, and a missing one stops
 * construction with an exception naming it.
 */
package com.daltevo.android.superapp.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltevo.android.superapp.im.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLogin1;

  @NonNull
  public final TextView tvLogin2;

  @NonNull
  public final TextView tvLogin3;

  /**
   * Reached only from bind, after all three lookups have returned non-null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLogin1,
      @NonNull TextView tvLogin2, @NonNull TextView tvLogin3) {
    this.rootView = rootView;
    this.tvLogin1 = tvLogin1;
    this.tvLogin2 = tvLogin2;
    this.tvLogin3 = tvLogin3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent only supplies layout params
    // here. Attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.tv_login_1;
      TextView tvLogin1 = rootView.findViewById(id);
      if (tvLogin1 == null) {
        break missingId;
      }

      id = R.id.tv_login_2;
      TextView tvLogin2 = rootView.findViewById(id);
      if (tvLogin2 == null) {
        break missingId;
      }

      id = R.id.tv_login_3;
      TextView tvLogin3 = rootView.findViewById(id);
      if (tvLogin3 == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, tvLogin1, tvLogin2, tvLogin3);
    }
    // If tv_login_1 and tv_login_3 are both missing, the first break happens at tv_login_1, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
