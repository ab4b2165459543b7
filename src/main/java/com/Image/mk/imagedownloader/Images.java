package com.Image.mk.imagedownloader;

/**
 * One found image: its title and the link to the picture.
 */
public class Images {
    String name;
    String image;

    public Images(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
