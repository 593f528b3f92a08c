package app.adapter;

import android.graphics.Typeface;

/** The document's fonts, the current one marked; each name is shown in its own typeface when the system has it. */
public class FontListAdapter extends SelectableAdapter<String, FontListAdapter.Callback> {
    public FontListAdapter(String[] fonts, String selected, Callback callback) {
        super(fonts, callback);
        for (int i = 0; i < fonts.length; i++) {
            if (fonts[i].equals(selected)) {
                selectedIndex = i;
            }
        }
    }

    @Override
    protected void bind(Holder holder, String font) {
        holder.text.setText(font);
        holder.text.setTypeface(Typeface.create(font, Typeface.NORMAL));
    }

    @Override
    protected void onItemSelected(int position, String font) {
        if (listener != null) listener.onFontSelected(font);
    }

    public interface Callback {
        void onFontSelected(String font);
    }
}
