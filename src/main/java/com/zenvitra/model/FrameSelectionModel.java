/*
 * Pairs a thumbnail with a frame image as ints. SelectFrameAdapter passes the thumbnail to
 * setImageResource, so it must be a drawable resource id.
 */
package com.zenvitra.model;

public class FrameSelectionModel {
    
    int frameImg;
    int frameThumb;

    public int getFrameThumb() {
        return frameThumb;
    }

    public void setFrameThumb(int frameThumb) {
        this.frameThumb = frameThumb;
    }

    public int getFrameImg() {
        return frameImg;
    }

    public void setFrameImg(int frameImg) {
        this.frameImg = frameImg;
    }

    /**
     * The thumbnail comes first in the arguments, so swapped arguments show the full image as the
     * thumbnail.
     */
    public FrameSelectionModel(int frmThumb, int frmImg) {
        this.frameThumb = frmThumb;
        this.frameImg = frmImg;
    }
}
