/*
 * Shows one intro page for each IntroPage constant, in declaration order. Each page has an image
 * loaded through Glide plus title and subtitle text taken from resource ids. The number of pages
 * and their content are fixed by the enum.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.IntroPage;

import pdfreader.pdfviewer.tool.docreader.R;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {

    /**
     * The enum array is fetched once, so positions map to the same constants for the adapter's
     * lifetime.
     */
    public final IntroPage[] introItems = IntroPage.values();

    @NonNull
    @Override
    public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intro, parent, false);
        return new IntroViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
        IntroPage data = introItems[position];
        // Glide bound to the view cancels any earlier load into this recycled ImageView before
        // loading this page's image.
        Glide.with(holder.imageView).load(data.getImageRes()).into(holder.imageView);
        holder.titleView.setText(data.getTitleRes());
        holder.subtitleView.setText(data.getSubtitleRes());
    }

    @Override
    public int getItemCount() {
        return introItems.length;
    }

    public class IntroViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView titleView;
        public TextView subtitleView;

        public IntroViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageIntro);
            this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            this.subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
        }

    }
}
