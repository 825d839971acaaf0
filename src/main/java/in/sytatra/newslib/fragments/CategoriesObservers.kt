/*
 * Observers for the categories screen. The sync flag shows or hides the progress bar, and each
 * false value reloads CategoriesViewModel. The category list it emits then rebuilds the view pager
 * and its tabs.
 */
package `in`.sytatra.newslib.fragments

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.viewmodels.CategoriesViewModel

/** The categories screen's loading indicator, shown while the news syncs (SharedData.liveData). */
internal class ViewObserver(private val view: View) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // The view is searched on each change, so it has to contain a progressBar.
        view.findViewById<View>(R.id.progressBar).visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** When a sync ends, the categories are read again: the sync stores their order. */
internal class CategoriesObserver(private val fragment: NewsCategoriesFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Any false value reloads, including the first one delivered when observing starts.
        if (!value) {
            ViewModelProvider(fragment.requireActivity()).get(CategoriesViewModel::class.java).load()
        }
    }
}

/** One tab and page per category, in the stored order. */
internal class NewsObserver(private val fragment: NewsCategoriesFragment) : Observer<List<String>> {
    override fun onChanged(value: List<String>) {
        // Skips the rebuild when the list equals the one already shown and the pager has an
        // adapter. For example, a reload after a sync that kept the same order leaves the pages
        // untouched.
        if (value == fragment.categories && fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).adapter != null) {
            return
        }
        fragment.categories = value
        val view = fragment.requireView()
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        // Each category gets a new CategoryNewsFragment. The pager uses the child fragment manager
        // and the view's lifecycle, so its pages go away with the view.
        viewPager.adapter = NewsCategoriesFragment.CategoriesPagerAdapter(
            value.map { NewsCategoriesFragment.FragmentInfo(CategoryNewsFragment.newInstance(it), it) },
            fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle)
        // Tab titles are the category names, matched by pager position.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = value[position]
        }.attach()
    }
}
