package `in`.sytatra.newslib.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

/** The news categories in the order FirestoreWorker stores under `categories` (comma-separated). */
class CategoriesViewModel(application: Application) : AndroidViewModel(application) {

    private val _state = MutableLiveData<List<String>>()
    val state: LiveData<List<String>> = _state

    init {
        load()
    }

    /** Reads the stored order again (after a sync). */
    fun load() {
        val order = PreferenceManager.getDefaultSharedPreferences(getApplication()).getString("categories", "") ?: ""
        _state.value = order.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
