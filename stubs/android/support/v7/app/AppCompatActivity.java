// Stand-in for the Android support library's AppCompatActivity: the framework Activity, no compat layer.
package android.support.v7.app;

import android.app.Activity;

/**
 * The framework Activity under it requires no AppCompat theme, unlike the library's class, which
 * throws without one.
 */
public class AppCompatActivity extends Activity {
}
