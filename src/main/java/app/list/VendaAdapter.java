/*
 * Feeds a RecyclerView with sale rows and loading rows, where a null list entry stands for
 * loading. getItemViewType picks the type, onCreateViewHolder inflates the sale or progress
 * layout, and onBindViewHolder routes by holder class to bindVenda, which fills id, name, payment,
 * value, status, date and photo, then sets click handlers and selection colors. The list is shared
 * by reference through getItems, so callers that change it must notify the adapter as RecyclerView
 * requires.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.R;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ImageLoader;

public class VendaAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate sale rows and to resolve strings and colors during binding.
     */
    private final Context context;
    private final List items;
    private final VendaListener listener;

    public VendaAdapter(Context activity, List list, VendaListener listener) {
        this.context = activity;
        this.items = list;
        this.listener = listener;
    }

    public List getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is typed or bound from it.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the loading row
        Object item = items.get(position);
        // VIEW_TYPE_LOADING marks the loading row and VIEW_TYPE_ITEM marks a sale row, matching
        // onCreateViewHolder.
        return item == null ? AppConstants.VIEW_TYPE_LOADING : AppConstants.VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than VIEW_TYPE_ITEM inflates the loading row.
        if (viewType == AppConstants.VIEW_TYPE_ITEM) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView attaches the view; passing parent lets
            // the layout params apply.
            final View view = inflater.inflate(R.layout.item_list_venda, parent, false);
            return new VendaViewHolder(view);
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.item_progress, parent, false);
        return new ProgressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing by holder class follows the view type chosen in onCreateViewHolder.
        if (holder instanceof VendaViewHolder) {
            VendaViewHolder view = (VendaViewHolder) holder;
            bindVenda(view, position);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder view = (ProgressViewHolder) holder;
            bindProgress(view, position);
        }
    }

    private void bindVenda(VendaViewHolder holder, int position) {
        VendaTattooDadosA05 row = ((VendaTattooDadosA05) items.get(position));
        // Null entries normally get the loading type; this guard stops binding before row.selected
        // is read below.
        if(row==null){
            return;
        }

        // An exception from any step in this block is printed and dropped: views set before it
        // keep the new values, later ones keep the recycled row's content, and the handlers and
        // colors below are still applied.
        try {

            String nome = row.A04_NOME;
            String id = String.valueOf(row.A05_ID);
            String date = row.A05_DATACADASTRO;
            // sumCurrency takes a list, so the one sale value is wrapped in a list of one element.
            List values = new ArrayList();
            values.add(row.A05_VALOR);

            date = AppUtils.reformatDate(date, "yyyy-MM-dd", "dd/MM/yyyy");

            holder.idView.setText(id);
            AppUtils.setJoinedText(row.A12_FORMA_PAGAMENTO,holder.paymentView);
            holder.valueView.setText(AppUtils.sumCurrency(values));
            holder.nameView.setText(nome);

            // A05_PAGO chooses between the completed and in-progress labels, so each bind
            // overwrites the status text.
            if(row.A05_PAGO)
                holder.statusView.setText(context.getResources().getString(R.string.sale_status_completed));
            else
                holder.statusView.setText(context.getResources().getString(R.string.sale_status_in_progress));

            holder.dateView.setText(date);
            // view_field_2 shows (and the recycled row's pending photo is dropped) until this row's
            // photo, if any, arrives.
            ImageLoader.loadImage(row.A05_URL_PHOTO, holder.photoView, R.drawable.view_field_2);

        } catch (Exception e){
            e.printStackTrace();
        }


        // listener is final, so rows either all get handlers or none do; each lambda keeps the
        // position from this bind until the row is bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(view -> handleClick(holder, position, view));
            holder.itemView.setOnLongClickListener(view -> handleLongClick(holder, position, view));
        }

        // Both branches set a color, so a recycled row shows its current row's selection state,
        // not the previous one.
        int accentColor = context.getResources().getColor(row.selected ? R.color.colorAccent : R.color.white_100);
        holder.containerView.setBackgroundColor(accentColor);

        int textColor = context.getResources().getColor(row.selected ? R.color.listItemSelectedText : R.color.listItemPrimaryText);
        holder.labelView.setTextColor(textColor);
        holder.idView.setTextColor(textColor);
        holder.nameView.setTextColor(textColor);
        holder.paymentView.setTextColor(textColor);
        holder.valueView.setTextColor(textColor);
        holder.statusView.setTextColor(textColor);
        // extraView gets only a color here; its text is not set in this adapter.
        holder.extraView.setTextColor(textColor);
        holder.dateView.setTextColor(textColor);
    }

    private void handleClick(VendaViewHolder holder, int position, View view) {
        listener.onItemClick(holder.itemView, position);
    }

    private boolean handleLongClick(VendaViewHolder holder, int position, View view) {
        // Returning true consumes the long press, so no click follows it.
        listener.onItemLongClick(holder.itemView, position);
        return true;
    }

    /**
     * The loading row has no item data, so its layout is shown as inflated.
     */
    private void bindProgress(ProgressViewHolder view, int position) {
    }

    public interface VendaListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }


    /**
     * Finds each child view once when the row is created, so binding only sets values.
     */
    public static class VendaViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView idView;
        TextView valueView;
        TextView paymentView;
        TextView dateView;
        TextView nameView;
        TextView extraView;
        TextView statusView;
        ImageView photoView;
        ConstraintLayout containerView;

        public VendaViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.saleLabelView);
            idView = view.findViewById(R.id.saleIdView);
            paymentView = view.findViewById(R.id.paymentView);
            valueView = view.findViewById(R.id.saleValueView);
            dateView = view.findViewById(R.id.saleDateView);
            nameView = view.findViewById(R.id.saleNameView);
            extraView = view.findViewById(R.id.extraView);
            statusView = view.findViewById(R.id.saleStatusView);
            photoView = view.findViewById(R.id.salePhotoView);
            containerView = view.findViewById(R.id.containerView);
        }
    }
}
