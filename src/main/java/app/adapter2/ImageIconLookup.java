package app.adapter2;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Lookup run by the holder's lazy delegate. The id comes from com.karumi.dexter.R, not the app's
 * R.
 */
public final class ImageIconLookup extends Lambda<ImageView> implements Function0<ImageView> {
    public final View itemView;

        public ImageIconLookup(View view) {
            super(0);
            this.itemView = view;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.itemView.findViewById(com.karumi.dexter.R.id.image);
        }
}
