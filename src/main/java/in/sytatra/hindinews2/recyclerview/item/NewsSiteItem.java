/*
 * A one-column news site tile: bind sets the site title and has Picasso load mImgSrc into the
 * tile's image.
 */
package in.sytatra.hindinews2.recyclerview.item;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.sytatra.hindinews2.NewsSitesAdapter;
import in.sytatra.hindinews2.R;

public class NewsSiteItem implements Item {
    public String mTitle;
    public String mLink;
    /**
     * An int, so Picasso's load(int) treats it as a resource id, not a URL.
     */
    public int mImgSrc;

    public NewsSiteItem(String mTitle, int mImgSrc, String mLink) {
        this.mTitle = mTitle;
        this.mImgSrc = mImgSrc;
        this.mLink = mLink;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return 1;
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_newssites;
    }

    /**
     * Reads only mTitle and mImgSrc; mLink is just stored on the public field.
     */
    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        NewsSitesAdapter.NewssitesViewHolder holder = (NewsSitesAdapter.NewssitesViewHolder) viewHolder;
        holder.text.setText(mTitle);
        Picasso.get().load(mImgSrc).into(holder.image, null);

    }
}
