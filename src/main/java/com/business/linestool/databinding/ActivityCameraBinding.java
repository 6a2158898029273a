/*
 * Gives screen code typed, final references to fourteen views of the camera layout, so it can
 * reach them without looking them up by id. Each field is set once, by the constructor, from the
 * views a concrete subclass passes in, while ViewDataBinding keeps the root view and the binding
 * state.
 */
package com.business.linestool.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.business.linestool.ui.widget.RecordButton;
import com.business.linestool.ui.widget.RecordCountDownView;

public abstract class ActivityCameraBinding extends ViewDataBinding {
  @NonNull
  public final RecordButton btnRecord;

  @NonNull
  public final TextureView cameraTextureView;

  @NonNull
  public final RecordCountDownView countDownView;

  @NonNull
  public final FrameLayout flDetailControlContainer;

  @NonNull
  public final ImageView ivCameraBack;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final RelativeLayout rlBottomContainer;

  @NonNull
  public final ScrollView slWord;

  @NonNull
  public final TextView tvBeauty;

  @NonNull
  public final TextView tvNative;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvScrollSpeed;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordSize;

  /**
   * Stores each view argument in the field of the same name. Six arguments are TextViews and two
   * are ImageViews, so a subclass that passes them out of this order still compiles but binds the
   * wrong view to a field.
   */
  protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecordButton btnRecord, TextureView cameraTextureView, RecordCountDownView countDownView,
      FrameLayout flDetailControlContainer, ImageView ivCameraBack, ImageView ivCameraSwitch,
      RelativeLayout rlBottomContainer, ScrollView slWord, TextView tvBeauty, TextView tvNative,
      TextView tvRecordTime, TextView tvScrollSpeed, TextView tvWord, TextView tvWordSize) {
    // The binding component, root and count of observed local fields go to ViewDataBinding before
    // any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecord = btnRecord;
    this.cameraTextureView = cameraTextureView;
    this.countDownView = countDownView;
    this.flDetailControlContainer = flDetailControlContainer;
    this.ivCameraBack = ivCameraBack;
    this.ivCameraSwitch = ivCameraSwitch;
    this.rlBottomContainer = rlBottomContainer;
    this.slWord = slWord;
    this.tvBeauty = tvBeauty;
    this.tvNative = tvNative;
    this.tvRecordTime = tvRecordTime;
    this.tvScrollSpeed = tvScrollSpeed;
    this.tvWord = tvWord;
    this.tvWordSize = tvWordSize;
  }
}
