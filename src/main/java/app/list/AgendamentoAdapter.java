/*
 * Binds a list of AgendamentoDadosA03 to RecyclerView rows. Each row shows the id, the cliente
 * name, the formatted date and time, the status and the orcamento photo. A null entry gets a
 * progress row. Taps and long presses go to the listener with the row's position. A row's selected
 * flag switches it to accent colors, so the caller changes selection by flipping that flag and
 * notifying the adapter.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;

import java.util.List;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ImageLoader;

/**
 * Adapter for the appointment list. A null entry draws the loading row, as in OrcamentoAdapter.
 */
public class AgendamentoAdapter extends RecyclerView.Adapter {
	/**
	 * Used to resolve the row colors.
	 */
	private final Context context;
	/**
	 * The caller's list is stored as given. getItems returns it, so the caller adds or removes
	 * entries, and the loading null, through it and then notifies the adapter.
	 */
	private final List items;
	private final OnItemClickListener listener;

	public AgendamentoAdapter(Context context, List list, OnItemClickListener listener) {
		this.context = context;
		this.items = list;
		this.listener = listener;
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry means the loading row; any other entry is drawn as an appointment.
		return items.get(position) == null ? AppConstants.VIEW_TYPE_LOADING : AppConstants.VIEW_TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == AppConstants.VIEW_TYPE_ITEM) {
			return new AgendamentoViewHolder(inflater.inflate(R.layout.item_list_agendamento, parent, false));
		}
		// Any view type other than VIEW_TYPE_ITEM gets the progress row.
		return new ProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Progress rows have nothing to bind.
		if (!(viewHolder instanceof AgendamentoViewHolder)) {
			return;
		}
		AgendamentoViewHolder holder = (AgendamentoViewHolder) viewHolder;
		// Non-null entries must be AgendamentoDadosA03, or this cast throws.
		AgendamentoDadosA03 row = (AgendamentoDadosA03) items.get(position);
		holder.idView.setText(String.valueOf(row.A03_ID));
		holder.nameView.setText(row.A04_NOME);
		holder.dateView.setText(AppUtils.formatDateMonthYear(row.A03_DATAAGENDADA));
		holder.timeView.setText(AppUtils.formatTime(row.A03_HORAAGENDADA));
		holder.statusView.setText(row.A10_STATUS);
		// Shows the orcamento's photo, with the brush drawable when there is none.
		ImageLoader.loadImage(row.A02_URL_PHOTO, holder.photoView, R.drawable.ic_brush_ink_24dp);

		// With no listener, rows are neither clickable nor long-clickable.
		if (listener != null) {
			// The position is captured at bind time and handed to the listener.
			holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.itemView, position));
			holder.itemView.setOnLongClickListener(view -> {
				listener.onItemLongClick(holder.itemView, position);
				// Returning true consumes the long press, so no click follows it.
				return true;
			});
		}
		// Selected rows get the accent card color and the selected text color; others get white
		// with the primary text color.
		holder.cardView.setCardBackgroundColor(context.getResources().getColor(row.selected ? R.color.colorAccent : R.color.white_100));
		int textColor = context.getResources().getColor(row.selected ? R.color.listItemSelectedText : R.color.listItemPrimaryText);
		holder.nameView.setTextColor(textColor);
		holder.idView.setTextColor(textColor);
		holder.dateView.setTextColor(textColor);
		holder.timeView.setTextColor(textColor);
		holder.statusView.setTextColor(textColor);
	}

	/**
	 * Gets the tapped row's view and its position in the list.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	/**
	 * Looks up the row's views once, when the holder is made, so binding does not search for them
	 * again.
	 */
	static class AgendamentoViewHolder extends RecyclerView.ViewHolder {
		final CardView cardView;
		final TextView nameView;
		final TextView idView;
		final TextView dateView;
		final TextView timeView;
		final TextView statusView;
		final ImageView photoView;

		AgendamentoViewHolder(View view) {
			super(view);
			cardView = view.findViewById(R.id.cardView);
			nameView = view.findViewById(R.id.nameView);
			idView = view.findViewById(R.id.idView);
			dateView = view.findViewById(R.id.dateView);
			timeView = view.findViewById(R.id.timeView);
			statusView = view.findViewById(R.id.statusView);
			photoView = view.findViewById(R.id.photoView);
		}
	}
}
