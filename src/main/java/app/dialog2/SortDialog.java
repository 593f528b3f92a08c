/*
 * Bottom sheet for choosing a sort field (name, time or size) and a direction, seeded from the
 * current sortBy and ascending values and reported through SortCallback. initState binds the two
 * radio groups, wires both buttons and checks the matching options. onClick then needs a choice in
 * both groups before it calls the callback and dismisses.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import ads.BottomSheetBaseDialog;

import app.model.SortOrder;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SortDialog extends BottomSheetBaseDialog implements View.OnClickListener {
    public final SortOrder sortBy;
    /**
     * Boxed so that null can mean no current direction, in which case neither direction is
     * checked.
     */
    public final Boolean ascending;
    public final SortCallback callback;

    /**
     * Set in initState and null until then; every method that reads these groups checks for null
     * first.
     */
    public RadioGroup filterGroup;
    public RadioGroup directionGroup;

    public SortDialog(Context context, SortOrder sortBy, Boolean ascending, SortCallback callBack) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        this.sortBy = sortBy;
        this.ascending = ascending;
        this.callback = callBack;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        initState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_sort;
    }

    public final void initState() {
        filterGroup = findViewById(R.id.groupFilter);
        directionGroup = findViewById(R.id.groupDirection);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        // A null sortBy, or a value other than the three cases, leaves the filter group unchecked.
        if (sortBy != null) {
            switch (sortBy) {
                case NAME:
                    if (filterGroup != null) filterGroup.check(R.id.rdName);
                    break;

                case TIME:
                    if (filterGroup != null) filterGroup.check(R.id.rdTime);
                    break;

                case SIZE:
                    if (filterGroup != null) filterGroup.check(R.id.rdSize);
                    break;

                default:
                    break;
            }
        }

        if (ascending != null) {
            if (ascending) {
                if (directionGroup != null) directionGroup.check(R.id.rdAsc);
            } else {
                if (directionGroup != null) directionGroup.check(R.id.rdDesc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_continue:
                // Confirming without a choice in both groups does nothing and leaves the dialog
                // open.
                if (!hasSelection()) {
                    return;
                }
                callback.onSortSelected(getSelectedSortBy(), isAscending());
                dismiss();
                break;
        }
    }

    public interface SortCallback {
        void onSortSelected(SortOrder sortBy, boolean asc);
    }

    public final boolean hasSelection() {
        // getCheckedRadioButtonId returns -1 when no button is checked, so the > 0 tests require a
        // real selection in each group.
        return filterGroup != null && filterGroup.getCheckedRadioButtonId() > 0
                && directionGroup != null && directionGroup.getCheckedRadioButtonId() > 0;
    }

    public final boolean isAscending() {
        // Any checked direction other than rdAsc, or no choice at all, counts as descending.
        return directionGroup != null && directionGroup.getCheckedRadioButtonId() == R.id.rdAsc;
    }

    public final SortOrder getSelectedSortBy() {
        RadioGroup radioGroup = filterGroup;
        Integer checkedId = radioGroup != null ? Integer.valueOf(radioGroup.getCheckedRadioButtonId()) : null;
        // Maps the checked id: rdSize gives SIZE and rdTime gives TIME, while anything else,
        // rdName or no check at all, gives NAME.
        return checkedId != null && checkedId == R.id.rdSize ? SortOrder.SIZE :
                (checkedId != null && checkedId == R.id.rdTime ? SortOrder.TIME : SortOrder.NAME);
    }
}
