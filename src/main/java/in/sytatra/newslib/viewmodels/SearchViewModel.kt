package `in`.sytatra.newslib.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import `in`.sytatra.newslib.database.NewsItemsDatabase
import news.app.lib.ui.model.NewsListItem

/** The search screen: the typed query, suggestions (the stored news's tags) and the stored news matching a query. */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    private val dao = NewsItemsDatabase.getInstance(application).newsDao()

    /** Set by SearchTextWatcher as the user types. */
    val query = MutableLiveData<String?>()

    val suggestions: LiveData<List<String>?> = dao.getDistinctTags()

    private val searchedQuery = MutableLiveData<String>()

    val results: LiveData<List<NewsListItem>> = searchedQuery.switchMap {
        dao.search(it).map { rows -> rows.map { row -> NewsListItem(row.toArticle()) } }
    }

    fun search(query: String) {
        searchedQuery.value = query
    }
}
