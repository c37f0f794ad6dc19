/*
 * Binds a ChannelDetailsView model to the channel details layout, which holds two parallel sets of
 * logo, name, favorites, description and expand views, a CoordinatorLayout and a ScrollView driven
 * by the description-expanded flag, a tab pager and an included products list binding. The model
 * and nine of its observable members each own a registration slot and a dirty bit. Change
 * callbacks only set bits, and executeBindings later takes a snapshot of the bits and pushes just
 * the affected values into the views. Bit 1024 means full invalidation and is the only path that
 * attaches the six click listeners, which route back through _internalCallbackOnClick to model
 * actions. Until setModel or setVariable supplies a model, bound values fall back to null or false
 * and clicks do nothing.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.PagerBinder;
import com.talnemex.v3.view.ChannelDetailsView;
import com.talnemex.v3.view.ProductsByContentView;
import com.talnemex.widgets.BaseImageView;
import com.talnemex.widgets.ViewPagerTv6;

/**
 * Implements the generated click callback listener, so each OnClickListener built with a source id
 * calls back into _internalCallbackOnClick with that id.
 */
public class FragmentChannelDetailsBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Describes one included layout, item_products_by_content, and sizes the binding array at 20
     * slots, the count mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(20);
    /**
     * Maps views that have ids but no binding expressions to their slots, so mapBindings can still
     * find them and expose them as public fields.
     */
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mboundView0;
    /**
     * Visibility follows the negated description-expanded flag.
     */
    private final CoordinatorLayout mboundView1;
    /**
     * Visibility follows the description-expanded flag itself.
     */
    private final ScrollView mboundView10;
    private final BaseImageView mboundView11;
    private final TextView mboundView12;
    private final ImageView mboundView13;
    private final ImageView mboundView14;
    private final TextView mboundView15;
    private final Button mboundView16;
    private final LinearLayout mboundView2;
    /**
     * Child binding for the included products list; invalidation, pending checks and execution are
     * all forwarded to it.
     */
    private final ItemProductsByContentBinding mboundView21;
    private final BaseImageView mboundView3;
    private final TextView mboundView4;
    private final ImageView mboundView5;
    private final ImageView mboundView6;
    private final TextView mboundView7;
    private final Button mboundView8;
    /**
     * Click listeners, each built with a source id that _internalCallbackOnClick switches on: ids
     * 1 and 4 add to favorites, 2 and 5 remove, 3 and 6 toggle the description.
     */
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback3;
    public final ViewPagerTv6 pager;
    /**
     * Current model; may be null, in which case bindings read null or false and clicks are
     * ignored.
     */
    private ChannelDetailsView mModel;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback9;
    /**
     * Bit set of pending changes: bits 1 to 512 match registration slots 0 to 9 in onFieldChange
     * (1 expanded, 2 pages, 4 add-visible, 8 description, 16 remove-visible, 32 expandable, 64
     * model, 128 logo, 256 products list, 512 name), 1024 is full invalidation, and 2048 and 4096
     * are only set on the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    /**
     * Id-only views from sViewsWithIds; no expression touches them.
     */
    public final LinearLayout tabAndPager;
    public final TabLayout tabLayout;

    static {
        // The include sits inside the view at index 2, and its binding is stored at index 17,
        // which the constructor reads as mboundView21.
        sIncludes.setIncludes(2, new String[]{"item_products_by_content"}, new int[]{
                17}, new int[]{
                R.layout.item_products_by_content
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 18);
        sViewsWithIds.put(R.id.tab_and_pager, 19);
    }

    /**
     * Casts each mapped view into its field and clears the tags of expression views; 10 is the
     * number of observable slots. The click listeners are created before invalidateAll schedules
     * the first rebind that attaches them.
     */
    public FragmentChannelDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 10);
        // Starts with every bit set; invalidateAll at the end overwrites this with 1024.
        this.mDirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ScrollView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (BaseImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (Button) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (ItemProductsByContentBinding) bindings[17];
        // Marks the include as a child of this binding.
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (BaseImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (Button) bindings[8];
        this.mboundView8.setTag(null);
        this.pager = (ViewPagerTv6) bindings[9];
        this.pager.setTag(null);
        // These two views come from sViewsWithIds and carry no expressions, so their tags are left
        // as inflated.
        this.tabAndPager = (LinearLayout) bindings[19];
        this.tabLayout = (TabLayout) bindings[18];
        setRootTag(root);
        this.mCallback4 = new OnClickListener(this, 2);
        this.mCallback9 = new OnClickListener(this, 5);
        this.mCallback5 = new OnClickListener(this, 3);
        this.mCallback10 = new OnClickListener(this, 6);
        this.mCallback3 = new OnClickListener(this, 1);
        this.mCallback8 = new OnClickListener(this, 4);
        invalidateAll();
    }

    /**
     * Uses the default binding component and delegates to the four-argument form.
     */
    public static FragmentChannelDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout and creates this binding for it, which is why the result
     * can be cast.
     */
    public static FragmentChannelDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentChannelDetailsBinding) DataBindingUtil.inflate(inflater, com.velretro.dradanor.R.layout.fragment_channel_details, root, attachToRoot, bindingComponent);
    }

    public static FragmentChannelDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, then goes through bind and its tag check instead of
     * DataBindingUtil.
     */
    public static FragmentChannelDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_channel_details, null, false), bindingComponent);
    }

    public static FragmentChannelDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag is this layout's generated tag; any other view, including one
     * with a null tag, throws a RuntimeException whose message ends with that tag, for example
     * "view tag isn't correct on view:null".
     */
    public static FragmentChannelDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_channel_details_0".equals(view.getTag())) {
            return new FragmentChannelDetailsBinding(bindingComponent, view);
        }
        StringBuilder append = new StringBuilder().append("view tag isn't correct on view:");
        Object tag = view.getTag();
        throw new RuntimeException(append.append(tag).toString());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1024;
        }
        this.mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.mboundView21.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 51:
                setModel((ChannelDetailsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Listens to the model itself in slot 6, stores it and marks bit 64. Every view mask contains
     * bit 64, but the listener mask is 1024 alone, so a new model refreshes all views without
     * reattaching click listeners.
     */
    public void setModel(ChannelDetailsView model) {
        updateRegistration(6, model);
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public ChannelDetailsView getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelDescriptionExpanded((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelPages((ObservableField) object, fieldId);
            case 2:
                return onChangeModelAddFavoritesVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelDescription((ObservableField) object, fieldId);
            case 4:
                return onChangeModelRemoveFavoritesVisible((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeModelDescriptionExpandable((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeModel((ChannelDetailsView) object, fieldId);
            case 7:
                return onChangeModelLogo((ObservableField) object, fieldId);
            case 8:
                return onChangeModelProductsListView((ProductsByContentView) object, fieldId);
            case 9:
                return onChangeModelName((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each field handler marks its bit only for fieldId 0, the whole-value change an
     * ObservableBoolean or ObservableField reports; any other id is ignored and returns false.
     */
    private boolean onChangeModelDescriptionExpanded(ObservableBoolean ModelDescriptionExpanded, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelPages(ObservableField<PagerBinder> ModelPages, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelAddFavoritesVisible(ObservableBoolean ModelAddFavoritesVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelDescription(ObservableField<CharSequence> ModelDescription, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelRemoveFavoritesVisible(ObservableBoolean ModelRemoveFavoritesVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelDescriptionExpandable(ObservableBoolean ModelDescriptionExpandable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * For the model, only a change of everything (fieldId 0) counts; notifications for single
     * bindable properties by id set no bit.
     */
    private boolean onChangeModel(ChannelDetailsView Model, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelLogo(ObservableField<IImage> ModelLogo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Any whole-object change on the products view sets bit 256, which makes executeBindings hand
     * it to the include again.
     */
    private boolean onChangeModelProductsListView(ProductsByContentView ModelProductsListView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModelName(ObservableField<String> ModelName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears the bits under the lock, so changes that arrive while views
        // are written set fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean modelAddFavoritesVisibleGet = false;
        boolean modelDescriptionExpandedGet = false;
        boolean modelDescriptionNotExpanded = false;
        boolean modelDescriptionGetIsNotEmpty = false;
        boolean modelRemoveFavoritesVisibleGet = false;
        boolean modelDescriptionExpandableGet = false;
        boolean modelNameGetIsNotEmpty = false;
        PagerBinder modelPagesGet = null;
        IImage modelLogoGet = null;
        ModelUtils.OnEllipsizedListener mboundView7OnEllipsizedListener = null;
        CharSequence modelDescriptionGet = null;
        String modelNameGet = null;
        ProductsByContentView modelProductsListView = null;
        ObservableBoolean modelDescriptionExpanded = null;
        ObservableField<PagerBinder> modelPages = null;
        ObservableBoolean modelAddFavoritesVisible = null;
        ObservableField<CharSequence> modelDescription = null;
        ObservableBoolean modelRemoveFavoritesVisible = null;
        ObservableField<IImage> modelLogo = null;
        ObservableField<String> modelName = null;
        ObservableBoolean modelDescriptionExpandable = null;
        ChannelDetailsView model = this.mModel;
        // 2047 covers bits 1 through 1024; the derived bits 2048 and 4096 are added only below, on
        // the local copy.
        if ((2047 & dirtyFlags) != 0) {
            if ((1089 & dirtyFlags) != 0) {
                if (model != null) {
                    modelDescriptionExpanded = model.isDescriptionExpanded();
                }
                // Re-registering on every matching pass keeps slot 0 tied to whatever observable
                // the current model returns, replacing one taken from an earlier model.
                updateRegistration(0, modelDescriptionExpanded);
                if (modelDescriptionExpanded != null) {
                    modelDescriptionExpandedGet = modelDescriptionExpanded.get();
                }
                // A null model or null observable leaves expanded false, so the negated flag comes
                // out true.
                modelDescriptionNotExpanded = !modelDescriptionExpandedGet;
            }
            if ((1090 & dirtyFlags) != 0) {
                if (model != null) {
                    modelPages = model.getPages();
                }
                updateRegistration(1, modelPages);
                if (modelPages != null) {
                    modelPagesGet = modelPages.get();
                }
            }
            if ((1092 & dirtyFlags) != 0) {
                if (model != null) {
                    modelAddFavoritesVisible = model.isAddFavoritesVisible();
                }
                updateRegistration(2, modelAddFavoritesVisible);
                if (modelAddFavoritesVisible != null) {
                    modelAddFavoritesVisibleGet = modelAddFavoritesVisible.get();
                }
            }
            // 1128 includes bit 32 as well as 8, so a change to the expandable flag also rereads
            // the description, which decides whether that flag is read at all.
            if ((1128 & dirtyFlags) != 0) {
                if (model != null) {
                    modelDescription = model.getDescription();
                }
                updateRegistration(3, modelDescription);
                if (modelDescription != null) {
                    modelDescriptionGet = modelDescription.get();
                }
                // TextUtils.isEmpty treats null and zero-length text alike, so both give false
                // here.
                modelDescriptionGetIsNotEmpty = !TextUtils.isEmpty(modelDescriptionGet);
                if ((1128 & dirtyFlags) != 0) {
                    // the expandable flag is only read when there is a description
                    if (modelDescriptionGetIsNotEmpty) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
            }
            if ((1104 & dirtyFlags) != 0) {
                if (model != null) {
                    modelRemoveFavoritesVisible = model.isRemoveFavoritesVisible();
                }
                updateRegistration(4, modelRemoveFavoritesVisible);
                if (modelRemoveFavoritesVisible != null) {
                    modelRemoveFavoritesVisibleGet = modelRemoveFavoritesVisible.get();
                }
            }
            if ((1216 & dirtyFlags) != 0) {
                if (model != null) {
                    modelLogo = model.getLogo();
                }
                updateRegistration(7, modelLogo);
                if (modelLogo != null) {
                    modelLogoGet = modelLogo.get();
                }
            }
            // The ellipsize listener is not observable, so it is refreshed only for a new model or
            // full invalidation (1088 = 1024 + 64).
            if ((1088 & dirtyFlags) != 0) {
                if (model != null) {
                    mboundView7OnEllipsizedListener = model.getOnDescriptionEllipsizedListener();
                }
            }
            // The products view is registered in slot 8 but not unwrapped; the include reads its
            // contents.
            if ((1344 & dirtyFlags) != 0) {
                if (model != null) {
                    modelProductsListView = model.getProductsListView();
                }
                updateRegistration(8, modelProductsListView);
            }
            if ((dirtyFlags & 1600) != 0) {
                if (model != null) {
                    modelName = model.getName();
                }
                updateRegistration(9, modelName);
                if (modelName != null) {
                    modelNameGet = modelName.get();
                }
                modelNameGetIsNotEmpty = !TextUtils.isEmpty(modelNameGet);
            }
        }
        // Bit 4096 is set only when the description is non-empty, so the expandable observable is
        // read and registered in slot 5 only then.
        if ((dirtyFlags & 4096) != 0) {
            if (model != null) {
                modelDescriptionExpandable = model.isDescriptionExpandable();
            }
            updateRegistration(5, modelDescriptionExpandable);
            if (modelDescriptionExpandable != null) {
                modelDescriptionExpandableGet = modelDescriptionExpandable.get();
            }
        }
        // With an empty description the expand button's flag is forced to false whatever the model
        // says; outside the 1128 case the value is unused, because the button update below is
        // skipped.
        if ((1128 & dirtyFlags) != 0) {
            if (!modelDescriptionGetIsNotEmpty) {
                modelDescriptionExpandableGet = false;
            }
        } else {
            modelDescriptionExpandableGet = false;
        }
        // The coordinator view gets the negated expanded flag and the scroll view the flag itself,
        // with an extra true argument.
        if ((1089 & dirtyFlags) != 0) {
            ModelUtils.setVisibility(this.mboundView1, modelDescriptionNotExpanded);
            ModelUtils.setVisibility(this.mboundView10, modelDescriptionExpandedGet, true);
        }
        if ((1216 & dirtyFlags) != 0) {
            // Both logo views show the same image.
            ModelUtils.loadImage(this.mboundView11, modelLogoGet);
            ModelUtils.loadImage(this.mboundView3, modelLogoGet);
        }
        if ((dirtyFlags & 1600) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, modelNameGet);
            ModelUtils.setVisibility(this.mboundView12, modelNameGetIsNotEmpty);
            TextViewBindingAdapter.setText(this.mboundView4, modelNameGet);
            ModelUtils.setVisibility(this.mboundView4, modelNameGetIsNotEmpty);
        }
        // The listeners depend on no model value, since each click rereads mModel, so they are
        // attached only on full invalidation.
        if ((1024 & dirtyFlags) != 0) {
            this.mboundView13.setOnClickListener(this.mCallback8);
            this.mboundView14.setOnClickListener(this.mCallback9);
            this.mboundView16.setOnClickListener(this.mCallback10);
            this.mboundView5.setOnClickListener(this.mCallback3);
            this.mboundView6.setOnClickListener(this.mCallback4);
            this.mboundView8.setOnClickListener(this.mCallback5);
        }
        // Each favorites flag drives one view in each of the two sets, keeping them in step.
        if ((1092 & dirtyFlags) != 0) {
            ModelUtils.setVisibility(this.mboundView13, modelAddFavoritesVisibleGet);
            ModelUtils.setVisibility(this.mboundView5, modelAddFavoritesVisibleGet);
        }
        if ((1104 & dirtyFlags) != 0) {
            ModelUtils.setVisibility(this.mboundView14, modelRemoveFavoritesVisibleGet);
            ModelUtils.setVisibility(this.mboundView6, modelRemoveFavoritesVisibleGet);
        }
        // 1096 omits bit 32, so an expandable change does not rewrite the description text; only
        // mboundView8's visibility depends on that flag.
        if ((1096 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView15, modelDescriptionGet);
            ModelUtils.setVisibility(this.mboundView15, modelDescriptionGetIsNotEmpty);
            TextViewBindingAdapter.setText(this.mboundView7, modelDescriptionGet);
            ModelUtils.setVisibility(this.mboundView7, modelDescriptionGetIsNotEmpty);
        }
        if ((1344 & dirtyFlags) != 0) {
            // Hands the products view to the include; executeBindingsOn at the end applies it in
            // the same pass.
            this.mboundView21.setModel(modelProductsListView);
        }
        if ((1088 & dirtyFlags) != 0) {
            ModelUtils.setOnEllipsizeListener(this.mboundView7, mboundView7OnEllipsizedListener);
        }
        if ((1128 & dirtyFlags) != 0) {
            ModelUtils.setVisibility(this.mboundView8, modelDescriptionExpandableGet);
        }
        if ((1090 & dirtyFlags) != 0) {
            // Rebinds the pager with the current pages, the tab layout id and an argument built
            // from the model whenever pages or the model change or on full invalidation.
            PagerBinder.bindPager(this.pager, modelPagesGet, R.id.tab_layout, AdapterUtils.toItemHandlerArg(model));
        }
        // Runs the included binding last, after its model was set above, so both update in one
        // pass.
        executeBindingsOn(this.mboundView21);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean z = false;
        ChannelDetailsView model;
        ChannelDetailsView model2;
        switch (sourceId) {
            case 1:
                model = this.mModel;
                if (model != null) {
                    z = true;
                }
                if (z) {
                    model.addToFavorites();
                    return;
                }
                return;
            case 2:
                model2 = this.mModel;
                if (model2 != null) {
                    z = true;
                }
                if (z) {
                    model2.removeFromFavorites();
                    return;
                }
                return;
            case 3:
                model = this.mModel;
                if (model != null) {
                    z = true;
                }
                if (z) {
                    model.toggleDescriptionExpand();
                    return;
                }
                return;
            case 4:
                model2 = this.mModel;
                if (model2 != null) {
                    z = true;
                }
                if (z) {
                    model2.addToFavorites();
                    return;
                }
                return;
            case 5:
                model = this.mModel;
                if (model != null) {
                    z = true;
                }
                if (z) {
                    model.removeFromFavorites();
                    return;
                }
                return;
            case 6:
                model2 = this.mModel;
                if (model2 != null) {
                    z = true;
                }
                if (z) {
                    model2.toggleDescriptionExpand();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
