/*
 * Binds a MovieDetailsView to a details screen. A header include receives the model's details, a
 * products include and a trailers include receive their own model parts, and an expanded-info
 * include receives the whole model. Two text views show the details' description. Five observed
 * slots each map to one bit in mDirtyFlags. executeBindings takes and clears the bits, re-reads
 * only the model paths behind them and registers listeners on what it read. It then pushes values
 * to the includes and text views and runs the includes' own bindings. A one-time setup step, run
 * only under the invalidate-all bit, touches the inner frame and the description view.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.MovieDetailsView;
import com.talnemex.v3.view.ProductsByContentView;
import com.talnemex.v3.view.VodDescription;

public class FragmentMovieDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private MovieDetailsView mModel;

    /**
     * Bits 0x1 to 0x10 follow the observed slots, and 0x20 forces a full pass; the constructor's
     * invalidateAll leaves only 0x20 set.
     */
    private long mDirtyFlags = -1L;

    /**
     * The binding's root, at index 0 of the mapped views.
     */
    public final FrameLayout detailsContainer;

    private final FrameLayout mboundView1;

    private final LinearLayout mboundView2;

    private final VodDetailsHeaderV3Binding mboundView21;

    private final ItemProductsByContentBinding mboundView22;

    private final ItemTrailersHorizontalBinding mboundView23;

    private final MovieExpandedInfoBinding mboundView24;

    /**
     * mboundView3 and mboundView4 are shown or hidden together, depending on whether the
     * description is empty; only mboundView4 receives the text.
     */
    private final TextView mboundView3;

    private final TextView mboundView4;


    /**
     * Located by its id through sViewsWithIds rather than by a binding tag, so the constructor
     * leaves its tag alone.
     */
    public final ScrollView scrollview;
    static {
        // Ten slots: indices 0 to 4 are tagged views, 5 to 8 are the includes inside the linear
        // layout at index 2, and 9 is the scroll view.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2, new String[]{"vod_details_header_v3", "item_products_by_content", "item_trailers_horizontal", "movie_expanded_info"}, new int[]{5, 6, 7, 8}, new int[]{com.talnemex.smartphone.R.layout.vod_details_header_v3, com.talnemex.smartphone.R.layout.item_products_by_content, com.talnemex.smartphone.R.layout.item_trailers_horizontal, com.talnemex.smartphone.R.layout.movie_expanded_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 9);
    }


    public FragmentMovieDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of observed slots (local field ids 0 to 4); 10 is the size of the
        // bindings array.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.detailsContainer = (FrameLayout) bindings[0];
        this.detailsContainer.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (VodDetailsHeaderV3Binding) bindings[5];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (ItemProductsByContentBinding) bindings[6];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (ItemTrailersHorizontalBinding) bindings[7];
        setContainedBinding(this.mboundView23);
        this.mboundView24 = (MovieExpandedInfoBinding) bindings[8];
        setContainedBinding(this.mboundView24);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);

        this.scrollview = (ScrollView) bindings[9];
        setRootTag(root);
        // Marks everything dirty so the first pass runs the one-time setup and fills every include
        // and text view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is enough: every read mask contains it, and it is also the only bit that
            // runs the one-time setup of mboundView1 and mboundView4.
            mDirtyFlags = 0x20L;
        }
        // Children are invalidated as well, because their bindings run at the end of this
        // binding's pass.
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        mboundView24.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of the four includes has dirty bits; the
        // first hit returns.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        if (mboundView24.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 51 is the only variable id accepted; any other id returns false.
            case 51:
                setModel((MovieDetailsView) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(MovieDetailsView Model) {
        // Slot 1 observes the new model. Bit 0x2 is in every read mask and in the pushes to all
        // four includes and both text views, so a new model refreshes everything except the
        // one-time setup.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public MovieDetailsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 2 is the description field that executeBindings registers, which is why it is cast
        // to ObservableField.
        switch (localFieldId) {
            case 0:
                return onChangeModelTrailersView((ListItemsView) object, fieldId);
            case 1:
                return onChangeModel((MovieDetailsView) object, fieldId);
            case 2:
                return onChangeModelDetailsDescription((ObservableField<CharSequence>) object, fieldId);
            case 3:
                return onChangeModelProductsListView((ProductsByContentView) object, fieldId);
            case 4:
                return onChangeModelDetails((VodDescription) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelTrailersView(ListItemsView ModelTrailersView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModel(MovieDetailsView Model, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * A change to the description's value (0x4) re-reads the details chain and redraws both text
     * views. The header is not re-pushed, because its mask 0x32 lacks that bit.
     */
    private boolean onChangeModelDetailsDescription(ObservableField<CharSequence> ModelDetailsDescription, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelProductsListView(ProductsByContentView ModelProductsListView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelDetails(VodDescription ModelDetails, int fieldId) {
        // As in every handler here, only field id 0, the whole-object change, marks the binding
        // dirty.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so changes that arrive during this pass set
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals stay null unless their branch runs; each one is used only under the same mask
        // that guarded its read.
        CharSequence modelDetailsDescriptionGet = null;

        ListItemsView modelTrailersView = null;
        MovieDetailsView model = mModel;
        ProductsByContentView modelProductsListView = null;
        boolean modelDetailsDescriptionGetIsNotEmpty = false;
        VodDescription modelDetails = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Matches when invalidate-all, the model or the trailers view is dirty.
            if ((dirtyFlags & 0x23L) != 0) {

                if (model != null) {
                    // read model.trailersView
                    modelTrailersView = model.getTrailersView();
                }
                updateRegistration(0, modelTrailersView);


            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (model != null) {
                        // read model.productsListView
                        modelProductsListView = model.getProductsListView();
                    }
                    updateRegistration(3, modelProductsListView);


            }
            // 0x36 covers the details object and its description field, since the text is reached
            // through both. The field is re-registered on slot 2 on every pass, so listening
            // follows the current details object.
            if ((dirtyFlags & 0x36L) != 0) {

                    if (model != null) {
                        // read model.details
                        modelDetails = model.getDetails();
                    }
                    updateRegistration(4, modelDetails);


                    ObservableField<CharSequence> modelDetailsDescription = null;
                    if (modelDetails != null) {
                        // read model.details.description
                        modelDetailsDescription = modelDetails.getDescription();
                    }

                    updateRegistration(2, modelDetailsDescription);

                    // A null model, details object or field leaves the text null. Example: a
                    // description holding "" or null makes TextUtils.isEmpty true, so the flag
                    // becomes false.
                    if (modelDetailsDescription != null) {
                        // read model.details.description.get()
                        modelDetailsDescriptionGet = modelDetailsDescription.get();
                    }


                    // read !TextUtils.isEmpty(model.details.description.get())
                    modelDetailsDescriptionGetIsNotEmpty = !TextUtils.isEmpty(modelDetailsDescriptionGet);
            }
        }
        // Runs only on a full invalidate, never on model or field changes, so this setup happens
        // once for each invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            ModelUtils.blockFocusInTouchMode(this.mboundView1, true);
            // The line limit is applied only here, while the text itself is set under mask 0x36
            // below.
            this.mboundView4.setMaxLines(100);
        }
        // The header receives the details object when the details or the model change; a change to
        // the description alone skips this push.
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView21.setModel(modelDetails);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.mboundView22.setModel(modelProductsListView);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.mboundView23.setModel(modelTrailersView);
        }
        // The expanded-info include receives the whole model, so only a new model or
        // invalidate-all (0x22) re-pushes it.
        if ((dirtyFlags & 0x22L) != 0) {

            this.mboundView24.setModel(model);
        }
        // Both views get the same flag, so the label and the text hide or show together; with an
        // empty description the text view is still set, to null or empty.
        if ((dirtyFlags & 0x36L) != 0) {

            ModelUtils.setVisibility(this.mboundView3, modelDetailsDescriptionGetIsNotEmpty);
            TextViewBindingAdapter.setText(this.mboundView4, modelDetailsDescriptionGet);
            ModelUtils.setVisibility(this.mboundView4, modelDetailsDescriptionGetIsNotEmpty);
        }
        // Includes run their pending bindings now, so the values pushed above appear in this same
        // pass.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
        executeBindingsOn(mboundView24);
    }
    /**
     * Uses the default binding component; the four-argument form inflates through DataBindingUtil
     * and may attach to root.
     */
    public static com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot,  DataBindingComponent bindingComponent) {
        return (com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding)DataBindingUtil.inflate(inflater, com.velretro.dradanor.R.layout.fragment_movie_details, root, attachToRoot, bindingComponent);
    }

    public static com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and then binds, so the view is not attached here.
     */
    public static com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding inflate( LayoutInflater inflater,  DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_movie_details, null, false), bindingComponent);
    }

    public static com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding bind( View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding bind( View view,  DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, or a view with no tag, throws.
        if (!"layout/fragment_movie_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model.trailersView
        flag 1 (0x2L): model
        flag 2 (0x4L): model.details.description
        flag 3 (0x8L): model.productsListView
        flag 4 (0x10L): model.details
        flag 5 (0x20L): null
    flag mapping end*/
}
