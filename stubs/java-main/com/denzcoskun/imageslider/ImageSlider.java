// A small stand-in for the image-slider library (com.denzcoskun.imageslider), which no reachable
// registry serves. Only what the app calls is here.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the slides' images on a background thread, in list order, and shows them one after
 * another, each for three seconds. Images that fail to load are skipped.
 */
public class ImageSlider extends ImageView {
    private static final long SLIDE_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private int next;
    // Raised by each new list, so late downloads of an older list are dropped.
    private int generation;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int i = next++ % bitmaps.size();
            setImageBitmap(bitmaps.get(i));
            // Turns go on only while the slider is on screen; attaching starts them again.
            if (isAttachedToWindow()) {
                handler.postDelayed(this, SLIDE_MILLIS);
            }
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the slides; scaleType fits every one of them.
     */
    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        handler.removeCallbacksAndMessages(null);
        bitmaps.clear();
        setScaleType(scaleType.scaleType);
        next = 0;
        int load = ++generation;
        List<SlideModel> slides = new ArrayList<>(imageList);

        new Thread(() -> {
            for (SlideModel slide : slides) {
                Bitmap bitmap = download(slide.getImageUrl());
                if (bitmap == null) {
                    continue;
                }
                handler.post(() -> {
                    if (load != generation) {
                        return;
                    }
                    bitmaps.add(bitmap);
                    // The first image starts the turns; later ones join them.
                    if (bitmaps.size() == 1) {
                        advance.run();
                    }
                });
            }
        }).start();
    }

    private static Bitmap download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w("ImageSlider", "Could not load " + address, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!bitmaps.isEmpty()) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, SLIDE_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(advance);
    }
}
