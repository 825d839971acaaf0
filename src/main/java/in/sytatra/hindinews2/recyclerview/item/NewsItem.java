/*
 * The basic news card: it holds one article's fields, takes one grid column, and binds the title
 * and description as HTML, the source, the publish delay in words, and an optional image loaded by
 * Picasso. Subclasses reuse the fields and span but replace the layout and the binding.
 */
package in.sytatra.hindinews2.recyclerview.item;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.recyclerview.adapters.NewsItemViewHolder;
import in.sytatra.hindinews2.utils.DateTimeUtils;

public class NewsItem implements Item {

    public String link;
    public String category;
    public String title;

    public String imgSrc;
    public String source;
    /**
     * Turned into words by getDelayInWords at bind time, so the delay shown is computed when the
     * row binds, not when the item is built.
     */
    public long pubDate;
    public String description;

    public NewsItem(String title, String source, String link, String category, long pubDate, String description, String imgSrc) {
        this.link = link;
        this.title = title;
        this.imgSrc = imgSrc;
        this.source = source;
        this.pubDate = pubDate;
        // A null description becomes empty so every bind can pass it to Html.fromHtml.
        this.description = description == null ? "" : description;
        this.category = category;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // One column, unlike the full-row items, so several cards share a row when spanCount is
        // above 1.
        return 1;
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_news;
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        NewsItemViewHolder holder = (NewsItemViewHolder) viewHolder;
        holder.title.setText(Html.fromHtml(title));
        // Without an image, the source view is hidden and the source is joined to the delay text
        // with a bullet on the date line instead.
        if (TextUtils.isEmpty(imgSrc)) {
            holder.source.setVisibility(View.GONE);
            holder.pubDate.setText(source + " \u2022 " + DateTimeUtils.INSTANCE.getDelayInWords(pubDate));
        } else {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(source);
            holder.pubDate.setText(DateTimeUtils.INSTANCE.getDelayInWords(pubDate));
        }

        holder.description.setText(Html.fromHtml(description));
        // Reset first because the holder may be recycled from a card that had an image.
        holder.imageView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(imgSrc)) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(Uri.parse(imgSrc)).into(holder.imageView, null);
        }
    }

    @Override
    public String toString() {
        // Lists all seven fields on one line.
        return "NewsItem{" +
                "link='" + link + '\'' +
                ", title='" + title + '\'' +
                ", imgSrc='" + imgSrc + '\'' +
                ", source='" + source + '\'' +
                ", pubDate=" + pubDate +
                ", description='" + description + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
