/*
 * Wrappers around Glide that load a model of any type, which may be null, into an ImageView.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.load.Transformation;

public class ImageLoader {

    public static <T> void loadImage(Context context, @Nullable T model, ImageView target) {
        Glide
                .with(context)
                .load(model)
                .into(target);
    }

    /**
     * timeInMs goes to error(int), so Glide uses it as the drawable resource shown when loading
     * fails; placeholder is shown while loading.
     */
    public static <T> void loadImageWithPlaceholder(Context context, @Nullable T model, ImageView target, int placeholder, int timeInMs) {
        Glide
                .with(context)
                .load(model)
                .placeholder(placeholder)
                .error(timeInMs)
                .into(target);
    }

    /**
     * Glide.with(target) ties the request to the view rather than to a Context.
     */
    public static <T> void loadImageWithView(@Nullable T model, ImageView target) {
        Glide
                .with(target)
                .load(model)
                .into(target);
    }

    /**
     * SIZE_ORIGINAL decodes the bitmap at its source dimensions before the transformation runs.
     */
    public static <T> void loadBitmapWithTransform(Context context, @Nullable T model, ImageView target, Transformation<Bitmap> transform) {
        Glide
                .with(context)
                .asBitmap()
                .load(model)
                .override(Target.SIZE_ORIGINAL)
                .transform(transform)
                .into(target);
    }
}
