/*
 * Holds final references to the beauty layout's two SeekBars and its ImageView, each set once by
 * the constructor.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BeautyBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar beautyIntensitySb;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final SeekBar complexionIntensitySb;

  /**
   * beautyIntensitySb and complexionIntensitySb are both SeekBars, so only argument position
   * decides which field gets which; the ImageView sits between them.
   */
  protected BeautyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar beautyIntensitySb, ImageView closeIcon, SeekBar complexionIntensitySb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beautyIntensitySb = beautyIntensitySb;
    this.closeIcon = closeIcon;
    this.complexionIntensitySb = complexionIntensitySb;
  }
}
