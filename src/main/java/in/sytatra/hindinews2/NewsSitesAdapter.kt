/*
 * Lists news sites as headings and site tiles, using each row's layout resource as its view type.
 * onCreateViewHolder inflates that layout. A heading gets a HeadingViewHolder, and any other
 * layout gets a NewssitesViewHolder whose click opens the site in WebViewActivity. Filling a
 * holder is left to the Item's own bind.
 */
package `in`.sytatra.hindinews2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.sytatra.hindinews2.recyclerview.item.Item
import `in`.sytatra.hindinews2.recyclerview.item.NewsSiteItem
import `in`.sytatra.hindinews2.web_view.WebViewActivity

class NewsSitesAdapter(private val mActivity: Activity, private val mItems: List<Item>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is a layout id returned by getItemViewType, so it can be inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        if (viewType == R.layout.list_item_newssites_heading) {
            return HeadingViewHolder(view)
        }
        // Any layout other than the heading is treated as a site, and its click casts the row's
        // item to NewsSiteItem.
        val holder = NewssitesViewHolder(view)
        view.setOnClickListener {
            // adapterPosition is read at click time, so the click uses the row's current item
            // rather than the one the holder was first bound to.
            val item = mItems[holder.adapterPosition] as NewsSiteItem
            WebViewActivity.openUrl(mActivity, item.mTitle, item.mLink)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item fills the holder itself.
        mItems[position].bind(holder, position)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    // The item's layout resource doubles as its view type
    override fun getItemViewType(position: Int): Int {
        return mItems[position].layout
    }

    class HeadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val text: TextView = itemView.findViewById<TextView>(R.id.text)
    }

    class NewssitesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val text: TextView = itemView.findViewById<TextView>(R.id.text)
        @JvmField
        val image: ImageView = itemView.findViewById<ImageView>(R.id.image)
    }
}
