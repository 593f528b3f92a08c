/*
 * Lists the texts of the premium_features string array, one text row per entry. The array is read
 * once in the constructor. getItemCount and onBindViewHolder both index that fixed array, so the
 * list never changes afterwards.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;

public final class PremiumFeatureAdapter extends RecyclerView.Adapter<PremiumFeatureAdapter.FeatureViewHolder> {
    private final String[] features;

    public final class FeatureViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public FeatureViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // The result is checked as non-null, so a layout without R.id.tv fails as soon as the
            // holder is made.
            View findViewById = view.findViewById(R.id.tv);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    public PremiumFeatureAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // Resources are read only here, so a locale change shows up only in an adapter made after
        // it.
        String[] stringArray = context.getResources().getStringArray(R.array.premium_features);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr\u2026R.array.premium_features)");
        this.features = stringArray;
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FeatureViewHolder featureViewHolder, int i) {
        Intrinsics.checkNotNullParameter(featureViewHolder, "holder");
        // Positions run from 0 to features.length - 1, matching getItemCount.
        featureViewHolder.getTextView().setText(this.features[i]);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public FeatureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false so that RecyclerView itself attaches the row to the parent.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_premium_feature, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "dataLayoutView");
        return new FeatureViewHolder(inflate);
    }

    public final int getItemCount() {
        return this.features.length;
    }
}
