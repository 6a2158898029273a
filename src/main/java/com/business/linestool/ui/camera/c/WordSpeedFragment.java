/*
 * Shows one slider and a close button, both working on the activity-scoped CameraViewModel. The
 * slider starts from the fontSize value and, while the user drags, posts each new position back to
 * fontSize. When the drag ends, it sets speed to the final position. Closing removes the fragment
 * and posts visible = false so the host can hide the panel.
 */
package com.business.linestool.ui.camera.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.business.linestool.R;
import com.business.linestool.databinding.DialogSeekBarBinding;
import com.business.linestool.ui.camera.CameraViewModel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * 提词速度设置
 */
public final class WordSpeedFragment extends Fragment {
    public static final Companion Companion = new Companion(null);

    public static WordSpeedFragment newInstance() {
        return Companion.getNewInstance();
    }
    /**
     * Resolved on first use through requireActivity, so getViewModel throws if called while the
     * fragment is detached.
     */
    private final Lazy viewModelLazy;
    private DialogSeekBarBinding binding;

    private final CameraViewModel getViewModel() {
        return (CameraViewModel) this.viewModelLazy.getValue();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fragment-scoped provider, so the WordSpeedViewModel it yields is not the shared
        // CameraViewModel.
        ViewModel model = (new ViewModelProvider(this)).get(WordSpeedViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProvider(this).…eedViewModel::class.java)");
        WordSpeedViewModel wordSpeedViewModel = (WordSpeedViewModel) model;
    }

    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // a container.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.word_speed_fragment, null, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "this");
        DialogSeekBarBinding it = (DialogSeekBarBinding) inflated;
        this.binding = it;
        View root = it.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "this.root");
        Intrinsics.checkExpressionValueIsNotNull(root, "DataBindingUtil.inflate<…s\n        this.root\n    }");
        return root;
    }

    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        SeekBar speedBar = this.binding.sbSpeed;
        Intrinsics.checkExpressionValueIsNotNull(speedBar, "binding.sbSpeed");
        // A null value falls back to progress 0. With the default fontSize of 10, the bar starts
        // at 10.
        Integer speed = this.getViewModel().getFontSize().getValue();
        int progress = 0;
        if (speed != null) {
            progress = speed;
        }

        speedBar.setProgress(progress);
        this.binding.sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so the setProgress call above does not post
                // anything.
                if (fromUser) {
                    // postValue hands the value to the main thread, and several posts made before
                    // it runs collapse so observers get only the latest. For example, 11, 12 and
                    // 13 in quick succession may deliver just 13.
                    WordSpeedFragment.this.getViewModel().getFontSize().postValue(progress);
                }

            }

            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                // Runs once per touch gesture, so speed changes once at release rather than on
                // every step. A null SeekBar stores null instead of a number.
                WordSpeedFragment.this.getViewModel().getSpeed().setValue(seekBar != null ? seekBar.getProgress() : null);
            }
        });
        this.binding.ivClose.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FragmentActivity activity = WordSpeedFragment.this.requireActivity();
                if (activity != null) {
                    Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                    // commitAllowingStateLoss does not throw after the activity has saved its
                    // state, though the removal may then be lost on restore.
                    activity.getSupportFragmentManager().beginTransaction().remove(WordSpeedFragment.this).commitAllowingStateLoss();
                    // Posted, so observers see visible = false on a later main-thread pass.
                    WordSpeedFragment.this.getViewModel().getVisible().postValue(false);
                }

            }
        });
    }

    public WordSpeedFragment() {
        // Taking the store and factory from the activity is what shares CameraViewModel with the
        // host and sibling fragments.
        Function0 storeProducer = new Function0<ViewModelStore>() {
            @NotNull
            public final ViewModelStore invoke() {
                FragmentActivity activity = WordSpeedFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
        };
        Function0 factoryProducer = new Function0<ViewModelProvider.Factory>() {
            @NotNull
            public final ViewModelProvider.Factory invoke() {
                FragmentActivity activity = WordSpeedFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
        };
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CameraViewModel.class), storeProducer, factoryProducer);
    }

    /**
     * Companion object whose marker constructor forwards to the private one; newInstance calls
     * getNewInstance here.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final WordSpeedFragment getNewInstance() {
            return new WordSpeedFragment();
        }

        private Companion() {
        }
    }
}
