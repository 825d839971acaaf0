package `in`.sytatra.newslib.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import `in`.sytatra.newslib.R

/**
 * Activity-scoped: the font size change of the news rows, in sp. It starts as the stored one
 * (rlfontsize2); ThemeFragment posts each change of its seek bar here, and the news lists apply it.
 */
class ThemeViewModel(application: Application) : AndroidViewModel(application) {
    val fontSize = MutableLiveData(
        PreferenceManager.getDefaultSharedPreferences(application)
            .getInt("rlfontsize2", application.resources.getInteger(R.integer.default_font_size))
    )
}
