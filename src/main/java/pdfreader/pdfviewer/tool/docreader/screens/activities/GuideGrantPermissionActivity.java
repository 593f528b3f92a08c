/*
 * Shows a translucent overlay activity holding a guide picture, an optional title and a message,
 * all built from a Guide.Config. showGuide packs the config fields into intent extras under the
 * EXTRA_ keys, and onCreate reads them back with defaults. onCreate hides the title or the picture
 * when either is missing, and lets a tap on the root view or the OK button finish the overlay.
 * loadImage reads the picture URL from the APK assets or through the content resolver. Opening and
 * closing both suppress the window transition, so the overlay appears and disappears without
 * animation.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * A see-through guide shown on top of a system settings screen the app has just opened (all-files access):
 * a picture of what to switch on and a line of text over a dimmed background. Any tap closes it, leaving
 * the settings screen.
 */
public final class GuideGrantPermissionActivity extends AppCompatActivity {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * These keys are written by showGuide and read by onCreate. Renaming a key on only one side
     * makes onCreate fall back to its defaults.
     */
    private static final String EXTRA_IMAGE_URL = "image_url";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_BACKGROUND = "background_color";

    /**
     * Guide has a private constructor and serves only as a namespace for Config.
     */
    public static final class Guide {
        private Guide() {
        }

        /** What the guide shows: a picture (an asset URL), its text, an optional title (0 = none) and the dimmed background colour. */
        public static final class Config {
            public final String imageUrl;
            public final int textRes;
            public final int titleRes;
            public final int backgroundColor;

            public Config(String imageUrl, int textRes, int titleRes, int backgroundColor) {
                this.imageUrl = imageUrl;
                this.textRes = textRes;
                this.titleRes = titleRes;
                this.backgroundColor = backgroundColor;
            }
        }
    }

    /**
     * Must be called from an activity. The config travels as extras, so resource ids and the
     * colour arrive as ints, and imageUrl may be null. Calling overridePendingTransition(0, 0)
     * right after startActivity drops the open animation.
     */
    public static void showGuide(Activity activity, Guide.Config config) {
        Intent intent = new Intent(activity, GuideGrantPermissionActivity.class)
                .putExtra(EXTRA_IMAGE_URL, config.imageUrl)
                .putExtra(EXTRA_TEXT, config.textRes)
                .putExtra(EXTRA_TITLE, config.titleRes)
                .putExtra(EXTRA_BACKGROUND, config.backgroundColor);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_grant_permission);
        Intent intent = getIntent();
        // Without a background extra, the default 0x80000000 is black at alpha 0x80, which is 128
        // out of 255 (about half opacity).
        findViewById(R.id.root).setBackgroundColor(intent.getIntExtra(EXTRA_BACKGROUND, 0x80000000));
        findViewById(R.id.root).setOnClickListener(v -> finish());
        findViewById(R.id.btn_ok).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tvTitle);
        // A value of 0 means "no title", matching Config's titleRes. GONE collapses the TextView
        // so it takes no space.
        int titleRes = intent.getIntExtra(EXTRA_TITLE, 0);
        if (titleRes != 0) {
            title.setText(titleRes);
        } else {
            title.setVisibility(android.view.View.GONE);
        }
        // When no text id is given, the layout's own message text stays in place.
        int textRes = intent.getIntExtra(EXTRA_TEXT, 0);
        if (textRes != 0) {
            ((TextView) findViewById(R.id.tvMessage)).setText(textRes);
        }
        Bitmap image = loadImage(intent.getStringExtra(EXTRA_IMAGE_URL));
        ImageView imageView = findViewById(R.id.iv_guide);
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            imageView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Returns null for a null URL, for a failed open, or for data that decodeStream cannot decode.
     * onCreate treats null as "hide the picture". try-with-resources closes the stream on every
     * path.
     */
    private Bitmap loadImage(String url) {
        if (url == null) {
            return null;
        }
        try (InputStream in = url.startsWith(ASSET_PREFIX)
                ? getAssets().open(url.substring(ASSET_PREFIX.length()))
                : getContentResolver().openInputStream(android.net.Uri.parse(url))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both tap handlers close through this method, so they also skip the exit animation. The
     * override call must come after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
