/*
 * Connects the activity_about layout to typed fields for its toolbar, three SuperTextView labels,
 * two RelativeLayout rows, an image and a plain view. Either inflate overload builds the tree and
 * passes it to bind, which fetches each child by ID and throws if one is absent, so a returned
 * binding has every field non-null. The root must be a LinearLayout because bind casts it, and
 * getRoot hands back that same instance.
 */
package com.melleno.ai.wapuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.melleno.ai.wapuser.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mImgRightMoreOperations;

  @NonNull
  public final RelativeLayout mLinEditionMag;

  @NonNull
  public final RelativeLayout mLinService;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SuperTextView tvDebug;

  @NonNull
  public final SuperTextView tvEdition;

  @NonNull
  public final SuperTextView tvEditionMsg;

  @NonNull
  public final View viewTab;

  /**
   * Private so that instances come only through bind, where each argument has already been checked
   * against null.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mImgRightMoreOperations, @NonNull RelativeLayout mLinEditionMag,
      @NonNull RelativeLayout mLinService, @NonNull Toolbar toolbar,
      @NonNull SuperTextView tvDebug, @NonNull SuperTextView tvEdition,
      @NonNull SuperTextView tvEditionMsg, @NonNull View viewTab) {
    this.rootView = rootView;
    this.mImgRightMoreOperations = mImgRightMoreOperations;
    this.mLinEditionMag = mLinEditionMag;
    this.mLinService = mLinService;
    this.toolbar = toolbar;
    this.tvDebug = tvDebug;
    this.tvEdition = tvEdition;
    this.tvEditionMsg = tvEditionMsg;
    this.viewTab = viewTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root view gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when attachToParent is true, then adds the view below; a
    // non-null parent still supplies layout parameters during inflation.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree, so these children can sit at any depth; lookups run
   * in a fixed order, so with both toolbar and viewTab absent the message names toolbar.
   */
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.mImgRightMoreOperations;
      ImageView mImgRightMoreOperations = rootView.findViewById(id);
      if (mImgRightMoreOperations == null) {
        break missingId;
      }

      id = R.id.mLinEditionMag;
      RelativeLayout mLinEditionMag = rootView.findViewById(id);
      if (mLinEditionMag == null) {
        break missingId;
      }

      id = R.id.mLinService;
      RelativeLayout mLinService = rootView.findViewById(id);
      if (mLinService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      SuperTextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvEdition;
      SuperTextView tvEdition = rootView.findViewById(id);
      if (tvEdition == null) {
        break missingId;
      }

      id = R.id.tvEditionMsg;
      SuperTextView tvEditionMsg = rootView.findViewById(id);
      if (tvEditionMsg == null) {
        break missingId;
      }

      id = R.id.viewTab;
      View viewTab = rootView.findViewById(id);
      if (viewTab == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, mImgRightMoreOperations,
          mLinEditionMag, mLinService, toolbar, tvDebug, tvEdition, tvEditionMsg, viewTab);
    }
    // Reached only by a break, so id still holds the first ID whose view was not found;
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
