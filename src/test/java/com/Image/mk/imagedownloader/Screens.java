package com.Image.mk.imagedownloader;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import search.SearchServer;

/** What the screen tests and Launch share. */
class Screens {
    static SearchServer server;
    static ExecutorService asyncTasks;

    /** Starts the search stand-in once, on a free port, and points fetchdata at it. */
    static void useSearchServer() throws IOException {
        if (server == null) {
            server = new SearchServer(0, new File("stubs/search/images"));
        }
        System.setProperty("search.url", "http://127.0.0.1:" + server.getPort() + "/customsearch/v1");
    }

    /** Measures and lays out a view at a fixed size, so that a RecyclerView makes its items. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Opens Ad for an item name, as a tile or a search does. */
    static ActivityController<Ad> startAd(String itemtype) {
        return Robolectric.buildActivity(Ad.class,
                new Intent(RuntimeEnvironment.getApplication(), Ad.class).putExtra("itemtype", itemtype)).setup();
    }

    /** Opens Ad for an item name, waits for its first search, then for its 3 s delay. */
    static Ad showFirstPage(String itemtype) throws InterruptedException {
        Ad ad = startAd(itemtype).get();
        waitForAsyncTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return ad;
    }

    /** Runs AsyncTasks one at a time, as the app's execute() does, on an executor that
     *  waitForAsyncTasks can wait on. */
    static void runAsyncTasksHere() {
        asyncTasks = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
    }

    /** Waits until every AsyncTask started so far has finished, then runs what they posted. */
    static void waitForAsyncTasks() throws InterruptedException {
        asyncTasks.shutdown();
        assertTrue(asyncTasks.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        runAsyncTasksHere();
    }

    /** The home screen's tiles, each as its name and its picture's resource name. */
    static List<String> tiles(MainActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.imagetype_recyclerview);
        layOut(recyclerView);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View tile = recyclerView.getChildAt(i);
            ImageView picture = tile.findViewById(R.id.itemimagetype1);
            tiles.add(((TextView) tile.findViewById(R.id.itemnametype1)).getText() + " "
                    + activity.getResources().getResourceEntryName(shadowOf(picture.getDrawable()).getCreatedFromResId()));
        }
        return tiles;
    }
}
