package com.welsavo.chocosdk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows an image from the web in an ImageView; Glide downloads it off the main thread.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * @param placeholder shown until the image arrives; 0 for none.
     */
    public void DisplayImage(String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }
}
