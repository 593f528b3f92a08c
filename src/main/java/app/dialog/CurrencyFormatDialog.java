/*
 * Lets the user build a spreadsheet currency number format from two wheels and a checkbox, and
 * writes it to the document's selected cells. Currency names and format strings are loaded as
 * parallel arrays from a JSON asset, and five fixed sign and colour templates sit beside five
 * sample strings that the second wheel shows. The constructor's order matters: the close button
 * and checkbox are bound first, then the arrays are filled, then the wheel adapters are built from
 * them, and finally the wheels and checkbox are set from the cell's existing format. Each wheel
 * stop or checkbox toggle rebuilds the format string and applies it at once.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;

import androidx.core.content.ContextCompat;
import app.data.JsonLoader;
import kotlin.Pair;
import kankan.wheel.widget.OnWheelScrollListener;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

public class CurrencyFormatDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Parallel to currencyFormats: index i names the currency whose format string is
     * currencyFormats[i]; both stay zero-length until loadCurrencies fills them.
     */
    public String[]        currencyNames   = new String[0];
    public String[]        currencyFormats = new String[0];
    /**
     * sampleFormats[j] is the label the second wheel shows for formatTemplates[j], so the two
     * arrays keep the same length and order.
     */
    public String[]        sampleFormats   = new String[0];
    public String[]        formatTemplates = new String[0];
    public CurrencyListener listener;
    public SODoc            doc;
    public WheelView        currencyWheel;
    public WheelView        formatWheel;
    public CheckBox         decimalCheckBox;

    public CurrencyFormatDialog(@NonNull Context context, SODoc doc, CurrencyListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_number_format_currency);

        this.listener = listener;
        this.doc      = doc;

        setupListeners();
        loadCurrencies();
        setupWheels();
        restoreSelection();
    }

    /**
     * Turns one JSON entry into a (description, format) pair; a missing key makes getString throw
     * a JSONException.
     */
    public static Pair<String, String> parseCurrency(JSONObject json) throws Exception {
        return new Pair<>(json.getString("description"), json.getString("format"));
    }

    /**
     * Builds both wheels from the arrays loadCurrencies has filled, so it runs after that call.
     * One scroll listener is shared by both wheels and applies the format only when scrolling
     * finishes, not at each intermediate position.
     */
    public final void setupWheels() {
        currencyWheel = findViewById(R.id.country_wheel);
        AbstractWheelTextAdapter currencyAdapter = new ArrayWheelAdapter<>(getContext(), currencyNames);
        currencyAdapter.setTextSize(18);
        currencyAdapter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_disable_tab));
        currencyWheel.setViewAdapter(currencyAdapter);
        currencyWheel.setVisibleItems(5);

        formatWheel = findViewById(R.id.format_wheel);
        AbstractWheelTextAdapter formatAdapter = new ArrayWheelAdapter<>(getContext(), sampleFormats);
        formatAdapter.setTextSize(18);
        formatAdapter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_disable_tab));
        formatWheel.setViewAdapter(formatAdapter);
        formatWheel.setVisibleItems(5);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                applyFormat();
            }
        };

        currencyWheel.addScrollingListener(scrollListener);
        formatWheel.addScrollingListener(scrollListener);
    }

    @Override
    public void dismiss() {
        currencyNames   = null;
        currencyFormats = null;
        sampleFormats   = null;
        formatTemplates = null;
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public final void setupListeners() {
        findViewById(R.id.btn_close).setOnClickListener(this);

        decimalCheckBox = findViewById(R.id.decimal_places_checkbox);
        // Toggling the checkbox applies the format immediately; restoreSelection sets it without
        // applying.
        decimalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> applyFormat());
    }

    public final void loadCurrencies() {
        // Each element of the "currencies" array in currencies.json is passed to parseCurrency to
        // become a (description, format) pair.
        List<Pair<String, String>> currencies = JsonLoader.parseList(getContext(),
                                                                          "currencies.json",
                                                                          "currencies",
                                                                          CurrencyFormatDialog::parseCurrency);
        // An exception while copying leaves whatever arrays were already assigned; the sample and
        // template arrays below are built either way.
        try {
            currencyNames   = new String[currencies.size()];
            currencyFormats = new String[currencies.size()];

            for (int i = 0; i < currencies.size(); i++) {
                Pair<String, String> item = currencies.get(i);
                currencyNames[i]   = item.getFirst();
                currencyFormats[i] = item.getSecond();
            }
        } catch (Exception ignored) {
        }

        // The samples show each template's sign handling using 1234.1 formatted with two decimals
        // in the default locale, so "%.2f" renders the negative value as -1234.10 where '.' is the
        // decimal separator.
        Double positive = 1234.1;
        Double negative = -1234.1;

        sampleFormats = new String[] {String.format("%.2f", negative), String.format("%.2f (red)", positive),
                                      String.format("%.2f (red)", negative), String.format("(%.2f)", positive),
                                      String.format("(%.2f) (red)", positive)};

        // DEC is a placeholder for the currency format; where a template has a semicolon, the text
        // before it formats positive numbers and the text after it negative ones. With a currency
        // format F, "DEC_);(DEC)" becomes "F_);(F)". The doubled backslash leaves a single "\-" in
        // the string.
        formatTemplates = new String[] {"DEC", "DEC;[Red]DEC", "DEC;[Red]\\-DEC", "DEC_);(DEC)", "DEC_);[Red](DEC)"};
    }

    /**
     * Returns without change if there is no document. It takes the currency format at the first
     * wheel's position, widens "#,##0" to "#,##0.00" when decimals are checked, and substitutes
     * the result for every DEC in the chosen template. For example, a currency format such as
     * "$#,##0" with decimals and the "DEC;[Red]DEC" template gives "$#,##0.00;[Red]$#,##0.00".
     */
    public final void applyFormat() {
        if (doc == null) {
            return;
        }

        String currencyFormat = currencyFormats[currencyWheel.getCurrentItem()];
        if (decimalCheckBox.isChecked()) {
            currencyFormat = currencyFormat.replace("#,##0", "#,##0.00");
        }

        String formatTemplate = formatTemplates[formatWheel.getCurrentItem()];
        String finalFormat    = formatTemplate.replace("DEC", currencyFormat);
        doc.setSelectedCellFormat(finalFormat);
    }

    /**
     * Reverses applyFormat: it reads the cell's format, sets the checkbox from whether the format
     * has two decimals, then removes the decimals and tries every currency and template
     * combination until one rebuilds the same string. If none matches, the wheels stay at their
     * initial positions.
     */
    public final void restoreSelection() {
        if (doc == null) {
            return;
        }

        String currentFormat = doc.getSelectedCellFormat();
        // The listener is detached while the checked state is set, so restoring does not write a
        // format back to the document; it is then reattached with the same applyFormat handler.
        decimalCheckBox.setOnCheckedChangeListener(null);
        decimalCheckBox.setChecked(currentFormat.contains("#,##0.00"));
        decimalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> applyFormat());
        // Normalizing to "#,##0" matches the strings applyFormat builds before its decimal
        // replacement, so "$#,##0.00" compares equal to the candidate built from "$#,##0".
        String normalizedFormat = currentFormat.replace("#,##0.00", "#,##0");

        for (int currencyIndex = 0; currencyIndex < currencyFormats.length; currencyIndex++) {
            for (int formatIndex = 0; formatIndex < formatTemplates.length; formatIndex++) {
                String testFormat = formatTemplates[formatIndex].replace("DEC", currencyFormats[currencyIndex]);
                if (testFormat.equals(normalizedFormat)) {
                    currencyWheel.setCurrentItem(currencyIndex);
                    formatWheel.setCurrentItem(formatIndex);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is acted on; other views return here when there is no listener and
        // otherwise fall through without effect.
        if (listener == null && v.getId() != R.id.btn_close) {
            return;
        }

        if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    /**
     * Notified from dismiss, after the format arrays have been set to null.
     */
    public interface CurrencyListener {
        void onDismiss();
    }
}
