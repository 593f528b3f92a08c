/*
 * Lists the names returned by getFormulaeCategories() in a single-choice list and reports the
 * tapped name to the listener before dismissing. Because dismiss always calls onDismiss, a choice
 * produces onCategorySelected followed by onDismiss.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.k_2;

import app.adapter.SelectableAdapter;
import app.adapter.SingleChoiceAdapter;

import pdfreader.pdfviewer.tool.docreader.R;

public class FormulaCategoryDialog extends BaseDialog implements View.OnClickListener {
    public CategoryListener listener;

    public FormulaCategoryDialog(@NonNull Activity activity, CategoryListener listener) {
        super(activity);
        setContentView(R.layout.dialog_choose_formula_category);
        this.listener = listener;

        String[] categoryNames = k_2.b(activity).getFormulaeCategories();
        setupCategories(categoryNames);
    }

    public final void setupCategories(String[] categoryNames) {
        // Each row click supplies its position and name; only the name is forwarded.
        SingleChoiceAdapter adapter = new SingleChoiceAdapter<>(categoryNames, new SelectableAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                if (listener != null) {
                    listener.onCategorySelected(item);
                }
                dismiss();
            }
        });

        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);

        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Close works even without a listener; other views are ignored, and close is the only case
        // the switch handles.
        if (listener == null && view.getId() != R.id.btn_close) {
            return;
        }
        switch (view.getId()) {
          case R.id.btn_close:
            dismiss();
            break;
        }
    }

    public interface CategoryListener {
        void onCategorySelected(String category);

        void onDismiss();
    }
}
