/*
 * Wraps one Glide request so that a progress bar disappears when the request ends. The constructor
 * stores the target image view and its bar. load builds the request from the view's context,
 * applies the caller's options, and attaches a listener. That listener hides the bar on failure
 * and on success alike, then lets Glide finish the load as usual.
 */
package com.Image.mk.imagedownloader;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image URL into a view with Glide and hides the progress bar once the picture is ready
 * or the load has failed.
 */
public class GlideImageLoader {
    /**
     * Target of every load; its context also scopes the Glide request.
     */
    ImageView imageView;
    /**
     * Shown by the caller while loading; load only ever hides it.
     */
    ProgressBar progressBar;

    public GlideImageLoader(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    public void load(String url, RequestOptions options) {
        // Glide.with is given the view's context, so the request follows that context's lifecycle
        // rather than the application's.
        Glide.with(imageView.getContext()).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(ProgressBar.GONE);
                // Returning false leaves the event to Glide, so its normal failure handling on the
                // target, such as an error drawable from the options, still happens.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(ProgressBar.GONE);
                // Returning false here lets Glide put the drawable into imageView; returning true
                // would hide the bar yet leave the view without the picture.
                return false;
            }
        }).into(imageView);
    }
}
