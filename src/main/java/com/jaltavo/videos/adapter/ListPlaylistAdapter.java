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
import com.jaltavo.videos.helper.SearchVideoHelper;

/**
 * The adapter to provide list of playlist
 */
public class ListPlaylistAdapter
        extends RecyclerView.Adapter<ListPlaylistAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private SearchVideoHelper[] mDataset;
    AQuery aq;
    private ListFragment listFragment;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ListPlaylistAdapter(SearchVideoHelper[] myDataset, Activity activity, ListFragment listFragment) {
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
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_playlist_item, parent, false);
        // The row and its title both carry the holder as their tag. onClick and onLongClick read
        // it back with a cast, so every view given these listeners needs that tag.
        final ViewHolder viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        viewHolder.mTitle.setOnClickListener(this);
        viewHolder.mTitle.setOnLongClickListener(this);
        viewHolder.mTitle.setTag(viewHolder);
        itemView.setTag(viewHolder);
        // The adapter keeps a single AQuery and replaces it each time a row is created. Binding
        // loads thumbnails through the latest one.
        aq = new AQuery(itemView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        holder.mTitle.setText(mDataset[position].getTitle());
        // Only the first ten characters of published are shown. A null or shorter string throws
        // here.
        String date = mDataset[position].getPublished().substring(0, 10);
        holder.mDate.setText(date);
        holder.mVideos_count.setText(mDataset[position].getCountVideo() + " videos");
        aq.id(holder.mImageView).image(mDataset[position].getImg_src());
    }

    /**
     * Add items to dataset
     *
     * @param myDataset needed to be added
     */
    public void addItems(SearchVideoHelper[] myDataset) {
        // start is the length before concatenation, which is the position of the first appended
        // item. With 10 rows and 3 added, positions 10 to 12 are announced.
        int start = mDataset.length;
        mDataset = concat(mDataset, myDataset);
        notifyItemRangeInserted(start, myDataset.length);
    }

    /**
     * Concat 2 arrays
     *
     * @param A Array A
     * @param B Array B
     * @return  A + B
     */
    private SearchVideoHelper[] concat(SearchVideoHelper[] A, SearchVideoHelper[] B) {
        // Returns a fresh array with A followed by B, leaving both inputs untouched.
        int aLen = A.length;
        int bLen = B.length;
        SearchVideoHelper[] C= new SearchVideoHelper[aLen+bLen];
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
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = holder.getPosition();
        // A tap on the title and a tap on the row take the same path to the playlist.
        if(view.getId() == holder.mTitle.getId()) {
            showPlaylist(mDataset[position].getId());
        } else {
            showPlaylist(mDataset[position].getId());
        }
    }

    /**
     * Define long click action
     *
     * @param view view clicked
     * @return  boolean
     */
    @Override
    public boolean onLongClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = holder.getPosition();

        if(view.getId() == holder.mTitle.getId()) {
            showPlaylist(mDataset[position].getId());
        } else {
            showPlaylist(mDataset[position].getId());
        }

        // Returning true consumes the long press, so no click follows on release.
        return true;
    }

    private void showPlaylist(String id) {
        // Null ids are dropped, so such rows do nothing when tapped.
        if (id != null) {
            listFragment.onPlayListIdSelected(id);
        }
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mDate;
        public TextView mVideos_count;
        public ImageView mImageView;

        /**
         * Lookups happen once per inflated row, so list_playlist_item must define all four ids
         * with the matching view types.
         */
        public ViewHolder(View v) {
            super(v);
            //TextView, the playlist's title
            mTitle = v.findViewById(R.id.list_textview);
            //TextView, the playlist's published date
            mDate = v.findViewById(R.id.list_date);
            //TextView, the playlist's video count
            mVideos_count = v.findViewById(R.id.list_videos_count);
            //ImageView, the playlist's image
            mImageView = v.findViewById(R.id.list_imageview);
        }
    }
}
