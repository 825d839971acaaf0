/*
 * Holds the views of one news row laid out as list_item_low_res_image_news and turns taps on the
 * row and its share button into callbacks. Each callback carries the holder's current adapter
 * position. A tap is dropped when that position is NO_POSITION, and the text views are resized
 * once by the user's font preference when the holder is built.
 */
package in.sytatra.hindinews2.recyclerview.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.utils.FontSizeUtil;

public class LowResImageNewsItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView title, source, pubDate, description;

    LowResImageNewsItemViewHolder(View itemView, final LowResImageItemCallbacks callbacks) {
        super(itemView);
        // Here the subSource id fills source and the source id fills pubDate, as in
        // GoogleNewsItemViewHolder.
        source = itemView.findViewById(R.id.subSource);
        imageView = itemView.findViewById(R.id.imageView);
        title = itemView.findViewById(R.id.title);
        pubDate = itemView.findViewById(R.id.source);
        description = itemView.findViewById(R.id.description);
        itemView.setOnClickListener(v -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) callbacks.onItemClick(getAdapterPosition());
        });
        itemView.findViewById(R.id.shareBtn).setOnClickListener(view -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) callbacks.onShareClick(getAdapterPosition());
        });
        // Scaling is applied to the four text views only; the image is left as laid out.
        float scale = FontSizeUtil.getRelativeFontSize(itemView.getContext());
        FontSizeUtil.changeTextSizeAsPerUserPrefs(title, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(source, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(pubDate, scale);
        FontSizeUtil.changeTextSizeAsPerUserPrefs(description, scale);
    }

    interface LowResImageItemCallbacks {
        void onShareClick(int adapterPosition);

        void onItemClick(int adapterPosition);
    }
}
