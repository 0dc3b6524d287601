package com.jaltavo.videos.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jaltavo.videos.ListFragment;
import com.jaltavo.videos.R;
import com.jaltavo.videos.helper.Helper;
import com.jaltavo.videos.helper.SearchVideoHelper;

/**
 * The adapter to provide list of channel
 */
public class ListChannelAdapter
        extends RecyclerView.Adapter<ListChannelAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private SearchVideoHelper[] mDataset;
    AQuery aq;
    ListFragment listFragment;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ListChannelAdapter(SearchVideoHelper[] myDataset, Activity activity, ListFragment listFragment) {
        mDataset = myDataset;
        this.listFragment = listFragment;
    }

    /**
     * Create new views (invoked by the layout manager)
     *
     * @param parent    parent view group
     * @param viewType  viewtype
     * @return          ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_channel_item, parent, false);

        // The same holder is stored as the tag on both the row and its title. onClick and
        // onLongClick cast view.getTag() to ViewHolder, so any view given these listeners without
        // that tag would fail there.
        final ViewHolder viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        viewHolder.mTitle.setOnClickListener(this);
        viewHolder.mTitle.setOnLongClickListener(this);
        viewHolder.mTitle.setTag(viewHolder);
        itemView.setTag(viewHolder);
        // The adapter keeps one AQuery field and replaces it for every created row.
        // onBindViewHolder loads images through whichever instance is current.
        aq = new AQuery(itemView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTitle.setText(mDataset[position].getTitle());
        holder.mVideos_count.setText(mDataset[position].getCountVideo() + " videos");
        // Only the first ten characters of the published string are shown. A null string, or one
        // shorter than ten characters, throws here.
        String date = mDataset[position].getPublished().substring(0, 10);
        holder.mDate.setText(date);
        String views = Helper.formatViews(mDataset[position].getCountViews());
        holder.mViews.setText("Views: " + views);
        holder.mSubscribers_count.setText(mDataset[position].getCountSubscribers() + " subscribers");
        aq.id(holder.mImageView).image(mDataset[position].getImg_src());
    }

    /**
     * Add items to dataset
     *
     * @param myDataset items to be added
     */
    public void addItems(SearchVideoHelper[] myDataset) {
        // The old length is read before the array is replaced, so it is the index of the first new
        // row. For example, 20 rows plus 5 new ones notifies positions 20 to 24.
        int start = mDataset.length;
        mDataset = concat(mDataset, myDataset);
        notifyItemRangeInserted(start, myDataset.length);
    }

    /**
     * Concat 2 arrays
     *
     * @param A array A
     * @param B array B
     * @return  A+B
     */
    private SearchVideoHelper[] concat(SearchVideoHelper[] A, SearchVideoHelper[] B) {
        // Builds a new array holding A followed by B, and changes neither input. A null argument
        // throws when its length is read.
        int aLen = A.length;
        int bLen = B.length;
        SearchVideoHelper[] C = new SearchVideoHelper[aLen+bLen];
        System.arraycopy(A, 0, C, 0, aLen);
        System.arraycopy(B, 0, C, aLen, bLen);
        return C;
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    /**
     * Define click action
     *
     * @param view view clicked
     */
    @Override
    public void onClick(View view) {
        // Both branches do the same thing, so tapping the title or the rest of the row opens the
        // same channel.
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = holder.getPosition();
        if(view.getId() == holder.mTitle.getId()) {
            showChannel(mDataset[position].getId());
        } else {
            showChannel(mDataset[position].getId());
        }
    }

    /**
     * Define long click action
     *
     * @param view  view clicked
     * @return      boolean
     */
    @Override
    public boolean onLongClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = holder.getPosition();
        if(view.getId() == holder.mTitle.getId()) {
            showChannel(mDataset[position].getId());
        } else {
            showChannel(mDataset[position].getId());
        }
        // Returning true consumes the long press, so the framework does not also deliver onClick
        // when the finger lifts.
        return true;
    }

    private void showChannel(String id) {
        // Rows with a null id ignore taps.
        if (id != null) {
            listFragment.onChannelIdSelected(id);
        }
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mVideos_count;
        public TextView mDate;
        public TextView mSubscribers_count;
        public TextView mViews;
        public ImageView mImageView;

        /**
         * Children are looked up once per inflated row. list_channel_item must contain every one
         * of these ids with the matching view type.
         */
        public ViewHolder(View v) {
            super(v);
            //TextView, the channel's title
            mTitle = v.findViewById(R.id.list_textview);
            //TextView, the channel's video count
            mVideos_count = v.findViewById(R.id.list_videos_count);
            //TextView, the channel's subscribers
            mSubscribers_count = v.findViewById(R.id.list_subscribers);
            //TextView, the channel's published date
            mDate = v.findViewById(R.id.list_date);
            //TextView, the channel's views
            mViews = v.findViewById(R.id.list_views);
            //ImageView, the channel's image
            mImageView = v.findViewById(R.id.list_imageview);
        }
    }
}
