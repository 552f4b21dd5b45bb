// A small stand-in for the image-slider library (com.denzcoskun.imageslider), which no reachable
// registry serves. Only what the app calls is here.
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

/**
 * One slide: the address of its image.
 */
public class SlideModel {
    private final String imageUrl;

    // The slider fits every slide by the scale type given to setImageList, so scaleType is unused.
    public SlideModel(String imageUrl, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return imageUrl;
    }
}
