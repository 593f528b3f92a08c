/*
 * Displays a list of image path strings as rounded thumbnails. Each list entry is passed to Glide
 * as the load source, with a gray placeholder, using the context given at construction. Cells come
 * from the item_image_selection layout and carry no selection state, so every bind is a plain
 * image load.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import ads.BaseListAdapter;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

public final class ImageSelectionAdapter extends BaseListAdapter<String, ImageSelectionAdapter.ImageSelectionViewHolder> {
    public final Context context;

    /**
     * Static holder caching the rounded image view found under iv_img when the cell is inflated.
     */
    public static final class ImageSelectionViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView imageView;

        public ImageSelectionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.iv_img);
            this.imageView = (RoundedImageView) findViewById;
        }

        public final RoundedImageView getImageView() {
            return this.imageView;
        }
    }

    public ImageSelectionAdapter(List<String> list, Context context2) {
        super(list);
        this.context = context2;
    }

    /**
     * The string at position i goes to Glide unchanged as the load model.
     */
    public final void bindImage(ImageSelectionViewHolder imageSelectionViewHolder, int i) {
        Glide.with(this.context).load(getItems().get(i)).placeholder(R.color.gray).into(imageSelectionViewHolder.getImageView());
    }

    @Override
    public ImageSelectionViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        View inflate = layoutInflater.inflate(R.layout.item_image_selection, viewGroup, false);
        return new ImageSelectionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ImageSelectionViewHolder imageSelectionViewHolder, int i) {
        bindImage(imageSelectionViewHolder, i);
    }
}
