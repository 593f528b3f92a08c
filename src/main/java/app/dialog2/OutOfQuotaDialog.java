/*
 * Full-screen dialog fragment shown once today's usage reaches a remotely configured daily limit,
 * offering a rewarded ad or a premium screen instead. The companion's showIfOutOfQuota decides
 * whether to show it, builds a LimitConfig whose remaining time runs to local midnight, and wires
 * the reward listener back to the caller's valid callback. Once the view exists, onCreateView
 * fills the texts from config and onViewCreated starts a per-second countdown when time remains.
 * onDestroyView disposes the countdown subscription held in _countdown.
 */
package app.dialog2;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import remoteconfig.RemoteConfig;
import app.files.KeyboardUtils;
import app.files.UsageCounter;
import hooks.LifecycleHooks;

import kotlin.Unit;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.PremiumActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OutOfQuotaDialog extends DialogFragment implements View.OnClickListener {
   public static final Companion Companion = new Companion(null);
   public LimitConfig config;
   // Running countdown subscription, disposed together with the view
   public io.reactivex.rxjava3.disposables.Disposable _countdown;
   public Listener listener;

   /**
    * Rounds to the nearest second and does not wrap hours. For example, 3,723,400 ms gives 3723 s
    * and "01:02:03", 1,499 ms gives "00:00:01", and 90,000,000 ms gives "25:00:00".
    */
   public final String formatTime(long millis) {
      long totalSeconds = (millis + 500L) / 1000L;
      long secondsPerMinute = 60L;
      long seconds = totalSeconds % secondsPerMinute;
      long minutes = totalSeconds / secondsPerMinute % secondsPerMinute;
      long hours = totalSeconds / 3600L;
      String format = "%02d:%02d:%02d";
      Object[] args = new Object[]{hours, minutes, seconds};
      String formatted = String.format(format, Arrays.copyOf(args, args.length));
      return formatted;
   }

   /**
    * Does nothing unless both the remaining-time label and its caption view are found in the
    * current view, so it has effect only once the view has been created.
    */
   public final void startCountdown(long millis) {
      View root = this.getView();
      TextView label = null;
      TextView remainingView;
      if (root != null) {
         remainingView = (TextView)root.findViewById(R.id.tvRemainingTime);
      } else {
         remainingView = null;
      }

      if (remainingView != null) {
         root = this.getView();
         if (root != null) {
            label = (TextView)root.findViewById(R.id.tv);
         }

         if (label != null) {
            remainingView.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            // A mutable holder lets the mapping lambda keep decrementing the same count across
            // ticks.
            kotlin.jvm.internal.Ref.LongRef remaining = new kotlin.jvm.internal.Ref.LongRef();
            remaining.element = millis;
            remainingView.setText((CharSequence)this.formatTime(millis));
            // interval emits its first tick one second after subscribing, so the initial text set
            // above stays for that second.
            io.reactivex.rxjava3.core.Observable<Long> ticks = io.reactivex.rxjava3.core.Observable.interval(1L, TimeUnit.SECONDS);
            // Counts down one second per tick and never goes below zero
            this._countdown = ticks.map(tick -> {
               remaining.element -= 1000L;
               if (remaining.element <= 0L) {
                  remaining.element = 0L;
               }

               // Ticks keep arriving after zero and keep showing "00:00:00" until the subscription
               // is disposed; observeOn delivers each text on the Android main thread for setText.
               return this.formatTime(remaining.element);
            }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
               text -> remainingView.setText((String)text),
               error -> ((Throwable)error).printStackTrace());
         }
      }

   }

   @Override
   public void onClick(View v) {
      // The dialog closes on every click before the id is checked, so btn_close needs no branch of
      // its own. btn_show_ad then calls onReward, and btn_premium opens PremiumActivity.
      this.dismiss();
      int id = v.getId();
      if (id != R.id.btn_premium) {
         if (id == R.id.btn_show_ad) {
            Listener callback = this.listener;
            if (callback != null) {
               callback.onReward();
            }
         }
      } else {
         PremiumActivity.Companion.start(this.getContext());
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      KeyboardUtils.hideKeyboard(requireActivity(), true);
      // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the limit dialog theme.
      this.setStyle(1, R.style.style_dialog_limit);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      Window window = dialog.getWindow();
      if (window != null) {
         // -1 by -1 is MATCH_PARENT for both sides, and a transparent background with zero dim
         // leaves the layout itself to draw the whole screen.
         window.setLayout(-1, -1);
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setDimAmount(0.0F);
      }

      return dialog;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.dialog_limit, container, false);
      LimitConfig limitConfig = this.config;
      // Without a config the layout's own texts stay. getTitleStyle is used as the Typeface style
      // applied on top of the title's current typeface.
      if (limitConfig != null) {
         TextView titleView = (TextView)view.findViewById(R.id.tvTitle);
         titleView.setText((CharSequence)limitConfig.getTitle());
         titleView.setTypeface(Typeface.create(titleView.getTypeface(), limitConfig.getTitleStyle()));
         ((TextView)view.findViewById(R.id.tvDesc)).setText((CharSequence)limitConfig.getDesc());
         ((TextView)view.findViewById(R.id.tv2)).setText((CharSequence)limitConfig.getSubDescWatchAd());
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      // Disposing here stops the interval so it no longer writes into a TextView of a destroyed
      // view.
      io.reactivex.rxjava3.disposables.Disposable countdown = this._countdown;
      if (countdown != null) {
         if (!countdown.isDisposed()) {
            countdown.dispose();
         }

         this._countdown = null;
      }

      super.onDestroyView();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      LimitConfig limitConfig = this.config;
      boolean hasRemainingTime = false;
      if (limitConfig != null) {
         // A remaining time of zero or less, or no config at all, starts no countdown and leaves
         // the timer views as the layout has them.
         if (limitConfig.getRemainingTime() > 0L) {
            hasRemainingTime = true;
         } else {
            hasRemainingTime = false;
         }
      }

      if (hasRemainingTime) {
         LimitConfig current = this.config;
         long remainingTime;
         if (current != null) {
            remainingTime = current.getRemainingTime();
         } else {
            remainingTime = 0L;
         }

         this.startCountdown(remainingTime);
      }

      // A button missing from the layout just gets no listener.
      View button = view.findViewById(R.id.btn_show_ad);
      if (button != null) {
         button.setOnClickListener(this);
      }

      button = view.findViewById(R.id.btn_premium);
      if (button != null) {
         button.setOnClickListener(this);
      }

      button = view.findViewById(R.id.btn_close);
      if (button != null) {
         button.setOnClickListener(this);
      }

   }

   public final void showDialog(FragmentManager manager) {
      super.show(manager, OutOfQuotaDialog.class.getSimpleName());
   }

   public static final class Companion {
      public Companion() {
      }

      public final OutOfQuotaDialog newInstance(LimitConfig config, Listener callBack) {
         OutOfQuotaDialog dialog = new OutOfQuotaDialog();
         dialog.config = config;
         dialog.listener = callBack;
         return dialog;
      }

      // Milliseconds left until the next local midnight
      public final long getMillisUntilMidnight() {
         // Adds one day (field 5, DATE) and zeroes hour of day, minute, second and millisecond
         // (fields 11 to 14), giving the next local midnight. At 22:30:00 the result is 5,400,000
         // ms, shown as "01:30:00".
         Calendar calendar = Calendar.getInstance();
         calendar.add(5, 1);
         calendar.set(11, 0);
         calendar.set(12, 0);
         calendar.set(13, 0);
         calendar.set(14, 0);
         return calendar.getTimeInMillis() - System.currentTimeMillis();
      }

      public final void showIfOutOfQuota(Fragment fragment, Function1<? super Function0<Unit>, Unit> showRewardAd, Function1<? super Boolean, Unit> valid) {
         // Shows the dialog only when LifecycleHooks is enabled and today's count has reached the
         // remote limit, which defaults to 3. With that default, a count of 3 opens the dialog,
         // while a count of 2 calls valid(false) at once.
         if (LifecycleHooks.isEnabled() && UsageCounter.getTodayCount(fragment.requireContext())
            >= ((Number)RemoteConfig.getValue("free_development_tools_per_day", 3, Integer.TYPE)).intValue()) {
            String string = fragment.getString(R.string.text_out_of_quota);
            String descString = fragment.getString(R.string.text_out_of_quota_desc);
            long millisUntilMidnight = this.getMillisUntilMidnight();
            String subDescString = fragment.getString(R.string.text_out_of_quota_sub_desc);
            // Mask 2 leaves the title style at its default
            LimitConfig config = new LimitConfig(string, 0, descString, subDescString, millisUntilMidnight, 2, null);
            OutOfQuotaDialog dialog = this.newInstance(
               config,
               new Listener() {
                  @Override
                  public void onReward() {
                     // valid(true) runs only if showRewardAd calls the function it is given.
                     // Closing the dialog or tapping premium never calls valid.
                     Function0<Unit> grant = () -> {
                        valid.invoke(Boolean.TRUE);
                        return Unit.INSTANCE;
                     };
                     showRewardAd.invoke(grant);
                  }
               }
            );
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            dialog.showDialog(childFragmentManager);
         } else {
            valid.invoke(Boolean.FALSE);
         }

      }

      /**
       * Kotlin synthetic-constructor bridge; the marker is ignored.
       */
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }

   public interface Listener {
      void onReward();
   }
}
