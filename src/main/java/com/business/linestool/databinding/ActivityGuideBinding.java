/*
 * Holds final references to the guide layout's two ImageViews, a LinearLayout and a ViewPager,
 * each assigned once by the constructor.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeftBar;

  @NonNull
  public final ImageView ivRightBar;

  @NonNull
  public final LinearLayout lLIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * ivLeftBar and ivRightBar share a type, so only their position tells them apart; a subclass
   * must pass left before right.
   */
  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeftBar, ImageView ivRightBar, LinearLayout lLIndicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeftBar = ivLeftBar;
    this.ivRightBar = ivRightBar;
    this.lLIndicator = lLIndicator;
    this.viewPager = viewPager;
  }
}
