/*
 * Binds a series-details screen to a SeriesDetailsView model. The constructor maps the layout's
 * views and six included child bindings, then marks everything dirty. Each observable part of the
 * model (pages, detailsExpanded, trailersView, model itself, details.description,
 * productsListView, details) gets a listener slot 0–6 and a matching dirty bit, and onFieldChange
 * sets that bit when its slot reports a change. executeBindings takes and clears the bits under
 * the lock, rereads only the model parts whose bits are set, pushes values into views and child
 * bindings, and then runs the children's own pending bindings. Two click callbacks route through
 * _internalCallbackOnClick to expand or collapse the model's details.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.utils.PagerBinder;

/**
 * Implements the click-callback listener so the two button callbacks created in the constructor
 * can call back into _internalCallbackOnClick with their source id.
 */
public class FragmentSeriesDetailsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has 21 binding slots; slots 0–12 are views tagged for binding, 13–18 hold
        // included layouts, and 19–20 hold views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The container at slot 9 includes four layouts, whose bindings land in slots 15–18. The
        // header and products layouts therefore exist twice, once here and once under slot 3,
        // which is why each has two binding fields.
        sIncludes.setIncludes(9,
            new String[] {"vod_details_header_v3", "item_products_by_content", "series_expanded_info_v3", "item_trailers_horizontal"},
            new int[] {15, 16, 17, 18},
            new int[] {R.layout.vod_details_header_v3, R.layout.item_products_by_content, R.layout.series_expanded_info_v3, R.layout.item_trailers_horizontal});
        // The container at slot 3 includes only the header and products layouts, placed in slots
        // 13 and 14.
        sIncludes.setIncludes(3,
            new String[] {"vod_details_header_v3", "item_products_by_content"},
            new int[] {13, 14},
            new int[] {R.layout.vod_details_header_v3, R.layout.item_products_by_content});
        // These two views carry no binding expressions and are located by resource id into slots
        // 19 and 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 19);
        sViewsWithIds.put(R.id.tab_and_pager, 20);
    }
    // views
    public final android.widget.FrameLayout detailsContainer;
    private final android.widget.FrameLayout mFrameLayout1;
    private final android.widget.TextView mTextView10;
    private final android.widget.TextView mTextView11;
    private final android.widget.Button mButton12;
    private final android.support.design.widget.CoordinatorLayout mCoordinatorLayout2;
    private final android.widget.LinearLayout mLinearLayout3;
    private final com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding mVodHeaderBinding31;
    private final com.talnemex.smartphone.databinding.ItemProductsByContentBinding mProductsBinding32;
    private final android.widget.TextView mTextView4;
    private final android.widget.TextView mTextView5;
    private final android.widget.Button mButton6;
    private final android.widget.LinearLayout mLinearLayout9;
    private final com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding mVodHeaderBinding91;
    private final com.talnemex.smartphone.databinding.ItemProductsByContentBinding mProductsBinding92;
    private final com.talnemex.smartphone.databinding.SeriesExpandedInfoV3Binding mExpandedInfoBinding93;
    private final com.talnemex.smartphone.databinding.ItemTrailersHorizontalBinding mTrailersBinding94;
    public final com.talnemex.widgets.ViewPagerTv6 pager;
    public final android.widget.ScrollView scrollview;
    public final android.widget.LinearLayout tabAndPager;
    public final android.support.design.widget.TabLayout tabLayout;
    // variables
    private com.talnemex.v3.view.SeriesDetailsView mModel;
    /**
     * Bit layout: 0x1 pages, 0x2 detailsExpanded, 0x4 trailersView, 0x8 model, 0x10
     * details.description, 0x20 productsListView, 0x40 details, 0x80 full invalidation. It starts
     * as all ones, but the constructor replaces it through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCollapseCallback;
    private final android.view.View.OnClickListener mExpandCallback;

    public FragmentSeriesDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the number of observable listener slots (0–6) that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 7);
        // Each cast below must match the view type at that slot index, or construction fails with
        // a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.detailsContainer = (android.widget.FrameLayout) bindings[0];
        this.detailsContainer.setTag(null);
        this.mFrameLayout1 = (android.widget.FrameLayout) bindings[1];
        this.mFrameLayout1.setTag(null);
        this.mTextView10 = (android.widget.TextView) bindings[10];
        this.mTextView10.setTag(null);
        this.mTextView11 = (android.widget.TextView) bindings[11];
        this.mTextView11.setTag(null);
        this.mButton12 = (android.widget.Button) bindings[12];
        this.mButton12.setTag(null);
        this.mCoordinatorLayout2 = (android.support.design.widget.CoordinatorLayout) bindings[2];
        this.mCoordinatorLayout2.setTag(null);
        this.mLinearLayout3 = (android.widget.LinearLayout) bindings[3];
        this.mLinearLayout3.setTag(null);
        this.mVodHeaderBinding31 = (com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding) bindings[13];
        // Registers the included binding as a child so it shares this binding's lifecycle and
        // rebinding.
        setContainedBinding(this.mVodHeaderBinding31);
        this.mProductsBinding32 = (com.talnemex.smartphone.databinding.ItemProductsByContentBinding) bindings[14];
        setContainedBinding(this.mProductsBinding32);
        this.mTextView4 = (android.widget.TextView) bindings[4];
        this.mTextView4.setTag(null);
        this.mTextView5 = (android.widget.TextView) bindings[5];
        this.mTextView5.setTag(null);
        this.mButton6 = (android.widget.Button) bindings[6];
        this.mButton6.setTag(null);
        this.mLinearLayout9 = (android.widget.LinearLayout) bindings[9];
        this.mLinearLayout9.setTag(null);
        this.mVodHeaderBinding91 = (com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding) bindings[15];
        setContainedBinding(this.mVodHeaderBinding91);
        this.mProductsBinding92 = (com.talnemex.smartphone.databinding.ItemProductsByContentBinding) bindings[16];
        setContainedBinding(this.mProductsBinding92);
        this.mExpandedInfoBinding93 = (com.talnemex.smartphone.databinding.SeriesExpandedInfoV3Binding) bindings[17];
        setContainedBinding(this.mExpandedInfoBinding93);
        this.mTrailersBinding94 = (com.talnemex.smartphone.databinding.ItemTrailersHorizontalBinding) bindings[18];
        setContainedBinding(this.mTrailersBinding94);
        this.pager = (com.talnemex.widgets.ViewPagerTv6) bindings[7];
        this.pager.setTag(null);
        this.scrollview = (android.widget.ScrollView) bindings[8];
        this.scrollview.setTag(null);
        this.tabAndPager = (android.widget.LinearLayout) bindings[20];
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[19];
        setRootTag(root);
        // listeners
        mCollapseCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        mExpandCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind, so the views are filled even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80 is part of every mask tested in executeBindings,
                // so this one bit refreshes every view and also sets the click listeners.
                mDirtyFlags = 0x80L;
        }
        // Each child is invalidated too, so a full refresh reaches the included layouts as well.
        mVodHeaderBinding31.invalidateAll();
        mProductsBinding32.invalidateAll();
        mVodHeaderBinding91.invalidateAll();
        mProductsBinding92.invalidateAll();
        mExpandedInfoBinding93.invalidateAll();
        mTrailersBinding94.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own bits first, then each child in turn, and returns on the
            // first one that has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mVodHeaderBinding31.hasPendingBindings()) {
            return true;
        }
        if (mProductsBinding32.hasPendingBindings()) {
            return true;
        }
        if (mVodHeaderBinding91.hasPendingBindings()) {
            return true;
        }
        if (mProductsBinding92.hasPendingBindings()) {
            return true;
        }
        if (mExpandedInfoBinding93.hasPendingBindings()) {
            return true;
        }
        if (mTrailersBinding94.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 51 is accepted; any other id returns false so the caller knows the
            // variable does not belong to this layout.
            case 51 :
                setModel((com.talnemex.v3.view.SeriesDetailsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(com.talnemex.v3.view.SeriesDetailsView Model) {
        // Moves the slot-3 listener from the previous model to this one; a null model simply drops
        // the listener.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x8 is in every model-derived mask (0x89, 0x8a, 0x8c, 0xa8, 0xd8, 0xc8, 0x88),
            // so a new model causes all of its parts to be reread.
            mDirtyFlags |= 0x8L;
        }
        // Reports the change under the same id 51 that setVariable accepts.
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.SeriesDetailsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps listener slot n to dirty bit 1 << n, so slot 4 maps to 0x10. Unknown slots report
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelPages((android.databinding.ObservableField<com.talnemex.utils.PagerBinder>) object, fieldId);
            case 1 :
                return onChangeModelDetailsExpanded((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelTrailersView((com.talnemex.v3.view.ListItemsView) object, fieldId);
            case 3 :
                return onChangeModel((com.talnemex.v3.view.SeriesDetailsView) object, fieldId);
            case 4 :
                return onChangeModelDetailsDescription((android.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onChangeModelProductsListView((com.talnemex.v3.view.ProductsByContentView) object, fieldId);
            case 6 :
                return onChangeModelDetails((com.talnemex.v3.view.VodDescription) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks the bit. A notification for any single
     * property id returns false and is ignored. The six handlers below follow the same pattern.
     */
    private boolean onChangeModelPages(android.databinding.ObservableField<com.talnemex.utils.PagerBinder> ModelPages, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDetailsExpanded(android.databinding.ObservableBoolean ModelDetailsExpanded, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelTrailersView(com.talnemex.v3.view.ListItemsView ModelTrailersView, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.SeriesDetailsView Model, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDetailsDescription(android.databinding.ObservableField<java.lang.CharSequence> ModelDetailsDescription, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelProductsListView(com.talnemex.v3.view.ProductsByContentView ModelProductsListView, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDetails(com.talnemex.v3.view.VodDescription ModelDetails, int fieldId) {
        switch (fieldId) {
            case com.talnemex.smartphone.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives while binding
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<PagerBinder> modelPages = null;
        java.lang.CharSequence modelDetailsDescriptionGet = null;
        boolean modelDetailsDescriptionBoolean = false;
        boolean modelDetailsExpanded = false;
        boolean modelDetailsExpandedBooleanFalseJavaLangObjectNull = false;
        android.databinding.ObservableBoolean modelDetailsExpanded1 = null;
        boolean modelDetailsDescriptionBooleanGetDescriptionV2AndroidTextTextUtilsIsEmptyModelDetailsDescriptionGet = false;
        com.talnemex.v3.view.SeriesDetailsView model = mModel;
        com.talnemex.v3.view.ListItemsView modelTrailersView = null;
        com.talnemex.utils.PagerBinder modelPagesGet = null;
        com.talnemex.v3.view.ProductsByContentView modelProductsListView = null;
        com.talnemex.v3.view.VodDescription modelDetails = null;
        android.databinding.ObservableField<java.lang.CharSequence> modelDetailsDescription = null;

        // 0xff covers every bit; when no bit is set, nothing is read from the model.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x89 = pages 0x1 | model 0x8 | all 0x80. For example, a pages change sets only 0x1:
            // 0x1 & 0x89 is nonzero, so pages are reread, while 0x1 & 0xd8 is zero, so the
            // description is left alone.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (model != null) {
                        // read model.pages
                        modelPages = model.getPages();
                    }
                    // Runs even when modelPages is null, so the listener on a replaced or removed
                    // pages field is released.
                    updateRegistration(0, modelPages);


                    if (modelPages != null) {
                        // read model.pages.get()
                        modelPagesGet = modelPages.get();
                    }
            }
            // 0x8a = detailsExpanded 0x2 | model | all. With a null model or field, expanded reads
            // as false, so the collapsed state is shown.
            if ((dirtyFlags & 0x8aL) != 0) {

                    if (model != null) {
                        // read model.detailsExpanded
                        modelDetailsExpanded1 = model.isDetailsExpanded();
                    }
                    updateRegistration(1, modelDetailsExpanded1);


                    if (modelDetailsExpanded1 != null) {
                        // read model.detailsExpanded.get()
                        modelDetailsExpanded = modelDetailsExpanded1.get();
                    }

                // The inverse drives the collapsed layout: the coordinator is visible when the
                // details are not expanded.
                if((dirtyFlags & 0x8aL) != 0) {
                    // read !model.detailsExpanded.get()
                    modelDetailsExpandedBooleanFalseJavaLangObjectNull = !modelDetailsExpanded;
                }
            }
            // 0x8c = trailersView 0x4 | model | all. The trailers view is only passed to its child
            // binding and is not read further here.
            if ((dirtyFlags & 0x8cL) != 0) {


                    if (model != null) {
                        // read model.trailersView
                        modelTrailersView = model.getTrailersView();
                    }
                    updateRegistration(2, modelTrailersView);
            }
            // 0xa8 = productsListView 0x20 | model | all.
            if ((dirtyFlags & 0xa8L) != 0) {


                    if (model != null) {
                        // read model.productsListView
                        modelProductsListView = model.getProductsListView();
                    }
                    updateRegistration(5, modelProductsListView);
            }
            // 0xd8 = details 0x40 | description 0x10 | model | all. A new details object
            // re-registers slot 4 on its own description field, so a later description change is
            // observed from the new source.
            if ((dirtyFlags & 0xd8L) != 0) {


                    if (model != null) {
                        // read model.details
                        modelDetails = model.getDetails();
                    }
                    updateRegistration(6, modelDetails);


                    if (modelDetails != null) {
                        // read model.details.description
                        modelDetailsDescription = modelDetails.getDescription();
                    }
                    // Registers the description field itself, so replacing its text (bit 0x10)
                    // rebinds the text views without rereading details.
                    updateRegistration(4, modelDetailsDescription);


                    if (modelDetailsDescription != null) {
                        // read model.details.description.get()
                        modelDetailsDescriptionGet = modelDetailsDescription.get();
                    }

                // TextUtils.isEmpty is true for null or zero length. So a missing model, details
                // or description all hide the four description views below; for example, a
                // description of "" gives false and they are hidden.
                if((dirtyFlags & 0xd8L) != 0) {
                    // read TextUtils.isEmpty(model.details.description.get())
                    modelDetailsDescriptionBooleanGetDescriptionV2AndroidTextTextUtilsIsEmptyModelDetailsDescriptionGet = android.text.TextUtils.isEmpty(modelDetailsDescriptionGet);
                }
                if((dirtyFlags & 0xd8L) != 0) {
                    // read !TextUtils.isEmpty(model.details.description.get())
                    modelDetailsDescriptionBoolean = !modelDetailsDescriptionBooleanGetDescriptionV2AndroidTextTextUtilsIsEmptyModelDetailsDescriptionGet;
                }
            }
        }

        // Runs only on a full invalidation. The callbacks are final, so setting them once is
        // enough.
        if ((dirtyFlags & 0x80L) != 0) {

                com.talnemex.utils.ModelUtils.blockFocusInTouchMode(this.mFrameLayout1, true);
                this.mButton12.setOnClickListener(mCollapseCallback);
                this.mButton6.setOnClickListener(mExpandCallback);
        }
        // Two label/text pairs (4/5 and 10/11) sit in the two containers; each pair shows the same
        // description and is hidden together when it is empty.
        if ((dirtyFlags & 0xd8L) != 0) {

                com.talnemex.utils.ModelUtils.setVisibility(this.mTextView10, modelDetailsDescriptionBoolean);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mTextView11, modelDetailsDescriptionGet);
                com.talnemex.utils.ModelUtils.setVisibility(this.mTextView11, modelDetailsDescriptionBoolean);
                com.talnemex.utils.ModelUtils.setVisibility(this.mTextView4, modelDetailsDescriptionBoolean);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mTextView5, modelDetailsDescriptionGet);
                com.talnemex.utils.ModelUtils.setVisibility(this.mTextView5, modelDetailsDescriptionBoolean);
        }
        // Expanded shows the scroll view and hides the coordinator; collapsed does the reverse.
        if ((dirtyFlags & 0x8aL) != 0) {

                com.talnemex.utils.ModelUtils.setVisibility(this.mCoordinatorLayout2, modelDetailsExpandedBooleanFalseJavaLangObjectNull);
                android.databinding.adapters.ViewGroupBindingAdapter.setAnimateLayoutChanges(this.mLinearLayout9, modelDetailsExpanded);
                com.talnemex.utils.ModelUtils.setVisibility(this.scrollview, modelDetailsExpanded, true);
        }
        // 0xc8 omits the description bit 0x10. Both headers take the whole details object, so a
        // text-only change does not reset them.
        if ((dirtyFlags & 0xc8L) != 0) {

                this.mVodHeaderBinding31.setModel(modelDetails);
                this.mVodHeaderBinding91.setModel(modelDetails);
        }
        // Both products children get the same products view, one per container.
        if ((dirtyFlags & 0xa8L) != 0) {

                this.mProductsBinding32.setModel(modelProductsListView);
                this.mProductsBinding92.setModel(modelProductsListView);
        }
        // The expanded-info child takes the whole model, so it is reset only on a new model or a
        // full invalidation.
        if ((dirtyFlags & 0x88L) != 0) {

                this.mExpandedInfoBinding93.setModel(model);
        }
        // Only the expanded container (slot 9) has a trailers child.
        if ((dirtyFlags & 0x8cL) != 0) {

                this.mTrailersBinding94.setModel(modelTrailersView);
        }
        // Passes the tab_layout id and the model as the item-handler argument, so the pager is
        // rebound whenever pages or the model change.
        if ((dirtyFlags & 0x89L) != 0) {

                com.talnemex.utils.PagerBinder.bindPager(this.pager, modelPagesGet, R.id.tab_layout, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model));
        }
        // Children run after their models were set above, so they bind the new values in this same
        // pass.
        executeBindingsOn(mVodHeaderBinding31);
        executeBindingsOn(mProductsBinding32);
        executeBindingsOn(mVodHeaderBinding91);
        executeBindingsOn(mProductsBinding92);
        executeBindingsOn(mExpandedInfoBinding93);
        executeBindingsOn(mTrailersBinding94);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.SeriesDetailsView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    // Source id 1 is the expand callback attached to mButton6.
                    model.expandDetails();
                }
                break;
            }
            case 2: {
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.SeriesDetailsView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    // Source id 2 is the collapse callback attached to mButton12.
                    model.collapseDetails();
                }
                break;
            }
        }
    }

    /**
     * Uses the default binding component.
     */
    public static FragmentSeriesDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSeriesDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSeriesDetailsBinding)android.databinding.DataBindingUtil.<FragmentSeriesDetailsBinding>inflate(inflater, com.velretro.dradanor.R.layout.fragment_series_details, root, attachToRoot, bindingComponent);
    }
    public static FragmentSeriesDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSeriesDetailsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds the new view.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_series_details, null, false), bindingComponent);
    }
    public static FragmentSeriesDetailsBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSeriesDetailsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag. A view inflated from any other
        // layout throws here before any casts are made.
        if (!"layout/fragment_series_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSeriesDetailsBinding(bindingComponent, view);
    }
}
