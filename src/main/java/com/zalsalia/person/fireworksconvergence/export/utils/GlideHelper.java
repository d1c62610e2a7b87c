package com.zalsalia.person.fireworksconvergence.export.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads local image files with Glide.
 */
public class GlideHelper {

    /**
     * 缩略图: decoded at the size of the view.
     */
    public static void loadThumb(ImageView imageView, String path) {
        Glide.with(imageView).load(path).into(imageView);
    }

    /**
     * 原图: decoded at full size, for zooming.
     */
    public static void loadFull(ImageView imageView, String path) {
        Glide.with(imageView).load(path).apply(RequestOptions.overrideOf(Target.SIZE_ORIGINAL)).into(imageView);
    }
}
