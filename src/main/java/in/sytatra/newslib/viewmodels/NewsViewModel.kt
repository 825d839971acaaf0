/*
 * Turns the stored rows of one category, chosen by loadCategory, into list items, and exposes the
 * shared sync flag.
 */
package `in`.sytatra.newslib.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import `in`.sytatra.newslib.database.NewsItemsDatabase
import `in`.sytatra.newslib.database.NewsTable
import `in`.sytatra.newslib.feeds.PostAdapter
import news.app.lib.ui.model.NewsArticle
import news.app.lib.ui.model.NewsListItem

/**
 * Null titles and links become empty strings; source and tag pass through unchanged.
 */
fun NewsTable.toArticle() = NewsArticle(title ?: "", link ?: "", source, tag)

/** The news of one category (a tab's page), and whether the news is being synced. */
class NewsViewModel(application: Application) : AndroidViewModel(application) {

    // The same LiveData object as PostAdapter.isSyncing.
    val isLoadingLiveData: LiveData<Boolean> = PostAdapter.isSyncing

    private val category = MutableLiveData<String>()

    // Nothing is queried until loadCategory sets a category. Each new category switches to that
    // category's query.
    val news: LiveData<List<NewsListItem>> = category.switchMap {
        NewsItemsDatabase.getInstance(application).newsDao().getNewsByCategory(it).map { rows ->
            rows.map { row -> NewsListItem(row.toArticle()) }
        }
    }

    // Uses setValue, so it must be called on the main thread.
    fun loadCategory(category: String) {
        this.category.value = category
    }
}
