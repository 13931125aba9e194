/*
 * Binds a list row's single TextView to the city name held in a CityGroup's observable cityName
 * field. Pending work is tracked as bits in mDirtyFlags: 0x1 when the observed name changes, 0x2
 * when a new view model is set, and 0x4 for a full invalidate. Setters only set bits and request a
 * rebind. executeBindings later takes and clears the bits under the lock, re-subscribes to the
 * current observable and writes the text.
 */
package com.hikvision.park.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.search.CityGroup;

public class SearchCityListItemLayoutBindingImpl extends SearchCityListItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * mapBindings collects one view slot, and slot 0 is the root itself, which the private
     * constructor casts to TextView.
     */
    public SearchCityListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchCityListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[0]
            );
        // Clearing the layout-time tag stops the binding framework from treating the view as still
        // unbound.
        this.cityNameText.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit so that the first executeBindings pass runs even though no view model
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, whichever of the three sources set it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the variable id of viewModel
        if (10 == variableId) {
            setViewModel((CityGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is set, so a rebind that sees 0x2 reads the new model.
     */
    public void setViewModel(@Nullable CityGroup viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the generic change id that ObservableField.set reports, so any new name value
     * marks bit 0x1, and other ids are ignored.
     */
    private boolean onChangeName(ObservableField<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and clearing them in one synchronized block means a change that
        // arrives during binding sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CityGroup viewModel = mViewModel;
        String viewModelNameGet = null;
        ObservableField<String> viewModelName = null;

        // The mask 0x7 covers all three sources, so any of them leads to re-reading the name.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.cityName;
                }
                // Registers the current observable as local field 0, which replaces the listener
                // on any previous one; with a null view model it registers null.
                updateRegistration(0, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null view model or a null name gives null text, which clears the TextView.
            TextViewBindingAdapter.setText(this.cityNameText, viewModelNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
