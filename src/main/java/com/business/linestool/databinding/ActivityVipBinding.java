/*
 * Holds final references to sixteen views of the vip layout: a Button, a FrameLayout, a
 * ProgressBar, three RelativeLayouts, a Toolbar and nine TextViews. The constructor sets each
 * field once from the views a subclass passes in, and screen code reads them directly.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityVipBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout payContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rlFirst, rlSecond and rlThird share a type and are told apart only by name and argument
   * position.
   */
  @NonNull
  public final RelativeLayout rlFirst;

  @NonNull
  public final RelativeLayout rlSecond;

  @NonNull
  public final RelativeLayout rlThird;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Nine TextView fields follow, named in groups for month, quarter and year.
   */
  @NonNull
  public final TextView tvDayMonthPrice;

  @NonNull
  public final TextView tvDayQuarterPrice;

  @NonNull
  public final TextView tvDayYearPrice;

  @NonNull
  public final TextView tvMonthPrice;

  @NonNull
  public final TextView tvOldMonthPrice;

  @NonNull
  public final TextView tvOldQuarterPrice;

  @NonNull
  public final TextView tvOldYearPrice;

  @NonNull
  public final TextView tvQuarterPrice;

  @NonNull
  public final TextView tvYearPrice;

  /**
   * Stored in parameter order. With nine TextViews and three RelativeLayouts in the list, a
   * subclass that misorders them still compiles but binds the wrong view to a field, so its
   * arguments must follow this list exactly.
   */
  protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, FrameLayout payContainer, ProgressBar progressBar, RelativeLayout rlFirst,
      RelativeLayout rlSecond, RelativeLayout rlThird, Toolbar toolbar, TextView tvDayMonthPrice,
      TextView tvDayQuarterPrice, TextView tvDayYearPrice, TextView tvMonthPrice,
      TextView tvOldMonthPrice, TextView tvOldQuarterPrice, TextView tvOldYearPrice,
      TextView tvQuarterPrice, TextView tvYearPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.payContainer = payContainer;
    this.progressBar = progressBar;
    this.rlFirst = rlFirst;
    this.rlSecond = rlSecond;
    this.rlThird = rlThird;
    this.toolbar = toolbar;
    this.tvDayMonthPrice = tvDayMonthPrice;
    this.tvDayQuarterPrice = tvDayQuarterPrice;
    this.tvDayYearPrice = tvDayYearPrice;
    this.tvMonthPrice = tvMonthPrice;
    this.tvOldMonthPrice = tvOldMonthPrice;
    this.tvOldQuarterPrice = tvOldQuarterPrice;
    this.tvOldYearPrice = tvOldYearPrice;
    this.tvQuarterPrice = tvQuarterPrice;
    this.tvYearPrice = tvYearPrice;
  }
}
