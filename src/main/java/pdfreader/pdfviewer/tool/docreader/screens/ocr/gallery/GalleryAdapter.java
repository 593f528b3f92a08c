/*
 * Shows picture items as thumbnails with a selection counter badge, loading each item's picture
 * path through Glide into a rounded image with a gray placeholder. A full bind loads the image and
 * then applies the selection state. updateSelection marks changed positions with a "SELECTION"
 * payload. The payload-aware onBindViewHolder catches that payload and redraws only the badge and
 * the selected state, so the image is not loaded again. Any other bind goes through the base list
 * adapter.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import ads.BaseListAdapter;

import kotlin.text.StringsKt;

import app.items.PictureItem;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GalleryAdapter extends BaseListAdapter<PictureItem, GalleryAdapter.GalleryViewHolder> {
    public static final Companion Companion = new Companion(null);
    /**
     * Glide requests started with this activity follow its lifecycle.
     */
    public final Activity activity;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GalleryAdapter(List<PictureItem> list, Activity activity2) {
        super(list);
        this.activity = activity2;
    }

    /**
     * Full bind: reads the item at position i from the base adapter's list, starts the image load,
     * then applies the selection state, so a recycled holder never keeps the previous item's
     * badge.
     */
    public final void bindImage(GalleryViewHolder galleryViewHolder, int i) {
        PictureItem pictureItem = getItems().get(i);
        Glide.with(this.activity).load(pictureItem.getPicturePath()).placeholder(R.color.gray).into(galleryViewHolder.getImageView());
        bindSelection(i, galleryViewHolder);
    }

    @Override
    public GalleryViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        View inflate = layoutInflater.inflate(R.layout.item_image_gallery, viewGroup, false);
        return new GalleryViewHolder(inflate);
    }

    /**
     * Each entry is an adapter position and gets one notifyItemChanged with the payload, so a
     * duplicate position is rebound twice.
     */
    public final void updateSelection(List<Integer> list) {
        for (Number intValue : list) {
            notifyItemChanged(intValue.intValue(), "SELECTION");
        }
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder galleryViewHolder, int i, List<Object> list) {
        // The match ignores case and compares String.valueOf(payload), so a null payload is read
        // as "null" and never matches. The first match returns before the base bind runs.
        if (!list.isEmpty()) {
            for (Object payload : list) {
                // A selection payload only refreshes the counter badge.
                if (StringsKt.equals("SELECTION", String.valueOf(payload), true)) {
                    bindSelection(i, galleryViewHolder);
                    return;
                }
            }
        }
        super.onBindViewHolder(galleryViewHolder, i, list);
    }

    /**
     * Any selectedIndex above zero counts as selected. A value of 3 shows the badge with the text
     * "3" and marks the cell selected. A value of 0 or below hides the badge and clears the
     * selection, though the text is still written.
     */
    public final void bindSelection(int i, GalleryViewHolder galleryViewHolder) {
        int selectedIndex = getItems().get(i).getSelectedIndex();
        boolean z = true;
        if (selectedIndex <= 0) {
            z = false;
        }
        galleryViewHolder.getCountView().setVisibility(!z ? View.GONE : View.VISIBLE);
        galleryViewHolder.itemView.setSelected(selectedIndex > 0);
        galleryViewHolder.getCountView().setText(String.valueOf(selectedIndex));
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder galleryViewHolder, int i) {
        bindImage(galleryViewHolder, i);
    }

    /**
     * Inner holder that looks up the image and counter views once, when the cell is inflated, so
     * later binds only touch the cached references.
     */
    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView imageView;
        public final TextView countView;

        public GalleryViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.iv_img);
            this.imageView = (RoundedImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_index);
            this.countView = (TextView) findViewById2;
        }

        public final RoundedImageView getImageView() {
            return this.imageView;
        }

        public final TextView getCountView() {
            return this.countView;
        }
    }
}
