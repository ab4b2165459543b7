/*
 * Application subclass holding either an image list or an int, depending on which constructor ran;
 * the other field keeps its default value.
 */
package com.Image.mk.imagedownloader;

import android.app.Application;

import java.util.ArrayList;

public  class Imageloader extends  Application {
    int imagefull;
    int imagesmall;
    String imagename;
    ArrayList imageurl;

    public Imageloader(ArrayList imagelist) {
        this.imageurl=imagelist;
    }

    /**
     * The position argument is ignored; the whole list is returned.
     */
    public ArrayList getImageurl(int position) {
        return imageurl;
    }

    public void setImageurl(ArrayList imageurl) {
        this.imageurl = imageurl;
    }

    public Imageloader(int imagefull) {
        this.imagefull = imagefull;
    }

    public int getImagefull() {
        return imagefull;
    }

    public void setImagefull(int imagefull) {
        this.imagefull = imagefull;
    }

}
