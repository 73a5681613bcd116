/*
 * Binds the activity_nickname layout's LinearLayout root and three required views to typed fields.
 * inflate creates the tree and passes the root to bind. bind looks each view up by id in order and
 * throws a NullPointerException naming the first one missing.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edtNickName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvPreservation;

  /**
   * Private; bind calls it only after all three lookups returned non-null views.
   */
  private ActivityNicknameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edtNickName, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvPreservation) {
    this.rootView = rootView;
    this.edtNickName = edtNickName;
    this.toolbar = toolbar;
    this.tvPreservation = tvPreservation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind; attaching is a
    // separate step that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNicknameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.edtNickName;
      AppCompatEditText edtNickName = rootView.findViewById(id);
      if (edtNickName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPreservation;
      SuperTextView tvPreservation = rootView.findViewById(id);
      if (tvPreservation == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityNicknameBinding((LinearLayout) rootView, edtNickName, toolbar,
          tvPreservation);
    }
    // Example: if toolbar is absent, edtNickName is found, the break happens at the second lookup,
    // and the message names toolbar; tvPreservation is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
