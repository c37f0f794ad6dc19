/*
 * Lets the user reorder a channel list (by drag and drop or a context menu) and mark channels for
 * deletion, then commit the result. The adapter never reorders its channel list. Instead it keeps
 * a permutation mIndex that maps each display position to a channel index, and a BitSet of
 * deletion flags keyed by channel index. Each edit is reported to the host activity through
 * OnSetChannelsOrderListener. commit builds the final list, resets the adapter and sends the id
 * order only if something changed. On onStop the edit state is stashed as a Bundle in the
 * activity's Intent, and setData restores it once before falling back to fresh data.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.Rating;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.dialogs.DialogMessage;
import com.talnemex.widgets.DragSortListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;

public class AccountChannelsManagerFragment extends BaseFragment {
        private static final String TAG = "AccountChannelsManagerFragment";
        /**
         * Extra key in the host activity's Intent. The three keys below name entries inside that
         * Bundle.
         */
        private static final String  KEY_SAVED_STATE     =  "savedState";
        private static final String  KEY_CHANNELS        =  "channels";
        private static final String  KEY_INDEXES         =  "indexes";
        private static final String  KEY_DELETED_INDEXES =  "deleted_indexes";

        /**
         * Created in onAttach, so setData and onStop do nothing before the fragment is attached.
         */
        private ChannelsAdapter mAdapter;
        /**
         * Stays null when the activity does not implement the interface; the report methods check
         * for that.
         */
        private OnSetChannelsOrderListener mListener;
        private DragSortListView mListView;

        public interface OnSetChannelsOrderListener {
            void onChannelOrderChange();
            void onChannelsDelete(int numberOfDeleted);
            void onChannelsOrderSave(List<String> newOrder);
        }

        public static AccountChannelsManagerFragment newInstance() {
                return new AccountChannelsManagerFragment();
        }

        /**
         * A pending saved state takes priority over the channels argument, so unsaved reorders and
         * deletions survive a stop/start cycle. Only without it are the channels loaded fresh,
         * with identity order and no deletions.
         */
        public void setData(List<ItemUi> channels){
            if(null != mAdapter){

                final Intent intent = getActivity().getIntent();
                final Bundle state = intent.getBundleExtra(KEY_SAVED_STATE);
                if(null != state){
                    mAdapter.setState(state);
                    // Removed so the state is restored once; the next setData call loads the given
                    // channels.
                    intent.removeExtra(KEY_SAVED_STATE);
                } else {
                    mAdapter.setChannels(channels);
                    final int selected = getSelectedChannelIndex(channels);
                    // -1 (not found, or an empty or null list) and 0 (already at the top) both
                    // skip the scroll.
                    if(0 < selected){
                        mListView.setSelection(selected);
                    }
                }
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if(null != mAdapter){
                getActivity().getIntent().putExtra(KEY_SAVED_STATE, mAdapter.getSavedState());
            }
        }

        @Override
        public void onAttach(final Activity activity) {
                super.onAttach(activity);
                // The adapter starts with an empty list of capacity 64. That same list object is
                // later filled by setChannels and setState.
                mAdapter = new ChannelsAdapter(activity,
                        new ArrayList<ItemUi>(64));

                try {
                        mListener = (OnSetChannelsOrderListener) activity;
                } catch (final ClassCastException e) {
                        LogTv.e(TAG, activity.toString()
                                        + " must implement OnSetChannelsOrderListener");
                }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                        final Bundle savedInstanceState) {
                final View view = inflater.inflate(R.layout.channels_manager, container, false);
                mListView = (DragSortListView) view.findViewById(R.id.channelsList);
                mListView.setAdapter(mAdapter);

                // Dragging is wired only when ordering is enabled. onCreateContextMenu checks the
                // same flag.
                if (!getResources().getBoolean(R.bool.disable_ordering_channels)) {
                        mListView.setDropListener(mAdapter);
                }
                mListView.setOnItemClickListener(mAdapter);
                registerForContextMenu(mListView);
                return view;
        }

        @Override
        public void onCreateContextMenu(final ContextMenu menu, final View v,
                        final ContextMenu.ContextMenuInfo menuInfo) {
                if (!getResources().getBoolean(R.bool.disable_ordering_channels)) {
                        getActivity().getMenuInflater().inflate(R.menu.channel_reorder_context_menu,
                                        menu);

                        // Converted to a 1-based position. Example: the first row (position 0)
                        // gives 1 and loses up/top; the last row (size - 1) gives size and loses
                        // down/bottom. With a single channel all four entries are removed.
                        final int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position + 1;
                        if (pos <= 1) {
                                menu.removeItem(R.id.move_up);
                                menu.removeItem(R.id.move_top);
                        }
                        if (pos >= mAdapter.mChannels.size()) {
                                menu.removeItem(R.id.move_down);
                                menu.removeItem(R.id.move_bottom);
                        }
                }
        }

        @Override
        public boolean onContextItemSelected(final MenuItem item) {
                // Information about the selected item
                final int pos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                int newPos = 0;
                final int id = item.getItemId();

                if (id == R.id.move_up) {
                        newPos = pos - 1;
                } else if (id == R.id.move_down) {
                        newPos = pos + 1;
                } else if (id == R.id.move_top) {
                        newPos = 0;
                } else if (id == R.id.move_bottom) {
                        // Every branch yields a display position, which drop interprets against
                        // mIndex.
                        newPos = mAdapter.mChannels.size() - 1;
                } else {
                        return super.onContextItemSelected(item);
                }

                mAdapter.drop(pos, newPos);
                final int first = mListView.getFirstVisiblePosition();
                final int last = mListView.getLastVisiblePosition();
                // Keeps the moved row in view. Example: rows 5..14 visible and newPos 20 gives
                // setSelection(20 - 9 + 1 = 12), so the window 12..21 shows row 20 near its
                // bottom.
                if (newPos < first) {
                        mListView.setSelection(newPos);
                } else if (newPos >= last) {
                        mListView.setSelection(newPos - (last - first) + 1);
                }
                return true;
        }

        private void reportChannelOrderChange() {
                if (null != mListener) {
                        mListener.onChannelOrderChange();
                }
        }

        private void reportDelete(final int n) {
                if (null != mListener) {
                        mListener.onChannelsDelete(n);
                }
        }

        /**
         * Returns true only when the confirmation dialog was shown, so the caller knows a save
         * decision is pending. Returns false when there is nothing to save.
         */
        public boolean requestSaveChanges() {
                boolean retVal = false;
                if (isModified()) {
                    DialogMessage.show(this,
                                R.string.my_channels, android.R.drawable.ic_dialog_alert,
                                R.string.save_channels,
                                R.string.yes, R.string.no, 0);
                    retVal = true;
                }
                return retVal;
        }

        /**
         * The public form always applies the result to the adapter.
         */
        public void commit(final boolean ordersOnly) {
                commit(true, ordersOnly);
        }

        /**
         * Returns -1 for a null or empty list. Otherwise it looks up the stored current channel id
         * (default empty) among the channels.
         */
        private int getSelectedChannelIndex(final List<ItemUi> channels) {
            int index = -1;
            if (null != channels && !channels.isEmpty()) {
                String id = PreferenceUtil.getString("PrefCurrentChId", "");
                index = ItemsUtils.searchItemById(channels, id);
            }
            return index;
        }

        /**
         * Walks the display order through mIndex. With ordersOnly, deletion flags are ignored and
         * every channel is kept. diffDetected becomes true when a kept channel sits at a new
         * position or a channel is dropped. Example: mIndex [2,0,1] with channel 0 flagged gives
         * the list [ch2, ch1] and diffDetected true.
         */
        private void commit(final boolean apply, final boolean ordersOnly) {
                final int n = mAdapter.mChannels.size();
                boolean diffDetected = false;

                final ArrayList<ItemUi> shallowList = new ArrayList<>(n);
                final ArrayList<String> newOrder = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                        final int idx = mAdapter.mIndex.get(i);
                        // The flag is read by channel index idx, not by display position i.
                        if (ordersOnly || !mAdapter.mDeleteFlag.get(idx)) {
                                final ItemUi ch = mAdapter.mChannels.get(idx);
                                shallowList.add(ch);
                                newOrder.add(ch.getId());
                                if (idx != i) {
                                        diffDetected = true;
                                }
                        } else {
                                diffDetected = true;
                        }
                }
                if (apply) {
                        // setChannels resets mIndex to identity and clears the flags, so
                        // isModified is false after a commit.
                        mAdapter.setChannels(shallowList);
                        if (diffDetected && (null != mListener)) {
                                mListener.onChannelsOrderSave(newOrder);
                        }
                }
        }

        /**
         * A channel clicked twice has its bit cleared again and no longer counts.
         */
        public boolean hasDeletedItems() {
                return !mAdapter.mDeleteFlag.isEmpty();
        }

        /**
         * True if any display position maps to another channel index. Moving a row away and back
         * restores identity and yields false.
         */
        public boolean hasReorderedItems() {
                final int n = mAdapter.mChannels.size();

                for (int i = 0; i < n; i++) {
                        if (mAdapter.mIndex.get(i) != i) {
                                return true;
                        }
                }
                return false;
        }

        public boolean isModified() {
                return hasDeletedItems() ? true : hasReorderedItems();
        }

        /**
         * mChannels stays in load order. mIndex is the display-to-channel permutation. Deletion
         * bits are keyed by channel index, so they follow a channel when it is moved.
         */
        private class ChannelsAdapter extends BaseAdapter implements
                        AdapterView.OnItemClickListener, DragSortListView.DropListener {
                private final ArrayList<ItemUi> mChannels;
                private final ArrayList<Integer> mIndex;
                private final BitSet mDeleteFlag;
                private final LayoutInflater mInflater;

                private ChannelsAdapter(final Context ctx, final ArrayList<ItemUi> channels) {
                        mIndex = new ArrayList<>(64);
                        mDeleteFlag = new BitSet();
                        mInflater = (LayoutInflater) ctx
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        mChannels = channels;
                }

                /**
                 * Refills the same list object that the fragment's other methods read through
                 * mChannels. The order becomes identity and every deletion flag is dropped.
                 */
                private void setChannels(final Collection<ItemUi> channels) {
                        mChannels.clear();
                        mChannels.addAll(channels);

                        mDeleteFlag.clear();
                        mIndex.clear();
                        mIndex.ensureCapacity(mChannels.size());
                        for (int i = 0, n = channels.size(); i < n; i++) {
                                mIndex.add(i);
                        }
                        notifyDataSetChanged();
                }

                public void setState(final Bundle state) {
                    // Applies only to an empty adapter; otherwise the saved state is ignored.
                    if(mChannels.isEmpty() && mIndex.isEmpty()){
                        List<ItemUi> chs= state.getParcelableArrayList(KEY_CHANNELS);
                        mChannels.clear();
                        mChannels.addAll(chs);
                        List<Integer> indx = state.getIntegerArrayList(KEY_INDEXES);
                        mIndex.clear();
                        mIndex.addAll(indx);
                        int[] dels = state.getIntArray(KEY_DELETED_INDEXES);
                        for (int i = 0, n = dels.length; i < n; i++) {
                            mDeleteFlag.set(dels[i], true);
                        }
                        notifyDataSetChanged();
                    }
                }

                /**
                 * The deletion BitSet is stored as an ascending int array of set bits. Example:
                 * bits {1,4} become [1,4], and setState sets them back one by one.
                 */
                public Bundle getSavedState(){
                    final Bundle state = new Bundle();
                    state.putParcelableArrayList(KEY_CHANNELS, mChannels);
                    state.putIntegerArrayList(KEY_INDEXES, mIndex);
                    final int nDel = mDeleteFlag.cardinality();
                    final int [] dels = new int[nDel];
                    int i=0;
                    for(int delIndex = mDeleteFlag.nextSetBit(0);
                            delIndex != -1; delIndex = mDeleteFlag.nextSetBit(delIndex+1)){
                        dels[i] = delIndex; i++;
                    }
                    state.putIntArray(KEY_DELETED_INDEXES, dels);
                    return state;
                }

                @Override
                public Object getItem(int arg0) {
                        return null;
                }

                /**
                 * getItemId is the display position, and getItem is not used for content. getView
                 * reads the data itself.
                 */
                @Override
                public long getItemId(int pos) {
                        return pos;
                }

                @Override
                public View getView(int pos, View convertView, ViewGroup root) {
                        final ItemViewHolder itemViewHolder;
                        // A recycled view carries its holder as the tag, which the ItemViewHolder
                        // constructor sets.
                        if (null == convertView) {
                                convertView = mInflater.inflate(R.layout.channels_manager_item, root, false);
                                itemViewHolder = new ItemViewHolder(convertView);
                        } else {
                                itemViewHolder = (ItemViewHolder) convertView.getTag();
                        }
                        final int idx = mIndex.get(pos);
                        itemViewHolder.setData(mChannels.get(idx), mDeleteFlag.get(idx));
                        return convertView;
                }

                /**
                 * Toggles the clicked channel's deletion flag. The listener receives the total
                 * number of flagged channels, not a delta.
                 */
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        final int idx = mIndex.get(pos);
                        mDeleteFlag.flip(idx);
                        reportDelete(mDeleteFlag.cardinality());
                        notifyDataSetChanged();
                }

                @Override
                public void drop(int from, int to) {
                        // Remove-then-insert shifts the rows in between. Example: [0,1,2,3] with
                        // drop(0,2) becomes [1,2,0,3], so channel 0 lands at display position 2.
                        if (from != to) {
                                final Integer rem = mIndex.remove(from);
                                mIndex.add(to, rem);
                                notifyDataSetChanged();
                                reportChannelOrderChange();
                        }
                }

                /**
                 * Equals mIndex size, because every path fills both lists to the same length.
                 */
                @Override
                public int getCount() {
                        return mChannels.size();
                }
        }

        private static class ItemViewHolder {
                /**
                 * Read once when the class is initialised, from application resources rather than
                 * a view context.
                 */
                private final static int LOGO_WIDTH = Application
                                .getAppResources().getDimensionPixelSize(R.dimen.logo_width);
                private final ImageView mLogo;
                private final TextView mTitle;
                private final TextView mDescription;
                private final RatingBar mRating;
                private final CheckBox mCheckbox;

                private ItemViewHolder(final View itemView) {
                        mLogo = (ImageView) itemView.findViewById(R.id.logo);
                        mTitle = (TextView) itemView.findViewById(R.id.title);
                        mDescription = (TextView) itemView.findViewById(R.id.description);
                        mRating = (RatingBar) itemView.findViewById(R.id.rating);
                        mCheckbox = (CheckBox) itemView.findViewById(R.id.deleted);
                        itemView.setTag(this);
                }

                private void setData(final ItemUi item, final boolean isChecked) {
                        if (!TextUtils.isEmpty(item.getLogoUrl(LOGO_WIDTH))) {
                                Picasso.with(mLogo.getContext())
                                                .load(item.getLogoUrl(LOGO_WIDTH)).into(mLogo);
                        } else {
                                // Cancelling matters for recycled views, so a pending load for an
                                // earlier row cannot overwrite the default icon.
                                Picasso.with(mLogo.getContext()).cancelRequest(mLogo);
                                mLogo.setImageResource(R.drawable.icon);
                        }
                        mTitle.setText(item.getName());
                        if (item instanceof MarketChannel) {
                                mRating.setVisibility(View.VISIBLE);
                                final MarketChannel ch = (MarketChannel) item;
                                mDescription.setText(ch.mLanguage);
                                final Rating rating = ch.mRating;
                                // The rating value is divided by 10. Example: 45 shows 4.5 stars;
                                // a missing rating shows 0.
                                mRating.setRating(rating == null ? 0f : rating.mValue / 10f);
                        } else {
                                mDescription.setText("");
                                // INVISIBLE keeps the bar's space, so rows keep the same layout
                                // whether or not a rating is shown.
                                mRating.setVisibility(View.INVISIBLE);
                        }
                        mCheckbox.setChecked(isChecked);
                }

        }
}
