/*
 * Shows a two-column grid of images for the category or query passed in the "itemtype" extra.
 * onCreate resets the shared static arrayList and, through checkConnection, starts a background
 * task when a network is up. It then polls every 3000 ms until that task finishes before binding
 * arrayList to a Recycleview_adapter_item. A swipe refresh starts a second task with the same
 * itemname, the current arraycount and the same list, then polls the same way and rebinds. With no
 * network, the no-connection layout is shown and the spinner hidden instead.
 */
package com.Image.mk.imagedownloader;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Image.mk.imagedownloader.Adapter.Recycleview_adapter_item;

import java.util.ArrayList;
import java.util.List;

public class Ad extends AppCompatActivity {
    /**
     * Static and shared: the display code here reads it once the task finishes, and it is handed
     * to the refresh task. onCreate replaces it with a new empty list each time the activity is
     * created.
     */
    public static ArrayList<Images> arrayList;
    public static ArrayList<Image> arrayList1;
    /**
     * Static; set from the intent in onCreate and reused by every swipe refresh.
     */
    public static String itemname;
    public static List itemlist;
    public static ArrayList<Image> arrayList4;
    public static  String  string;
    private static final String TAG = "searchApp";
    ImageView imageView;
    static String result;
    static Image image;
     static Bitmap bmp;

    ProgressBar progressBar;
    Integer responseCode = null;
    String responseMessage = "";
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relativeLayout;
    /**
     * Size of arrayList at the last bind, passed to the refresh task; stays 0 if nothing has been
     * bound yet.
     */
    int arraycount;
    /**
     * Task started by checkConnection; stays null when offline, which lets the first poll go
     * straight to the size check.
     */
    fetchdata fetch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        swipeRefreshLayout=findViewById(R.id.refresh_layout);
        relativeLayout=findViewById(R.id.noconnection_layout);
        progressBar=findViewById(R.id.progressbar);

        // A new empty list per creation keeps earlier results out of the grid; the delayed poll
        // reads this field, not a captured reference.
        Ad.arrayList = new ArrayList<>();
        arrayList1 = new ArrayList<>();

        Intent intent=getIntent();
        // getExtras() must be non-null here; MainActivity supplies "itemtype" from its search box.
        itemname = intent.getExtras().getString("itemtype");            //item type of image, e.g. cars
        // Runs before the poll is scheduled, so fetch is already set, or null when offline, by the
        // first check at 3000 ms.
        checkConnection();

        // show the fetched images after a fixed delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                Log.e("mk4545","okok");

                // The list is read 3000 ms after onCreate, and again every 3000 ms while the first
                // search is still running. A search that finds nothing leaves the progress bar.
                if (fetch != null && fetch.getStatus() != AsyncTask.Status.FINISHED) {
                    new Handler().postDelayed(this, 3000);
                    return;
                }
                if(arrayList.size()>0) {

                    arraycount=arrayList.size();
                        RecyclerView recyclerView = findViewById(R.id.singleI_imagesview);
                        // A new adapter over the same list on each bind; for example 10 items give
                        // 5 rows in the 2-column grid.
                        Recycleview_adapter_item adapter = new Recycleview_adapter_item(Ad.this, arrayList);
                        recyclerView.setLayoutManager(new GridLayoutManager(Ad.this, 2));
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(ProgressBar.GONE);


                }
            }
        }, 3000);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same network test as isOnline, done inline.
                ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();

                if ((networkInfo!=null)&&networkInfo.isConnectedOrConnecting()) {
                    relativeLayout.setVisibility(RelativeLayout.GONE);
                    // final so the polling runnable below can read its status.
                    final fetchdata refresh = new fetchdata(itemname,arraycount,arrayList);
                    refresh.execute();


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            Log.e("mk4545","okok");

                            // Waits in steps of 3000 ms until the refresh has finished, then shows
                            // the list if it holds items and clears the spinner either way.
                            if (refresh.getStatus() != AsyncTask.Status.FINISHED) {
                                new Handler().postDelayed(this, 3000);
                                return;
                            }
                            if(arrayList.size()>0) {

                                arraycount=arrayList.size();
                                RecyclerView recyclerView = findViewById(R.id.singleI_imagesview);
                                Recycleview_adapter_item adapter = new Recycleview_adapter_item(Ad.this, arrayList);
                                recyclerView.setLayoutManager(new GridLayoutManager(Ad.this, 2));
                                recyclerView.setAdapter(adapter);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 3000);

                }else {
                    // Stops the spinner at once so the gesture does not stay pending while
                    // offline.
                    swipeRefreshLayout.setRefreshing(false);

                    Toast.makeText(getApplicationContext(),"CHECK NETWORK CONNECTION ",Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    /**
     * Either starts the background task or shows the no-connection state, never both.
     */
    public void checkConnection(){
        if(isOnline()) {
            fetch = new fetchdata(itemname, getApplicationContext());
            fetch.execute();
        }else{
            relativeLayout.setVisibility(RelativeLayout.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
    /**
     * False when there is no active network or it is neither connected nor connecting.
     */
    protected boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        } else
            return true;
    }

    /**
     * Only ACTION_SEARCH intents are handled; the query is shown as a toast and nothing is
     * fetched.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Toast.makeText(getApplicationContext(),query,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }
}
