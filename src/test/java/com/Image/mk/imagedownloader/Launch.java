package com.Image.mk.imagedownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Starts the app: launches MainActivity under Robolectric, the host here, and prints the tiles
 * that its home screen shows. Not a test; the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<String> tiles = Screens.tiles(activity);
        System.out.println(activity.getTitle() + ": " + tiles.size() + " tiles (name picture)");
        for (String tile : tiles) {
            System.out.println("  " + tile);
        }
    }
}
