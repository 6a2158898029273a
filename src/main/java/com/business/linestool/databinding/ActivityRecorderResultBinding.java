/*
 * Holds final references to eleven views of the recorder-result layout, including a VideoView, a
 * SeekBar and several TextViews, each set once by the constructor for screen code to use.
 */
package com.business.linestool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityRecorderResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSave;

  /**
   * btnToggle is typed as a plain View, so code using it gets only View methods.
   */
  @NonNull
  public final View btnToggle;

  @NonNull
  public final ImageView ivVideoPlayer;

  @NonNull
  public final LinearLayout lLController;

  @NonNull
  public final LinearLayout lLTitle;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final TextView rightTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SeekBar videoSeek;

  @NonNull
  public final VideoView videoView;

  /**
   * Stored in parameter order; btnSave, leftTime, rightTime and tvTitle are all TextViews, and
   * both ImageViews and both LinearLayouts share types, so a subclass must keep this order to bind
   * each field to the right view.
   */
  protected ActivityRecorderResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView btnSave, View btnToggle,
      ImageView ivVideoPlayer, LinearLayout lLController, LinearLayout lLTitle, TextView leftTime,
      TextView rightTime, TextView tvTitle, SeekBar videoSeek, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.btnToggle = btnToggle;
    this.ivVideoPlayer = ivVideoPlayer;
    this.lLController = lLController;
    this.lLTitle = lLTitle;
    this.leftTime = leftTime;
    this.rightTime = rightTime;
    this.tvTitle = tvTitle;
    this.videoSeek = videoSeek;
    this.videoView = videoView;
  }
}
