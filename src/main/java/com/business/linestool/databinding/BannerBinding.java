/*
 * Holds final references to the banner layout's ImageView and RecyclerView, both set once by the
 * constructor.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final RecyclerView rvWord;

  /**
   * The two views differ in type, so misordered arguments fail to compile.
   */
  protected BannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, RecyclerView rvWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.rvWord = rvWord;
  }
}
