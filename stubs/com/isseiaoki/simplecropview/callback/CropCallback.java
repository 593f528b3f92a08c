// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.callback.CropCallback (the library is not
// on Maven Central): the result of CropImageView.cropAsync.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
