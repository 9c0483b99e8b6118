/*
 * Feeds a RecyclerView with budget rows and loading rows from a list in which null entries mark
 * loading. getItemViewType maps each entry to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder dispatches by holder class to bindOrcamento, which fills
 * text, photo, status, click handlers and selection colors. The list is held by reference and
 * handed back by getItems, so callers that change it must tell the adapter, as RecyclerView
 * requires.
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
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;

import java.util.List;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ImageLoader;

public class OrcamentoAdapter extends RecyclerView.Adapter {
	/**
	 * Used to inflate data rows and to resolve status strings and colors while binding.
	 */
	private final Context context;
	private final List items;
	private final OrcamentoListener listener;

	public OrcamentoAdapter(Context activity, List list, OrcamentoListener listener) {
		this.context = activity;
		this.listener = listener;
		this.items = list;
	}
	public List getItems() {
		return items;
	}
	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so no row is typed or bound from it.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// a null entry stands for the loading row
		final Object item = items.get(position);
		// onCreateViewHolder and onBindViewHolder depend on this mapping. VIEW_TYPE_ITEM gives
		// a data row and VIEW_TYPE_LOADING gives the loading row.
		return item == null ? AppConstants.VIEW_TYPE_LOADING : AppConstants.VIEW_TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type other than VIEW_TYPE_ITEM falls through to the loading row.
		if (viewType == AppConstants.VIEW_TYPE_ITEM) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			// attachToRoot is false because RecyclerView adds the view itself; parent is still
			// passed so the layout's params are applied.
			final View view = inflater.inflate(R.layout.item_list_orcamento, parent, false);
			return new OrcamentoViewHolder(view);
		}
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final View v = inflater.inflate(R.layout.item_progress, parent, false);
		return new ProgressViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatch is by holder class, so it follows the view type chosen in onCreateViewHolder.
		if (holder instanceof OrcamentoViewHolder) {
			OrcamentoViewHolder view = (OrcamentoViewHolder) holder;
			bindOrcamento(view, position);
		} else if (holder instanceof ProgressViewHolder) {
			ProgressViewHolder view = (ProgressViewHolder) holder;
			bindProgress(view, position);
		}
	}

	private void bindOrcamento(OrcamentoViewHolder holder, int position) {
		// Null entries get the loading type and a ProgressViewHolder, so this cast sees only data
		// rows.
		OrcamentoDadosA02 row = ((OrcamentoDadosA02) items.get(position));

		String nome = row.A04_NOME;
		String id = String.valueOf(row.A02_ID);
		String valor = row.A02_VALORORCADO;
		String titulotd = row.A02_TITULODESENHO;
		String status = row.A02_STATUS;
		String date = row.A02_DATACADASTRO;
		holder.idView.setText(id);
		holder.valueView.setText(valor);
		holder.titleView.setText(titulotd);
		holder.nameView.setText(nome);
		holder.dateView.setText( AppUtils.formatDateMonthYear( date ) );

		// This sets the placeholder before any load, and drops the recycled row's pending photo,
		// so a recycled view does not keep the previous row's photo while the new one arrives.
		ImageLoader.loadImage(row.A02_URL_PHOTO, holder.photoView, R.drawable.view_field);

		// Status text starts as A02_STATUS and is replaced, with the icon, when A10_ID equals one
		// of the three status constants; equals is called on A10_ID, so it must not be null.
		if (row.A10_ID.equals(AppConstants.STATUS_SCHEDULED)) {
			status = context.getString(R.string.budget_status_agedamento);
			holder.statusIcon.setImageResource(R.drawable.ic_status_agendamento);
		}
		if (row.A10_ID.equals(AppConstants.STATUS_FINISHED)) {
			status = context.getString(R.string.budget_status_orcamento_paga);
			holder.statusIcon.setImageResource(R.drawable.ic_status_finalizado);
		}
		if (row.A10_ID.equals(AppConstants.STATUS_CANCELED)) {
			status = context.getString(R.string.budget_status_sem_interesse);
			holder.statusIcon.setImageResource(R.drawable.ic_status_no_interesse);
		}

		holder.statusView.setText(status);

		// listener is final, so rows either all get click handlers or none do.
		if (listener != null) {
			// The lambdas capture position as of this bind, and that value is what the listener
			// receives until the row is bound again.
			holder.itemView.setOnClickListener(view -> handleClick(holder, position, view));
			holder.itemView.setOnLongClickListener(view -> handleLongClick(holder, position, view));
		}

		// Both branches set a color, so a recycled card takes the selection state of its current
		// row instead of the previous one.
		int accentColor = context.getResources().getColor(row.selected ? R.color.colorAccent : R.color.white_100);
		holder.cardView.setCardBackgroundColor(accentColor);

		int textColor = context.getResources().getColor(row.selected ? R.color.listItemSelectedText : R.color.listItemPrimaryText);
		holder.labelView.setTextColor(textColor);
		holder.idView.setTextColor(textColor);
		holder.valueView.setTextColor(textColor);
		holder.titleView.setTextColor(textColor);
		holder.nameView.setTextColor(textColor);
		holder.statusView.setTextColor(textColor);
		holder.dateView.setTextColor(textColor);
	}

	private void handleClick(OrcamentoViewHolder holder, int position, View view) {
		listener.onItemClick(holder.itemView, position);
	}

	/**
	 * Returning true consumes the long press, so no click is delivered after it.
	 */
	private boolean handleLongClick(OrcamentoViewHolder holder, int position, View view) {
		listener.onItemLongClick(holder.itemView, position);
		return true;
	}

	/**
	 * The loading row carries no item data, so its layout is shown as inflated.
	 */
	private void bindProgress(ProgressViewHolder view, int position) {
	}

	public interface OrcamentoListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	/**
	 * Looks up each child view once when the row is created, so binding only sets values.
	 */
	public static class OrcamentoViewHolder extends RecyclerView.ViewHolder {
		TextView labelView;
		CardView cardView;
		TextView idView;
		TextView dateView;
		TextView valueView;
		TextView titleView;
		TextView nameView;
		TextView statusView;
		ImageView statusIcon;
		ImageView photoView;
		public OrcamentoViewHolder(View view) {
			super(view);
			labelView = view.findViewById(R.id.labelView);
			cardView = view.findViewById(R.id.cardView);
			idView = view.findViewById(R.id.idView);
			dateView = view.findViewById(R.id.dateView);
			valueView = view.findViewById(R.id.valueView);
			titleView = view.findViewById(R.id.titleView);
			nameView = view.findViewById(R.id.nameView);
			statusView = view.findViewById(R.id.statusView);
			statusIcon = view.findViewById(R.id.statusIcon);
			photoView = view.findViewById(R.id.photoView);
		}
	}

}
