package com.zalsalia.person.fireworksconvergence.export.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows images in Fresco drawees.
 */
public class FrescoHelper {
    private static final int THUMB_SIZE = 300;

    /**
     * 缩略图: the image is decoded down to about THUMB_SIZE pixels to save memory in long lists.
     */
    public static void showThumb(Uri uri, SimpleDraweeView draweeView) {
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(THUMB_SIZE, THUMB_SIZE))
                        .build())
                .setOldController(draweeView.getController())
                .build());
    }
}
