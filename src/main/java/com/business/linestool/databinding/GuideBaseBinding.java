/*
 * Declares the abstract data-binding base for the guide layout, which exposes its two word text
 * views as final fields that subclasses fill through the constructor.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GuideBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstWord;

  @NonNull
  public final TextView secondWord;

  protected GuideBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuide, TextView firstWord, TextView secondWord) {
    // GuideBinding passes zero here, so no observable fields are tracked for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstWord = firstWord;
    this.secondWord = secondWord;
  }
}
