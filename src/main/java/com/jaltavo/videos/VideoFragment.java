/*
 * Shows a JavaScript-enabled WebView as the video page and loads the YouTube embed page of a
 * selected video id into it. Because the player is a static field, a call on any instance reaches
 * the WebView made by the latest onCreateView.
 */
package com.jaltavo.videos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltavo.videos.adapter.ListVideoAdapter;

/**
 * The video page: plays the selected video
 */
public class VideoFragment extends Fragment implements ListVideoAdapter.OnVideoSelected {
    // The one player on screen: every instance plays in it, as ListVideoAdapter calls an
    // instance of its own that is never shown
    private static WebView sWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view replaces the shared player; calls made before any view exists are skipped
        // by the null check below.
        sWebView = new WebView(getActivity());
        sWebView.getSettings().setJavaScriptEnabled(true);
        return sWebView;
    }

    @Override
    public void onVideoSelected(String id) {
        if (sWebView != null) {
            sWebView.loadUrl("https://www.youtube.com/embed/" + id);
        }
    }
}
