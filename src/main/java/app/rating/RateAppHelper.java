/*
 * Builds the rating dialog from an inflated layout with one "later" button and routes the chosen
 * star count through the star view's callback, which closes the dialog before sending the user on.
 * openStore can also be called on its own with any context.
 */
package app.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.dialog2.RateFeedbackDialog;

import kotlin.Unit;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.rate.RateStarView;

/**
 * "Rate us": a dialog of five stars. Four or five stars open the app's store page (the web page when no
 * store app is installed); fewer open the feedback dialog.
 */
public final class RateAppHelper {
    /**
     * The lowest star count that goes to the store; a rating of 3, for example, takes the feedback
     * branch instead.
     */
    private static final int STORE_RATING = 4;

    private RateAppHelper() {
    }

    public static void show(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_app, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(R.string.text_later, null)
                .create();
        RateStarView starView = view.findViewById(R.id.rate_star_view);
        starView.setOnStarChanged(star -> {
            // A star value of zero or less does nothing and leaves the dialog open.
            if (star > 0) {
                dialog.dismiss();
                if (star >= STORE_RATING) {
                    openStore(activity);
                } else if (activity instanceof FragmentActivity) {
                    RateFeedbackDialog.Companion.showDialog((FragmentActivity) activity);
                }
            }
            // The callback is a Kotlin function type, so the Java lambda has to return Unit.
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    public static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme is tried first; ActivityNotFoundException means no installed app
            // handles it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                // If no app handles the web link either, the failure is swallowed and nothing
                // opens.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
