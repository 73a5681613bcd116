/*
 * Holds typed references to the views of the activity_change_bank_card layout: four
 * AppCompatEditText inputs, three SuperTextView labels, a RelativeLayout, a Toolbar, a plain View
 * and the LinearLayout root. Both inflate overloads end in bind, and callers can also call bind
 * directly on a root they already have. bind looks up every id in a fixed order and calls the
 * private constructor only after all lookups succeed. Because of that, every public field is
 * non-null once an instance exists.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityChangeBankCardBinding implements ViewBinding {
  /**
   * Root of the layout as cast in bind; it is private and exposed only through getRoot, which
   * satisfies the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etAccountName;

  @NonNull
  public final AppCompatEditText etBankNumber;

  @NonNull
  public final AppCompatEditText etCellPhone;

  @NonNull
  public final AppCompatEditText etIDNumber;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvBankDepositArea;

  @NonNull
  public final SuperTextView tvBankList;

  @NonNull
  public final SuperTextView tvBinDingBank;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores the references.
   */
  private ActivityChangeBankCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etAccountName, @NonNull AppCompatEditText etBankNumber,
      @NonNull AppCompatEditText etCellPhone, @NonNull AppCompatEditText etIDNumber,
      @NonNull RelativeLayout supportToolbar, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvBankDepositArea, @NonNull SuperTextView tvBankList,
      @NonNull SuperTextView tvBinDingBank, @NonNull View view) {
    this.rootView = rootView;
    this.etAccountName = etAccountName;
    this.etBankNumber = etBankNumber;
    this.etCellPhone = etCellPhone;
    this.etIDNumber = etIDNumber;
    this.supportToolbar = supportToolbar;
    this.toolbar = toolbar;
    this.tvBankDepositArea = tvBankDepositArea;
    this.tvBankList = tvBankList;
    this.tvBinDingBank = tvBinDingBank;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's XML layout params are not applied and
   * the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityChangeBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attachToRoot to false lets the inflater build layout params for
    // parent without adding the view. The explicit addView below then attaches it only when asked.
    // With attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_change_bank_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose subtree contains all ten ids. If an id appears more than
   * once, the first view findViewById finds is bound.
   */
  @NonNull
  public static ActivityChangeBankCardBinding bind(@NonNull View rootView) {
    // Stays set after a break, so the exception below can name the view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block and skips the constructor. Lookups run in
    // field order, so if both et_bank_number and et_cell_phone are missing, only et_bank_number is
    // reported.
    missingId: {
      id = R.id.et_account_name;
      AppCompatEditText etAccountName = rootView.findViewById(id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.et_bank_number;
      AppCompatEditText etBankNumber = rootView.findViewById(id);
      if (etBankNumber == null) {
        break missingId;
      }

      id = R.id.et_cell_phone;
      AppCompatEditText etCellPhone = rootView.findViewById(id);
      if (etCellPhone == null) {
        break missingId;
      }

      id = R.id.et_IDNumber;
      AppCompatEditText etIDNumber = rootView.findViewById(id);
      if (etIDNumber == null) {
        break missingId;
      }

      id = R.id.supportToolbar;
      RelativeLayout supportToolbar = rootView.findViewById(id);
      if (supportToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_BankDepositArea;
      SuperTextView tvBankDepositArea = rootView.findViewById(id);
      if (tvBankDepositArea == null) {
        break missingId;
      }

      id = R.id.tv_bank_list;
      SuperTextView tvBankList = rootView.findViewById(id);
      if (tvBankList == null) {
        break missingId;
      }

      id = R.id.tvBinDingBank;
      SuperTextView tvBinDingBank = rootView.findViewById(id);
      if (tvBinDingBank == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityChangeBankCardBinding((LinearLayout) rootView, etAccountName,
          etBankNumber, etCellPhone, etIDNumber, supportToolbar, toolbar, tvBankDepositArea,
          tvBankList, tvBinDingBank, view);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message. The local String can share the label's name because
    // Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
