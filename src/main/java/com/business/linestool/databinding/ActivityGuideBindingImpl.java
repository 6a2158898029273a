/*
 * Concrete binding for the guide layout, which has no variables or binding expressions.
 * Construction maps the layout's views into ActivityGuideBinding's fields through sViewsWithIds.
 * After that the class keeps only a dirty flag, which invalidateAll sets and executeBindings
 * clears, and it never updates a view.
 */
package com.business.linestool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.business.linestool.R;

public class ActivityGuideBindingImpl extends ActivityGuideBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to the slot its view takes in the mapped array; slot 0 holds the root, which is
     * why five slots are requested for four ids.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivLeftBar, 1);
        sViewsWithIds.put(R.id.ivRightBar, 2);
        sViewsWithIds.put(R.id.lLIndicator, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }
    /**
     * -1 has every bit set, so a new binding counts as pending until its first executeBindings;
     * all reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootView;

    public ActivityGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        // The root must be a RelativeLayout or this cast throws; clearing its tag and then calling
        // setRootTag ties this binding to root.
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
        // Requested outside the lock, after the flag is set, so the scheduled rebind finds work
        // pending.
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
        // Returns true for any id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
