/*
 * Bottom-sheet color picker where the user either taps one of twenty preset swatches or types a
 * hex string, and a preview updates once the text parses as a color. Everything goes through the
 * EditText: a preset tap writes its string into the field, and the TextWatcher parses each edit
 * and calls updateColorPreview. That method in turn syncs the adapter's highlighted swatch while
 * the field has focus. The continue button parses the text again before handing it to onSelected.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ads.BottomSheetBaseDialog;

import app.adapter.ColorAdapter;
import app.files.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Set;

import pdfreader.pdfviewer.tool.docreader.R;

public final class ColorPickerDialog extends BottomSheetBaseDialog {
   public final String initialValue;
   public final Function1<String, Unit> onSelected;
   public ColorAdapter adapter;
   public final Lazy recyclerViewLazy;
   public final Lazy editTextLazy;
   public final Lazy colorViewLazy;
   public final Lazy colorSolidViewLazy;
   public final TextWatcher textWatcher;
   public final List<String> presetColors;

   public ColorPickerDialog(Context context, String initialValue, Function1<? super String, Unit> onSelected) {
      super(context);
      this.initialValue = initialValue;
      this.onSelected = (Function1<String, Unit>)onSelected;
      // Each view is looked up only on the first getter call, so the getters must not run before
      // the dialog's layout is in place.
      this.recyclerViewLazy = LazyKt.lazy(() -> (RecyclerView)this.findViewById(R.id.recyclerView));
      this.editTextLazy = LazyKt.lazy(() -> (EditText)this.findViewById(R.id.edt));
      this.colorViewLazy = LazyKt.lazy(() -> this.findViewById(R.id.color));
      this.colorSolidViewLazy = LazyKt.lazy(() -> this.findViewById(R.id.color_solid));
      this.textWatcher = new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher detaches itself while it edits the field, because its own setText and
            // setSelection calls would otherwise re-enter onTextChanged; it reattaches at the end.
            ColorPickerDialog.this.getEditText().removeTextChangedListener(this);
            String text = ColorPickerDialog.this.getEditText().getText().toString();
            // Clearing the field puts back a lone "#", so the hex prefix cannot be deleted.
            if (text.length() == 0) {
               ColorPickerDialog.this.getEditText().setText((CharSequence)"#");
            } else {
               try {
                  // Partial input such as "#12" makes parseColor throw and leaves the previous
                  // preview in place; "#B51900" or an eight-digit "#80B51900" with alpha parses
                  // and updates it.
                  int parsedColor = Color.parseColor(text);
                  ColorPickerDialog.this.updateColorPreview(parsedColor);
               } catch (Exception ignored) {
                  // Incomplete input is not a color yet
               }
            }

            // Moves the cursor to the end so typing continues after the text just written.
            ColorPickerDialog.this.getEditText().setSelection(ColorPickerDialog.this.getEditText().getText().length());
            ColorPickerDialog.this.getEditText().addTextChangedListener(this);
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      };
      this.presetColors = CollectionsKt.listOf(new String[]{"#000000", "#494949", "#767676", "#B0B0B0", "#DADADA", "#B51900", "#E22400", "#FE6351", "#FE8C82", "#FFC7C2", "#013B4F", "#00688B", "#00A1D8", "#72DBFF", "#CBF0FF", "#85C44B", "#C9DC29", "#BDF48B", "#E4F649", "#F1F7B7"});
   }

   // Leaves the initial value unset when bit 2 of the mask is set
   public ColorPickerDialog(Context context, String initialValue, Function1 onSelected, int mask, DefaultConstructorMarker marker) {
      // Kotlin default-argument bridge: callers that omit initialValue come through here, and the
      // marker argument is not read.
      this(context, (mask & 2) != 0 ? null : initialValue, onSelected);
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_select_color;
   }

   @Override
   public void initView() {
      List<String> colors = this.presetColors;
      Context context = this.getContext();
      this.adapter = new ColorAdapter(colors, context, new ColorAdapter.ColorListener() {
         @Override
         public void onColorClicked(String color) {
            // Writing the preset string into the field fires the TextWatcher, which updates the
            // preview.
            ColorPickerDialog.this.getEditText().setText((CharSequence)color);
         }

         @Override
         public void onSelectionChanged(Set<String> selectedColorSet) {
         }
      });
      this.adapter.addSelected(this.initialValue);
      this.getRecyclerView().setAdapter(this.adapter);
   }

   @Override
   public void initData() {
      this.getEditText().addTextChangedListener(this.textWatcher);
      this.findViewById(R.id.btn_cancel).setOnClickListener(view -> onCancelClick(this, view));
      this.findViewById(R.id.btn_continue).setOnClickListener(view -> onContinueClick(this, view));
      // Start with black, then show the initial color if one was given
      this.updateColorPreview(-16777216);
      if (this.initialValue != null) {
         // Setting the text fires the TextWatcher, which replaces the black preview if the value
         // parses.
         this.getEditText().setText((CharSequence)this.initialValue);
      }
   }

   public static final void onCancelClick(ColorPickerDialog dialog, View view) {
      dialog.dismiss();
   }

   public static final void onContinueClick(ColorPickerDialog dialog, View view) {
      // The text is parsed again here because the field may hold partial input. Only a parsable
      // string reaches onSelected and closes the dialog; otherwise a toast is shown and the dialog
      // stays open.
      String color = dialog.getEditText().getText().toString();

      try {
         Color.parseColor(color);
         dialog.onSelected.invoke(color);
         dialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.showShort(dialog.getContext(), dialog.getContext().getString(R.string.text_invalid_color));
      }

   }

   public final void updateColorPreview(int color) {
      this.getColorView().setBackgroundTintList(ColorStateList.valueOf(color));
      View solidView = this.getColorSolidView();
      int isWhiteOrBlack;
      // As ARGB ints, -1 is opaque white and -16777216 opaque black. "#FFFFFF" parses to -1 and
      // shows the solid swatch (0, VISIBLE), while "#FEFEFE" or any alpha variant of white hides
      // it (8, GONE).
      if (color != -1 && color != -16777216) {
         isWhiteOrBlack = 0;
      } else {
         isWhiteOrBlack = 1;
      }

      // The solid swatch is only shown for white and black
      int visibility;
      if (isWhiteOrBlack == 0) {
         visibility = 8;
      } else {
         visibility = 0;
      }

      solidView.setVisibility(visibility);
      // Selection syncing runs only while the field has focus. The match is an exact string
      // comparison, so "#b51900" clears the selection even though "#B51900" is a preset.
      if (this.getEditText().isFocused()) {
         String text = this.getEditText().getText().toString();
         if (this.presetColors.contains(text)) {
            ColorAdapter colorAdapter = this.adapter;
            if (colorAdapter != null) {
               colorAdapter.select(text);
            }
         } else {
            ColorAdapter colorAdapter = this.adapter;
            if (colorAdapter != null) {
               colorAdapter.clearSelection();
            }
         }
      }

   }

   public final EditText getEditText() {
      Object value = this.editTextLazy.getValue();
      return (EditText)value;
   }

   public final RecyclerView getRecyclerView() {
      Object value = this.recyclerViewLazy.getValue();
      return (RecyclerView)value;
   }

   public final View getColorView() {
      Object value = this.colorViewLazy.getValue();
      return (View)value;
   }

   public final View getColorSolidView() {
      Object value = this.colorSolidViewLazy.getValue();
      return (View)value;
   }
}
