package `in`.sytatra.newslib.fragments.adapter

import news.app.lib.ui.model.NewsListItem

/** A heading over a list: the search query over its results. */
data class Header(val text: String)

class HeaderItem(header: Header) : NewsListItem(header)
