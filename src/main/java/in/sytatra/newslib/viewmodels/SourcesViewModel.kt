/*
 * Exposes the news table's distinct sources as LiveData, filled by one query when the view model
 * is created.
 */
package `in`.sytatra.newslib.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import `in`.sytatra.newslib.database.NewsItemsDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The distinct sources of the stored news, read once off the main thread.
 */
class SourcesViewModel(application: Application) : AndroidViewModel(application) {
    private val sources = MutableLiveData<List<String>>()
    val sourcesLiveData: LiveData<List<String>> = sources

    init {
        // Runs in viewModelScope, so the query is cancelled if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread. Observers get nothing until
            // the query ends, and later database changes are not picked up.
            sources.postValue(NewsItemsDatabase.getInstance(application).newsDao().getDistinctSources())
        }
    }
}
