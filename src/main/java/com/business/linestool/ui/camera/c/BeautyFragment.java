/*
 * Shows two sliders that edit the beauty and complexion intensity held in the CameraParam
 * instance, plus a close button that removes the fragment. Slider positions are 0–100 integers,
 * mapped to and from the float fields by a factor of 100. Each user drag writes both values back
 * through saveSliderValues. The shared CameraViewModel is fetched lazily from the activity's store
 * and is only used to post visible = false on close. Views are bound in onCreateView and wired in
 * onViewCreated, so binding is null before that.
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
import com.business.linestool.databinding.BeautyBinding;
import com.business.linestool.ui.camera.CameraViewModel;
import com.business.linestool.ui.camera.d.k.CameraParam;
import com.business.linestool.ui.camera.e.b.d.BeautyParams;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class BeautyFragment extends Fragment {
    /**
     * Companion object whose marker constructor just forwards to the private one.
     */
    public static final Companion Companion = new Companion(null);

    public static BeautyFragment newInstance() {
        return Companion.getNewInstance();
    }
    /**
     * Resolved on the first getValue, which calls requireActivity, so getViewModel must only be
     * used while the fragment is attached.
     */
    private final Lazy viewModelLazy;
    private BeautyBinding binding;
    /**
     * Set in the constructor from CameraParam.getInstance(). The sliders read and write its
     * beautyParams in place, so changes reach anything else holding that object.
     */
    private CameraParam cameraParam;

    private final CameraViewModel getViewModel() {
        return (CameraViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Seeds both sliders from the current params before attaching listeners. For example, an
     * intensity of 0.5 shows as progress 50, and the int cast drops any fraction smaller than one
     * step.
     */
    private final void initSliders() {
        SeekBar seekBar = this.binding.beautyIntensitySb;
        Intrinsics.checkExpressionValueIsNotNull(seekBar, "mBinding.beautyIntensitySb");
        seekBar.setProgress((int) (this.cameraParam.beautyParams.beautyIntensity * (float) 100));
        seekBar = this.binding.complexionIntensitySb;
        Intrinsics.checkExpressionValueIsNotNull(seekBar, "mBinding.complexionIntensitySb");
        seekBar.setProgress((int) (this.cameraParam.beautyParams.complexionIntensity * (float) 100));
        this.binding.beautyIntensitySb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved, so programmatic setProgress calls never write back.
                if (fromUser) {
                    BeautyFragment.this.saveSliderValues();
                }

            }

            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });
        this.binding.complexionIntensitySb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BeautyFragment.this.saveSliderValues();
                }

            }

            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });
        // Removes this fragment with commitAllowingStateLoss, which does not throw if the activity
        // state was already saved, then posts visible = false. postValue delivers on the main
        // thread later, so observers see false only after this click returns.
        this.binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FragmentActivity activity = BeautyFragment.this.requireActivity();
                if (activity != null) {
                    Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                    activity.getSupportFragmentManager().beginTransaction().remove(BeautyFragment.this).commitAllowingStateLoss();
                    BeautyFragment.this.getViewModel().getVisible().postValue(false);
                }
            }
        });
    }

    /**
     * 保存滑轮值
     */
    private final void saveSliderValues() {
        // Writes both intensities from the current slider positions on every call, whichever
        // slider moved. For example, progress 37 becomes 0.37f.
        BeautyParams params = this.cameraParam.beautyParams;
        float progress = (float) this.binding.beautyIntensitySb.getProgress();
        float scale = 100.0F;
        params.beautyIntensity = progress / scale;
        params = this.cameraParam.beautyParams;
        progress = (float) this.binding.complexionIntensitySb.getProgress();
        params.complexionIntensity = progress / scale;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This provider is scoped to the fragment itself, so the BeautyViewModel it returns is
        // separate from the activity-scoped CameraViewModel.
        ViewModel model = (new ViewModelProvider(this)).get(BeautyViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProvider(this).…utyViewModel::class.java)");
        BeautyViewModel beautyViewModel = (BeautyViewModel) model;
    }

    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflates with the container but with attachToParent false, so the container supplies the
        // layout parameters while the fragment manager adds the view.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.beauty_fragment, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "this");
        BeautyBinding it = (BeautyBinding) inflated;
        this.binding = it;
        View root = it.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "this.root");
        Intrinsics.checkExpressionValueIsNotNull(root, "DataBindingUtil.inflate<…s\n        this.root\n    }");
        return root;
    }

    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Must run after onCreateView has set binding, which this callback guarantees.
        this.initSliders();
    }

    public BeautyFragment() {
        // Both producers take the activity's store and factory, which is what makes
        // CameraViewModel shared with the host and sibling fragments.
        Function0 storeProducer = new Function0<ViewModelStore>() {
            @NotNull
            public final ViewModelStore invoke() {
                FragmentActivity activity = BeautyFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
        };
        Function0 factoryProducer = new Function0<ViewModelProvider.Factory>() {
            @NotNull
            public final ViewModelProvider.Factory invoke() {
                FragmentActivity activity = BeautyFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
        };
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CameraViewModel.class), storeProducer, factoryProducer);
        // Fetched in the constructor, so the params object stays fixed for the fragment's
        // lifetime.
        CameraParam instance = CameraParam.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "CameraParam.getInstance()");
        this.cameraParam = instance;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final BeautyFragment getNewInstance() {
            return new BeautyFragment();
        }

        private Companion() {
        }
    }
}
