/*
 * Runs the contextual action bar over the budget list. It inflates the confirmation menu, and on
 * item clicks it either deletes the selected budgets after a confirmation dialog, selects every
 * row, or hands the selection to the fragment's status-update task. It reaches the fragment's
 * private state only through the static accessors of OrcamentoListFragment. It reads the selection
 * from the shared budget list, where each row carries a selected flag. Closing the bar clears the
 * fragment's actionMode reference and every row's flag, so the next long press starts from an
 * empty selection.
 */
package app.budget.view;

import app.dialog.ConfirmDialog;

import app.calendar.AgendamentoSelectionUtil;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.List;
import java.util.Objects;

import static app.budget.view.OrcamentoListFragment.getActionModeCallback;
import static app.budget.view.OrcamentoListFragment.getOrcamentos;
import static app.budget.view.OrcamentoListFragment.getSelectedItems;
import static app.budget.view.OrcamentoListFragment.getViewModel;
import static app.budget.view.OrcamentoListFragment.refreshActionModeTitle;
import static app.budget.view.OrcamentoListFragment.selectAllItems;
import static app.budget.view.OrcamentoListFragment.setActionMode;

/**
 * Controla o menu contextual da lista de orçamentos.
 */
class ActionModeCallback implements ActionMode.Callback {
        /**
         * Host fragment passed to every static accessor; getViewLifecycleOwner and
         * getParentFragmentManager are taken from it, so its view must exist while menu actions
         * run.
         */
        final OrcamentoListFragment fragment;

        ActionModeCallback(OrcamentoListFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Each deleted item reloads the list. Each failing item shows its own toast, so n failures
         * give n toasts.
         */
        private void onStatusUpdateResult(Resource result) {
            if (result instanceof Resource.Success) {
                fragment.reloadOrcamentos();
            } else if (result instanceof Resource.Error) {
                // Loading results fail both checks and change nothing.
                fragment.showToastMessage(fragment.getString(R.string.orcamento_excluir_erro));
            }
        }

        /**
         * Sends one delete per selected budget and observes each result separately on the
         * fragment's view lifecycle, so each Success independently reloads the whole list.
         */
        private void applyStatusToAll(List selectedOrcamentos) {
            for (OrcamentoDadosA02 orcamento : (List<OrcamentoDadosA02>) selectedOrcamentos) {
                getViewModel(fragment).deleteOrcamento(orcamento)
                        .observe(fragment.getViewLifecycleOwner(), result -> {
                            onStatusUpdateResult((Resource) result);
                        });
            }

            // Starting a mode from a fresh callback and finishing it at once runs that callback's
            // onDestroyActionMode, which nulls the fragment's actionMode and clears every selected
            // flag.
            ActionMode actionMode = fragment.getAppCompatActivity().startSupportActionMode(getActionModeCallback(fragment));
            Objects.requireNonNull(actionMode).finish();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            fragment.getActivity().getMenuInflater().inflate(R.menu.cab_confirmacao_agendamento_confirmar_pendente, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            // Snapshot of the selected rows taken at click time; the delete branch hands this same
            // list to the dialog, so later selection changes don't alter which budgets get
            // deleted.
            List selectedItems = getSelectedItems(fragment);
            if (item.getItemId() == R.id.cab_confirmacao_agendamento_confirmar_menu_recusar) {
                String text = "";
                // With zero selected, neither branch runs and the dialog still opens with the
                // initial text.
                if (selectedItems.size() == 1) {
                    text = fragment.getString(R.string.generico_excluir_um_orcamento);
                } else if (selectedItems.size() > 1) {
                    // For 3 selected rows the text reads the plural prefix, then 3, then the
                    // context suffix, each joined by a single space.
                    text = fragment.getString(R.string.generico_excluir_orcamentos) + " " + selectedItems.size() + " " + fragment.getString(R.string.generico_mais_orcamentos_selecionados_contexto);
                }
                // Deletion runs only through the lambda passed to the dialog, never directly from
                // this click.
                ConfirmDialog.show(
                        fragment.getParentFragmentManager(),
                        text,
                        () -> applyStatusToAll(selectedItems)
                );
            } else if (item.getItemId() == R.id.cab_confirmacao_agendamento_confirmar_todos) {
                // After every row is flagged, the title is refreshed so the count covers all
                // loaded rows.
                selectAllItems(fragment);
                refreshActionModeTitle(fragment);
            } else if (item.getItemId() == R.id.cab_confirmacao_agendamento_confirmar_menu_confirmar) {
                // The status change runs as a fragment task under the key "marcarconcluido";
                // StatusUpdateTask re-reads the selection itself instead of using selectedItems.
                fragment.startTask("marcarconcluido", fragment.new StatusUpdateTask());
            }
            // Redraws every row after any menu click so changed selected flags become visible.
            Objects.requireNonNull(fragment.recyclerView.getAdapter()).notifyDataSetChanged();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the fragment's reference first lets updateActionModeTitle and the
            // long-click handler treat the bar as closed.
            setActionMode(fragment, null);
            // Desmarca todos os itens
            List orcamentos = getOrcamentos();
            if (orcamentos != null) {
                // The instanceof check skips the null placeholder the list may hold while a page
                // loads.
                for (Object obj : orcamentos) {
                    if (obj instanceof OrcamentoDadosA02) {
                        OrcamentoDadosA02 item = (OrcamentoDadosA02) obj;
                        item.selected = false;
                    }
                }
            }
            // Also resets the calendar selection held by AgendamentoSelectionUtil, using the
            // fragment's context.
            AgendamentoSelectionUtil.clearSelection(fragment.getContext());
            Objects.requireNonNull(fragment.recyclerView.getAdapter()).notifyDataSetChanged();
        }
    }
