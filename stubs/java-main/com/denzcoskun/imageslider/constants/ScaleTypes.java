// A small stand-in for the image-slider library (com.denzcoskun.imageslider), which no reachable
// registry serves. Only what the app calls is here.
package com.denzcoskun.imageslider.constants;

import android.widget.ImageView;

/**
 * How a slide's image fits the slider.
 */
public enum ScaleTypes {
    FIT(ImageView.ScaleType.FIT_CENTER);

    public final ImageView.ScaleType scaleType;

    ScaleTypes(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
