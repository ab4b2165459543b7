/*
 * Shows one image full screen and offers download, details and share. onCreate reads the
 * "fullimage" URL and "imagename" extras, loads the URL into the PhotoView through
 * GlideImageLoader with its spinner, and wires three buttons. Download checks
 * WRITE_EXTERNAL_STORAGE first, asks for it if needed, and runs ImageDownloadWithProgressDialog
 * either directly or from onRequestPermissionsResult. That task keeps its streams, size and byte
 * counter in fields of the activity. Share loads the bitmap with Picasso, writes it as a PNG
 * through getLocalBitmapUri and opens a send chooser.
 */
package com.Image.mk.imagedownloader;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class Fullimage extends AppCompatActivity {
    ImageView imageView, download,share,detail;
    PhotoView photoView;
    ProgressBar progressBar, downloadprogressbar;
    RelativeLayout relativeLayout;
    ProgressDialog progressdialog;
    TextView details;

    String imageurlstring;
    public static final int Progress_Dialog_Progress = 0;
    public static final String PROGRESS_UPDATE = "progress_update";
    URL url;
    URLConnection urlconnection;
    /**
     * Content length reported by the connection; -1 when the server does not send one.
     */
    int FileSize;
    /**
     * Static, so the panel state carries over to the next Fullimage opened in the same process; 0
     * means the next click shows the panel, 1 means it hides it.
     */
    public static int detailShown;
    String GetPath;
    InputStream inputstream;
    OutputStream outputstream;
    /**
     * 1024-byte copy buffer used by the download task.
     */
    byte dataArray[] = new byte[1024];
    /**
     * Bytes copied so far; reset in onPreExecute so a second download starts counting from 0.
     */
    long totalSize = 0;
    String name;
    private static final int PERMISSION_REQUEST_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimage);
        photoView = findViewById(R.id.fullimage);
        progressBar = findViewById(R.id.progreassbar1);
        relativeLayout = findViewById(R.id.detail_layout);
        details = findViewById(R.id.details);
        download = findViewById(R.id.download);
        detail = findViewById(R.id.detail);
        share = findViewById(R.id.share);

        downloadprogressbar=findViewById(R.id.downloadpbar);

        Intent intent = getIntent();


        // Both extras are required; a null getExtras() would throw here.
        imageurlstring = intent.getExtras().getString("fullimage");
        name = intent.getExtras().getString("imagename");

        // fitCenter scales the whole image into the view; HIGH priority moves this load ahead of
        // lower-priority Glide requests.
        RequestOptions option = new RequestOptions()
                .fitCenter()
                .priority(Priority.HIGH);
        new GlideImageLoader(photoView, progressBar).load(imageurlstring, option);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With permission already granted the download starts now; otherwise it starts
                // from onRequestPermissionsResult once the user grants it.
                if (checkPermission()) {

                    new ImageDownloadWithProgressDialog().execute(imageurlstring);      //for download image

                } else { requestPermission(); }
            }
        });

        // toggles the detail panel
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is refreshed on every click, whether the panel is then shown or hidden.
                details.setText(name);
                // Any value of detailShown other than 0 or 1 makes the click only update the text.
                if (detailShown == 0) {
                    relativeLayout.setVisibility(RelativeLayout.VISIBLE);
                    detailShown = 1;
                } else if (detailShown == 1) {

                    relativeLayout.setVisibility(RelativeLayout.GONE);
                    detailShown = 0;
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItem(imageurlstring);

            }
        });
    }

    private int STORAGE_PERMISSION_CODE = 1;
    private boolean checkPermission() {
        // Only write access to external storage is checked, which the download task needs for its
        // folder.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults, as when the request is interrupted, counts as denied.
                boolean WriteAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (WriteAccepted) {
                    new ImageDownloadWithProgressDialog().execute(imageurlstring);

                }
                else {
                    Toast.makeText(getApplicationContext(),"Permission Denied",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }




    /**
     * Streams the URL into a .jpg under ImageDownloader on external storage, reports percent
     * progress, then posts a notification once the file is saved.
     */
    public class ImageDownloadWithProgressDialog extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the bar is visible at 0 when copying
            // begins.
            downloadprogressbar.setVisibility(ProgressBar.VISIBLE);

            downloadprogressbar.setProgress(0);
            totalSize = 0;
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                url = new URL(f_url[0]);
                // This connection only supplies the length; the bytes come from a second request
                // made by openStream.
                urlconnection = url.openConnection();
                urlconnection.connect();
                FileSize = urlconnection.getContentLength();
                inputstream = new BufferedInputStream(url.openStream());
                // Folder ImageDownloader at the external storage root, created together with any
                // missing parents.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "ImageDownloader");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Date.toString has one-second resolution and contains spaces and colons; two
                // downloads started in the same second write to the same path.
                String date = new Date().toString() + ".jpg";
                outputstream = new FileOutputStream(folder + "/" + date);
                // read returns -1 at end of stream and may fill less than 1024 bytes on any pass,
                // so only count bytes are written.
                while ((count = inputstream.read(dataArray)) != -1) {
                    totalSize += count;
                    // totalSize is a long, so totalSize * 100 does not overflow int on large
                    // files. For example, 51,200 of 204,800 bytes publishes "25". An unknown
                    // length (-1) or 0 publishes nothing.
                    if (FileSize > 0) publishProgress("" + (int) ((totalSize * 100) / FileSize));
                    outputstream.write(dataArray, 0, count);
                }
                outputstream.flush();
                outputstream.close();
                inputstream.close();
                // let the media scanner pick up the saved image
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(folder + "/" + date);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                // A non-null path tells onPostExecute that the save succeeded.
                return file.getPath();
            } catch (Exception e) {
            }
            // null tells onPostExecute that nothing was saved
            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread; each value is a 0 to 100 percent string from doInBackground.
            downloadprogressbar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {

            // The bar is hidden whether or not the save worked.
            downloadprogressbar.setVisibility(ProgressBar.GONE);
            if (result != null) sendNotification();
        }
        public void sendNotification() {

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(Fullimage.this)
                            .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Image Downloader").setContentText("Your Image Download and saved");
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 1, so each finished download replaces the previous notification instead of
            // adding another.
            mNotificationManager.notify(1, mBuilder.build());
        }


    }

    public void shareItem(String imageurl) {

        // Picasso loads the URL off the UI thread and delivers the bitmap to this Target on the
        // main thread.
        Picasso.with(getApplicationContext()).load(imageurl).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {



                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // getLocalBitmapUri returns null if writing fails, which leaves the stream
                    // extra null.
                    share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                    startActivity(Intent.createChooser(share, "Share Image"));



            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });
    }

    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // App-specific pictures folder, so no storage permission check is made here; the
            // millisecond timestamp keeps names distinct between shares.
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),

                    "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
