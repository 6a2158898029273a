/*
 * Holds two LinearLayouts, a Toolbar and a TextView from one layout as final public fields, so
 * callers reach them as fields rather than by id lookup.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final LinearLayout privateLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDebug;

  /**
   * Passes the component, root and field count to ViewDataBinding first, then stores the four
   * views as given.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout logoutLayout, LinearLayout privateLayout, Toolbar toolbar, TextView tvDebug) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoutLayout = logoutLayout;
    this.privateLayout = privateLayout;
    this.toolbar = toolbar;
    this.tvDebug = tvDebug;
  }
}
