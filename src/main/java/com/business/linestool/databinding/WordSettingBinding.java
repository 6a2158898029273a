/*
 * Holds an ImageView and two SeekBars from one layout as final public fields, filled once by the
 * constructor.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WordSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTxtSettingClose;

  @NonNull
  public final SeekBar sbWordSize;

  @NonNull
  public final SeekBar sbWordTransparent;

  /**
   * sbWordSize comes before sbWordTransparent. Both are SeekBars, so passing them in the other
   * order compiles but swaps the fields.
   */
  protected WordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTxtSettingClose, SeekBar sbWordSize, SeekBar sbWordTransparent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTxtSettingClose = ivTxtSettingClose;
    this.sbWordSize = sbWordSize;
    this.sbWordTransparent = sbWordTransparent;
  }
}
