/*
 * An image view that shows one of two drawables, ic_bookmarked or ic_bookmark, depending on a
 * flag. No image is set until setBookmark is first called.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import pdfreader.pdfviewer.tool.docreader.R;

public class BookmarkImageView extends AppCompatImageView {

    public boolean isBookmarked = false;

    public BookmarkImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public final void init() {

    }
    /**
     * Stores the flag and swaps the drawable, so isBookmarked and the shown icon stay in step as
     * long as this method is the only one that changes them.
     */
    public void setBookmark(boolean bookmarked) {
        isBookmarked = bookmarked;
        setImageResource(isBookmarked ? R.drawable.ic_bookmarked : R.drawable.ic_bookmark);
    }
}
