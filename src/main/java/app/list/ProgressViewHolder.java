/*
 * Keeps the progress bar of the item_progress layout, inflated by both list adapters for the
 * loading row a null list entry stands for.
 */
package app.list;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = v.findViewById(R.id.progressBar);
    }
}
