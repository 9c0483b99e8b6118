/*
 * Binds ClienteDadosA04 entries to card rows showing name, mobile number, email and photo. A null
 * entry gets a progress row. Clicks and long clicks go to the ClientAdapterListener with the
 * position. Each cliente's selected flag picks the card and text colors, so a selection change
 * shows after the caller notifies the adapter.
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
import com.br.lanvelia.model.cliente.ClienteDadosA04;

import java.util.List;

import app.util.AppConstants;
import app.util.ImageLoader;

/**
 * Adapter for the client list. A null entry draws the loading row, as in OrcamentoAdapter.
 */
public class ClientAdapter extends RecyclerView.Adapter {
	/**
	 * Used only to look up the card and text colors.
	 */
	private final Context context;
	/**
	 * The caller's own list, not copied, so changes made through getItems show after a notify
	 * call.
	 */
	private final List items;
	private final ClientAdapterListener listener;

	public ClientAdapter(Context context, List list, ClientAdapterListener listener) {
		this.context = context;
		this.items = list;
		this.listener = listener;
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		// No list means no rows.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// null marks the loading row; every other entry is a cliente row.
		return items.get(position) == null ? AppConstants.VIEW_TYPE_LOADING : AppConstants.VIEW_TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == AppConstants.VIEW_TYPE_ITEM) {
			// Only VIEW_TYPE_ITEM inflates the cliente row; every other type falls through to the
			// progress row.
			return new ClientViewHolder(inflater.inflate(R.layout.item_list_cliente, parent, false));
		}
		return new ProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Progress rows are left as inflated.
		if (!(viewHolder instanceof ClientViewHolder)) {
			return;
		}
		ClientViewHolder holder = (ClientViewHolder) viewHolder;
		// Non-null entries must be ClienteDadosA04.
		ClienteDadosA04 row = (ClienteDadosA04) items.get(position);
		holder.nameView.setText(row.A04_NOME);
		// The row shows A04_CELULAR, not A04_TELEFONE.
		holder.phoneView.setText(row.A04_CELULAR);
		holder.emailView.setText(row.A04_EMAIL);
		// The person drawable is the placeholder when the cliente has no photo URL.
		ImageLoader.loadImage(row.A04_URL_PHOTO, holder.photoView, R.drawable.person);

		// Listeners are set again on every bind, because recycled holders may belong to a new
		// position.
		if (listener != null) {
			holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.itemView, position));
			holder.itemView.setOnLongClickListener(view -> {
				listener.onItemLongClick(holder.itemView, position);
				// Consumes the long press so the click listener does not also fire.
				return true;
			});
		}
		// Selection is read from the cliente's own flag, so the adapter keeps no selection state.
		holder.cardView.setCardBackgroundColor(context.getResources().getColor(row.selected ? R.color.colorAccent : R.color.white_100));
		int textColor = context.getResources().getColor(row.selected ? R.color.listItemSelectedText : R.color.listItemPrimaryText);
		holder.nameView.setTextColor(textColor);
		holder.phoneView.setTextColor(textColor);
		holder.emailView.setTextColor(textColor);
	}

	/**
	 * Both callbacks get the tapped row's view and its position.
	 */
	public interface ClientAdapterListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	/**
	 * Caches the card, the three texts and the photo view.
	 */
	static class ClientViewHolder extends RecyclerView.ViewHolder {
		final CardView cardView;
		final TextView nameView;
		final TextView phoneView;
		final TextView emailView;
		final ImageView photoView;

		ClientViewHolder(View view) {
			super(view);
			cardView = view.findViewById(R.id.cardView);
			nameView = view.findViewById(R.id.nameView);
			phoneView = view.findViewById(R.id.phoneView);
			emailView = view.findViewById(R.id.emailView);
			photoView = view.findViewById(R.id.photoView);
		}
	}
}
