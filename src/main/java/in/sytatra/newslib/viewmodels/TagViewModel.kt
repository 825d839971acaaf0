/*
 * Turns the stored rows with one tag into list items; nothing loads until loadTag is called.
 */
package `in`.sytatra.newslib.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import `in`.sytatra.newslib.database.NewsItemsDatabase
import news.app.lib.ui.model.NewsListItem

/** The stored news with one tag. */
class TagViewModel(application: Application) : AndroidViewModel(application) {

    private val tag = MutableLiveData<String>()

    /**
     * Each new tag switches to that tag's query, whose rows then replace the list.
     */
    val news: LiveData<List<NewsListItem>> = tag.switchMap {
        NewsItemsDatabase.getInstance(application).newsDao().getNewsByTag(it).map { rows ->
            rows.map { row -> NewsListItem(row.toArticle()) }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun loadTag(tag: String) {
        this.tag.value = tag
    }
}
