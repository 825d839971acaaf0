/*
 * A full-width row showing the app-sharing nudge layout; binding does nothing except hide that
 * layout's image.
 */
package in.sytatra.hindinews2.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.nudge.rules.viewholders.ShareViewHolder;
import in.sytatra.hindinews2.R;

public class GetAppShareItem implements Item {
    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_nudge_for_sharing_app;
    }

    /**
     * The holder built for this layout must be a ShareViewHolder, or the cast throws
     * ClassCastException.
     */
    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        ((ShareViewHolder) viewHolder).imageView.setVisibility(View.GONE);
    }
}
