/*
 * Holds final references to the QR-code layout's ImageView, Toolbar and TextView, each set once by
 * the constructor.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCopy;

  /**
   * The three views differ in type, so an argument out of order fails to compile instead of
   * binding the wrong view.
   */
  protected ActivityQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, Toolbar toolbar, TextView tvCopy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.tvCopy = tvCopy;
  }
}
