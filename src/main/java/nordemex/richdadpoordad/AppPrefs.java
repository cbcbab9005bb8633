package nordemex.richdadpoordad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared handle on the prefs file "MyPrefs1" that every screen reads and writes.
 */
public class AppPrefs {

    public static SharedPreferences sharedPreferences;

    public static void init(Activity activity, Context context) {
        sharedPreferences = context.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
    }
}
