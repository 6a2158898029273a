/*
 * Collects fourteen views by id from a RelativeLayout root, including a TextureView, a ScrollView
 * and widgets from com.business.linestool.ui.widget, and hands them to ActivityCameraBinding. The
 * class binds no variables and observes no fields. Its only state is mDirtyFlags, which
 * invalidateAll sets to 1 and executeBindings clears, with requestRebind scheduling
 * executeBindings.
 */
package com.business.linestool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.business.linestool.R;

public class FragmentCameraBindingImpl extends ActivityCameraBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id's number is its index in the bindings array, and the constructor casts
        // bindings[n] to the type expected in that argument position. Renumbering an entry here
        // without reordering the casts hands a view to the wrong field, or throws
        // ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnRecord, 1);
        sViewsWithIds.put(R.id.cameraTextureView, 2);
        sViewsWithIds.put(R.id.countDownView, 3);
        sViewsWithIds.put(R.id.flDetailControlContainer, 4);
        sViewsWithIds.put(R.id.ivCameraBack, 5);
        sViewsWithIds.put(R.id.ivCameraSwitch, 6);
        sViewsWithIds.put(R.id.rlBottomContainer, 7);
        sViewsWithIds.put(R.id.slWord, 8);
        sViewsWithIds.put(R.id.tvBeauty, 9);
        sViewsWithIds.put(R.id.tvNative, 10);
        sViewsWithIds.put(R.id.tvRecordTime, 11);
        sViewsWithIds.put(R.id.tvScrollSpeed, 12);
        sViewsWithIds.put(R.id.tvWord, 13);
        sViewsWithIds.put(R.id.tvWordSize, 14);
    }
    /**
     * Starts with every bit set. The field initializer runs after the superclass constructor
     * returns, and invalidateAll in the constructor then lowers the value to 1, so a fresh binding
     * always reports pending work.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootView;

    public FragmentCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest index in sViewsWithIds, 14, plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.business.linestool.ui.widget.RecordButton) bindings[1]
            , (android.view.TextureView) bindings[2]
            , (com.business.linestool.ui.widget.RecordCountDownView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
