/*
 * Holds typed references to an ImageView and a SeekBar from one inflated layout, so callers reach
 * ivClose and sbSpeed as fields rather than looking them up by id.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogSeekBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SeekBar sbSpeed;

  protected DialogSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, SeekBar sbSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.sbSpeed = sbSpeed;
  }
}
