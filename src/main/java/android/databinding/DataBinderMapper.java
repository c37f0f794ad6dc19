/*
 * Maps Android layout resources to their data binding classes and back. getDataBinder takes a
 * layout id and the root view already inflated from it, and returns the matching ViewDataBinding.
 * For the five layouts that have both a portrait and a landscape form, it reads the root view's
 * tag to choose between two classes. getLayoutId turns such a tag string back into a layout id, so
 * a caller can pass its result to getDataBinder together with the same view. convertBrIdToString
 * turns a numeric binding-property id into its name through a fixed static table, and nothing else
 * is shared between the methods.
 */
package android.databinding;

import android.view.View;

/**
 * Package-private, so only code in the android.databinding package can reach it. Each method
 * answers from its arguments and constant tables alone, so one instance can serve any number of
 * calls in any order.
 */
class DataBinderMapper  {
  final static int TARGET_MIN_SDK = 15;
  /**
   * Takes no arguments and sets nothing, because the class has no instance fields to fill.
   */
  public DataBinderMapper() {
  }
  /**
   * Chooses the binding for a single-root layout: layoutId selects the case, view is the root
   * inflated from that layout, and bindingComponent is passed through unchanged. Most layouts use
   * the static bind(view, bindingComponent) of their binding class. For layouts with orientation
   * variants, the view's tag picks one of two Impl classes built with (bindingComponent, view). An
   * id with no case yields null, and a tag mismatch throws, so callers must handle both the null
   * result and the exceptions.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java needs each case label to be a compile-time constant, so every R.layout field named
    // below must be a constant int. Two equal values would not compile, which keeps each layout id
    // tied to at most one case.
    switch(layoutId) {
                // Plain case: the layout has one form, so no tag is read and the result comes
                // straight from the binding class's static bind method. Note that the argument
                // order flips here to (view, bindingComponent).
                case com.velretro.dradanor.R.layout.about_activity: {
                  return com.talnemex.smartphone.databinding.AboutActivityBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_change_password: {
                  return com.talnemex.smartphone.databinding.ActivityChangePasswordBinding.bind(view, bindingComponent);
                }
                // Layout with a portrait and a landscape form under one id. The id alone cannot
                // say which form the view came from, so the root view's tag decides which of the
                // two binding classes is built.
                case com.velretro.dradanor.R.layout.activity_channel_details_stub: {
                  // The tag is read as an Object and compared with String.equals on a literal, so
                  // a tag of any other type fails both checks and reaches the throw below.
                  final Object tag = view.getTag();
                  // A view with no tag cannot be matched to either variant. This throws instead of
                  // returning null, so the caller sees the failure at once rather than a missing
                  // binding.
                  if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                  }
                  // Example: a view whose tag is "layout-land/activity_channel_details_stub_0"
                  // gives the LandImpl binding. Putting the literal on the left of equals means
                  // the comparison itself can never dereference the tag.
                  if ("layout-land/activity_channel_details_stub_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityChannelDetailsStubBindingLandImpl(bindingComponent, view);
                  }
                  // Portrait form: the same id with tag "layout/activity_channel_details_stub_0"
                  // gives the plain Impl class, built directly through its constructor rather than
                  // a static bind method.
                  if ("layout/activity_channel_details_stub_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityChannelDetailsStubBindingImpl(bindingComponent, view);
                  }
                  // Any other non-null tag ends here, for example one from a different layout
                  // whose id was passed here by mistake. The message includes the received tag so
                  // the mismatch can be traced.
                  throw new IllegalArgumentException("The tag for activity_channel_details_stub is invalid. Received: " + tag);
                }
                // Single-form layouts like this one accept a view with any tag or none, since
                // their case never reads the tag.
                case com.velretro.dradanor.R.layout.activity_confirm_user_v3: {
                  return com.talnemex.smartphone.databinding.ActivityConfirmUserV3Binding.bind(view, bindingComponent);
                }
                // Same two-variant pattern as above, but the portrait tag is tested first. The
                // order has no effect on the result, because a tag can equal at most one of the
                // two distinct literals.
                case com.velretro.dradanor.R.layout.activity_event_details: {
                  final Object tag = view.getTag();
                  // A null tag throws here just as for the other two-variant layouts, so the root
                  // view of this layout must carry a tag before it is bound.
                  if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                  }
                  if ("layout/activity_event_details_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityEventDetailsBindingImpl(bindingComponent, view);
                  }
                  // Example: tag "layout-land/activity_event_details_0" fails the portrait check
                  // above and matches here, giving ActivityEventDetailsBindingLandImpl.
                  if ("layout-land/activity_event_details_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityEventDetailsBindingLandImpl(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for activity_event_details is invalid. Received: " + tag);
                }
                case com.velretro.dradanor.R.layout.activity_geo_restriction: {
                  return com.talnemex.smartphone.databinding.ActivityGeoRestrictionBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_main_player: {
                  return com.talnemex.smartphone.databinding.ActivityMainPlayerBinding.bind(view, bindingComponent);
                }
                // Third two-variant layout. Its two tag literals differ only in the folder prefix,
                // and both must stay in step with the pair that getLayoutId accepts for this
                // layout.
                case com.velretro.dradanor.R.layout.activity_movie_details_stub: {
                  final Object tag = view.getTag();
                  if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                  }
                  if ("layout/activity_movie_details_stub_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityMovieDetailsStubBindingImpl(bindingComponent, view);
                  }
                  if ("layout-land/activity_movie_details_stub_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityMovieDetailsStubBindingLandImpl(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for activity_movie_details_stub is invalid. Received: " + tag);
                }
                // Two-variant sign-in layout, checked landscape first, with the same null and
                // mismatch handling as the other tag-checked cases.
                case com.velretro.dradanor.R.layout.activity_page_sign_in: {
                  final Object tag = view.getTag();
                  if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                  }
                  if ("layout-land/activity_page_sign_in_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityPageSignInBindingLandImpl(bindingComponent, view);
                  }
                  if ("layout/activity_page_sign_in_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivityPageSignInBindingImpl(bindingComponent, view);
                  }
                  // A tag such as "layout/activity_page_sign_in_simple_0" matches neither literal
                  // and throws here, because only exact strings are accepted.
                  throw new IllegalArgumentException("The tag for activity_page_sign_in is invalid. Received: " + tag);
                }
                // Separate layout id from activity_page_sign_in above, so it has its own case and
                // its own binding class, with no tag lookup.
                case com.velretro.dradanor.R.layout.activity_page_sign_in_simple: {
                  return com.talnemex.smartphone.databinding.ActivityPageSignInSimpleBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_payment_methods: {
                  return com.talnemex.smartphone.databinding.ActivityPaymentMethodsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_product_details: {
                  return com.talnemex.smartphone.databinding.ActivityProductDetailsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_profile_editor: {
                  return com.talnemex.smartphone.databinding.ActivityProfileEditorBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_profile_users: {
                  return com.talnemex.smartphone.databinding.ActivityProfileUsersBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_reset_password: {
                  return com.talnemex.smartphone.databinding.ActivityResetPasswordBinding.bind(view, bindingComponent);
                }
                // Last of the five two-variant layouts in this switch. A layout that gains a
                // second form needs a tag check like this one here, and its new tag added to
                // getLayoutId.
                case com.velretro.dradanor.R.layout.activity_serial_details_stub: {
                  final Object tag = view.getTag();
                  if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                  }
                  if ("layout/activity_serial_details_stub_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivitySerialDetailsStubBindingImpl(bindingComponent, view);
                  }
                  if ("layout-land/activity_serial_details_stub_0".equals(tag)) {
                    return new com.talnemex.smartphone.databinding.ActivitySerialDetailsStubBindingLandImpl(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for activity_serial_details_stub is invalid. Received: " + tag);
                }
                // From here on every case is single-form: each returns the result of bind on its
                // own binding class and never reads the view's tag.
                case com.velretro.dradanor.R.layout.activity_sign_up_v3: {
                  return com.talnemex.smartphone.databinding.ActivitySignUpV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_sign_up_web: {
                  return com.talnemex.smartphone.databinding.ActivitySignUpWebBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_simple_list: {
                  return com.talnemex.smartphone.databinding.ActivitySimpleListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.activity_subscriptions_screen: {
                  return com.talnemex.smartphone.databinding.ActivitySubscriptionsScreenBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.date_item: {
                  return com.talnemex.smartphone.databinding.DateItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.dialog_avatar_selection: {
                  return com.talnemex.smartphone.databinding.DialogAvatarSelectionBinding.bind(view, bindingComponent);
                }
                // Names ending in v3 or v4 are separate layout ids from their unsuffixed
                // counterparts, each with its own case and binding class. The suffix has no effect
                // on how the binding is chosen.
                case com.velretro.dradanor.R.layout.filter_category_v3: {
                  return com.talnemex.smartphone.databinding.FilterCategoryV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.filter_dialog: {
                  return com.talnemex.smartphone.databinding.FilterDialogBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.filter_dialog_item: {
                  return com.talnemex.smartphone.databinding.FilterDialogItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.filter_display_item: {
                  return com.talnemex.smartphone.databinding.FilterDisplayItemBinding.bind(view, bindingComponent);
                }
                // fragment_channel_details is a different layout id from
                // activity_channel_details_stub, so it takes the plain bind path with no tag
                // check.
                case com.velretro.dradanor.R.layout.fragment_channel_details: {
                  return com.talnemex.smartphone.databinding.FragmentChannelDetailsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_continue_watching: {
                  return com.talnemex.smartphone.databinding.FragmentContinueWatchingBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_event_details_v3: {
                  return com.talnemex.smartphone.databinding.FragmentEventDetailsV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_filter_list_page: {
                  return com.talnemex.smartphone.databinding.FragmentFilterListPageBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_movie_details: {
                  return com.talnemex.smartphone.databinding.FragmentMovieDetailsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_page_channels: {
                  return com.talnemex.smartphone.databinding.FragmentPageChannelsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_promo_page: {
                  return com.talnemex.smartphone.databinding.FragmentPromoPageBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_search_page: {
                  return com.talnemex.smartphone.databinding.FragmentSearchPageBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_sectioned_list_page: {
                  return com.talnemex.smartphone.databinding.FragmentSectionedListPageBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_series_details: {
                  return com.talnemex.smartphone.databinding.FragmentSeriesDetailsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.fragment_simple_list: {
                  return com.talnemex.smartphone.databinding.FragmentSimpleListBinding.bind(view, bindingComponent);
                }
                // fullscreen_playback_control and small_playback_control further down are separate
                // ids with separate bindings, and nothing in this switch relates the two.
                case com.velretro.dradanor.R.layout.fullscreen_playback_control: {
                  return com.talnemex.smartphone.databinding.FullscreenPlaybackControlBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_avatar: {
                  return com.talnemex.smartphone.databinding.ItemAvatarBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_banner: {
                  return com.talnemex.smartphone.databinding.ItemBannerBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_banners_list: {
                  return com.talnemex.smartphone.databinding.ItemBannersListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_channel_current_epg: {
                  return com.talnemex.smartphone.databinding.ItemChannelCurrentEpgBinding.bind(view, bindingComponent);
                }
                // Horizontal forms such as this one are separate layouts with their own ids. This
                // differs from the landscape forms above, which share one id and are told apart by
                // tag.
                case com.velretro.dradanor.R.layout.item_channel_current_epg_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemChannelCurrentEpgHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_channel_icon: {
                  return com.talnemex.smartphone.databinding.ItemChannelIconBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_channel_icon_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemChannelIconHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_channel_icon_horizontal_v4: {
                  return com.talnemex.smartphone.databinding.ItemChannelIconHorizontalV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_channel_icon_v4: {
                  return com.talnemex.smartphone.databinding.ItemChannelIconV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_channel_related: {
                  return com.talnemex.smartphone.databinding.ItemChannelRelatedBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_content_line: {
                  return com.talnemex.smartphone.databinding.ItemContentLineBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_daily_events: {
                  return com.talnemex.smartphone.databinding.ItemDailyEventsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_episode: {
                  return com.talnemex.smartphone.databinding.ItemEpisodeBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_episode_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemEpisodeHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_episode_in_season: {
                  return com.talnemex.smartphone.databinding.ItemEpisodeInSeasonBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_episode_in_season_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemEpisodeInSeasonHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_episode_next: {
                  return com.talnemex.smartphone.databinding.ItemEpisodeNextBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_episode_related: {
                  return com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding.bind(view, bindingComponent);
                }
                // Event header and footer layouts are bound independently by id. This method
                // returns whichever binding matches the id it is given, and reads nothing about
                // any list the view belongs to.
                case com.velretro.dradanor.R.layout.item_event_footer_v3: {
                  return com.talnemex.smartphone.databinding.ItemEventFooterV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_event_header_v3: {
                  return com.talnemex.smartphone.databinding.ItemEventHeaderV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_event_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemEventHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_event_in_day_guide: {
                  return com.talnemex.smartphone.databinding.ItemEventInDayGuideBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_event_related: {
                  return com.talnemex.smartphone.databinding.ItemEventRelatedBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_event_v3: {
                  return com.talnemex.smartphone.databinding.ItemEventV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_header: {
                  return com.talnemex.smartphone.databinding.ItemHeaderBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_header_v4: {
                  return com.talnemex.smartphone.databinding.ItemHeaderV4Binding.bind(view, bindingComponent);
                }
                // Renaming one of these layouts changes both its R.layout constant and its binding
                // class name. This case, the matching tag in getLayoutId, and the class reference
                // must therefore change together.
                case com.velretro.dradanor.R.layout.item_movie: {
                  return com.talnemex.smartphone.databinding.ItemMovieBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_movie_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemMovieHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_movie_horizontal_v4: {
                  return com.talnemex.smartphone.databinding.ItemMovieHorizontalV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_movie_poster: {
                  return com.talnemex.smartphone.databinding.ItemMoviePosterBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_movie_poster_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemMoviePosterHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_movie_related: {
                  return com.talnemex.smartphone.databinding.ItemMovieRelatedBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_movie_v4: {
                  return com.talnemex.smartphone.databinding.ItemMovieV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_payment_method: {
                  return com.talnemex.smartphone.databinding.ItemPaymentMethodBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_product: {
                  return com.talnemex.smartphone.databinding.ItemProductBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_product_details_header: {
                  return com.talnemex.smartphone.databinding.ItemProductDetailsHeaderBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_product_details_plan: {
                  return com.talnemex.smartphone.databinding.ItemProductDetailsPlanBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_product_details_subscription: {
                  return com.talnemex.smartphone.databinding.ItemProductDetailsSubscriptionBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_products_by_content: {
                  return com.talnemex.smartphone.databinding.ItemProductsByContentBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_season_episodes_list: {
                  return com.talnemex.smartphone.databinding.ItemSeasonEpisodesListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_section: {
                  return com.talnemex.smartphone.databinding.ItemSectionBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_section_v4: {
                  return com.talnemex.smartphone.databinding.ItemSectionV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_series: {
                  return com.talnemex.smartphone.databinding.ItemSeriesBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_series_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemSeriesHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_series_horizontal_v4: {
                  return com.talnemex.smartphone.databinding.ItemSeriesHorizontalV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_series_v4: {
                  return com.talnemex.smartphone.databinding.ItemSeriesV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_subscription: {
                  return com.talnemex.smartphone.databinding.ItemSubscriptionBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_text_v4: {
                  return com.talnemex.smartphone.databinding.ItemTextV4Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_trailer: {
                  return com.talnemex.smartphone.databinding.ItemTrailerBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_trailers_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemTrailersHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_user_new_profile: {
                  return com.talnemex.smartphone.databinding.ItemUserNewProfileBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_user_profile: {
                  return com.talnemex.smartphone.databinding.ItemUserProfileBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_watched_movie: {
                  return com.talnemex.smartphone.databinding.ItemWatchedMovieBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.item_watched_movie_horizontal: {
                  return com.talnemex.smartphone.databinding.ItemWatchedMovieHorizontalBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.movie_expanded_info: {
                  return com.talnemex.smartphone.databinding.MovieExpandedInfoBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_channels_list: {
                  return com.talnemex.smartphone.databinding.PageChannelsListBinding.bind(view, bindingComponent);
                }
                // For single-form layouts this switch trusts layoutId completely. A view from one
                // page layout passed with another page layout's id goes to that other binding's
                // bind method, since no tag is checked.
                case com.velretro.dradanor.R.layout.page_current_epg_list: {
                  return com.talnemex.smartphone.databinding.PageCurrentEpgListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_event_event_item_v3: {
                  return com.talnemex.smartphone.databinding.PageEventEventItemV3Binding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_stub: {
                  return com.talnemex.smartphone.databinding.PageStubBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_tv_channels_epg: {
                  return com.talnemex.smartphone.databinding.PageTvChannelsEpgBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_tv_epg_channel_item: {
                  return com.talnemex.smartphone.databinding.PageTvEpgChannelItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_tv_epg_event_item: {
                  return com.talnemex.smartphone.databinding.PageTvEpgEventItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.page_user_subscriptions: {
                  return com.talnemex.smartphone.databinding.PageUserSubscriptionsBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player: {
                  return com.talnemex.smartphone.databinding.PlayerBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player_audio_mode: {
                  return com.talnemex.smartphone.databinding.PlayerAudioModeBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player_bandwidth_item: {
                  return com.talnemex.smartphone.databinding.PlayerBandwidthItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player_bandwidth_list: {
                  return com.talnemex.smartphone.databinding.PlayerBandwidthListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player_language_item: {
                  return com.talnemex.smartphone.databinding.PlayerLanguageItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player_languages_list: {
                  return com.talnemex.smartphone.databinding.PlayerLanguagesListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.player_sleep_timer: {
                  return com.talnemex.smartphone.databinding.PlayerSleepTimerBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.search_history_suggestion: {
                  return com.talnemex.smartphone.databinding.SearchHistorySuggestionBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.search_server_suggestion: {
                  return com.talnemex.smartphone.databinding.SearchServerSuggestionBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.search_top_match: {
                  return com.talnemex.smartphone.databinding.SearchTopMatchBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.search_top_match_vod: {
                  return com.talnemex.smartphone.databinding.SearchTopMatchVodBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.sections_list: {
                  return com.talnemex.smartphone.databinding.SectionsListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.series_expanded_info_v3: {
                  return com.talnemex.smartphone.databinding.SeriesExpandedInfoV3Binding.bind(view, bindingComponent);
                }
                // This is the only case that returns a binding from a different package than the
                // others, so this class reference must follow that package if the binding class
                // moves.
                case com.velretro.dradanor.R.layout.simple_item: {
                  return com.talnemex.adapters.databinding.SimpleItemBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.simple_list: {
                  return com.talnemex.smartphone.databinding.SimpleListBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.small_playback_control: {
                  return com.talnemex.smartphone.databinding.SmallPlaybackControlBinding.bind(view, bindingComponent);
                }
                case com.velretro.dradanor.R.layout.vod_details_header_v3: {
                  return com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding.bind(view, bindingComponent);
                }
                // Final case. Case order has no effect on which binding is returned, because a
                // switch on int selects the label equal to layoutId regardless of position.
                case com.velretro.dradanor.R.layout.watch_progress: {
                  return com.talnemex.smartphone.databinding.WatchProgressBinding.bind(view, bindingComponent);
                }
    }
    // Reached for any layout id with no case above, such as 0, which getLayoutId returns for an
    // unknown tag and which Android never uses as a resource id. Callers receive null rather than
    // an exception.
    return null;
  }

  /**
   * Overload for layouts whose root is more than one view. It returns null for every layoutId and
   * every views array and never reads the array, so none of the layouts above can be bound this
   * way.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Inverse lookup from a root view's tag string to the layout id that the single-view
   * getDataBinder switches on. Both the portrait and landscape tags of a two-variant layout return
   * the same id, because getDataBinder picks the variant from the tag itself. An unknown tag and
   * null both give 0.
   */
  int getLayoutId(String tag) {
    // A switch on a String calls hashCode on it, so a null tag would throw NullPointerException.
    // This check turns null into the same 0 that an unknown tag yields.
    if (tag == null) {
      return 0;
    }
    // Matching is exact and case-sensitive through String.equals, so a tag with a different folder
    // prefix or extra characters returns 0. The case order has no effect on the result, because
    // Java rejects duplicate string labels and each tag therefore appears at most once.
    switch(tag) {
        // Worked example: tag "layout/item_product_details_header_0" returns
        // R.layout.item_product_details_header. Passing that id and the same view to getDataBinder
        // reaches the plain bind case for ItemProductDetailsHeaderBinding.
        case "layout/item_product_details_header_0": {
          return com.velretro.dradanor.R.layout.item_product_details_header;
        }
        case "layout/fragment_movie_details_0": {
          return com.velretro.dradanor.R.layout.fragment_movie_details;
        }
        case "layout/item_movie_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_movie_horizontal;
        }
        case "layout/fragment_series_details_0": {
          return com.velretro.dradanor.R.layout.fragment_series_details;
        }
        // Portrait tag of a two-variant layout. Its landscape partner further down returns the
        // same id, and getDataBinder then reads the tag again to choose
        // ActivityChannelDetailsStubBindingImpl.
        case "layout/activity_channel_details_stub_0": {
          return com.velretro.dradanor.R.layout.activity_channel_details_stub;
        }
        case "layout/page_stub_0": {
          return com.velretro.dradanor.R.layout.page_stub;
        }
        // Example: "layout-land/activity_event_details_0" gives R.layout.activity_event_details.
        // getDataBinder with that id and a view carrying this tag then returns
        // ActivityEventDetailsBindingLandImpl.
        case "layout-land/activity_event_details_0": {
          return com.velretro.dradanor.R.layout.activity_event_details;
        }
        case "layout/item_payment_method_0": {
          return com.velretro.dradanor.R.layout.item_payment_method;
        }
        case "layout/about_activity_0": {
          return com.velretro.dradanor.R.layout.about_activity;
        }
        case "layout/item_header_v4_0": {
          return com.velretro.dradanor.R.layout.item_header_v4;
        }
        case "layout/activity_subscriptions_screen_0": {
          return com.velretro.dradanor.R.layout.activity_subscriptions_screen;
        }
        // Tags for single-form layouts use only the layout/ prefix. Each maps to an id that
        // getDataBinder binds without looking at the tag again.
        case "layout/item_content_line_0": {
          return com.velretro.dradanor.R.layout.item_content_line;
        }
        case "layout/activity_profile_editor_0": {
          return com.velretro.dradanor.R.layout.activity_profile_editor;
        }
        case "layout/item_event_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_event_horizontal;
        }
        case "layout/activity_change_password_0": {
          return com.velretro.dradanor.R.layout.activity_change_password;
        }
        case "layout/activity_sign_up_web_0": {
          return com.velretro.dradanor.R.layout.activity_sign_up_web;
        }
        case "layout/activity_simple_list_0": {
          return com.velretro.dradanor.R.layout.activity_simple_list;
        }
        case "layout/fragment_sectioned_list_page_0": {
          return com.velretro.dradanor.R.layout.fragment_sectioned_list_page;
        }
        case "layout/item_daily_events_0": {
          return com.velretro.dradanor.R.layout.item_daily_events;
        }
        case "layout/item_user_profile_0": {
          return com.velretro.dradanor.R.layout.item_user_profile;
        }
        case "layout/item_watched_movie_0": {
          return com.velretro.dradanor.R.layout.item_watched_movie;
        }
        case "layout/item_header_0": {
          return com.velretro.dradanor.R.layout.item_header;
        }
        case "layout/item_product_0": {
          return com.velretro.dradanor.R.layout.item_product;
        }
        case "layout/item_text_v4_0": {
          return com.velretro.dradanor.R.layout.item_text_v4;
        }
        case "layout/item_episode_in_season_0": {
          return com.velretro.dradanor.R.layout.item_episode_in_season;
        }
        case "layout/activity_reset_password_0": {
          return com.velretro.dradanor.R.layout.activity_reset_password;
        }
        case "layout/player_languages_list_0": {
          return com.velretro.dradanor.R.layout.player_languages_list;
        }
        case "layout/activity_product_details_0": {
          return com.velretro.dradanor.R.layout.activity_product_details;
        }
        case "layout/item_event_related_0": {
          return com.velretro.dradanor.R.layout.item_event_related;
        }
        case "layout/item_season_episodes_list_0": {
          return com.velretro.dradanor.R.layout.item_season_episodes_list;
        }
        case "layout/fragment_channel_details_0": {
          return com.velretro.dradanor.R.layout.fragment_channel_details;
        }
        case "layout/activity_page_sign_in_simple_0": {
          return com.velretro.dradanor.R.layout.activity_page_sign_in_simple;
        }
        // Landscape tag for the serial details layout. The portrait tag
        // "layout/activity_serial_details_stub_0" appears separately below and maps to the same
        // constant.
        case "layout-land/activity_serial_details_stub_0": {
          return com.velretro.dradanor.R.layout.activity_serial_details_stub;
        }
        case "layout/item_section_0": {
          return com.velretro.dradanor.R.layout.item_section;
        }
        case "layout/fragment_continue_watching_0": {
          return com.velretro.dradanor.R.layout.fragment_continue_watching;
        }
        case "layout/player_language_item_0": {
          return com.velretro.dradanor.R.layout.player_language_item;
        }
        case "layout/series_expanded_info_v3_0": {
          return com.velretro.dradanor.R.layout.series_expanded_info_v3;
        }
        case "layout/fragment_search_page_0": {
          return com.velretro.dradanor.R.layout.fragment_search_page;
        }
        case "layout/filter_display_item_0": {
          return com.velretro.dradanor.R.layout.filter_display_item;
        }
        case "layout/page_channels_list_0": {
          return com.velretro.dradanor.R.layout.page_channels_list;
        }
        case "layout/search_top_match_0": {
          return com.velretro.dradanor.R.layout.search_top_match;
        }
        case "layout/filter_category_v3_0": {
          return com.velretro.dradanor.R.layout.filter_category_v3;
        }
        case "layout/item_watched_movie_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_watched_movie_horizontal;
        }
        case "layout/item_series_v4_0": {
          return com.velretro.dradanor.R.layout.item_series_v4;
        }
        case "layout/item_episode_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_episode_horizontal;
        }
        case "layout/item_subscription_0": {
          return com.velretro.dradanor.R.layout.item_subscription;
        }
        case "layout/activity_payment_methods_0": {
          return com.velretro.dradanor.R.layout.activity_payment_methods;
        }
        case "layout/item_channel_icon_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_channel_icon_horizontal;
        }
        case "layout/activity_sign_up_v3_0": {
          return com.velretro.dradanor.R.layout.activity_sign_up_v3;
        }
        case "layout/item_channel_icon_horizontal_v4_0": {
          return com.velretro.dradanor.R.layout.item_channel_icon_horizontal_v4;
        }
        // Each two-variant layout has exactly two tags in this switch, one with the layout/ prefix
        // and one with layout-land/. Any other prefix for these layouts falls through to 0.
        case "layout/activity_movie_details_stub_0": {
          return com.velretro.dradanor.R.layout.activity_movie_details_stub;
        }
        case "layout/item_trailers_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_trailers_horizontal;
        }
        case "layout/sections_list_0": {
          return com.velretro.dradanor.R.layout.sections_list;
        }
        case "layout/page_current_epg_list_0": {
          return com.velretro.dradanor.R.layout.page_current_epg_list;
        }
        // Landscape sign-in tag. The portrait tag maps to the same id, while
        // "layout/activity_page_sign_in_simple_0" is a different whole string and returns a
        // different id.
        case "layout-land/activity_page_sign_in_0": {
          return com.velretro.dradanor.R.layout.activity_page_sign_in;
        }
        case "layout/player_0": {
          return com.velretro.dradanor.R.layout.player;
        }
        case "layout/player_sleep_timer_0": {
          return com.velretro.dradanor.R.layout.player_sleep_timer;
        }
        case "layout/fragment_simple_list_0": {
          return com.velretro.dradanor.R.layout.fragment_simple_list;
        }
        case "layout/item_user_new_profile_0": {
          return com.velretro.dradanor.R.layout.item_user_new_profile;
        }
        case "layout/item_movie_horizontal_v4_0": {
          return com.velretro.dradanor.R.layout.item_movie_horizontal_v4;
        }
        case "layout/item_series_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_series_horizontal;
        }
        case "layout/item_event_in_day_guide_0": {
          return com.velretro.dradanor.R.layout.item_event_in_day_guide;
        }
        case "layout/fragment_page_channels_0": {
          return com.velretro.dradanor.R.layout.fragment_page_channels;
        }
        case "layout/filter_dialog_item_0": {
          return com.velretro.dradanor.R.layout.filter_dialog_item;
        }
        case "layout/item_product_details_subscription_0": {
          return com.velretro.dradanor.R.layout.item_product_details_subscription;
        }
        case "layout/page_user_subscriptions_0": {
          return com.velretro.dradanor.R.layout.page_user_subscriptions;
        }
        case "layout/activity_serial_details_stub_0": {
          return com.velretro.dradanor.R.layout.activity_serial_details_stub;
        }
        case "layout/small_playback_control_0": {
          return com.velretro.dradanor.R.layout.small_playback_control;
        }
        case "layout/filter_dialog_0": {
          return com.velretro.dradanor.R.layout.filter_dialog;
        }
        case "layout/date_item_0": {
          return com.velretro.dradanor.R.layout.date_item;
        }
        case "layout/item_event_v3_0": {
          return com.velretro.dradanor.R.layout.item_event_v3;
        }
        case "layout/activity_geo_restriction_0": {
          return com.velretro.dradanor.R.layout.activity_geo_restriction;
        }
        case "layout/page_event_event_item_v3_0": {
          return com.velretro.dradanor.R.layout.page_event_event_item_v3;
        }
        case "layout/item_event_footer_v3_0": {
          return com.velretro.dradanor.R.layout.item_event_footer_v3;
        }
        case "layout/item_banners_list_0": {
          return com.velretro.dradanor.R.layout.item_banners_list;
        }
        case "layout/item_event_header_v3_0": {
          return com.velretro.dradanor.R.layout.item_event_header_v3;
        }
        case "layout/activity_confirm_user_v3_0": {
          return com.velretro.dradanor.R.layout.activity_confirm_user_v3;
        }
        case "layout/activity_main_player_0": {
          return com.velretro.dradanor.R.layout.activity_main_player;
        }
        case "layout/item_trailer_0": {
          return com.velretro.dradanor.R.layout.item_trailer;
        }
        case "layout/player_audio_mode_0": {
          return com.velretro.dradanor.R.layout.player_audio_mode;
        }
        case "layout/item_series_horizontal_v4_0": {
          return com.velretro.dradanor.R.layout.item_series_horizontal_v4;
        }
        case "layout/player_bandwidth_item_0": {
          return com.velretro.dradanor.R.layout.player_bandwidth_item;
        }
        // Landscape partner of the movie details tag above. Keeping both pairs in step with the
        // literals in getDataBinder matters: a tag accepted here but not there makes getDataBinder
        // throw IllegalArgumentException.
        case "layout-land/activity_movie_details_stub_0": {
          return com.velretro.dradanor.R.layout.activity_movie_details_stub;
        }
        case "layout/fullscreen_playback_control_0": {
          return com.velretro.dradanor.R.layout.fullscreen_playback_control;
        }
        case "layout/fragment_promo_page_0": {
          return com.velretro.dradanor.R.layout.fragment_promo_page;
        }
        case "layout/item_movie_poster_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_movie_poster_horizontal;
        }
        case "layout/player_bandwidth_list_0": {
          return com.velretro.dradanor.R.layout.player_bandwidth_list;
        }
        case "layout-land/activity_channel_details_stub_0": {
          return com.velretro.dradanor.R.layout.activity_channel_details_stub;
        }
        case "layout/activity_profile_users_0": {
          return com.velretro.dradanor.R.layout.activity_profile_users;
        }
        case "layout/movie_expanded_info_0": {
          return com.velretro.dradanor.R.layout.movie_expanded_info;
        }
        case "layout/fragment_event_details_v3_0": {
          return com.velretro.dradanor.R.layout.fragment_event_details_v3;
        }
        case "layout/item_channel_icon_v4_0": {
          return com.velretro.dradanor.R.layout.item_channel_icon_v4;
        }
        case "layout/fragment_filter_list_page_0": {
          return com.velretro.dradanor.R.layout.fragment_filter_list_page;
        }
        case "layout/item_section_v4_0": {
          return com.velretro.dradanor.R.layout.item_section_v4;
        }
        case "layout/item_episode_next_0": {
          return com.velretro.dradanor.R.layout.item_episode_next;
        }
        case "layout/item_series_0": {
          return com.velretro.dradanor.R.layout.item_series;
        }
        case "layout/item_episode_related_0": {
          return com.velretro.dradanor.R.layout.item_episode_related;
        }
        case "layout/item_products_by_content_0": {
          return com.velretro.dradanor.R.layout.item_products_by_content;
        }
        // This tag resolves to the id whose binding class in getDataBinder lives in a different
        // package from the rest. This lookup only returns the id, so it does not depend on where
        // that class lives.
        case "layout/simple_item_0": {
          return com.velretro.dradanor.R.layout.simple_item;
        }
        case "layout/item_channel_current_epg_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_channel_current_epg_horizontal;
        }
        case "layout/item_channel_icon_0": {
          return com.velretro.dradanor.R.layout.item_channel_icon;
        }
        case "layout/activity_event_details_0": {
          return com.velretro.dradanor.R.layout.activity_event_details;
        }
        case "layout/item_movie_poster_0": {
          return com.velretro.dradanor.R.layout.item_movie_poster;
        }
        case "layout/simple_list_0": {
          return com.velretro.dradanor.R.layout.simple_list;
        }
        case "layout/item_movie_related_0": {
          return com.velretro.dradanor.R.layout.item_movie_related;
        }
        case "layout/item_avatar_0": {
          return com.velretro.dradanor.R.layout.item_avatar;
        }
        case "layout/item_channel_current_epg_0": {
          return com.velretro.dradanor.R.layout.item_channel_current_epg;
        }
        case "layout/item_episode_0": {
          return com.velretro.dradanor.R.layout.item_episode;
        }
        case "layout/search_history_suggestion_0": {
          return com.velretro.dradanor.R.layout.search_history_suggestion;
        }
        case "layout/activity_page_sign_in_0": {
          return com.velretro.dradanor.R.layout.activity_page_sign_in;
        }
        case "layout/page_tv_epg_event_item_0": {
          return com.velretro.dradanor.R.layout.page_tv_epg_event_item;
        }
        case "layout/item_product_details_plan_0": {
          return com.velretro.dradanor.R.layout.item_product_details_plan;
        }
        case "layout/item_movie_0": {
          return com.velretro.dradanor.R.layout.item_movie;
        }
        case "layout/vod_details_header_v3_0": {
          return com.velretro.dradanor.R.layout.vod_details_header_v3;
        }
        case "layout/search_top_match_vod_0": {
          return com.velretro.dradanor.R.layout.search_top_match_vod;
        }
        case "layout/search_server_suggestion_0": {
          return com.velretro.dradanor.R.layout.search_server_suggestion;
        }
        case "layout/dialog_avatar_selection_0": {
          return com.velretro.dradanor.R.layout.dialog_avatar_selection;
        }
        case "layout/item_episode_in_season_horizontal_0": {
          return com.velretro.dradanor.R.layout.item_episode_in_season_horizontal;
        }
        case "layout/item_movie_v4_0": {
          return com.velretro.dradanor.R.layout.item_movie_v4;
        }
        case "layout/page_tv_epg_channel_item_0": {
          return com.velretro.dradanor.R.layout.page_tv_epg_channel_item;
        }
        case "layout/watch_progress_0": {
          return com.velretro.dradanor.R.layout.watch_progress;
        }
        case "layout/page_tv_channels_epg_0": {
          return com.velretro.dradanor.R.layout.page_tv_channels_epg;
        }
        case "layout/item_banner_0": {
          return com.velretro.dradanor.R.layout.item_banner;
        }
        // Last case. A tag added for a new layout belongs in this switch with a matching case in
        // getDataBinder; otherwise the id returned here would reach getDataBinder's null result.
        case "layout/item_channel_related_0": {
          return com.velretro.dradanor.R.layout.item_channel_related;
        }
    }
    // An unmatched non-null tag returns 0. That value matches no case in getDataBinder, so
    // chaining the two calls yields null.
    return 0;
  }

  /**
   * Turns a binding-property id into its name by indexing the static key table. An id is simply
   * the position of its name in that table.
   */
  String convertBrIdToString(int localId) {
    // Rejects negative ids and ids at or past the table length before indexing, so out-of-range
    // input gives null instead of ArrayIndexOutOfBoundsException. With the 90 names below, valid
    // ids run 0 to 89: 89 gives "whyRegister", while 90 and -1 give null.
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // Example: id 0 gives "_all", id 1 gives "activePlayer" and id 2 gives "advertisement".
    String localVal = InnerBrLookup.sKeys[localId];
    return localVal;
  }

  /**
   * Nested holder for the key table. As a static nested class, it is initialized on first access
   * to sKeys, which in the shown code happens on the first in-range convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Index equals property id, so the order is part of the contract. "_all" sits at 0 and the
     * rest follow in character-code order, with uppercase letters before lowercase, as in
     * onKeyListener, onPageChangeListener, onlineChannelCardTitle. Inserting or removing a name
     * shifts the name returned for every later id.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"activePlayer"
      ,"advertisement"
      ,"brightness"
      ,"buffering"
      ,"canChangeScaleType"
      ,"channelOrEventName"
      ,"checked"
      ,"clickArgs"
      ,"completed"
      ,"content"
      ,"countriesFilter"
      ,"currentBanner"
      ,"currentEpgChanger"
      ,"currentEvent"
      ,"currentPage"
      ,"currentPosition"
      ,"currentTime"
      ,"data"
      ,"dayOfMonth"
      ,"dayOfWeek"
      ,"description"
      ,"duration"
      ,"emptyEventVisibility"
      ,"endAt"
      ,"endTimeLabel"
      ,"eventName"
      ,"eventPeriodOrDescription"
      ,"expired"
      ,"filterItems"
      ,"flags"
      ,"focusListener"
      ,"fullscreen"
      ,"genresFilter"
      ,"handler"
      ,"idle"
      ,"idleHandler"
      ,"inProgress"
      ,"isAudioProcessing"
      ,"isVisible"
      ,"itemLoader"
      ,"itemVisibility"
      ,"items"
      ,"landscape"
      ,"languagesFilter"
      ,"live"
      ,"loading"
      ,"loadingVisibility"
      ,"logo"
      ,"maximized"
      ,"menuItems"
      ,"model"
      ,"name"
      ,"nextEpisodePromptVisible"
      ,"now"
      ,"onKeyListener"
      ,"onPageChangeListener"
      ,"onlineChannelCardTitle"
      ,"orientation"
      ,"paused"
      ,"period"
      ,"playbackControlsVisible"
      ,"player"
      ,"playerName"
      ,"playing"
      ,"portrait"
      ,"prepared"
      ,"preparing"
      ,"preview"
      ,"progress"
      ,"progressVisibility"
      ,"relatedContentVisible"
      ,"requestFocus"
      ,"scaleType"
      ,"scheduleDates"
      ,"scrollOffsetInPercents"
      ,"search"
      ,"secondaryProgress"
      ,"showing"
      ,"sleepTimerControlsVisible"
      ,"startAt"
      ,"timeline"
      ,"timeshift"
      ,"timeshiftActive"
      ,"timeshiftEnabled"
      ,"toolbarControlsVisible"
      ,"viewPagerEnabled"
      ,"viewPagerVisibility"
      ,"volume"
      ,"whyRegister"
    };
  }
}
