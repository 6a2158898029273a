/*
 * Binds a layout whose root is a scroll view holding eleven id-tagged views to the
 * FragmentMeBinding base, with no variables or expressions. mapBindings fills twelve slots from
 * the id table, and the private constructor casts them in the order of the FragmentMeBinding
 * constructor's parameters. invalidateAll then schedules one rebind, which only clears the dirty
 * flag.
 */
package com.business.linestool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.business.linestool.R;

public class MineFragmentBinding extends FragmentMeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 11 follow these entries, and the CircleImageView, LinearLayout and
        // TableLayout casts below fail unless the layout has those view types at these ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ciPhoto, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvId, 3);
        sViewsWithIds.put(R.id.tvVip, 4);
        sViewsWithIds.put(R.id.ivVip, 5);
        sViewsWithIds.put(R.id.tlItem, 6);
        sViewsWithIds.put(R.id.tvGoTo, 7);
        sViewsWithIds.put(R.id.lLShare, 8);
        sViewsWithIds.put(R.id.lLContract, 9);
        sViewsWithIds.put(R.id.lLFeedback, 10);
        sViewsWithIds.put(R.id.lLSetting, 11);
    }
    /**
     * Every bit is set at the start, so the binding counts as pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;

    public MineFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MineFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, slot 9
        // (lLContract) is passed third, ahead of slot 8 (lLShare).
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TableLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        // setRootTag attaches this binding to the root view.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no expressions are bound.
            mDirtyFlags = 0;
        }
    }
}
