/*
 * Opens the app settings by placing MySettingsFragment in the activity's root content view,
 * replacing any fragment already there.
 */
package `in`.sytatra.hindinews2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SettingsActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, MySettingsFragment())
                .commit()
    }
}
