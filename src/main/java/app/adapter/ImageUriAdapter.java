/*
 * Displays a list of image URIs as thumbnails. addUri appends a URI and announces the insertion at
 * the end, and a tap on an item removes that URI and announces the removal. The list given to the
 * constructor is stored and changed in place, so the caller and getUris see every addition and
 * removal.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.support.ImageLoader;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * A custom [RecyclerView.Adapter] which shows the attached images; tapping an image removes it.
 */
public final class ImageUriAdapter extends RecyclerView.Adapter<ImageUriAdapter.ImageViewHolder> {
    public final List<Uri> uris;
    public final Context context;

    public ImageUriAdapter(List<Uri> uris, Context context) {
        this.uris = uris;
        this.context = context;
    }

    public final void addUri(Uri uri) {
        uris.add(uri);
        // After the add, the new item is last. Example: with 3 URIs the list grows to 4, and the
        // insertion is reported at index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }

        public final ImageView getImage() {
            return image;
        }
    }

    public final void bindImage(ImageViewHolder viewHolder, int position) {
        ImageLoader.loadImageWithView(uris.get(position), viewHolder.getImage());
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterLayout = LayoutInflater.from(context)
                .inflate(R.layout.item_feedback_attr, parent, false);

        ImageViewHolder viewHolder = new ImageViewHolder(adapterLayout);
        // One listener per holder, created when the holder is made. The position is looked up at
        // tap time because the holder is rebound to other items as rows shift.
        adapterLayout.setOnClickListener(view -> {
            int position = viewHolder.getAbsoluteAdapterPosition();
            // A holder that is being removed or laid out reports NO_POSITION; the tap is ignored
            // rather than used as an index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The backing list shrinks before the notification, so getItemCount already matches
            // what RecyclerView expects after the removal.
            uris.remove(position);
            notifyItemRemoved(position);
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public final List<Uri> getUris() {
        return uris;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        bindImage(viewHolder, position);
    }
}
