/*
 * A full-row item showing the static WhatsApp share layout; bind has nothing to fill.
 */
package in.sytatra.hindinews2.recyclerview.item;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.hindinews2.R;

public class WhatsAppShareItem implements Item{
    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_whatsapp;
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {

    }
}
