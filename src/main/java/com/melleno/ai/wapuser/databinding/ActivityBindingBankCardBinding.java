/*
 * Wraps the inflated bank-card layout, whose root is a LinearLayout, and gives typed access to
 * fourteen required child views. Both inflate overloads build the view tree and pass it to bind.
 * Bind looks up each child by id in a fixed order, stops at the first one it cannot find, and
 * otherwise calls the private constructor. Every field is final and was null-checked before
 * construction, so the views a binding exposes stay the same for its whole life.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapcomment.widget.CardInputEditText;
import com.melleno.ai.wapuser.R;

public final class ActivityBindingBankCardBinding implements ViewBinding {
  /**
   * Holds the view passed to bind and is reachable only through getRoot; bind casts it to
   * LinearLayout, so a layout with another root type fails with ClassCastException before any
   * instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCollection;

  @NonNull
  public final AppCompatEditText etAccountName;

  /**
   * Typed as CardInputEditText, so the layout must declare that widget under et_bank_number; any
   * other widget there makes the cast in bind throw ClassCastException.
   */
  @NonNull
  public final CardInputEditText etBankNumber;

  @NonNull
  public final AppCompatEditText etCellPhone;

  @NonNull
  public final AppCompatEditText etIDNumber;

  @NonNull
  public final AppCompatEditText etVerCode;

  @NonNull
  public final SuperTextView mStvSendCode;

  @NonNull
  public final RelativeLayout supportToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvBankDepositArea;

  @NonNull
  public final SuperTextView tvBankList;

  @NonNull
  public final SuperTextView tvBankMsg;

  @NonNull
  public final SuperTextView tvBinDingBank;

  /**
   * Declared as a plain View, so bind accepts whatever widget carries the id view without casting
   * it.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every view
   * has passed its null check.
   */
  private ActivityBindingBankCardBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbCollection, @NonNull AppCompatEditText etAccountName,
      @NonNull CardInputEditText etBankNumber, @NonNull AppCompatEditText etCellPhone,
      @NonNull AppCompatEditText etIDNumber, @NonNull AppCompatEditText etVerCode,
      @NonNull SuperTextView mStvSendCode, @NonNull RelativeLayout supportToolbar,
      @NonNull Toolbar toolbar, @NonNull SuperTextView tvBankDepositArea,
      @NonNull SuperTextView tvBankList, @NonNull SuperTextView tvBankMsg,
      @NonNull SuperTextView tvBinDingBank, @NonNull View view) {
    this.rootView = rootView;
    this.cbCollection = cbCollection;
    this.etAccountName = etAccountName;
    this.etBankNumber = etBankNumber;
    this.etCellPhone = etCellPhone;
    this.etIDNumber = etIDNumber;
    this.etVerCode = etVerCode;
    this.mStvSendCode = mStvSendCode;
    this.supportToolbar = supportToolbar;
    this.toolbar = toolbar;
    this.tvBankDepositArea = tvBankDepositArea;
    this.tvBankList = tvBankList;
    this.tvBankMsg = tvBankMsg;
    this.tvBinDingBank = tvBinDingBank;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing the parent only lets it build layout params that
    // suit the parent's type, and the root is added by hand below when the caller asks for that.
    View root = inflater.inflate(R.layout.activity_binding_bank_card, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Bind runs after the root is attached, so if a required view is missing the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBindingBankCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order and the first null ends the search. For example, if both
    // et_account_name and view are absent, id still holds et_account_name when the block exits,
    // and only that name is reported.
    missingId: {
      id = R.id.cbCollection;
      // findViewById checks rootView itself and then its descendants; the cast throws
      // ClassCastException if the widget found is of another type.
      CheckBox cbCollection = (CheckBox) rootView.findViewById(id);
      if (cbCollection == null) {
        break missingId;
      }

      id = R.id.et_account_name;
      AppCompatEditText etAccountName = (AppCompatEditText) rootView.findViewById(id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.et_bank_number;
      CardInputEditText etBankNumber = (CardInputEditText) rootView.findViewById(id);
      if (etBankNumber == null) {
        break missingId;
      }

      id = R.id.et_cell_phone;
      AppCompatEditText etCellPhone = (AppCompatEditText) rootView.findViewById(id);
      if (etCellPhone == null) {
        break missingId;
      }

      id = R.id.et_IDNumber;
      AppCompatEditText etIDNumber = (AppCompatEditText) rootView.findViewById(id);
      if (etIDNumber == null) {
        break missingId;
      }

      id = R.id.et_VerCode;
      AppCompatEditText etVerCode = (AppCompatEditText) rootView.findViewById(id);
      if (etVerCode == null) {
        break missingId;
      }

      id = R.id.mStvSendCode;
      SuperTextView mStvSendCode = (SuperTextView) rootView.findViewById(id);
      if (mStvSendCode == null) {
        break missingId;
      }

      id = R.id.supportToolbar;
      RelativeLayout supportToolbar = (RelativeLayout) rootView.findViewById(id);
      if (supportToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_BankDepositArea;
      SuperTextView tvBankDepositArea = (SuperTextView) rootView.findViewById(id);
      if (tvBankDepositArea == null) {
        break missingId;
      }

      id = R.id.tv_bank_list;
      SuperTextView tvBankList = (SuperTextView) rootView.findViewById(id);
      if (tvBankList == null) {
        break missingId;
      }

      id = R.id.tvBankMsg;
      SuperTextView tvBankMsg = (SuperTextView) rootView.findViewById(id);
      if (tvBankMsg == null) {
        break missingId;
      }

      id = R.id.tvBinDingBank;
      SuperTextView tvBinDingBank = (SuperTextView) rootView.findViewById(id);
      if (tvBinDingBank == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have succeeded; the root is cast to LinearLayout at
      // this point.
      return new ActivityBindingBankCardBinding((LinearLayout) rootView, cbCollection,
          etAccountName, etBankNumber, etCellPhone, etIDNumber, etVerCode, mStvSendCode,
          supportToolbar, toolbar, tvBankDepositArea, tvBankList, tvBankMsg, tvBinDingBank, view);
    }
    // Turns the numeric id left by the break into its full resource name in package:type/entry
    // form, so the exception message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
