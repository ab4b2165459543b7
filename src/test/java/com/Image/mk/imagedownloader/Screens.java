package com.Image.mk.imagedownloader;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What the screen tests and Launch share. */
class Screens {
    /** Measures and lays out a view at a fixed size, so that a RecyclerView makes its items. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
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
