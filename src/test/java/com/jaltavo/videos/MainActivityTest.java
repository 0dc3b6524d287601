/*
 * Drives the app through Robolectric against a local HTTP server, started once per class as a
 * separate Java process that must answer on localhost:8089 before any test runs. Each test builds
 * a fresh MainActivity and waits for the real AQuery requests by sleeping and idling the main
 * looper, since answers arrive from other threads. The helpers find the pager's fragments through
 * the fragment manager and poll the list until the expected adapter kind and row count appear;
 * openPlaylist chains the channel and playlist steps that the video tests start from.
 */
package com.jaltavo.videos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.Constants;
import com.jaltavo.videos.adapter.ListChannelAdapter;
import com.jaltavo.videos.adapter.ListPlaylistAdapter;
import com.jaltavo.videos.adapter.ListVideoAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * The app's jobs, from MainActivity, against the stand-in server stubs/VideoServer.java
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so stopServer can end the process; its output goes to target/video-server.log.
     */
    private static Process server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Given a .java file, the java launcher compiles and runs it in one step; the relative
        // path means tests must run from the project root.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VideoServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/video-server.log")).start();
        // Polls the port every 100 ms; a connection that opens means the server listens, and after
        // 300 failures (about 30 s) the last IOException fails the class.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("localhost", 8089)) {
                return;
            } catch (IOException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so the tests only
        // have to wait for answers.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // AQuery's work outlives the test: a later test's call would never call back
        AjaxCallback.cancel();
    }

    @Test
    public void startShowsTheChannelsBound() throws Exception {
        // Waits for at least 2 channel rows, then checks the first row's bound texts.
        RecyclerView list = showing(ListChannelAdapter.class, 2);
        ListChannelAdapter.ViewHolder row = (ListChannelAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Kitchen Basics", row.mTitle.getText().toString());
        assertEquals("8 videos", row.mVideos_count.getText().toString());
        assertEquals("2014-05-01", row.mDate.getText().toString());
        assertEquals("Views: 1,234,567", row.mViews.getText().toString());
        assertEquals("4321 subscribers", row.mSubscribers_count.getText().toString());
        // The image is checked by the URL AQuery keeps in the view's TAG_URL tag, without waiting
        // for a download.
        assertEquals("http://localhost:8089/img/UC1.jpg", row.mImageView.getTag(Constants.TAG_URL));
    }

    @Test
    public void tapOnAChannelShowsItsPlaylistsBound() throws Exception {
        // The tap must switch the list to that channel's playlists; showing() waits for the new
        // adapter kind.
        showing(ListChannelAdapter.class, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView list = showing(ListPlaylistAdapter.class, 2);
        ListPlaylistAdapter.ViewHolder row = (ListPlaylistAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Bread", row.mTitle.getText().toString());
        assertEquals("2014-06-02", row.mDate.getText().toString());
        assertEquals("7 videos", row.mVideos_count.getText().toString());
        assertEquals("http://localhost:8089/img/PL1.jpg", row.mImageView.getTag(Constants.TAG_URL));
    }

    @Test
    public void longPressOnAPlaylistTitleShowsItsVideosBound() throws Exception {
        RecyclerView list = openPlaylist();
        ListVideoAdapter.ViewHolder row = (ListVideoAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Sourdough starter", row.mTitle.getText().toString());
        assertEquals("4:13", row.mLength.getText().toString());
        assertEquals("2014-06-03", row.mDate.getText().toString());
        assertEquals("Views: 15,200", row.mViews.getText().toString());
        assertEquals("http://img.youtube.com/vi/vidPL1n1/3.jpg", row.mImageView.getTag(Constants.TAG_URL));

        // The video without an id shows its title only and ignores a tap
        row = (ListVideoAdapter.ViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Deleted video", row.mTitle.getText().toString());
        assertEquals("", row.mLength.getText().toString());
        assertEquals("", row.mDate.getText().toString());
        assertEquals("", row.mViews.getText().toString());
        row.itemView.performClick();
        // Idling before the checks gives anything the tap might have started time to run, so the
        // unchanged page and empty player show it was ignored.
        idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Null, since each activity builds a new WebView and nothing has been loaded into this
        // one.
        assertNull(shadowOf(player()).getLastLoadedUrl());
    }

    @Test
    public void tapOnAVideoPlaysItOnTheVideoPage() throws Exception {
        openPlaylist().findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Page 1 shows MainActivity.onVideoSelected ran; the URL shows the id also reached the
        // player.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("https://www.youtube.com/embed/vidPL1n2", shadowOf(player()).getLastLoadedUrl());
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
        RecyclerView list = openPlaylist();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows 0 to 4 are page 0 and page 1 adds the last two of seven; each pass scrolls to the
        // last row and idles, retried up to 50 times because a request and its answer can take
        // longer than one idle.
        for (int i = 0; i < 50 && adapter.getItemCount() < 7; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            idle();
        }
        // Scrolling to row 6 makes its view holder exist so its title can be read.
        list.scrollToPosition(6);
        idle();
        // The same adapter object shows page 1 was appended to it rather than set as a new
        // adapter.
        assertSame(adapter, list.getAdapter());
        assertEquals(7, adapter.getItemCount());
        assertEquals("Brioche", ((ListVideoAdapter.ViewHolder) list.findViewHolderForAdapterPosition(6))
                .mTitle.getText().toString());
    }

    /** Opens the first channel, then long-presses the title of its first playlist */
    private RecyclerView openPlaylist() throws Exception {
        showing(ListChannelAdapter.class, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ListPlaylistAdapter.ViewHolder) showing(ListPlaylistAdapter.class, 2).findViewHolderForAdapterPosition(0))
                .mTitle.performLongClick();
        // A full first page is 5 videos.
        return showing(ListVideoAdapter.class, 5);
    }

    /** Waits until the list page shows an adapter of the given kind with at least count rows */
    private RecyclerView showing(Class<?> kind, int count) throws Exception {
        RecyclerView list = (RecyclerView) fragment(ListFragment.class).getView();
        // Up to 100 rounds of at least 150 ms each (idle's 100 plus 50), about 15 s, before
        // failing with the kind and count never reached.
        for (int i = 0; i < 100; i++) {
            idle();
            if (kind.isInstance(list.getAdapter()) && list.getAdapter().getItemCount() >= count) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the list never showed " + count + " rows of " + kind.getSimpleName());
    }

    /** Runs what the main thread has been handed, and waits a little for AQuery's threads */
    private void idle() throws InterruptedException {
        // The sleep gives AQuery's background thread time to finish and hand its callback to the
        // main thread; idle() then runs everything queued there.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
    }

    private WebView player() {
        // The VideoFragment exists while page 0 is shown because ViewPager keeps one neighbouring
        // page created by default.
        return (WebView) fragment(VideoFragment.class).getView();
    }

    private Fragment fragment(Class<? extends Fragment> kind) {
        // Returns the first fragment of the requested class among those the activity's fragment
        // manager holds.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }
}
