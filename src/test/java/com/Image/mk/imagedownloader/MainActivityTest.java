/*
 * Robolectric tests for the home screen. Each test starts MainActivity afresh and checks one
 * thing: the tiles it lists, that a tile tap or a submitted search opens Ad with the right item
 * name, or what the share and advertisement menu items do. Tiles are read through Screens, and
 * started intents and logs are read from Robolectric's shadows.
 */
package com.Image.mk.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void launch() {
        // setupActivity carries the activity through create, start and resume, so its views and
        // menu exist before each test.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void homeScreenShowsTheTwentyOneTilesInOrder() {
        // Each entry is a tile's text, then its picture's resource name, so both the order and the
        // picture of every tile are checked.
        assertEquals(Arrays.asList("Design design", "Friends friends", "Beautiful typebeautiful",
                "Painting painting", "God god", "Cars typecars", "Heros heros", "Guns guns", "Cute typecute",
                "Rose typerose", "Nature typenature", "Doll doll", "Full Hd fullhd", "Kiss typekiss",
                "Animal typeanimal", "Life typelife", "Tree typetree",
                "Background background", "Baby baby", "Heart heart", "Singers singers"), Screens.tiles(activity));
    }

    @Test
    public void tappingATileOpensAdForItsName() {
        RecyclerView recyclerView = activity.findViewById(R.id.imagetype_recyclerview);
        Screens.layOut(recyclerView);
        // Child 5 is the sixth tile, which the list above names Cars.
        recyclerView.getChildAt(5).findViewById(R.id.cardview_id).performClick();
        assertAdStartedFor("Cars");
    }

    @Test
    public void submittingASearchOpensAdForTheQuery() {
        // Passing true submits the query, as pressing search would.
        findSearchView(activity.getWindow().getDecorView()).setQuery("red cars", true);
        assertAdStartedFor("red cars");
    }

    @Test
    public void shareMenuOffersThePlayLink() {
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.Image.mk.imagedownloader"));
    }

    @Test
    public void advertisementShowsTheReadyAdThenRequestsAndShowsAnother() {
        shadowOf(activity).clickMenuItem(R.id.advertisement);
        // The first click must show an ad, logged once under InterstitialAd, with nothing logged
        // under TAG.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());

        shadowOf(activity).clickMenuItem(R.id.advertisement);
        // The second click shows one more ad and also logs the not-loaded message under TAG.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("The interstitial wasn't loaded yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    private void assertAdStartedFor(String itemtype) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ad.class.getName(), intent.getComponent().getClassName());
        // Ad reads the item name from the itemtype extra.
        assertEquals(itemtype, intent.getStringExtra("itemtype"));
    }

    /**
     * Depth-first walk of the view tree that returns the first SearchView it meets, or null when
     * there is none.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        // The instanceof test in the condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
