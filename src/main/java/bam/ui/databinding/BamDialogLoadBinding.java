/*
 * View binding for bam_dialog_load, whose root is a FrameLayout with no child views exposed. Both
 * inflate overloads end in bind, which wraps that root; the root must be a FrameLayout, or the
 * cast fails.
 */
package bam.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltevo.android.superapp.R;

public final class BamDialogLoadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BamDialogLoadBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BamDialogLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BamDialogLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the inflated root, not
    // the parent, reaches bind, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.bam_dialog_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BamDialogLoadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new BamDialogLoadBinding((FrameLayout) rootView);
  }
}
