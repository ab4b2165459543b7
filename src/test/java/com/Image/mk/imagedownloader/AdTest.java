/*
 * Robolectric tests for the Ad screen, run against the local search server that Screens starts.
 * Each test opens Ad for an item name and then drives the background work and the main looper by
 * hand. It waits for or runs the queued AsyncTasks, and idles the looper 3000 ms to pass the
 * screen's wait. Then it checks the grid, the static Ad.arrayList, the progress bar, the refresh
 * spinner or toasts. Tests that must hold a search back replace the executor with a plain list and
 * run its tasks one by one.
 */
package com.Image.mk.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Before
    public void searchServer() throws Exception {
        // Done before every test, so a URL changed by a test, as in
        // aRefusedSearchIsLoggedNotThrown, does not reach the next one.
        Screens.useSearchServer();
        // A fresh executor per test, so waitForAsyncTasks only waits for this test's tasks.
        Screens.runAsyncTasksHere();
    }

    @Test
    public void showsTheFirstPageOfMatchesAfterTheWait() throws Exception {
        Ad ad = Screens.showFirstPage("Cars");
        RecyclerView grid = ad.findViewById(R.id.singleI_imagesview);
        // Ten is one full page, the server's PAGE size.
        assertEquals(10, grid.getAdapter().getItemCount());
        // Ad.arrayList is static and holds what the latest search loaded. The server sorts file
        // names, so cars-black-1 sorts ahead of blue, green, red, white and yellow.
        assertEquals("cars-black-1", Ad.arrayList.get(0).getName());
        assertEquals(View.GONE, ad.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void offlineShowsNoConnectionAndAsksNothing() {
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are collected instead of run, so an empty list at the end proves that no search
        // was started.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        goOffline();
        Ad ad = Screens.startAd("Cars").get();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.noconnection_layout).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.progressbar).getVisibility());
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void pullToRefreshAddsTheNextPage() throws Exception {
        Ad ad = Screens.showFirstPage("Cars");
        RecyclerView grid = ad.findViewById(R.id.singleI_imagesview);
        RecyclerView.Adapter firstAdapter = grid.getAdapter();
        SwipeRefreshLayout refresh = pullToRefresh(ad);

        Screens.waitForAsyncTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The merged list comes in a new adapter object, not as a change to the old one.
        assertNotSame(firstAdapter, grid.getAdapter());
        // The folder holds twelve cars files. Sorted, the first page of ten runs from black-1 to
        // white-2, and the next page holds only the two yellow ones, so the list grows to 12.
        assertEquals(12, grid.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (Images image : Ad.arrayList) {
            names.add(image.getName());
        }
        // The next page comes first, in its order, then the first page in its own.
        assertEquals(Arrays.asList("cars-yellow-1", "cars-yellow-2", "cars-black-1", "cars-black-2", "cars-blue-1",
                "cars-blue-2", "cars-green-1", "cars-green-2", "cars-red-1", "cars-red-2", "cars-white-1",
                "cars-white-2"), names);
        // The spinner must be turned off once the next page has arrived.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aSearchSlowerThanTheWaitStillShowsItsGrid() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Ad ad = Screens.startAd("Cars").get();
        // The 3000 ms wait runs out while the search is still queued, so the results arrive after
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Runs the held search on the test thread; the grid must still be built when its results
        // come late.
        tasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(10, ((RecyclerView) ad.findViewById(R.id.singleI_imagesview)).getAdapter().getItemCount());
        assertEquals(View.GONE, ad.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aRefreshSlowerThanTheWaitThatFindsNothingStopsTheSpinner() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // zebra matches no file name, so this search and the later refresh both find nothing.
        Ad ad = Screens.startAd("zebra").get();
        // The first queued task is the screen's opening search.
        tasks.remove(0).run();
        SwipeRefreshLayout refresh = pullToRefresh(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Still spinning after the wait, because the refresh's own search has not run yet.
        assertTrue(refresh.isRefreshing());
        // The second queued task is the refresh's search; finding nothing, it must still stop the
        // spinner.
        tasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aRefusedSearchIsLoggedNotThrown() throws Exception {
        // Binding port 0 and closing it gives a port that nothing listens on, so every connection
        // to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("search.url", "http://127.0.0.1:" + closed.getLocalPort() + "/customsearch/v1");
        // doInBackground is called directly on the test thread, once through each constructor, so
        // both the first-search and the next-page paths meet the refused connection.
        new fetchdata("Cars", RuntimeEnvironment.getApplication()).doInBackground();
        new fetchdata("Cars", 10, new ArrayList<Images>()).doInBackground();
        // Getting here shows that neither call threw; the static result keeps the error text of
        // the last call.
        assertTrue(fetchdata.result.startsWith("Http ERROR response"));
    }

    @Test
    public void aQueryWithAnAmpersandIsSearchedWhole() throws Exception {
        Screens.showFirstPage("rose & red");
        // The stand-in finds the titles that hold every word, and none holds "&"; cut at the "&",
        // the query would find every rose.
        assertTrue(Ad.arrayList.isEmpty());
    }

    @Test
    public void pullToRefreshOfflineStopsTheSpinnerWithAToast() {
        goOffline();
        // Offline, the refresh listener must stop the spinner at once instead of starting a
        // search.
        SwipeRefreshLayout refresh = pullToRefresh(Screens.startAd("Cars").get());
        assertFalse(refresh.isRefreshing());
        assertEquals("CHECK NETWORK CONNECTION", ShadowToast.getTextOfLatestToast().trim());
    }

    @Test
    public void aQueryWithNoMatchKeepsTheProgressBar() throws Exception {
        // zebra matches no file, so after the tasks and the 3000 ms wait the list is still empty.
        Ad ad = Screens.startAd("zebra").get();
        Screens.waitForAsyncTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(Ad.arrayList.isEmpty());
        // With nothing found the bar stays visible; this test pins that behaviour.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aSearchIntentToARunningAdShowsItsQuery() {
        goOffline();
        ActivityController<Ad> controller = Screens.startAd("Cars");
        // The search intent goes to the activity already running rather than to a new one, and its
        // query must come back as a toast.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "red roses"));
        assertEquals("red roses", ShadowToast.getTextOfLatestToast());
    }

    private static void goOffline() {
        // A null active network is what makes the screen see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Does what the pull gesture ends in: the spinner turns and the layout's listener runs. */
    private static SwipeRefreshLayout pullToRefresh(Ad ad) {
        SwipeRefreshLayout refresh = ad.findViewById(R.id.refresh_layout);
        // Turns the spinner on first, as the gesture would, so the listener's effect on
        // isRefreshing can be checked.
        refresh.setRefreshing(true);
        // The layout keeps its listener in the private field mListener, so it is read by
        // reflection and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        return refresh;
    }
}
