/*
 * Wraps the activity_signature layout in a binding with final references to its root LinearLayout
 * and four child views. inflate inflates the layout and hands the root to bind. bind looks up the
 * edit field, the toolbar and two SuperTextViews by ID, then builds the immutable instance. A
 * missing view ends the lookup at once with an exception naming its ID.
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

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edtSignature;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvPreservation;

  @NonNull
  public final SuperTextView tvSignatureCount;

  /**
   * Only bind calls this constructor, after confirming that none of the four views is null.
   */
  private ActivitySignatureBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edtSignature, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvPreservation, @NonNull SuperTextView tvSignatureCount) {
    this.rootView = rootView;
    this.edtSignature = edtSignature;
    this.toolbar = toolbar;
    this.tvPreservation = tvPreservation;
    this.tvSignatureCount = tvSignatureCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller adds getRoot to a container or passes it
    // to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout parameters; attaching happens below and only on
    // request, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    int id;
    // The edit field is checked first and tvSignatureCount last; this order decides which ID is
    // reported when several are absent.
    missingId: {
      id = R.id.edtSignature;
      AppCompatEditText edtSignature = rootView.findViewById(id);
      if (edtSignature == null) {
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

      id = R.id.tvSignatureCount;
      SuperTextView tvSignatureCount = rootView.findViewById(id);
      if (tvSignatureCount == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ActivitySignatureBinding((LinearLayout) rootView, edtSignature, toolbar,
          tvPreservation, tvSignatureCount);
    }
    // id still holds the value assigned just before the failed lookup, so the message matches the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
