/*
 * Holds final references to eight views of a form layout: one CheckBox, two EditTexts, a
 * ProgressBar and four TextViews, each set once by the constructor and public for screen code to
 * read.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFormBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbTerm;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVerify;

  @NonNull
  public final EditText username;

  /**
   * Arguments are stored in declaration order; a subclass could swap the four TextViews or the two
   * EditTexts without a compile error, so its order must match this list.
   */
  protected ActivityFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbTerm, EditText etVerifyCode, ProgressBar loading, TextView tvHint,
      TextView tvLabel, TextView tvStatus, TextView tvVerify, EditText username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbTerm = cbTerm;
    this.etVerifyCode = etVerifyCode;
    this.loading = loading;
    this.tvHint = tvHint;
    this.tvLabel = tvLabel;
    this.tvStatus = tvStatus;
    this.tvVerify = tvVerify;
    this.username = username;
  }
}
