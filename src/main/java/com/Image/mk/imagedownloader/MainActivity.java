/*
 * Opening screen: starts Mobile Ads, preloads an interstitial, and shows a fixed list of 21
 * Itemtype tiles in a two-column grid through Recycleview_adapter. The options menu adds a
 * SearchView whose submitted text opens Ad with the query as the "itemtype" extra. It also has an
 * advertisement item that shows the interstitial and a share item that sends a Play Store link
 * built from the package name.
 */
package com.Image.mk.imagedownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.Image.mk.imagedownloader.Adapter.Recycleview_adapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  {

    List<Itemtype> itemtypes;
    /**
     * Loaded in onCreate and shown from the advertisement menu item.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialisation comes before the interstitial is created and loaded.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loaded up front so it is more likely to be ready when the menu item is tapped.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        itemtypes = new ArrayList<>();



        // Each tile pairs a drawable with the name it shows; the list is passed to the adapter in
        // this order.
        itemtypes.add(new Itemtype(R.drawable.design,"Design"));
        itemtypes.add(new Itemtype(R.drawable.friends,"Friends"));
        itemtypes.add(new Itemtype(R.drawable.typebeautiful,"Beautiful"));
        itemtypes.add(new Itemtype(R.drawable.painting,"Painting"));
        itemtypes.add(new Itemtype(R.drawable.god,"God"));
        itemtypes.add(new Itemtype(R.drawable.typecars,"Cars"));
        itemtypes.add(new Itemtype(R.drawable.heros,"Heros"));
        itemtypes.add(new Itemtype(R.drawable.guns,"Guns"));
        itemtypes.add(new Itemtype(R.drawable.typecute,"Cute"));
        itemtypes.add(new Itemtype(R.drawable.typerose,"Rose"));
        itemtypes.add(new Itemtype(R.drawable.typenature,"Nature"));
        itemtypes.add(new Itemtype(R.drawable.doll,"Doll"));
        itemtypes.add(new Itemtype(R.drawable.fullhd,"Full Hd"));
        itemtypes.add(new Itemtype(R.drawable.typekiss,"Kiss"));
        itemtypes.add(new Itemtype(R.drawable.typeanimal,"Animal"));
        itemtypes.add(new Itemtype(R.drawable.typelife,"Life"));
        itemtypes.add(new Itemtype(R.drawable.typetree,"Tree"));

        itemtypes.add(new Itemtype(R.drawable.background,"Background"));
        itemtypes.add(new Itemtype(R.drawable.baby,"Baby"));
        itemtypes.add(new Itemtype(R.drawable.heart,"Heart"));
        itemtypes.add(new Itemtype(R.drawable.singers,"Singers"));

        RecyclerView recyclerView = findViewById(R.id.imagetype_recyclerview);
        Recycleview_adapter adapter = new Recycleview_adapter(this, itemtypes);
        // Two columns, so the 21 tiles fill 11 rows, with one tile in the last row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);


    }


    @Override
    public boolean onSearchRequested() {
        // Logs, then keeps the default search behaviour.
        Log.e("mk"," mk");
        return super.onSearchRequested();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.ad_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        // The cast needs the menu item's action view to be an android.widget.SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The typed text is sent as the "itemtype" extra that Ad reads in onCreate.
                Intent intent=new Intent(getApplicationContext(),Ad.class);
                intent.putExtra("itemtype",query);
                startActivity(intent);
                // Returning false leaves the SearchView's default submit handling in place after
                // Ad starts.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // No action while typing; only a submit opens Ad.
                return false;
            }
        });
        // true makes the menu appear.
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.advertisement) {

            // When the ad is not loaded, a new load is requested before show is called.
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else
            {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.show();
                Log.d("TAG","The interstitial wasn't loaded yet.");
            }

            // true marks the item as handled.
            return true;
        }
        if (id == R.id.share) {

            // Any exception while building or starting the share is swallowed, so a failure shows
            // nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareBody;
                // The store link is built from this app's own package name.
                final String appPackageName = getApplicationContext().getPackageName();
                try {
                    shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;

                }
                catch (ActivityNotFoundException anfe) {
                    shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
                }

                String shareBody2;
                shareBody2="Hey! Download or give rating , review this app and share to your friends\n" + shareBody;
                intent.putExtra(Intent.EXTRA_SUBJECT, "Image Downloader");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody2);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://com.Image.mk.imagedownloader/drawable/2131165277"));

                intent.setType("image/*");
                // The chooser lets the user pick the app that sends the text and image.
                startActivity(Intent.createChooser(intent, "Share Using"));
            }
            catch (Exception e) {}

            return true;
        }
        // Any other item falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
