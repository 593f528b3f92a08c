/*
 * Shows a rounded bubble with "page/count" beside a RecyclerView and lets the user drag it to jump
 * to a page. attachRecyclerView() hooks a scroll listener and an adapter observer, and both call
 * update(). update() reads the first visible position and the scroll fraction, and hides the view
 * when there is at most one item. Touches set page and fraction themselves and scroll the list.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A fast-scroll handle beside a list of pages: it shows "page/count" at the list's scroll position,
 * and dragging it scrolls the list to the page under the finger.
 */
public class FastScrollPageView extends View {
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    private final float density;
    private RecyclerView recyclerView;
    /**
     * Holds the adapter observed at attach time, so it can be unregistered even if the list's
     * adapter changes later.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private int page;
    private int pageCount;
    private float fraction;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            update();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public FastScrollPageView(Context context) {
        this(context, null);
    }

    public FastScrollPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        bubblePaint.setColor(Color.parseColor("#CC424242"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void attachRecyclerView(RecyclerView recyclerView) {
        // Detaches from the previous list and adapter first, so a second attach does not leave old
        // listeners calling update().
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
        update();
    }

    private void update() {
        RecyclerView.Adapter<?> adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        pageCount = adapter != null ? adapter.getItemCount() : 0;
        int first = 0;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            first = Math.max(0, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
        // Page numbers start at 1 and are capped at the item count.
        page = Math.min(first + 1, pageCount);
        // Computes the fraction of the scrollable distance covered: range 10000, extent 2000 and
        // offset 4000 give 4000 / 8000 = 0.5. A list that cannot scroll gives 0.
        int range = recyclerView != null ? recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() : 0;
        fraction = range > 0 ? Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) range) : 0f;
        setVisibility(pageCount > 1 ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is 64 dp wide unless the parent fixes the width, and its height is whatever the
        // parent gives.
        int width = resolveSize((int) (64 * density), widthMeasureSpec);
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        float bubbleHeight = 28 * density;
        // The bubble slides over the view height minus its own, so at fraction 1 it touches the
        // bottom without leaving the view.
        float top = fraction * (getHeight() - bubbleHeight);
        bubble.set(4 * density, top, getWidth() - 4 * density, top + bubbleHeight);
        canvas.drawRoundRect(bubble, bubbleHeight / 2, bubbleHeight / 2, bubblePaint);
        // Places the baseline so the text is centred vertically in the bubble.
        float baseline = bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(page + "/" + pageCount, bubble.centerX(), baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || pageCount <= 1) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Takes the finger's y as a fraction of the height, clamped to 0..1; max(1, …)
                // avoids dividing by zero before layout.
                float position = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
                // Finds the page under the finger: with height 1000, y 250 and 40 pages, 0.25 × 40
                // gives index 10, shown as 11. At the very bottom, 1 × 40 is capped to the last
                // index, 39.
                int target = Math.min(pageCount - 1, (int) (position * pageCount));
                // With a LinearLayoutManager, the target page is put at the top of the list.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(target, 0);
                } else {
                    recyclerView.scrollToPosition(target);
                }
                page = target + 1;
                fraction = position;
                invalidate();
                return true;
            // Other actions are consumed so the gesture stays with this view.
            default:
                return true;
        }
    }
}
