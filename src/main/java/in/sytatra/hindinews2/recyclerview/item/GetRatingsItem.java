/*
 * A full-width row showing the ratings nudge layout; binding does nothing except hide that
 * layout's image.
 */
package in.sytatra.hindinews2.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.nudge.rules.viewholders.RatingViewHolder;
import in.sytatra.hindinews2.R;

public class GetRatingsItem implements Item {
    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_nudge_for_ratings;
    }

    /**
     * The holder built for this layout must be a RatingViewHolder, or the cast throws
     * ClassCastException.
     */
    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        ((RatingViewHolder) viewHolder).imageView.setVisibility(View.GONE);
    }
}
