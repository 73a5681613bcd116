/*
 * Gives typed access to the views of the activity_modify_address layout. inflate builds the view
 * tree from that layout and hands its root to bind, which looks up eleven required child views by
 * id. bind then packs them with the ConstraintLayout root into one object whose public fields are
 * final and set once. If any id is absent, bind throws a NullPointerException naming the first
 * absent id instead of returning a partly filled object.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityModifyAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etDetails;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final LinearLayout mLinDefault;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvDefault;

  @NonNull
  public final SuperTextView tvNext;

  @NonNull
  public final SuperTextView tvProvince;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor stores the references without further checks.
   */
  private ActivityModifyAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etDetails, @NonNull AppCompatEditText etName,
      @NonNull AppCompatEditText etPhone, @NonNull LinearLayout mLinDefault,
      @NonNull RelativeLayout supportToolbar, @NonNull Switch switchView,
      @NonNull Toolbar toolbar, @NonNull SuperTextView tvDefault, @NonNull SuperTextView tvNext,
      @NonNull SuperTextView tvProvince, @NonNull View view) {
    this.rootView = rootView;
    this.etDetails = etDetails;
    this.etName = etName;
    this.etPhone = etPhone;
    this.mLinDefault = mLinDefault;
    this.supportToolbar = supportToolbar;
    this.switchView = switchView;
    this.toolbar = toolbar;
    this.tvDefault = tvDefault;
    this.tvNext = tvNext;
    this.tvProvince = tvProvince;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container and the
    // view is left unattached, so the caller must place getRoot() into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent still supplies layout
    // parameters, but inflate returns the layout root itself. With true it would return parent,
    // and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_modify_address, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null when attachToParent is true;
      // otherwise this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so when a break leaves this block, id still holds the
    // view that was not found; on success the block is left by the return inside it instead.
    missingId: {
      id = R.id.et_details;
      // findViewById checks rootView and its descendants, and the result is cast implicitly to the
      // declared type. A view with this id but another class therefore fails with
      // ClassCastException, not with the missing-id error.
      AppCompatEditText etDetails = rootView.findViewById(id);
      if (etDetails == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.mLinDefault;
      LinearLayout mLinDefault = rootView.findViewById(id);
      if (mLinDefault == null) {
        break missingId;
      }

      id = R.id.supportToolbar;
      RelativeLayout supportToolbar = rootView.findViewById(id);
      if (supportToolbar == null) {
        break missingId;
      }

      id = R.id.switchView;
      Switch switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_default;
      SuperTextView tvDefault = rootView.findViewById(id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_next;
      SuperTextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_province;
      SuperTextView tvProvince = rootView.findViewById(id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The bound root itself must be a ConstraintLayout; calling bind on a view of another type
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityModifyAddressBinding((ConstraintLayout) rootView, etDetails, etName,
          etPhone, mLinDefault, supportToolbar, switchView, toolbar, tvDefault, tvNext, tvProvince,
          view);
    }
    // Reached only through a break, and getResourceName turns the numeric id into its full
    // resource name. Example: if et_phone is absent, et_details and et_name are found, the walk
    // stops at et_phone, and the message names et_phone; the later eight ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
