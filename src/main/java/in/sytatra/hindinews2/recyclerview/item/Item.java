/*
 * Contract for each list row: its grid span, its layout resource, and how it fills a holder.
 */
package in.sytatra.hindinews2.recyclerview.item;

import androidx.recyclerview.widget.RecyclerView;

public interface  Item {
    int getSpanSize(int spanCount, int position);
    int getLayout();
    void bind(RecyclerView.ViewHolder viewHolder, int position);
}
