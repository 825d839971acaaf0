/*
 * A news card variant that keeps NewsItem's fields and one-column span but uses its own layout. It
 * always shows the source and the description, and loads the image as a small square.
 */
package in.sytatra.hindinews2.recyclerview.item;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.recyclerview.adapters.LowResImageNewsItemViewHolder;
import in.sytatra.hindinews2.utils.DateTimeUtils;

public class LowResImageNewsItem extends NewsItem {
    public LowResImageNewsItem(String title, String source, String link, String category, long pubDate, String description, String imgSrc) {
        super(title, source, link, category, pubDate, description, imgSrc);
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_low_res_image_news;
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        LowResImageNewsItemViewHolder holder = ((LowResImageNewsItemViewHolder) viewHolder);
        holder.source.setText(source);
        holder.title.setText(title);
        holder.pubDate.setText(DateTimeUtils.INSTANCE.getDelayInWords(pubDate));

        holder.description.setText(Html.fromHtml(description));
        // Hidden first because a recycled holder may still show an earlier image; an empty or null
        // imgSrc leaves it hidden.
        holder.imageView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(imgSrc)) {
            holder.imageView.setVisibility(View.VISIBLE);
            // Picasso scales the image to low_res_image_dimen on both sides and center-crops it,
            // so wide or tall images fill the square without stretching.
            Picasso.get().load(Uri.parse(imgSrc))
                    .resizeDimen(R.dimen.low_res_image_dimen, R.dimen.low_res_image_dimen).centerCrop()
                    .into(holder.imageView, null);
        }
    }
}
