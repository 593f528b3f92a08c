/*
 * Shows a fixed palette of hex color strings in a RecyclerView and reports taps to a
 * ColorSelectListener. The palette is laid out either as a horizontal row with a trailing next
 * arrow or as a seven-column grid. The constructor inflates the layout, reads the mode and the
 * optional leading "none" entry from attributes, and sets the layout manager. Each attach
 * registers the scroll listener and builds a new ColorAdapter through populateColors. A tap in
 * ColorAdapter updates its selected index and calls ColorSelectCallback, which forwards the color
 * string to the listener, while setSelectedColor called before any adapter exists waits in
 * pendingColor until populateColors runs.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.styleable.StyleableIds;
import utils.ColorUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

public final class ColorsView extends FrameLayout {
    /**
     * Palette entries, in the exact text form that Color.parseColor receives in onBindViewHolder;
     * list positions follow this order, shifted by one when useNone prepends the empty entry.
     */
    public final String[] colors;
    /**
     * Both lazies resolve by findViewById on first use, which is why the constructor inflates the
     * layout before calling getArrowView or setupLayoutManager.
     */
    public final kotlin.Lazy recyclerView;
    public final Lazy arrowView;
    /**
     * 0 gives the horizontal row with the arrow and the linear item layout; 1 gives the
     * seven-column grid and the grid item layout; read from attribute index 0, default 0.
     */
    public int layoutMode;
    /**
     * When true, populateColors inserts an empty string at position 0 that renders as the none
     * item; setUseNone takes effect only at the next populateColors, which runs on attach.
     */
    public boolean useNone;

    // Hides the next arrow once the list cannot scroll further to the right
    public final RecyclerView.OnScrollListener scrollListener;

    /**
     * Receives onColorSelected for each accepted tap, including the empty string for the none
     * item, and onNoneSelected for taps on the arrow; while null, both are dropped.
     */
    public ColorSelectListener listener;

    /**
     * Null until the first attach and recreated on every attach, so the shown selection resets to
     * none unless a color is still held in pendingColor.
     */
    public ColorAdapter adapter;

    // Color requested before the adapter exists; applied in populateColors()
    public String pendingColor;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow so repeated attach cycles keep a single
        // registration.
        getRecyclerView().addOnScrollListener(scrollListener);
        populateColors();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getRecyclerView().removeOnScrollListener(scrollListener);
    }

    public final void populateColors() {
        // Copies the array into a new list, so inserting the none entry never changes colors
        // itself.
        List mutableList = ArraysKt.toMutableList(this.colors);
        if (this.useNone) {
            mutableList.add(0, "");
        }
        // Mask 2 makes the adapter start with selectedIndex -1, so the 0 passed here is ignored
        // and nothing is checked.
        adapter = new ColorAdapter(mutableList, 0, this.layoutMode, new ColorSelectCallback(), 2, null);
        getRecyclerView().setAdapter(this.adapter);
        // Applies a color requested before this adapter existed; the adapter is non-null now, so
        // setSelectedColor searches instead of storing again, and the pending value is then
        // cleared.
        String str = this.pendingColor;
        if (str != null) {
            setSelectedColor(str);
        }
        this.pendingColor = null;
    }

    public final void setupLayoutManager() {
        // Orientation 1 is vertical for the grid and 0 horizontal for the row; any layoutMode
        // other than 1 gets the row, but only mode 0 sets up the arrow.
        LinearLayoutManager linearLayoutManager = this.layoutMode == 1 ? new GridLayoutManager(getContext(), 7, 1, false) : new LinearLayoutManager(getContext(), 0, false);
        getRecyclerView().setLayoutManager(linearLayoutManager);
        if (this.layoutMode == 0) {
            RecyclerView recyclerView = getRecyclerView();
            // Reserves end padding equal to the arrow size so the last swatch can scroll into the
            // space beside the arrow.
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.choose_color_arrow_size);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), dimensionPixelSize, recyclerView.getPaddingBottom());
            // Activated state is the flag the scroll listener checks, so only mode 0 ever changes
            // the arrow's visibility on scroll.
            getArrowView().setActivated(true);
            getArrowView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arrow taps are reported as onNoneSelected; without a listener the tap has no effect.
     */
    public static final void onArrowClick(ColorsView colorsView, View it) {
        Intrinsics.checkNotNullParameter(colorsView, "this$0");
        ColorSelectListener colorSelectListener = colorsView.listener;
        if (colorSelectListener != null) {
            colorSelectListener.onNoneSelected();
        }
    }

    public static final View arrowViewOf(ColorsView view) {
        return view.getArrowView();
    }

    /**
     * Before the first attach the value is only stored in pendingColor, where a later call
     * overwrites an earlier one.
     */
    public final void setSelectedColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        if (this.adapter == null) {
            this.pendingColor = color;
            return;
        }
        // The input goes through ColorUtils.formatColor and is compared with equals against the
        // list entries, so a match needs that output to have the same text form as the palette
        // strings.
        String normalized = ColorUtils.INSTANCE.formatColor(color);
        ColorAdapter colorAdapter = this.adapter;
        if (colorAdapter != null) {
            List<String> colors = colorAdapter.getColors();
            if (colors != null) {
                Iterator<String> iterator = colors.iterator();
                // Linear search for the first equal entry: with useNone on, a match on the first
                // palette entry yields index 1, a value listed twice resolves to its earlier
                // position, and no match yields -1, which clears the checkmark.
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    } else {
                        if (Intrinsics.areEqual(iterator.next(), normalized)) {
                            break;
                        } else {
                            index++;
                        }
                    }
                }
                ColorAdapter colorAdapter2 = this.adapter;
                if (colorAdapter2 != null) {
                    // setSelectedPosition notifies both the new and the previous position, so the
                    // old checkmark is hidden in the same pass.
                    colorAdapter2.setSelectedPosition(index);
                }
            }
        }
    }

    private final View getArrowView() {
        Object value = this.arrowView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-arrowView>(...)");
        return (View) value;
    }

    private final RecyclerView getRecyclerView() {
        Object value = this.recyclerView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    /**
     * Returns the empty string both before the first attach and when nothing is selected, because
     * getOrNull gives null for index -1.
     */
    public final String getSelectedColor() {
        String selectedItem;
        ColorAdapter colorAdapter = this.adapter;
        return (colorAdapter == null || (selectedItem = colorAdapter.getSelectedItem()) == null) ? "" : selectedItem;
    }

    public final void setListener(ColorSelectListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void setUseNone(boolean useNone) {
        this.useNone = useNone;
    }

    /**
     * Holds the color strings and one selected index, binds each swatch, and marks the selected
     * one by showing its image view.
     */
    public static final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        public static final Companion Companion = new Companion(null);

        public final List<String> colors;
        public final int layoutMode;
        public final Function1<String, Unit> selectedAction;
        /**
         * -1 means nothing is checked; any other value is a list position whose image view is
         * visible.
         */
        public int selectedIndex;

        public final class ColorViewHolder extends RecyclerView.ViewHolder {

            public final View colorView;

            public final View imageView;

            public final View noneView;

            public final View strokeView;

            public ColorViewHolder(final View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                View findViewById = itemView.findViewById(R.id.vColor);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.vColor)");
                this.colorView = findViewById;
                View findViewById2 = itemView.findViewById(R.id.vStroke);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.vStroke)");
                this.strokeView = findViewById2;
                View findViewById3 = itemView.findViewById(R.id.none);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.none)");
                this.noneView = findViewById3;
                View findViewById4 = itemView.findViewById(R.id.image);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.image)");
                this.imageView = findViewById4;
                // The listener reads the holder's adapter position at click time rather than the
                // position it was bound with.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ColorViewHolder.onItemClick(itemView, ColorAdapter.this, ColorViewHolder.this, view);
                    }
                });
            }

            public static final void onItemClick(View itemView, ColorAdapter adapter, ColorViewHolder holder, View view) {
                Intrinsics.checkNotNullParameter(itemView, "$itemView");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Taps on the item already selected are ignored, so selectedAction fires only on a
                // change; the none item leaves the index at -1, so repeated taps on it fire every
                // time.
                if (itemView.isSelected() || holder.getAbsoluteAdapterPosition() == adapter.selectedIndex) {
                    return;
                }
                String str = adapter.getColors().get(holder.getAbsoluteAdapterPosition());
                // The empty entry stands for "no color" and is never marked as selected
                if (Intrinsics.areEqual(str, "")) {
                    adapter.setSelectedPosition(-1);
                } else {
                    adapter.setSelectedPosition(holder.getAbsoluteAdapterPosition());
                }
                // Runs ColorSelectCallback with the raw list string, which is the empty string for
                // the none item rather than a call to onNoneSelected.
                adapter.selectedAction.invoke(str);
            }

            public final View getColorView() {
                return this.colorView;
            }

            public final View getImageView() {
                return this.imageView;
            }

            public final View getNoneView() {
                return this.noneView;
            }

            public final View getStrokeView() {
                return this.strokeView;
            }
        }

        public ColorAdapter(List<String> colors, int selectedIndex, int layoutMode, Function1<? super String, Unit> selectedAction) {
            Intrinsics.checkNotNullParameter(colors, "colors");
            Intrinsics.checkNotNullParameter(selectedAction, "selectedAction");
            this.colors = colors;
            this.selectedIndex = selectedIndex;
            this.layoutMode = layoutMode;
            this.selectedAction = (Function1<String, Unit>) selectedAction;
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, int position, List<Object> list) {
            Intrinsics.checkNotNullParameter(colorViewHolder, "holder");
            Intrinsics.checkNotNullParameter(list, "payloads");
            Iterator<Object> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    super.onBindViewHolder(colorViewHolder, position, list);
                    return;
                } else if (Intrinsics.areEqual(iterator.next(), "PAY_CHANGE_SELECT")) {
                    // Compares the holder's absolute position, not the position argument, with
                    // selectedIndex.
                    colorViewHolder.getImageView().setVisibility(colorViewHolder.getAbsoluteAdapterPosition() == this.selectedIndex ? View.VISIBLE : View.GONE);
                    return;
                }
            }
        }

        @Override
        public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            // layoutMode 0 inflates the row item, any other value the grid item.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutMode == 0 ? R.layout.item_color_linear : R.layout.item_color_grid, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "dataLayoutView");
            return new ColorViewHolder(inflate);
        }

        // Bit 2 of mask selects the default selected index (-1)
        public ColorAdapter(List list, int selectedIndex, int layoutMode, Function1 function1, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(list, (mask & 2) != 0 ? -1 : selectedIndex, layoutMode, function1);
        }

        public static final Function1 selectedActionOf(ColorAdapter adapter) {
            return adapter.selectedAction;
        }

        public final List<String> getColors() {
            return this.colors;
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        public final String getSelectedItem() {
            // getOrNull returns null for -1 or any index past the end, which maps to the empty
            // string.
            String str = (String) CollectionsKt.getOrNull(this.colors, this.selectedIndex);
            return str == null ? "" : str;
        }

        /**
         * Example: moving from 3 to 5 sends the payload to 5 and then to 3, so only those two
         * checkmarks rebind; a -1 on either side sends nothing for that side.
         */
        public final void setSelectedPosition(int position) {
            int selectedIndex = this.selectedIndex;
            this.selectedIndex = position;
            if (position != -1) {
                notifyItemChanged(position, "PAY_CHANGE_SELECT");
            }
            if (selectedIndex != -1) {
                notifyItemChanged(selectedIndex, "PAY_CHANGE_SELECT");
            }
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, int position) {
            Intrinsics.checkNotNullParameter(colorViewHolder, "holder");
            String str = this.colors.get(position);
            // The empty entry shows the none view with a stroke and never a checkmark.
            if (Intrinsics.areEqual(str, "")) {
                colorViewHolder.getNoneView().setVisibility(View.VISIBLE);
                colorViewHolder.getColorView().setVisibility(View.GONE);
                colorViewHolder.getStrokeView().setVisibility(View.VISIBLE);
                colorViewHolder.getImageView().setVisibility(View.GONE);
                return;
            }
            colorViewHolder.getNoneView().setVisibility(View.GONE);
            colorViewHolder.getColorView().setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so every
            // non-empty entry must be a valid color string.
            colorViewHolder.getColorView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(str)));
            // The stroke shows only for the exact text #FFFFFF; the comparison is case-sensitive,
            // so a lower-case form gets no stroke.
            colorViewHolder.getStrokeView().setVisibility(Intrinsics.areEqual(str, "#FFFFFF") ? View.VISIBLE : View.GONE);
            colorViewHolder.getImageView().setVisibility(position == this.selectedIndex ? View.VISIBLE : View.GONE);
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    /**
     * Adapts the adapter's Function1 callback to the outer listener, reading the listener at call
     * time, so a listener set after populateColors still receives taps.
     */
    public final class ColorSelectCallback extends Lambda<Unit> implements Function1<String, Unit> {
        public ColorSelectCallback() {
            super(1);
        }

        @Override
        public Unit invoke(String color) {
            select(color);
            return Unit.INSTANCE;
        }

        public final void select(String color) {
            Intrinsics.checkNotNullParameter(color, "color");
            if (listener != null) {
                listener.onColorSelected(color);
            }
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(String str);

        void onNoneSelected();
    }

    /**
     * Order matters: colors is set and the layout inflated before the lazy views are first read,
     * and layoutMode comes from the attributes before setupLayoutManager uses it.
     */
    public ColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.recyclerView = LazyKt.lazy(new Function0<RecyclerView>() {
            @Override
            public final RecyclerView invoke() {
                return (RecyclerView) ColorsView.this.findViewById(R.id.recycler_colors);
            }
        });
        this.arrowView = LazyKt.lazy(new Function0<View>() {
            @Override
            public final View invoke() {
                return ColorsView.this.findViewById(R.id.next_arrow);
            }
        });
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                if (arrowViewOf(ColorsView.this).isActivated()) {
                    // canScrollHorizontally(1) checks for content further to the right; INVISIBLE
                    // keeps the arrow's space in the layout.
                    arrowViewOf(ColorsView.this).setVisibility(recyclerView.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        };
        this.colors = new String[]{"#000000", "#FE0000", "#FFFF00", "#008001", "#00F4F4", "#0000FE", "#FF00FE", "#7C7C7C", "#FF6766", "#FFFF83", "#98CB00", "#6BFDFC", "#6665FE", "#FF66FF", "#FFFFFF", "#FFAEAD", "#FFFF83", "#65FE65", "#800000", "#9933FF", "#FF7F02"};
        LayoutInflater.from(context).inflate(R.layout.layout_colors_view, this);
        if (attrs != null) {
            TypedArray obtainAttributes = context.getResources().obtainAttributes(attrs, StyleableIds.COLORS_VIEW);
            // Attribute index 0 is the layout mode and index 1 the none flag; with no attributes
            // both keep their Java defaults of 0 and false.
            this.layoutMode = obtainAttributes.getInt(0, 0);
            this.useNone = obtainAttributes.getBoolean(1, false);
            obtainAttributes.recycle();
        }
        getArrowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ColorsView.onArrowClick(ColorsView.this, view);
            }
        });
        setupLayoutManager();
    }
}
