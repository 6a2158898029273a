/*
 * Resolves eleven views under a RelativeLayout root, among them a VideoView, a SeekBar and two
 * LinearLayouts, and passes them to ActivityRecorderResultBinding in slot order. The class keeps
 * no bound data. Its one piece of mutable state is mDirtyFlags, guarded by the object's lock,
 * which invalidateAll sets and executeBindings resets.
 */
package com.business.linestool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.business.linestool.R;

public class VideoBindingImpl extends ActivityRecorderResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers pair each id with a cast in the constructor. Slot 3, for btnToggle, is cast
        // only to View, so any view type under that id is accepted.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.btnSave, 2);
        sViewsWithIds.put(R.id.btnToggle, 3);
        sViewsWithIds.put(R.id.ivVideoPlayer, 4);
        sViewsWithIds.put(R.id.lLController, 5);
        sViewsWithIds.put(R.id.lLTitle, 6);
        sViewsWithIds.put(R.id.leftTime, 7);
        sViewsWithIds.put(R.id.rightTime, 8);
        sViewsWithIds.put(R.id.tvTitle, 9);
        sViewsWithIds.put(R.id.videoSeek, 10);
        sViewsWithIds.put(R.id.videoView, 11);
    }
    /**
     * -1L has all 64 bits set; invalidateAll in the constructor narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootView;

    public VideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: index 0 for the root and indices 1 to 11 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.VideoView) bindings[11]
            );
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind is requested.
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
        // Clears every dirty bit and ends the pending state; no view is changed because no
        // expressions are bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
