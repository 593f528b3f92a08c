package base;

import androidx.appcompat.app.AppCompatActivity;

/** Root of the app's screens: an AppCompat activity. */
public abstract class BaseCompatActivity extends AppCompatActivity {
}
