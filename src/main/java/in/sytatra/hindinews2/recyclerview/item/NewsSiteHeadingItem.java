/*
 * A full-row heading in the news sites list; bind writes mTitle into the text of a
 * NewsSitesAdapter.HeadingViewHolder, so that holder type must back this layout.
 */
package in.sytatra.hindinews2.recyclerview.item;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.hindinews2.NewsSitesAdapter;
import in.sytatra.hindinews2.R;

public class NewsSiteHeadingItem implements Item {
    public String mTitle;

    public NewsSiteHeadingItem(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_newssites_heading;
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        ((NewsSitesAdapter.HeadingViewHolder) viewHolder).text.setText(mTitle);
    }
}
