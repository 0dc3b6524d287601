package com.jaltavo.videos.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jaltavo.videos.R;
import com.jaltavo.videos.VideoFragment;
import com.jaltavo.videos.helper.Helper;
import com.jaltavo.videos.helper.SearchVideoHelper;

/**
 * The adapter to provide list of videos
 */
public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener{
    private SearchVideoHelper[] mDataset;
    AQuery aq;
    OnVideoSelected mainActivityChangePage;
    OnVideoSelected videoFragmentPlayVideo;

    public interface OnVideoSelected{
        void onVideoSelected(String id);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ListVideoAdapter(SearchVideoHelper[] myDataset, Activity activity) {
        mDataset = myDataset;
        // The activity has to implement OnVideoSelected. Otherwise the cast fails and the
        // constructor throws a ClassCastException naming the activity.
        try {
            mainActivityChangePage = (OnVideoSelected) activity;
            // Each adapter creates its own VideoFragment and forwards every selection to it.
            videoFragmentPlayVideo = new VideoFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ListVideoAdapter");
        }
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
                .inflate(R.layout.list_video_item, parent, false);

        final ViewHolder viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        viewHolder.mTitle.setOnClickListener(this);
        viewHolder.mTitle.setOnLongClickListener(this);
        viewHolder.mTitle.setTag(viewHolder);
        itemView.setTag(viewHolder);
        aq = new AQuery(itemView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        holder.mTitle.setText(mDataset[position].getTitle());
        // Rows with a null id show only the title. The else branch clears the other fields and the
        // image so a recycled view does not keep the previous row's values.
        if (mDataset[position].getId() != null) {
            String duration = Helper.formatDuration(mDataset[position].getLength());
            holder.mLength.setText(duration);
            // The first ten characters of published are kept. This needs a non-null string of at
            // least ten characters.
            String date = mDataset[position].getPublished().substring(0, 10);
            holder.mDate.setText(date);
            String views = Helper.formatViews(mDataset[position].getCountViews());
            holder.mViews.setText("Views: " + views);
            // The thumbnail URL is built from the video id, not from getImg_src.
            aq.id(holder.mImageView)
                    .image("http://img.youtube.com/vi/" + mDataset[position].getId() + "/3.jpg");
        } else {
            holder.mLength.setText("");
            holder.mDate.setText("");
            holder.mViews.setText("");
            aq.id(holder.mImageView).clear();
        }
    }

    /**
     * Add items to dataset
     *
     * @param myDataset needed to be added
     */
    public void addItems(SearchVideoHelper[] myDataset) {
        // start is read before the array is replaced, so it is the first new position. For
        // example, 15 rows plus 5 new ones gives positions 15 to 19.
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
        // Returns a new array of A followed by B; neither input is changed.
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
        ViewHolder holder = (ViewHolder) view.getTag();
        // Both branches are the same, so the title and the row open the same video.
        int position = holder.getPosition();
        if(view.getId() == holder.mTitle.getId()) {
            showVideo(mDataset[position].getId());
        } else {
            showVideo(mDataset[position].getId());
        }
    }

    /**
     * Define long click action
     *
     * @param view view clicked
     * @return      boolean
     */
    @Override
    public boolean onLongClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int position = holder.getPosition();

        if(view.getId() == holder.mTitle.getId()) {
            showVideo(mDataset[position].getId());
        } else {
            showVideo(mDataset[position].getId());
        }

        // Returning true consumes the long press, so onClick does not also run on release.
        return true;
    }

    private void showVideo(String id) {
        if (id != null) {
            // The activity is notified first, then the fragment. Null ids reach neither.
            mainActivityChangePage.onVideoSelected(id);
            videoFragmentPlayVideo.onVideoSelected(id);
        }
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mLength;
        public TextView mDate;
        public TextView mViews;
        public ImageView mImageView;

        public ViewHolder(View v) {
            super(v);
            //TextView, the video's title
            mTitle = v.findViewById(R.id.list_textview);
            //TextView, the video's length
            mLength = v.findViewById(R.id.list_length);
            //TextView, the video's published date
            mDate = v.findViewById(R.id.list_date);
            //TextView, the video's views
            mViews = v.findViewById(R.id.list_views);
            //ImageView, the video's image
            mImageView = v.findViewById(R.id.list_imageview);
        }
    }
}
