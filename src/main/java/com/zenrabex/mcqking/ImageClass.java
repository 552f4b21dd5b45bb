/*
 * Holds a single image string behind a getter and setter.
 */
package com.zenrabex.mcqking;

public class ImageClass {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
