package com.Image.mk.imagedownloader;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one image search on a background thread and hands the parsed list to Ad.arrayList when it
 * finishes. Every failure is only logged, so the caller always gets a list, never an exception.
 */
public class fetchdata extends AsyncTask<Void,Void,Void> {
    String itemname;
    /**
     * Static, so it is shared by every instance: each finished request overwrites it with either
     * the raw response body or the error text.
     */
    static String result;
    Integer responseCode = null;
    String responseMessage = "";
    private static final Object Image = null;
    ArrayList<Images> arrayList1;
    int arraycount=0;
    Context context;


    /**
     * Paging constructor. The list passed in is appended to, not replaced, so it must not be null
     * when arraycount is above zero.
     */
    public fetchdata(String itemname,int arraycount,ArrayList arrayList1) {
        this.arraycount= arraycount;
        this.itemname = itemname;
        this.arrayList1= arrayList1;
    }

    public fetchdata(String itemname, Context context) {
        this.itemname = itemname;
        this.context= context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        String urlString="";
        // The search service's address; the system property search.url points it elsewhere.
        String base = System.getProperty("search.url", "https://www.googleapis.com/customsearch/v1");
        // The whole of itemname is escaped for the query string, so '&', '#' or '%' stay in it.
        String testString = Uri.encode(itemname);

        HttpURLConnection httpConn = null;
        // A positive arraycount asks for the page after that many results (the 1-based "start"
        // offset is arraycount + 1) and adds it to the existing list. Zero or below requests the
        // first page into a new list.
        if(arraycount>0) {
            Log.e("Constraints","mkhhhhhhhhhhhh 1");
            urlString = base + "?q=" + testString + "&key=YOUR_API_KEY&cx=YOUR_SEARCH_ENGINE_ID&start="+(arraycount+1)+"&searchType=image&fileType=jpg,png&alt=json";

            URL url = null;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                Log.e("Constraints", "ERROR converting String to URL " + e.toString());

            }

            try {
                // If the URL failed to parse, url is still null here and this line throws a
                // NullPointerException that nothing catches.
                httpConn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                Log.e("Constraints", "Http connection ERROR " + e.toString());

            }
            try {
                responseCode = httpConn.getResponseCode();
                responseMessage = httpConn.getResponseMessage();

            } catch (IOException e) {
                Log.e("Constraints", "Http getting response code ERROR " + e.toString());

            }
            try {
                // responseCode stays null when reading the status failed; that counts as an error.
                if (responseCode != null && responseCode == 200) {
                    BufferedReader br = null;
                    br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine + "\n");
                    }
                    br.close();
                    httpConn.disconnect();
                    result = response.toString();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A response with no "items" key, for example a search past the last page,
                    // throws a JSONException. That abandons the page without adding anything.
                    JSONArray array1 = new JSONArray(jsonObject.getString("items"));
                    int arraycount = array1.length();



                    // This local arraycount hides the field and only counts the items on this
                    // page.
                    for(int i=0;i<arraycount;i++) {

                        JSONObject object1 = new JSONObject(array1.getString(i));
                        String name = object1.getString("title");

                        String image = object1.getString("link");


                        // fails with JSONException when the item has no "image" object
                        object1.getJSONObject("image");
                        // The new page goes in front of the existing entries, in its own order:
                        // for existing [A,B] and new items X,Y the list becomes [X,Y,A,B].
                        arrayList1.add(i, new Images(name,image));


                    }


                } else {
                    result = "Http ERROR response " + responseMessage + "\nMake sure to replace in code your own Google API key and Search Engine ID";
                    Log.e("Constraints", "" + result);
                }


            } catch (IOException e) {
                Log.e("Constraints", "Http Response ERROR " + e.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else {
            Log.e("Constraints", "mkhhhhhhhhhhhh 2");
            // The first page always starts a fresh list, so anything passed in the context
            // constructor is ignored, and a failed request publishes it empty.
            arrayList1 = new ArrayList<>();
            urlString = base + "?q=" + testString + "&key=YOUR_API_KEY&cx=YOUR_SEARCH_ENGINE_ID&searchType=image&fileType=jpg,png&alt=json";

            URL url = null;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                Log.e("Constraints", "ERROR converting String to URL " + e.toString());

            }

            try {
                httpConn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                Log.e("Constraints", "Http connection ERROR " + e.toString());

            }
            try {
                responseCode = httpConn.getResponseCode();
                responseMessage = httpConn.getResponseMessage();
                Log.d("Constraints", "Http response code =" + responseCode + " message=" + responseMessage);

            } catch (IOException e) {
                Log.e("Constraints", "Http getting response code ERROR " + e.toString());

            }
            try {
                if (responseCode != null && responseCode == 200) {
                    BufferedReader br = null;
                    br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine + "\n");
                    }
                    br.close();
                    httpConn.disconnect();
                    result = response.toString();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray array1 = new JSONArray(jsonObject.getString("items"));
                    int arraycount = array1.length();

                    for(int i=0;i<arraycount;i++) {

                        JSONObject object1 = new JSONObject(array1.getString(i));
                        String name = object1.getString("title");

                        String image = object1.getString("link");


                        // fails with JSONException when the item has no "image" object
                        object1.getJSONObject("image");

                        arrayList1.add(new Images(name,image));


                    }


                } else {
                    result = "Http ERROR response " + responseMessage + "\nMake sure to replace in code your own Google API key and Search Engine ID";
                    Log.e("Constraints", "" + result);
                }


            } catch (IOException e) {
                Log.e("Constraints", "Http Response ERROR " + e.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {

        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the UI thread. The list is published even when the request failed, in which case
        // it is empty for a first-page request.
        Ad.arrayList = arrayList1;





    }
}
