package `in`.sytatra.newslib.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped: ThemeFragment posts the font size change (rlfontsize2) here, the news rows read it.
 */
class ThemeViewModel : ViewModel() {
    val fontSize = MutableLiveData<Int>()
}
