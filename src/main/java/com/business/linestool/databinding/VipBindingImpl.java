/*
 * Gathers sixteen views from a RelativeLayout root and hands them to ActivityVipBinding: a Button,
 * a FrameLayout, a ProgressBar, three RelativeLayouts, a Toolbar and nine TextViews. After that
 * the class only tracks whether a rebind is pending, through mDirtyFlags under a lock. Executing a
 * rebind just resets that flag.
 */
package com.business.linestool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.business.linestool.R;

public class VipBindingImpl extends ActivityVipBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 16 follow the id names in order. The nine TextViews in slots 8 to 16
        // share one type, so a swapped number here would put the wrong TextView under a field name
        // without any error.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.button, 1);
        sViewsWithIds.put(R.id.payContainer, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.rlFirst, 4);
        sViewsWithIds.put(R.id.rlSecond, 5);
        sViewsWithIds.put(R.id.rlThird, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.tvDayMonthPrice, 8);
        sViewsWithIds.put(R.id.tvDayQuarterPrice, 9);
        sViewsWithIds.put(R.id.tvDayYearPrice, 10);
        sViewsWithIds.put(R.id.tvMonthPrice, 11);
        sViewsWithIds.put(R.id.tvOldMonthPrice, 12);
        sViewsWithIds.put(R.id.tvOldQuarterPrice, 13);
        sViewsWithIds.put(R.id.tvOldYearPrice, 14);
        sViewsWithIds.put(R.id.tvQuarterPrice, 15);
        sViewsWithIds.put(R.id.tvYearPrice, 16);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootView;

    public VipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is 16 ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private VipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 says no fields are observed. The remaining arguments are bindings[1]
        // through bindings[16] in order, each cast to the type of the matching parameter.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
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
            // Nonzero means a rebind is queued or the binding has not yet executed. After
            // executeBindings this returns false until invalidateAll runs again.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id while keeping nothing.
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
