/*
 * Shows one news feed, picked by the "newsectid" argument, as a grid of rows and keeps the grid in
 * step with that feed's downloads. An ItemViewModel keyed by the feed id supplies the rows: each
 * emission replaces mItems and is then handed to the adapter, and the span lookup reads mItems. A
 * download goes through App.downloadFeed when the page becomes visible, when the view is made
 * while already visible, or on a swipe. Sync-status broadcasts for the same feed drive the swipe
 * spinner. The receiver and the font size listener are registered in onViewCreated and removed in
 * onDestroyView, so both last only as long as the view.
 */
package `in`.sytatra.hindinews2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import `in`.sytatra.hindinews2.database.ItemViewModel
import `in`.sytatra.hindinews2.database.ItemViewModelFactory
import `in`.sytatra.hindinews2.recyclerview.adapters.ItemAdapter
import `in`.sytatra.hindinews2.recyclerview.item.Item
import `in`.sytatra.hindinews2.utils.BroadcastUtils
import `in`.sytatra.hindinews2.web_view.WebViewActivity

// News rows take the full width; only NewsItem asks for a single span
private const val NEWS_SPAN_COUNT = 1

class NewsFeedFragment : Fragment(), ItemAdapter.Listener, FontSizeListener {

    /**
     * Read from the arguments on each access, so requireArguments throws if the fragment has none;
     * a bundle without the key gives 0.
     */
    private val mFeedId: Int
        get() = requireArguments().getInt("newsectid")
    // The same list object as the adapter's, which removes the nudge rows from it
    private var mItems: List<Item> = ArrayList()
    private lateinit var mAdapter: ItemAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSwipeRefresh: SwipeRefreshLayout

    private val mSyncStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a feed id reads as -1 and is ignored. For example, FEED_STATUS
            // SYNC_STARTING for this feed turns the spinner on, and any other status, or none
            // (read as SYNC_COMPLETE), turns it off.
            if (intent.getIntExtra(BroadcastUtils.FEED_ID, -1) == mFeedId) {
                mSwipeRefresh.isRefreshing = intent.getIntExtra(BroadcastUtils.FEED_STATUS,
                        BroadcastUtils.SYNC_COMPLETE) == BroadcastUtils.SYNC_STARTING
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts on the current mItems; the observer below hands it each later list
        // through setItems.
        mAdapter = ItemAdapter(requireActivity(), mItems, this)
        val layoutManager = GridLayoutManager(requireContext(), NEWS_SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads mItems, not the adapter's list, so mItems has to be replaced before the
                // adapter learns of new rows, as the observer does.
                return mItems[position].getSpanSize(NEWS_SPAN_COUNT, position)
            }
        }
        mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter

        mSwipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // A pull to refresh is the only path that passes true, marking the download as
        // user-requested.
        mSwipeRefresh.setOnRefreshListener { downloadFeed(true) }

        // The factory keys the view model by feed id. Observing with viewLifecycleOwner stops the
        // updates when the view is destroyed, even while the fragment lives on.
        ViewModelProvider(this, ItemViewModelFactory(requireActivity().application, mFeedId))
                .get(ItemViewModel::class.java)
                .data
                .observe(viewLifecycleOwner, Observer { items ->
                    mItems = items
                    // mItems is set first so the span lookup and the adapter index the same list.
                    mAdapter.setItems(items)
                })

        // Registered only after mSwipeRefresh is assigned, because the receiver writes to it. It
        // is unregistered in onDestroyView, so spinner updates reach only a live view.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mSyncStatusReceiver, IntentFilter(BroadcastUtils.BROADCAST_SYNC_STATUS))
        (requireActivity() as Main2Activity).setFontSizeListener(this)

        // Handles a page that was already visible before its view existed.
        if (userVisibleHint) {
            downloadFeed(false)
        }
    }

    /**
     * Undoes the registrations made in onViewCreated. Both casts need the host activity to be
     * Main2Activity.
     */
    override fun onDestroyView() {
        (requireActivity() as Main2Activity).removeFontSizeListener(this)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mSyncStatusReceiver)
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager may set the hint before the fragment is attached; onViewCreated downloads then
        if (isVisibleToUser && activity != null) {
            downloadFeed(false)
        }
    }

    /**
     * The second argument is always false here; userRequest is true only from a swipe.
     */
    private fun downloadFeed(userRequest: Boolean) {
        (requireActivity().application as App).downloadFeed(mFeedId, false, userRequest)
    }

    /**
     * Opens the tapped row's link, with its title, in WebViewActivity.
     */
    override fun newsItemClicked(title: String?, link: String?) {
        WebViewActivity.openUrl(requireActivity(), title, link)
    }

    override fun onFontSizeChanged(change: Int) {
        // The view holders apply the font size only when they are created, so setting the adapter
        // again drops them and the rows are made anew in the new size
        mRecyclerView.adapter = mAdapter
    }
}
