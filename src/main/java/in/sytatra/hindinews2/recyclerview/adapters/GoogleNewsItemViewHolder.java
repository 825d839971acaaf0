/*
 * Holds the views of one Google News row and turns taps on the row, its share button, its
 * related-news container and links inside the description into callbacks. Row taps carry the
 * holder's current adapter position, and link taps carry the tapped URL. The owner supplies the
 * callbacks at construction. Each position is checked against NO_POSITION before it is passed on,
 * and each text view is resized once by the user's font preference.
 */
package in.sytatra.hindinews2.recyclerview.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.utils.FontSizeUtil;
import in.sytatra.hindinews2.utils.TextViewLinkHandler;

public class GoogleNewsItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView, lessNews, moreNews;
    public TextView title, source, pubDate, description, relatedNews;
    public View relatedNewsContainer;

    GoogleNewsItemViewHolder(View itemView, final GoogleNewsItemCallbacks callbacks) {
        super(itemView);
        source = itemView.findViewById(R.id.subSource);
        imageView = itemView.findViewById(R.id.imageView);
        title = itemView.findViewById(R.id.title);
        relatedNewsContainer = itemView.findViewById(R.id.relatedNewsContainer);
        // Tapping the related-news area asks the owner to toggle the description. The guard drops
        // taps that arrive while the row has no adapter position, such as during removal.
        relatedNewsContainer.setOnClickListener(view -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) callbacks.onToggleDescription(getAdapterPosition());
        });
        relatedNews = itemView.findViewById(R.id.relatedNews);
        lessNews = itemView.findViewById(R.id.lessNews);
        moreNews = itemView.findViewById(R.id.moreNews);
        pubDate = itemView.findViewById(R.id.source);
        description = itemView.findViewById(R.id.description);
        // Link taps inside the description go to the callback instead of being opened here, so the
        // owner decides how the URL is shown.
        description.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String urlString) {
                callbacks.onDescriptionLinkClick(urlString);
            }
        });
        itemView.setOnClickListener(view -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) callbacks.onItemClick(getAdapterPosition());
        });
        itemView.findViewById(R.id.shareBtn).setOnClickListener(view -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) callbacks.onShareClick(getAdapterPosition());
        });
        // One scale factor is read per holder and applied here, so scaling happens once at
        // creation rather than on each bind.
        float scale = FontSizeUtil.getRelativeFontSize(itemView.getContext());
        FontSizeUtil.changeTextSizeAsPerUserPrefs(title, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(source, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(pubDate, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(description, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(relatedNews, scale);
    }

    interface GoogleNewsItemCallbacks {
        void onShareClick(int adapterPosition);

        void onToggleDescription(int adapterPosition);

        void onDescriptionLinkClick(String urlString);

        void onItemClick(int adapterPosition);
    }
}
