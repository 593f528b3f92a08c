/*
 * A search bar inflated from layout_search_view. Its field, close button and start icon are looked
 * up by id on each access, and the callers tolerate a missing view. Touching the unfocused field
 * opens the search. Losing focus with empty text, or a direct hideSearch, clears and hides it. The
 * Send action or the Enter key checks the trimmed text and drops the keyboard. Text changes reach
 * the listener through a SearchViewHelper, which is rebound on each attach and forwards to
 * handleSearchText. hideSearch and the focus listener call each other, and the hidingSearch flag
 * stops the nested call.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.text.StringsKt;

import app.support.SearchViewHelper;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.files.KeyboardUtils;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.Intrinsics;

import app.res.styleable.StyleableIds;

public final class SearchView extends FrameLayout {
    /**
     * Receives the view's events. callback may stay null and every call site checks it first, so
     * nothing is delivered until setCallback runs.
     */
    public interface SearchListener {
        void onShow();
        void onHide();
        void onCloseClicked();
        void onSearchCleared();
        void onSearch(String search);

        final class SearchListenerDefaults {
            public static void noOp(SearchListener listener) {}
        }
    }

    /**
     * Built on the first getValue through SearchViewHelperFactory and then kept, so each attach
     * reconfigures the same helper for this view.
     */
    public final Lazy<SearchViewHelper> searchViewHelper = LazyKt.lazy(SearchViewHelperFactory.instance);

    /**
     * When false, hideSearch still clears the text and fires onHide and onSearchCleared, but it
     * leaves the view visible.
     */
    public boolean hideOnEmpty = true;
    public SearchListener callback;
    /**
     * True only while hideSearch runs, so the nested hideSearch from the focus listener returns
     * without repeating the callbacks.
     */
    private boolean hidingSearch;

    /**
     * Text counts only while the view is VISIBLE, so a hidden view reports false even if its field
     * holds text. A missing field or null text counts as length 0.
     */
    public boolean hasSearchText() {
        return (isSearchVisible()
                ? ((getEdt() != null && getEdt().getText() != null ? getEdt().getText().length() : 0) > 0)
                : false);
    }

    public void setCallback(SearchListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * Hands the helper the current edit field, the close button and the query handler. It runs
     * from onAttachedToWindow, so every attach rebinds the views found at that moment.
     */
    public void bindSearchViewHelper() {
        getSearchViewHelper()
                .setEditText(getEdt())
                .setCloseButton(getBtnClose())
                .setOnQueryChanged(search -> {
                    handleSearchText(this, search);
                });
    }

    /**
     * The field is focused before the keyboard is requested, and onShow fires last. The touch
     * listener calls this when the field is touched while unfocused.
     */
    public void showSearch() {
        setVisibility(View.VISIBLE);
        if (getEdt() != null) {
            getEdt().requestFocus();
        }
        KeyboardUtils.showKeyboard(getEdt());
        if (callback != null) {
            callback.onShow();
        }
    }

    public void hideSearch() {
        if (hidingSearch) {
            return;
        }
        hidingSearch = true;
        if (hideOnEmpty) {
            setVisibility(GONE);
        }
        // Focus is cleared before the text, so handleFocusChange sees the old text. If the field
        // is already empty, it calls hideSearch from inside this call, which returns at once.
        closeSearch(true);
        hidingSearch = false;
        // After a completed hide, onHide and then onSearchCleared fire, even when the field was
        // already empty.
        if (callback != null) {
            callback.onHide();
        }
        if (callback != null) {
            callback.onSearchCleared();
        }
    }

    /**
     * Drops the keyboard and focus. With clear set to false the text stays, and because the focus
     * listener only hides on empty text, a submitted query keeps the view open.
     */
    public void closeSearch(boolean clear) {
        KeyboardUtils.hideKeyboard(getEdt());
        if (getEdt() != null) {
            getEdt().clearFocus();
        }
        if (clear && getEdt() != null) {
            getEdt().setText("");
        }
    }

    public void setColorFilter(int color) {
        if (getLlSearchView() != null) {
            getLlSearchView().setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Reads back the tint applied by setColorFilter. It returns 0 when the background view or its
     * tint list is absent.
     */
    public int getCurrentColorFilter() {
        int colorFilter = 0;
        if (getLlSearchView() != null) {
            ColorStateList tintList = getLlSearchView().getBackgroundTintList();
            if (tintList != null) {
                colorFilter = tintList.getDefaultColor();
            }
        }
        return colorFilter;
    }

    public boolean isSearchVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The result is not null: a missing field or null text yields an empty string.
     */
    public String getSearch() {
        Editable text = getEdt() != null ? getEdt().getText() : null;
        String search = text != null ? text.toString() : null;
        if (search == null) {
            search = "";
        }

        return search;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindSearchViewHelper();
    }

    /**
     * Inflates the layout into this frame and applies the styleable values when attrs is given. It
     * then wires the touch, focus, editor-action and close listeners onto the inflated views.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_search_view, this, true);
        if (attrs != null) {
            TypedArray a = context.getResources().obtainAttributes(attrs, StyleableIds.SearchView);
            // The boolean at index 17 defaults to true and sets hideOnEmpty. The one at index 18,
            // also true by default, decides whether the start icon shows.
            hideOnEmpty = a.getBoolean(17, true);
            boolean hasStartIcon = a.getBoolean(18, true);
            View startIcon = getStartIcon();
            if (startIcon != null) {
                startIcon.setVisibility(hasStartIcon ? View.VISIBLE : View.GONE);
            }

            // Without the start icon, the field's start padding becomes half_content_padding, and
            // its top, end and bottom padding are kept.
            if (!hasStartIcon) {
                View searchEditText = getEdt();
                if (searchEditText != null) {
                    int left = context.getResources().getDimensionPixelSize(R.dimen.half_content_padding);
                    int paddingTop = searchEditText.getPaddingTop();
                    int paddingRight = searchEditText.getPaddingEnd();
                    int paddingBottom = searchEditText.getPaddingBottom();
                    searchEditText.setPaddingRelative(left, paddingTop, paddingRight, paddingBottom);
                }
            }

            // A color of 0 is read as "not given", so no tint is applied and a fully transparent
            // color cannot be set through this attribute.
            int searchViewColorFilter = a.getColor(16, 0);
            if (searchViewColorFilter != 0) {
                this.setColorFilter(searchViewColorFilter);
            }

            boolean disableDirectionalPadForHints = a.getBoolean(19, false);
            if (disableDirectionalPadForHints) {
                View searchEditText = getEdt();
                if (searchEditText != null) {
                    searchEditText.setTag("skip");
                }
            }

            // The typed array is recycled after its last read and must not be used after this.
            a.recycle();
        }

        EditText searchEditText = getEdt();
        if (searchEditText != null) {
            searchEditText.setOnTouchListener((view2, event) -> handleEditTouch(this, view2, event));
        }
        searchEditText = getEdt();
        if (searchEditText != null) {
            searchEditText.setOnFocusChangeListener((view2, hasFocus) -> handleFocusChange(this, view2, hasFocus));
        }

        searchEditText = getEdt();
        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener((view2, actionId, event) -> handleEditorAction(this, context, view2, actionId, event));
        }

        View searchCloseImageView = getBtnClose();
        if (searchCloseImageView != null) {
            searchCloseImageView.setOnClickListener(view2 -> handleCloseClick(this, view2));
        }

    }

    private View getLlSearchView() {
        return findViewById(R.id.ll_search_view);
    }

    private View getStartIcon() {
        return findViewById(R.id.start_icon);
    }

    private EditText getEdt() {
        return (EditText)findViewById(R.id.edt_search);
    }

    private View getBtnClose() {
        return findViewById(R.id.btnClose);
    }

    private SearchViewHelper getSearchViewHelper() {
        return searchViewHelper.getValue();
    }

    /**
     * Handles the Send IME action and the hardware Enter key, and returns false for other actions
     * so the field treats them normally. Enter sends a down and an up event: both are consumed,
     * but only the up, or a null event from the IME, runs the check. For example, "  abc " trims
     * to "abc", so the keyboard and focus drop while the text stays. "   " trims to empty, so the
     * plz_enter_content toast shows and the view stays open.
     */
    public static boolean handleEditorAction(SearchView searchView, Context context, TextView view, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        boolean consume = false;
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // An IME action may arrive without a key event
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                String search = StringsKt.trim(String.valueOf(searchView.getEdt() != null ? searchView.getEdt().getText() : null)).toString();
                boolean hasContent = search.length() > 0;
                if (hasContent) {
                    searchView.closeSearch(false);
                } else {
                    Toast.makeText(context, R.string.plz_enter_content, Toast.LENGTH_SHORT).show();
                }
            }

            consume = true;
        }

        return consume;
    }

    /**
     * Empties the field and then reports onCloseClicked. Visibility is not changed here.
     */
    public static void handleCloseClick(SearchView searchView, View it) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
       if (searchView.getEdt() != null) {
            searchView.getEdt().setText("");
       }

        if (searchView.callback != null) {
            searchView.callback.onCloseClicked();
        }
    }

    /**
     * Only a focus loss with empty text hides the whole view. If focus leaves while text remains,
     * the view stays open with its query.
     */
    public static void handleFocusChange(SearchView searchView, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        if (!hasFocus) {
            Editable text =  searchView.getEdt() != null ?  searchView.getEdt().getText() : null;
            String search = text != null ? text.toString() : null;
            if (search == null) {
                search = "";
            }

            if (search.length() == 0) {
                searchView.hideSearch();
            }
        }

    }

    /**
     * Opens the search on ACTION_DOWN when the field lacks focus or is missing. Returning false
     * lets the EditText still take focus and place the cursor.
     */
    public static boolean handleEditTouch(SearchView searchView, View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        if (event != null ? event.getAction() == MotionEvent.ACTION_DOWN : false) {
            if ((searchView.getEdt() == null || !searchView.getEdt().isFocused())) {
                searchView.showSearch();
            }
        }

        return false;
    }

    /**
     * An empty or null query goes to onSearchCleared. Any other text goes unchanged to onSearch.
     */
    public static void handleSearchText(SearchView searchView, String search) {
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        if (TextUtils.isEmpty(search)) {
            if (searchView.callback != null) {
                searchView.callback.onSearchCleared();
            }
        } else {
            if (searchView.callback != null) {
                Intrinsics.checkNotNullExpressionValue(search, "search");
                searchView.callback.onSearch(search);
            }
        }

    }
}
