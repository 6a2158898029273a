/*
 * Lets the user change the shared text size and transparency with two 0–100 sliders and close the
 * panel. It reads the WordParams held by the activity-scoped CameraViewModel to position the
 * sliders. On each user drag it replaces that value with a new WordParams that keeps the other
 * field, so observers get a fresh object per step. Closing removes the fragment and posts visible
 * = false on the same view model.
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
import com.business.linestool.databinding.WordSettingBinding;
import com.business.linestool.ui.camera.CameraViewModel;
import com.business.linestool.ui.camera.b.WordParams;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * 设置字体大小、透明度
 */
public final class TextSettingFragment extends Fragment {
    public static final Companion Companion = new Companion(null);

    public static TextSettingFragment newInstance() {
        return Companion.getNewInstance();
    }
    /**
     * Resolved on the first getValue through requireActivity, so getViewModel is only usable while
     * the fragment is attached.
     */
    private final Lazy viewModelLazy;
    private WordSettingBinding binding;

    private final CameraViewModel getViewModel() {
        return (CameraViewModel) this.viewModelLazy.getValue();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the TextSettingViewModel is distinct from the shared
        // CameraViewModel.
        ViewModel model = (new ViewModelProvider(this)).get(TextSettingViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProvider(this).…ingViewModel::class.java)");
        TextSettingViewModel textSettingViewModel = (TextSettingViewModel) model;
    }

    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // resolved against a container.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.txt_setting_fragment, null, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "this");
        WordSettingBinding it = (WordSettingBinding) inflated;
        this.binding = it;
        View root = it.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "this.root");
        return root;
    }

    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A null value leaves both sliders at their layout defaults. With the initial WordParams,
        // the size bar starts at 24 and the transparency bar at 100.
        WordParams params = this.getViewModel().getWordParams().getValue();
        if (params != null) {
            this.binding.sbWordSize.setProgress(params.getSize());
            this.binding.sbWordTransparent.setProgress(params.getTransparency());
            this.binding.sbWordSize.setMax(100);
            this.binding.sbWordTransparent.setMax(100);
        }

        this.binding.sbWordSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes are ignored, so seeding the bars above never
                // writes back.
                if (fromUser) {
                    WordParams current = TextSettingFragment.this.getViewModel().getWordParams().getValue();
                    if (current != null) {
                        // Builds a new object rather than changing the current one, since
                        // WordParams has no setters. For example, dragging size to 40 from (24,
                        // 100) stores (40, 100).
                        current = new WordParams(progress, current.getTransparency());
                        // setValue is synchronous and needs the main thread, which is where
                        // SeekBar callbacks run. Observers see the new value before this returns.
                        TextSettingFragment.this.getViewModel().getWordParams().setValue(current);
                    }
                }

            }

            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });
        this.binding.sbWordTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    WordParams current = TextSettingFragment.this.getViewModel().getWordParams().getValue();
                    if (current != null) {
                        // Keeps the current size: dragging transparency to 60 from (24, 100)
                        // stores (24, 60). If the current value is null, the drag is dropped.
                        current = new WordParams(current.getSize(), progress);
                        TextSettingFragment.this.getViewModel().getWordParams().setValue(current);
                    }
                }

            }

            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });
        this.binding.ivTxtSettingClose.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FragmentActivity activity = TextSettingFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                // commitAllowingStateLoss avoids an exception when the activity state is already
                // saved, at the cost that the removal may be lost on restore.
                activity.getSupportFragmentManager().beginTransaction().remove(TextSettingFragment.this).commitAllowingStateLoss();
                // Posted rather than set, so the hide reaches observers on a later main-thread
                // pass.
                TextSettingFragment.this.getViewModel().getVisible().postValue(false);

            }
        });
    }

    public TextSettingFragment() {
        // Both producers use the activity, so this fragment receives the same CameraViewModel
        // instance as the host and the other panels.
        Function0 storeProducer = new Function0<ViewModelStore>() {
            @NotNull
            public final ViewModelStore invoke() {
                FragmentActivity activity = TextSettingFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
        };
        Function0 factoryProducer = new Function0<ViewModelProvider.Factory>() {
            @NotNull
            public final ViewModelProvider.Factory invoke() {
                FragmentActivity activity = TextSettingFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
        };
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CameraViewModel.class), storeProducer, factoryProducer);
    }

    /**
     * Companion object whose marker constructor forwards to the private one; newInstance delegates
     * to it.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final TextSettingFragment getNewInstance() {
            return new TextSettingFragment();
        }

        private Companion() {
        }
    }
}
