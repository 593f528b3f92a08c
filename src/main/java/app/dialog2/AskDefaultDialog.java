/*
 * Bottom-sheet prompt with confirm and cancel buttons that logs analytics events and reports the
 * outcome to a Callback. A confirm click calls onStart, sets the confirmed flag and then
 * dismisses, while cancel goes straight to dismiss. dismiss logs the plain-dismiss event only when
 * the flag is unset and passes the flag to onDismiss.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import ads.BottomSheetBaseDialog;

import app.analytics.AnalyticsLogger;

import pdfreader.pdfviewer.tool.docreader.R;

public final class AskDefaultDialog extends BottomSheetBaseDialog implements View.OnClickListener {
   public final Callback listener;
   // Set when the user confirms, so the dismissal is not logged as a plain dismiss
   public boolean confirmed;

   public AskDefaultDialog(Context context, Callback listener) {
      super(context);
      this.listener = listener;
   }

   @Override
   public void initView() {
   }

   @Override
   public void initData() {
      this.findViewById(R.id.btnCancel).setOnClickListener(this);
      this.findViewById(R.id.btnConfirm).setOnClickListener(this);
      AnalyticsLogger.logEvent("ask_default_dialog_impression");
   }

   @Override
   public void dismiss() {
      super.dismiss();
      if (!this.confirmed) {
         AnalyticsLogger.logEvent("ask_default_dialog_click_dismiss");
      }

      Callback callback = this.listener;
      if (callback != null) {
         callback.onDismiss(this.confirmed);
      }

   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.btnConfirm) {
         Callback callback = this.listener;
         if (callback != null) {
            callback.onStart();
         }

         // This must happen before the dismiss call below, so dismiss skips the plain-dismiss
         // event and onDismiss receives true.
         this.confirmed = true;
         AnalyticsLogger.logEvent("ask_default_dialog_click_ok");
      }

      this.dismiss();
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_bottom_ask_default;
   }

   public interface Callback {
      void onStart();

      void onDismiss(boolean confirmed);
   }
}
