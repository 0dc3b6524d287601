/*
 * Shows one paged list at a time in a RecyclerView it builds itself: channels at first, then a
 * channel's playlists or a playlist's videos through the two public methods, which the channel and
 * playlist adapters receive as ListFragment.this. show() stores the request prefix in mQuery and
 * resets paging, then load() asks AQuery for page mPage; the scroll listener calls load() again
 * when the last row is visible. mPage, mLoading and mEnded are shared by the listener and the
 * request callback, which advances the page, sets a new adapter for page 0 and appends to the
 * current adapter for later pages.
 */
package com.jaltavo.videos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.jaltavo.videos.adapter.ListChannelAdapter;
import com.jaltavo.videos.adapter.ListPlaylistAdapter;
import com.jaltavo.videos.adapter.ListVideoAdapter;
import com.jaltavo.videos.helper.SearchVideoHelper;

import org.json.JSONArray;

/**
 * The list page: channels, then a channel's playlists, then a playlist's videos
 */
public class ListFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AQuery aq;
    // The list shown, as the start of its request, e.g. "playlists?channel=ID&"
    private String mQuery;
    /**
     * Next page to request, counted from 0; show() resets it, and a successful answer sets it to
     * the answered page plus one.
     */
    private int mPage;
    /**
     * True from a request's start until the shown list's answer arrives, so scroll events fired
     * meanwhile don't ask for the same page again.
     */
    private boolean mLoading;
    /**
     * Set when a page comes back empty; scrolling then requests nothing until show() starts
     * another list.
     */
    private boolean mEnded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Reaching the last row fetches the next page
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the flags are checked first; e.g. with 5 rows
                // loaded, position 4 becoming visible requests page 1.
                if (!mLoading && !mEnded && mLayoutManager.findLastVisibleItemPosition()
                        == recyclerView.getAdapter().getItemCount() - 1) {
                    load();
                }
            }
        });
        aq = new AQuery(getActivity());
        // Each prefix ends in ? or & so load() can append page=N straight after it.
        show("channels?");
        return mRecyclerView;
    }

    /**
     * Show the playlists of a channel
     *
     * @param id the channel's id
     */
    public void onChannelIdSelected(String id) {
        show("playlists?channel=" + id + "&");
    }

    /**
     * Show the videos of a playlist
     *
     * @param id the playlist's id
     */
    public void onPlayListIdSelected(String id) {
        show("videos?playlist=" + id + "&");
    }

    /**
     * Resetting mPage to 0 makes the answer replace the adapter instead of appending, and clearing
     * mEnded lets the new list page again.
     */
    private void show(String query) {
        mQuery = query;
        mPage = 0;
        mEnded = false;
        load();
    }

    private void load() {
        // Copies of the list and page let the callback tell whether its answer still belongs to
        // the shown list and which page it was, even after show() or another load() changes the
        // fields.
        final String query = mQuery;
        final int page = mPage;
        mLoading = true;
        // E.g. query "videos?playlist=ID&" and page 2 request the api_url string followed by
        // videos?playlist=ID&page=2.
        aq.ajax(getString(R.string.api_url) + query + "page=" + page, JSONArray.class,
                new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {
                // An answer for a list no longer shown is dropped
                if (!query.equals(mQuery)) {
                    return;
                }
                // A failed request (null json) only clears mLoading; mPage stays, so the next
                // scroll to the last row asks for the same page again.
                mLoading = false;
                if (json == null) {
                    return;
                }
                SearchVideoHelper[] items = new SearchVideoHelper[json.length()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = new SearchVideoHelper(json.optJSONObject(i));
                }
                // Only an empty page ends paging; a short page doesn't, so one more request
                // answering [] is made before loading stops.
                mEnded = items.length == 0;
                mPage = page + 1;
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                // Page 0 picks the adapter kind by the query's prefix; later pages go to whichever
                // adapter is already set.
                if (page == 0) {
                    mRecyclerView.setAdapter(query.startsWith("channels")
                            ? new ListChannelAdapter(items, getActivity(), ListFragment.this)
                            : query.startsWith("playlists")
                            ? new ListPlaylistAdapter(items, getActivity(), ListFragment.this)
                            : new ListVideoAdapter(items, getActivity()));
                } else if (adapter instanceof ListChannelAdapter) {
                    ((ListChannelAdapter) adapter).addItems(items);
                } else if (adapter instanceof ListPlaylistAdapter) {
                    ((ListPlaylistAdapter) adapter).addItems(items);
                } else {
                    ((ListVideoAdapter) adapter).addItems(items);
                }
            }
        });
    }
}
