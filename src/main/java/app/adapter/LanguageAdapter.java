package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.SelectableAdapter;

import app.locale.LocaleStore;
import app.model.Language;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * A custom [RecyclerView.Adapter] which displays all of the available translations in the application
 * and can highlight the current language the application is using.
 */
public final class LanguageAdapter extends SelectableAdapter<Language, LanguageAdapter.LanguageViewHolder> {

    /**
     * Single selection with no listener; with selectCurrentLanguage set, the language for the
     * stored language code starts selected.
     */
    public LanguageAdapter(boolean selectCurrentLanguage) {
        // single selection, no selection listener
        super(kotlin.collections.ArraysKt.toList(Language.values()), false, null);
        // toggleSelection receives the enum ordinal, which matches the row index only while the
        // items keep the order of Language.values().
        if (selectCurrentLanguage)
            toggleSelection(Language.Companion.fromCode(LocaleStore.Companion.getShared().getLanguageCode()).ordinal());
    }


    /* Provides a reference to the views for each data item. */
    /* Complex data items may need more than one view per item, and you provide access to all the views for a data item in a view holder. */
    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public final TextView subtitleView;

        public final ImageView imageView;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            final View findViewById = this.itemView.findViewById(R.id.text);
            this.titleView = (TextView) findViewById;
            final View findViewById2 = this.itemView.findViewById(R.id.subText);
            this.subtitleView = (TextView) findViewById2;
            final View findViewById3 = this.itemView.findViewById(R.id.image);
            this.imageView = (ImageView) findViewById3;
        }

        public final ImageView getImage() {
            return imageView;
        }

        public final TextView getTitle() {
            return titleView;
        }

        public final TextView getSubtitle() {
            return subtitleView;

        }

    }

    @Override
    public LanguageViewHolder createViewHolder(
            LayoutInflater inflater,
            ViewGroup parent,
            int viewType
    ) {
        final View view = inflater.inflate(R.layout.item_select_language, parent, false);

        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final Language language = getItems().get(position);

        holder.getTitle().setText(language.getEnglishName());
        holder.getSubtitle().setText(language.getNativeName());
        holder.getImage().setImageResource(language.getFlagRes());
    }

    @Override
    public void bindItem(LanguageViewHolder viewHolder, int position) {
        // Selection shows as the row's selected state rather than as a checkbox, and is looked up
        // by the Language value.
        viewHolder.itemView.setSelected(isSelected(getItems().get(position)));
    }
}
