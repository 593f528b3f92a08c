/*
 * Shows the premium screen with a title, an optional subtitle and a feature list. A buy tap goes
 * to PremiumManager.purchase, and the screen closes only when that reports paid. Companion.start
 * stores the listener in a static field before launching, and onDestroy hands it back once, when
 * the activity is really finishing. Because the field is static, starting a second screen before
 * the first one closes overwrites the first listener.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PremiumFeatureAdapter;
import app.billing.PremiumManager;

import common.AdCloseListener;
import pdfreader.pdfviewer.tool.docreader.R;

/**
 * The premium offer: its features and the buy button, which asks the billing library (its stand-in keeps
 * the user unpaid, so the screen stays); whoever waited for it goes on when it closes.
 */
public final class PremiumActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SUB_TITLE = "sub_title";
    /** The listener of the screen now open; called once when it closes. */
    private static AdCloseListener pendingListener;

    public static final class Companion {
        public void start(Context context) {
            // Defaults to the standard title, no subtitle (0) and no listener.
            start(context, R.string.text_premium_title, 0, null);
        }

        public void start(Context context, int title, int subTitle, AdCloseListener listener) {
            pendingListener = listener;
            Intent intent = new Intent(context, PremiumActivity.class)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_SUB_TITLE, subTitle);
            // A non-activity context, such as an application context, has no task to start into.
            // Android needs NEW_TASK there or startActivity fails.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        TextView title = findViewById(R.id.tvTitle);
        TextView subTitle = findViewById(R.id.tvSubTitle);
        // Falls back to the standard title when the extra is absent. A subtitle of 0 leaves the
        // layout's text untouched.
        title.setText(getIntent().getIntExtra(EXTRA_TITLE, R.string.text_premium_title));
        int sub = getIntent().getIntExtra(EXTRA_SUB_TITLE, 0);
        if (sub != 0) {
            subTitle.setText(sub);
        }
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(new PremiumFeatureAdapter(this));
        // An unpaid answer leaves the screen open. Only paid, or the close button, ends it.
        findViewById(R.id.btn_buy).setOnClickListener(v -> PremiumManager.purchase(this, paid -> {
            if (paid) {
                finish();
            }
        }));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() is false during a configuration-change destroy, so the listener survives
        // for the recreated instance. The field is cleared before the call, so a listener that
        // starts another premium screen keeps its new listener.
        if (isFinishing() && pendingListener != null) {
            AdCloseListener listener = pendingListener;
            pendingListener = null;
            listener.onAdClosed();
        }
    }
}
