/*
 * Stand-in: ActionBarActivity of the old Android support library, which 28.0.0 no longer holds.
 * It is AppCompatActivity under its former name.
 */
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
