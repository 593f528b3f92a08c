/*
 * Shows a mixed list of TitledOption titles and FileSource templates in one RecyclerView.
 * getItemViewType marks titles as type 1, and onCreateViewHolder picks the layout and holder class
 * from that type. onBindViewHolder casts the holder to match the item's class. Taps go through
 * handleClick, which looks up the item at the tapped position and passes it to the matching
 * Listener method.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FileSource;
import app.model.TitledOption;

import app.support.ImageLoader;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

public class FileCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so changes to it need a notify call before the next
     * layout.
     */
    private final List<Object> items;
    private Listener listener;

    public interface Listener {
        void onSectionClick(TitledOption optionModel);

        void onTemplateClick(FileSource fileModel);
    }

    public FileCreateAdapter(List<Object> list, Listener listener2) {
        this.items = list;
        this.listener = listener2;
    }

    public int getItemViewType(int i) {
        if (this.items.get(i) instanceof TitledOption) {
            return 1;
        }
        // Any other item gets the base default of 0 and so an ItemViewHolder.
        return super.getItemViewType(i);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Object obj = this.items.get(i);
        if (obj instanceof TitledOption) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            TitledOption optionModel = (TitledOption) obj;
            titleViewHolder.titleView.setText(optionModel.title);
            // The divider follows isExpanded and the more label follows isSelected. Both are set
            // on every bind, so a reused holder keeps no stale state.
            titleViewHolder.lineView.setVisibility(optionModel.isExpanded ? View.VISIBLE : View.GONE);
            titleViewHolder.moreView.setVisibility(optionModel.isSelected ? View.VISIBLE : View.GONE);
        } else if (obj instanceof FileSource) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            FileSource fileModel = (FileSource) obj;
            // A checked FileSource is drawn with the blank-file icon and the blank-template text
            // instead of its own url and label.
            if (fileModel.isChecked()) {
                ImageLoader.loadImageWithView(R.drawable.ic_blank_file, itemViewHolder.icon);
                itemViewHolder.titleView.setText(R.string.text_blank_template);
                return;
            }
            ImageLoader.loadImageWithView(fileModel.getUrl(), itemViewHolder.icon);
            itemViewHolder.titleView.setText(fileModel.getLabel());
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder itemViewHolder;
        // Type 1 comes only from TitledOption items, so the casts in onBindViewHolder hold as long
        // as no item changes class without a notify.
        if (i == 1) {
            itemViewHolder = new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_create_title, viewGroup, false));
        } else {
            itemViewHolder = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_create, viewGroup, false));
        }
        // Set once per holder; the handler reads the position at tap time.
        itemViewHolder.itemView.setOnClickListener(view -> handleClick(itemViewHolder, view));
        return itemViewHolder;
    }

    private void handleClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (this.listener != null) {
            int position = viewHolder.getAbsoluteAdapterPosition();
            // NO_POSITION means the holder has no current position, so the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Object obj = this.items.get(position);
            // Items of any other class are ignored.
            if (obj instanceof TitledOption) {
                this.listener.onSectionClick((TitledOption) obj);
            } else if (obj instanceof FileSource) {
                this.listener.onTemplateClick((FileSource) obj);
            }
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        View lineView;
        TextView moreView;
        TextView titleView;

        public TitleViewHolder(@NonNull View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.moreView = (TextView) view.findViewById(R.id.more);
            this.lineView = view.findViewById(R.id.line);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.imv_item_file__create_file);
            this.titleView = (TextView) view.findViewById(R.id.txv_item_item_file_create_title);
        }
    }
}
