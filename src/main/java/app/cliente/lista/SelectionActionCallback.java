/*
 * Runs the contextual action mode for multi-selecting clients in ClienteListFragment: it inflates
 * the action menu, deletes the selected rows after confirmation or selects every row, and clears
 * all selection flags when the mode ends. It reads and writes the fragment's shared clientes list,
 * actionMode and viewModel directly. It calls getViewLifecycleOwner and requireContext, which need
 * the fragment's view to still exist.
 */
package app.cliente.lista;

import app.calendar.AgendamentoSelectionUtil;
import app.dialog.ConfirmDialog;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.List;
import java.util.Objects;

class SelectionActionCallback implements ActionMode.Callback {

    final ClienteListFragment fragment;

    SelectionActionCallback(ClienteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.requireActivity().getMenuInflater().inflate(R.menu.cabecalho_inner_fragment, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode,
                                       MenuItem item) {

        // The selection is captured at click time, so the confirm callback deletes exactly these
        // rows even if flags change before the user confirms.
        List<ClienteDadosA04> selectedClientes = fragment.collectSelectedClientes();

        if (item.getItemId() == R.id.cabecalho_remover) {
            StringBuilder message = new StringBuilder();

            // One row uses the singular text; three rows give the plural text followed by " 3 "
            // and the items word. With nothing selected, the message is empty.
            if (selectedClientes.size() == 1) {
                message.append(fragment.getString(R.string.action_remove_selected_client));
            } else if (selectedClientes.size() > 1) {
                message.append(fragment.getString(R.string.action_remove_selected_clients))
                        .append(" ")
                        .append(selectedClientes.size())
                        .append(" ")
                        .append(fragment.getString(R.string.action_items));
            }

            ConfirmDialog.show(
                    fragment.getParentFragmentManager(),
                    message.toString(),
                    () -> deleteSelected(selectedClientes)
            );
        }

        else if (item.getItemId() == R.id.cabecalho_selecionartodos) {
            fragment.selectAll();
            fragment.refreshActionTitle();
        }

        // Every click, including unmatched items, redraws all rows.
        RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
        Objects.requireNonNull(adapter).notifyDataSetChanged();

        return true;
    }

    /** Delete answers still awaited; the list reloads once, after the last of them. */
    private int pendingDeletes;

    private void deleteSelected(List<ClienteDadosA04> clientes) {

        // The counter is set before any observer is registered, so a result delivered at once
        // still counts down from the full number.
        pendingDeletes = clientes.size();
        for (ClienteDadosA04 cliente : clientes) {
            fragment.viewModel.delete(cliente)
                    .observe(fragment.getViewLifecycleOwner(), this::handleActionResult);
        }

        // encerra ActionMode
        ActionMode mode = fragment.getAppCompatActivity()
                .startSupportActionMode(fragment.createActionCallback());
        Objects.requireNonNull(mode).finish();
    }

    private void handleActionResult(Resource result) {

        if (result instanceof Resource.Success) {
            fragment.showToastMessage(
                    fragment.getString(R.string.remove_client_success)
            );
        } else if (result instanceof Resource.Error) {
            fragment.showToastMessage(
                    fragment.getString(R.string.delete_error_message)
            );
        } else {
            return;
        }
        // Only Success and Error count down, because Loading returns early. Deleting 3 rows shows
        // three toasts and reloads once, when the third answer arrives.
        if (--pendingDeletes == 0) {
            fragment.reloadClientes();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first so the fragment can start a new mode on the next long press.
        fragment.actionMode = null;

        // Se houver deselect de itens...
        if (fragment.clientes != null) {
            for (ClienteDadosA04 item : (List<ClienteDadosA04>) fragment.clientes) {
                if (item != null) item.selected = false;
            }
        }

        AgendamentoSelectionUtil.clearSelection(fragment.requireContext());

        RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
        // All rows are redrawn so the cleared flags show.
        Objects.requireNonNull(adapter).notifyDataSetChanged();
    }
}
