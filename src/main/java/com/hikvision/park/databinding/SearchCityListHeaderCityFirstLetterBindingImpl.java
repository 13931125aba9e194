/*
 * Shows a CityGroup's first letter, upper-cased, in a single text view. setViewModel, or
 * setVariable with id 10, stores the group and sets bit 0x2. A change of the group's firstLetter
 * field, registered in observer slot 0 during binding, arrives through onFieldChange and sets bit
 * 0x1. executeBindings takes and clears the bits under the lock and rewrites letterTv when any bit
 * is set.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchCityListHeaderCityFirstLetterBindingImpl extends SearchCityListHeaderCityFirstLetterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public SearchCityListHeaderCityFirstLetterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and no id table, so slot 0 is the only mapped view and becomes letterTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchCityListHeaderCityFirstLetterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.letterTv.setTag(null);

        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4 so the first pass sets the
        // text, which is null until a view model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((com.hikvision.park.search.CityGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The group itself is not registered for changes; only its firstLetter field is, at the next
     * executeBindings.
     */
    public void setViewModel(@Nullable com.hikvision.park.search.CityGroup ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLetter((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLetter(androidx.databinding.ObservableField<java.lang.String> ViewModelLetter, int fieldId) {
        // Only field id 0, a new held value, marks the letter dirty; other ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelLetter = null;
        java.lang.String viewModelLetterToUpperCase = null;
        com.hikvision.park.search.CityGroup viewModel = this.viewModel;
        java.lang.String viewModelLetterGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.letter
                    viewModelLetter = viewModel.firstLetter;
                }
                // Registering on every pass moves the listener to the current group's field when
                // the view model is replaced; null is passed when no group is set.
                updateRegistration(0, viewModelLetter);


                if (viewModelLetter != null) {
                    // read ViewModel.letter.get()
                    viewModelLetterGet = viewModelLetter.get();
                }


                if (viewModelLetterGet != null) {
                    // read ViewModel.letter.get().toUpperCase()
                    viewModelLetterToUpperCase = viewModelLetterGet.toUpperCase();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.letterTv, viewModelLetterToUpperCase);
        }
    }
    // dirty flag: 0x1 viewModel.letter, 0x2 viewModel, 0x4 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
