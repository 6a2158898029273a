/*
 * Groups eleven views of one layout as public final fields: a CircleImageView from
 * de.hdodenhof.circleimageview, an ImageView, four LinearLayouts, a TableLayout and four
 * TextViews. A subclass constructor looks them up and passes them in, and afterwards the
 * references never change.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ciPhoto;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llCustomerService;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final TableLayout tlItem;

  @NonNull
  public final TextView tvGoTo;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVip;

  /**
   * The eleven views are passed by position and several share a type, so swapping two TextView or
   * LinearLayout arguments still compiles but wires the wrong view to a field. Values are stored
   * as given, without null checks.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ciPhoto, ImageView ivVip, LinearLayout llCustomerService,
      LinearLayout llFeedback, LinearLayout llSetting, LinearLayout llVip, TableLayout tlItem,
      TextView tvGoTo, TextView tvId, TextView tvName, TextView tvVip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ciPhoto = ciPhoto;
    this.ivVip = ivVip;
    this.llCustomerService = llCustomerService;
    this.llFeedback = llFeedback;
    this.llSetting = llSetting;
    this.llVip = llVip;
    this.tlItem = tlItem;
    this.tvGoTo = tvGoTo;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvVip = tvVip;
  }
}
