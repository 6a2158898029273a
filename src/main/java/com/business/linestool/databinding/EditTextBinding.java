/*
 * Exposes an EditText and a Toolbar from one layout as final public fields, set once by a subclass
 * constructor that finds them in the view tree.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final Toolbar toolbar;

  protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.toolbar = toolbar;
  }
}
