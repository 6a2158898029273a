/*
 * Holds the five TextViews of one layout as final fields, assigned once by the constructor from
 * views a subclass finds by id.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemHomeWordBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * All five parameters share the TextView type, so the compiler cannot catch arguments passed in
   * the wrong order; each is stored exactly as given.
   */
  protected ItemHomeWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, TextView tvDelete, TextView tvEdit, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }
}
