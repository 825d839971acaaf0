/*
 * Holder for the bottom padding row; it binds no views and handles no clicks.
 */
package in.sytatra.hindinews2.recyclerview.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomPaddingViewHolder extends RecyclerView.ViewHolder {

    BottomPaddingViewHolder(View itemView) {
        super(itemView);
    }
}
