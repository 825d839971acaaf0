/*
 * Builds the two row lists the news screens show. liveResults maps the DAO's LiveData of all news,
 * which is ordered newest first. groupBy keeps categories in the order they first appear and keeps
 * each category's rows in that order. The list is rebuilt whenever Room refreshes the query.
 * newspapersLiveData is built once, when the view model is created.
 */
package news.app.lib.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import `in`.sytatra.hindinews2.feeds_and_urls.NewsSites
import `in`.sytatra.hindinews2.recyclerview.item.NewsSiteHeadingItem
import `in`.sytatra.hindinews2.recyclerview.item.NewsSiteItem
import `in`.sytatra.newslib.database.NewsItemsDatabase
import `in`.sytatra.newslib.viewmodels.toArticle
import news.app.lib.ui.model.NativeAdItem
import news.app.lib.ui.model.NewsArticle
import news.app.lib.ui.model.NewsListItem
import news.app.lib.ui.model.NewsSection

/**
 * For example, news dated A:10, B:9 and A:8 become Section A, A10, A8, ad row, Section B, B9, ad
 * row. A null category gets a section with an empty title, and rows that are not headings or sites
 * are dropped from the site list.
 */
class LiveNewsViewModel(application: Application) : AndroidViewModel(application) {

    /** The stored news, newest first: per category a section row, its articles and a native-ad row. */
    val liveResults: LiveData<List<NewsListItem>> =
        NewsItemsDatabase.getInstance(application).newsDao().getAllNews().map { news ->
            news.groupBy { it.category }.flatMap { (category, rows) ->
                listOf(NewsListItem(NewsSection(category ?: ""))) +
                        rows.map { NewsListItem(it.toArticle()) } +
                        NewsListItem(NativeAdItem(listOf()))
            }
        }

    /** The news sites of NewsSites.getList(): their group headings and the sites. */
    val newspapersLiveData: LiveData<List<NewsListItem>> = MutableLiveData(NewsSites.getList().mapNotNull { item ->
        when (item) {
            is NewsSiteHeadingItem -> NewsListItem(NewsSection(item.mTitle))
            is NewsSiteItem -> NewsListItem(NewsArticle(item.mTitle, item.mLink, logo = item.mImgSrc))
            else -> null
        }
    })
}
