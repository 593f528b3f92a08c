/*
 * Shows each page image path as a row of item_scan_page, with the image loaded by ImageLoader and
 * a one-based page number below it. The row count and contents follow the list passed in, which is
 * kept as given rather than copied, so OcrAdapter reads the same pages.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.support.ImageLoader;
import pdfreader.pdfviewer.tool.docreader.R;

/** The scanned pages to be put in one PDF, in order, each with its page number. */
public class ScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<String> images;

    public ScanAdapter(List<String> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row. Its views are looked up again on every bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_page, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The number is position + 1, so the first page reads "1".
        ImageLoader.loadImageWithView(images.get(position), (ImageView) holder.itemView.findViewById(R.id.iv_img));
        ((TextView) holder.itemView.findViewById(R.id.tv_index)).setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
