/*
 * A news card for Google News entries: the constructor splits a trailing source name off the
 * title, and bind shows the description only while the expanded flag is set, switching between the
 * more and less controls to match. toggleDescription flips that flag, and the change appears the
 * next time this item is bound.
 */
package in.sytatra.hindinews2.recyclerview.item;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.recyclerview.adapters.GoogleNewsItemViewHolder;
import in.sytatra.hindinews2.utils.DateTimeUtils;

public class GoogleNewsItem extends NewsItem {

    private static final String HYPHEN_FOLLOWED_BY_SPACE  = "- ";
    private static final String HYPHEN  = "-";

    /**
     * Starts false, so a new card is collapsed and its description hidden.
     */
    private boolean isDescriptionExpanded;

    public GoogleNewsItem(String title, String source, String link, String category, long pubDate, String description, String imgSrc) {
        super(title, source, link, category, pubDate, description, imgSrc);
        // Runs after super has set title, which it reads and may shorten; title must be non-null,
        // or lastIndexOf throws.
        extractSourceFromTitle();
    }

    private void extractSourceFromTitle() {
        // The source is appended at the end of the title after a hyphen; it is moved to its own field
        // so that the UI can be laid out properly.

        int lastindex, secondLastIndex;
        lastindex = title.lastIndexOf(HYPHEN);
        secondLastIndex = title.lastIndexOf(HYPHEN_FOLLOWED_BY_SPACE);

        // Extraction goes ahead only when the title holds exactly one hyphen-space and no hyphen
        // after it; earlier hyphens, as in Covid-19, are fine. Titles with no hyphen, such as A -
        // B - C, or such as News - Hindi-Desk all stop here, and any source given to the
        // constructor is cleared.
        if (lastindex < 0 || title.indexOf(HYPHEN_FOLLOWED_BY_SPACE) != secondLastIndex || lastindex != secondLastIndex) {
            // We cannot safely extract the source
            this.source = "";
            return;
        }

        // Example: in Budget passed - NDTV the hyphen is at 14, so removing it and trimming gives
        // source NDTV and title Budget passed.
        String splitSecond = title.substring(lastindex);
        String splitFirst = title.substring(0, lastindex);

        splitSecond = splitSecond.replace(HYPHEN, "").trim();

        this.source = splitSecond;
        title = splitFirst.trim();
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_google_news;
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        GoogleNewsItemViewHolder holder = ((GoogleNewsItemViewHolder) viewHolder);

        if (isDescriptionExpanded) {
            holder.lessNews.setVisibility(View.VISIBLE);
            holder.moreNews.setVisibility(View.GONE);
        } else {
            holder.moreNews.setVisibility(View.VISIBLE);
            holder.lessNews.setVisibility(View.GONE);
        }

        // An empty source, as left when extraction stops early, hides the source view and shows
        // only the title.
        if (TextUtils.isEmpty(source)) {
            holder.source.setVisibility(View.GONE);
            holder.title.setText(title);
        } else {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(source);
            holder.title.setText(title);
        }

        holder.pubDate.setText(DateTimeUtils.INSTANCE.getDelayInWords(pubDate));
        holder.description.setText(Html.fromHtml(description));
        holder.description.setVisibility(isDescriptionExpanded ? View.VISIBLE : View.GONE);
        // Hidden first because the holder may be recycled from a card that had an image; it is
        // shown again only for a non-empty imgSrc.
        holder.imageView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(imgSrc)) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(Uri.parse(imgSrc)).into(holder.imageView, null);
        }
    }

    public void toggleDescription() {
        isDescriptionExpanded = !isDescriptionExpanded;
    }
}
