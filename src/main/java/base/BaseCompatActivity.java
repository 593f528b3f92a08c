package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleStore;

/** Root of the app's screens: an AppCompat activity in the app language the user chose. */
public abstract class BaseCompatActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleStore.wrap(newBase));
    }
}
