/*
 * Shows a paged list of appointments in a RecyclerView and lets the user search by client name,
 * pull to refresh, open a detail screen, or long-press into a multi-select action mode to delete
 * items or mark them concluded. The first page arrives through the ViewModel's appointments
 * LiveData into handleInitialResult. Scrolling to the last row calls onLoadMore, which appends a
 * null placeholder row that handleLoadMoreResult later swaps for the next page. Pull-to-refresh
 * and finished tasks go through reload and restartPaging, which reset the page counter in the
 * shared request and refill the same list in place. Selection lives in each item's selected flag,
 * so the click handlers, the action mode callback, collectSelected and selectAllItems all work by
 * scanning the static loadedAgendamentos list.
 */
package agenda.lista;

import app.calendar.AgendamentoSelectionUtil;
import app.calendar.CalendarSearchFragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.list.AgendamentoAdapter;
import app.mainscreen.BaseDrawerActivity;
import app.util.AppConstants;
import appointment.viewmodel.AppointmentListViewModel;
import app.dialog.ConfirmDialog;
import factory.AgendamentoViewModelFactory;
import app.mapper.AgendamentoMapper;
import evvato.QuoteAppointmentSearchDialog;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;
import com.br.lanvelia.view.activity.agendamento.ActDetalheAgendamentoA03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaAgendamento03;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

/**
 * Exibe a lista paginada de agendamentos e gerencia as ações no modo de seleção.
 */
public class AgendamentoListFragment extends BaseFragment {

    /**
     * Permite que outros componentes sejam notificados do agendamento selecionado.
     */
    public interface OnAgendamentoSelectedListener { // aciona retorno após selecionar agendamento na lista
        /**
         * Only called when selectionListener is set and the tapped row is not null; the host
         * activity is finished right after the call.
         */
        void onAgendamentoSelected(AgendamentoDadosA03 agendamentoSelecionado);
    }

    // controla chamada duplicada de load more até resposta atual
    private boolean loadingMore;
    // indica que a última página trouxe menos de 10 itens
    private boolean allLoaded = false;
    /**
     * Kept as a field so onPause can save its scroll state, reload and loadInitialData can restore
     * it, and collapsing the search can jump back to the first row.
     */
    LinearLayoutManager layoutManager;
    private AgendamentoAdapter adapter;
    /**
     * Non-null only while multi-select is active; the item click handler uses this null check to
     * choose between opening the detail screen and toggling the item's selection.
     */
    private ActionMode actionMode;
    private AgendamentoDadosA03 selectedAgendamento;
    private MenuItem searchMenuItem;
    public static String startDateFilter = ""; // filtro de data inicial vindo dos argumentos
    public static String endDateFilter = "";   // filtro de data final
    public static Long statusFilter = 0L;      // filtro de status
    public static String orderFilter = "";     // filtro de ordenação
    /**
     * Shared and mutated across calls: onLoadMore increments its page count, and search, collapse
     * and restartPaging set it back to zero, so the next load-more always asks for the page after
     * the one last requested.
     */
    private LoadAgendamentoRequest request;     // preserva parâmetros para paginação incremental
    /**
     * Captured in onPause and reapplied by reload and loadInitialData, so the list returns to its
     * last scroll position after the view comes back.
     */
    private Parcelable scrollState = null;      // posição anterior do scroll para retomar
    /**
     * restartPaging removes this listener and a successful refresh adds it back, so no load-more
     * can fire while the list is being cleared and refilled.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView emptyText;
    private ImageView emptyImage;
    private AppointmentListViewModel viewModel;
    /**
     * Static and cleared in onDestroy. While set, the list behaves as a picker: a tap reports the
     * item and finishes the activity, and long presses are ignored.
     */
    public static OnAgendamentoSelectedListener selectionListener;
    /**
     * Read once in onResume and then set back to false, so a single request causes a single
     * reload.
     */
    public static boolean refreshOnResume; // pede reload no próximo onResume
    public static String pendingFilter;
    protected RecyclerView recyclerView;
    /**
     * Passed as the id in every request built by this fragment, including searchByClient,
     * applyNameFilter and clearNameFilter.
     */
    private Long agendaId = 0L;            // filtro recebido no argumento a04_id
    /**
     * Static, so every instance of this fragment shares it and it outlives the view. It is
     * replaced on each initial load and pointed back at this instance's rows on each resume, and
     * reload clears it.
     */
    private static List loadedAgendamentos = new ArrayList<>(); // itens exibidos na lista, usados na seleção e paginação
    /**
     * Pull-to-refresh goes straight to reload, which clears the list and asks for page zero again.
     */
    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return this::reload;
    }

    /**
     * With no selected items neither branch runs, so the title keeps its last value; for example,
     * three selected items give the multiple-selection title with subtitle "(3)".
     */
    private void updateSelectionTitle() {
        if (actionMode != null) {
            List list = collectSelected();
            if (list.size() == 1) {
                actionMode.setSubtitle("(1)");
                actionMode.setTitle(getString(R.string.title_single_selection));
            } else if (list.size() > 1) {
                actionMode.setTitle(getString(R.string.title_multiple_selection)); // usuário escolheu vários registros
                actionMode.setSubtitle("(" + list.size() + ")");
            }
        }
    }

    /**
     * The shared list is pointed at the adapter's items only while the RecyclerView is visible on
     * screen; otherwise it is left as it was.
     */
    private void refreshDataFromAdapter(AgendamentoAdapter source, RecyclerView view) {
        if (source != null) {
            if (view.isShown()) {
                loadedAgendamentos = source.getItems();
            }
        }
    }

    /**
     * Called when the fragment has no arguments and again in onDestroy, so a later instance does
     * not start with the previous screen's static filters.
     */
    private void resetFilters() {
        startDateFilter = "";
        endDateFilter = "";
        statusFilter = 0L;
        orderFilter = "";
        this.agendaId = 0L;
    }

    private void setupSearchView(SearchView searchView, SearchManager searchManager, MenuItem searchMenuItem) {
        // Links the SearchView to the host activity's searchable configuration, obtained from the
        // SearchManager by component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setIconifiedByDefault(true); // tratar busca como ícone expansível
        searchView.setMaxWidth(Integer.MAX_VALUE); // força ocupar largura útil para digitação
        searchView.setQueryHint(getContext().getResources().getString(R.string.hint_buscar_cliente));
        searchView.setOnClickListener(this::onSearchClicked);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The page counter goes back to zero so that a later load-more continues after the
                // first page of the filtered results instead of the page reached before the
                // search.
                request.setPageCount(0);
                request.setNome(query);
                //filtra no view model o cliente
                if (viewModel != null) {
                    // Skipped while loadInitialData has not yet created the ViewModel;
                    // searchByClient sends a fresh request with only the id and the name.
                    searchByClient(agendaId, query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default behaviour, so the list
                // is filtered only when a query is submitted.
                return false;
            }
        });

        // Clears focus so the search field does not hold focus when the menu is built.
        searchView.clearFocus();

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search removes the name from the request, resets the page and
                // loads the whole list again, and the list scrolls back to the top.
                swipeRefreshLayout.setRefreshing(false);
                request.setPageCount(0);
                request.setNome("");
                searchByClient(agendaId, "");

                // After the reload is requested, the shared list is pointed back at the adapter's
                // current items if the RecyclerView is on screen.
                refreshDataFromAdapter(adapter, recyclerView);
                layoutManager.scrollToPositionWithOffset(0, 0);

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
    }

    /**
     * Each call builds a new callback. It is used for the long-press action mode and also where
     * the code starts a mode and finishes it at once, which runs onDestroyActionMode and clears
     * every selection flag.
     */
    private ActionMode.Callback createActionModeCallback() {
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Cleared first so that any tap after this point takes the open-detail path
                // instead of toggling selection.
                actionMode = null;
                if (loadedAgendamentos != null) {
                    // Every non-null item, including items not in view, is unselected, and
                    // notifyDataSetChanged then redraws all rows without their selected state.
                    for (AgendamentoDadosA03 a03Obj : (List<AgendamentoDadosA03>) loadedAgendamentos) {
                        if (a03Obj != null) {
                            a03Obj.selected = false;
                        }
                    }
                }

                AgendamentoSelectionUtil.clearSelection(getContext());
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Taken before any branch runs; the delete task receives this list, so clearing
                // the flags afterwards does not change which items get deleted.
                List selected = collectSelected();

                if (item.getItemId() == R.id.action_delete) {
                    // Title depends on the count: one item gives the single-record string, five
                    // give the plural string followed by " 5 " and the records label, and zero
                    // leaves it empty.
                    String title = "";
                    if (selected.size() == 1) {
                        title = getString(R.string.title_deletar_registro);
                    } else if (selected.size() > 1) {
                        title = getString(R.string.title_deletar_registros) + " " + selected.size() + " " + getString(R.string.title_registros);
                    }


                    ConfirmDialog.show(getFragmentManager(), title, new ConfirmDialog.ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // The task gets the callback's mode and the earlier snapshot. Starting
                            // and at once finishing a new mode runs onDestroyActionMode, which
                            // unselects the items while the task still holds them in its own list.
                            startTaskWithViewId("deletaRegistros", new DeleteRecordsTask(mode, selected), R.id.progress_list);
                            AppCompatActivity activity = getAppCompatActivity();
                            ActionMode mode = activity.startSupportActionMode(createActionModeCallback());
                            mode.finish();
                        }
                    });
                } else if (item.getItemId() == R.id.action_select_all) {
                    // The list that selectAllItems returns is not used; only the flags it sets
                    // matter, and the title is then recounted from them.
                    selectAllItems();
                    updateSelectionTitle();
                } else if (item.getItemId() == R.id.action_mark_concluded) {
                    // The task picks the selection again when it runs, through collectSelected.
                    startTask("marcarconcluido", new MarkConcludedTask());
                }
                // Runs after every action item, so flag changes made by any branch are redrawn.
                recyclerView.getAdapter().notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflates the contextual menu whose item ids are checked in onActionItemClicked.
                getActivity().getMenuInflater().inflate(R.menu.agendamento_actionmode_menu, menu);
                return true;
            }
        };

        return callback;
    }

    /**
     * Builds a new list on each call, skipping the null loading placeholder; it is empty when
     * nothing is selected or when the shared list is null.
     */
    private List collectSelected() {
        List list = new ArrayList<>();
        if (loadedAgendamentos != null) {
            for (AgendamentoDadosA03 agendamentoSelecionado : (List<AgendamentoDadosA03>) loadedAgendamentos) {
                if (agendamentoSelecionado != null && agendamentoSelecionado.selected) {
                    list.add(agendamentoSelecionado);
                }
            }
        }
        return list;
    }

    private void setupScrollListener() {
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only calls the default; the scroll state plays no part in paging, which
                // onScrolled drives.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rView, int dx, int dy) {
                super.onScrolled(rView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rView.getLayoutManager();
                if (!loadingMore && !allLoaded) {
                    // carrega a próxima página ao chegar ao último item visível
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == loadedAgendamentos.size() - 1) {
                        // Posted to the main looper so that inserting the placeholder row happens
                        // after the scroll callback returns instead of during it.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            onLoadMore();
                            loadingMore = true;
                        });
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    private void onSearchClicked(View view) {
        // Tapping the search view only resets the page counter; the actual search runs on submit.
        request.setPageCount(0);
    }

    private void handleLoadMoreResult(Resource loadAgendamentoResult) {
        // A Loading resource falls into the final else and returns early, so the progress bar is
        // updated only after Success or Error.
        if (loadAgendamentoResult instanceof Resource.Success) {
            List loadMoreResource = (List) loadAgendamentoResult.getData();
            // remove o item de carregamento adicionado em onLoadMore
            if (!loadedAgendamentos.isEmpty()) {
                loadedAgendamentos.remove(loadedAgendamentos.size() - 1);
            }
            if (loadMoreResource != null) {
                // Pages are assumed to hold 10 items: 7 results mark the end; exactly 10 lets one
                // more page be requested, and an empty reply then sets the flag.
                if (loadMoreResource.size() < 10) {
                    allLoaded = true;
                }
                List mapped = AgendamentoMapper.map(loadMoreResource);
                // New rows are appended after the existing ones, and the adapter is told the whole
                // data set changed.
                loadedAgendamentos.addAll(mapped);
                adapter.notifyDataSetChanged();
                refreshDataFromAdapter(adapter, recyclerView);
            } else {
                // Null data still clears loadingMore below, but allLoaded stays false, so a later
                // scroll to the bottom asks for the following page.
                showToastMessage(getString(R.string.AppMsg_nao_localizou_resultado));
            }
            loadingMore = false;

        } else if (loadAgendamentoResult instanceof Resource.Error) {
            // Only a trailing null placeholder is removed, and the page counter is moved back so
            // the same page is asked for again; for example, a failed page 2 sets the counter back
            // to 1.
            if (!loadedAgendamentos.isEmpty() && loadedAgendamentos.get(loadedAgendamentos.size() - 1) == null) {
                loadedAgendamentos.remove(loadedAgendamentos.size() - 1);
                adapter.notifyItemRemoved(loadedAgendamentos.size());
                request.setPageCount(request.getPageCount().intValue() - 1);
            }
            loadingMore = false;
            showEmptyState(loadedAgendamentos, R.drawable.ic_empty, loadAgendamentoResult.getMessage());
        } else {
            return;
        }

        // The progress bar follows the resource's own loading flag.
        setProgressVisible(progressBar, loadAgendamentoResult.isLoading());
    }

    private void applyNameFilter(String filtro) {
        // Aplica o valor recebido como data inicial e final do filtro.
        // Fecha a barra de busca, esconde o ícone e cancela action mode pendente.
        searchMenuItem.collapseActionView();
        // The search item stays hidden until clearNameFilter makes it visible again.
        searchMenuItem.setVisible(false);
        if (actionMode != null) {
            actionMode.finish();
        }

        // Reabastece a lista via ViewModel com o valor informado como início e fim, começando na página zero.
        viewModel.requestTrigger.postValue(new LoadAgendamentoRequest(0, agendaId, "", filtro, filtro, 0L, ""));
    }

    /**
     * Registered in onResume as the drawer activity's page listener; it undoes applyNameFilter by
     * showing the search item and asking for page zero with every filter empty except agendaId.
     */
    private void clearNameFilter() {
        // Restaura o header principal exibindo novamente o ícone de busca na toolbar.
        searchMenuItem.setVisible(true);
        // Fecha qualquer action mode pendente (seleção múltipla).
        if (actionMode != null) {
            actionMode.finish();
        }
        // Reabastece a lista do ViewModel limpando os filtros aplicados antes, mantendo apenas o agendaId corrente.
        viewModel.requestTrigger.postValue(new LoadAgendamentoRequest(0, agendaId, "", "", "", 0L, ""));
    }


    /**
     * Each Success builds a new adapter from the mapped data, attaches it and points the shared
     * list at its items. Error keeps the current list. Loading only updates the progress bar, and
     * any other kind returns early.
     */
    private void handleInitialResult(Resource resource) {
        if (resource instanceof Resource.Success) {
            List data = (List) resource.getData();
            adapter = new AgendamentoAdapter(requireContext(), AgendamentoMapper.map(data), createItemClickListener());
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setAdapter(adapter);
            loadedAgendamentos = adapter.getItems();
            showEmptyState(loadedAgendamentos, R.drawable.ic_no_schedules, getString(R.string.AppMsgSemAgendamentoCadastrados));
        } else if (resource instanceof Resource.Error) {
            showEmptyState(loadedAgendamentos, R.drawable.ic_empty, resource.getMessage());
        } else if (!(resource instanceof Resource.Loading)) {
            return;
        }
        setProgressVisible(progressBar, resource.isLoading());
    }

    /**
     * Unlike handleInitialResult, this keeps the existing adapter and refills the list in place.
     * The swipe spinner is turned off on every emission, Loading included, while Loading leaves
     * the list untouched.
     */
    private void handleRefreshResult(Resource resource) {
        if (!(resource instanceof Resource.Success)) {
            if (resource instanceof Resource.Error) {
                loadingMore = false;
                showEmptyState(loadedAgendamentos, R.drawable.ic_empty, resource.getMessage());
                setProgressVisible(progressBar, resource.isLoading());
            }
        } else {
            List loadAgendamentoResult = (List) resource.getData();
            if (loadAgendamentoResult != null) {
                // The shared list is emptied and refilled with the mapped rows, and the existing
                // adapter is told to redraw.
                loadedAgendamentos.clear();
                loadedAgendamentos.addAll(AgendamentoMapper.map(loadAgendamentoResult));
                adapter.notifyDataSetChanged();
                refreshDataFromAdapter(adapter, recyclerView);
            } else {
                showToastMessage(getString(R.string.AppMsg_nao_localizou_resultado));
            }
            loadingMore = false;
            // Adds back the scroll listener that restartPaging removed, so paging resumes only
            // after a successful refresh.
            recyclerView.addOnScrollListener(scrollListener);
            showEmptyState(loadedAgendamentos, R.drawable.ic_no_schedules, getString(R.string.AppMsgSemAgendamentoCadastrados));
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onLoadMore() {
        // For example, a counter of 0 becomes 1, so the request now asks for the second page.
        int currentPage = request.getPageCount().intValue();
        request.setPageCount(currentPage + 1);
        // item nulo exibe o indicador de carregamento no fim da lista
        loadedAgendamentos.add(null);
        adapter.notifyItemInserted(loadedAgendamentos.size() - 1);
        // Each call observes a new LiveData from loadAppointments, bound to the view's lifecycle,
        // whose results go to handleLoadMoreResult.
        viewModel.loadAppointments(request).observe(getViewLifecycleOwner(), resource -> {
            handleLoadMoreResult(resource);
        });
    }

    private AgendamentoAdapter.OnItemClickListener createItemClickListener() {
        return new AgendamentoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //não realiza ação nenhuma caso a lista de agendamento esteja vazia
                if (loadedAgendamentos.size() <= 0) {
                    return;
                }

                // The position indexes the shared list, so tapping the loading placeholder yields
                // null here.
                selectedAgendamento = (AgendamentoDadosA03) loadedAgendamentos.get(position);

                // listener externo aguardando a escolha
                if (selectionListener != null) {
                    if (selectedAgendamento != null) {
                        selectionListener.onAgendamentoSelected(selectedAgendamento);
                    }
                    // The activity is finished even when the tapped row was the null placeholder
                    // and nothing was reported.
                    requireActivity().finish();

                    // fora do modo de seleção, abre o detalhe
                } else if (actionMode == null) {
                    Intent intent = new Intent(getContext(), ActDetalheAgendamentoA03.class);
                    intent.putExtra("agendamento", Parcels.wrap(selectedAgendamento));
                    startActivity(intent);

                } else {
                    // Toggles the tapped item; when it was the last selected one, finishing the
                    // mode runs onDestroyActionMode, which clears actionMode and every flag.
                    selectedAgendamento.selected = !selectedAgendamento.selected;
                    // Se não houver mais itens selecionados, encerra o modo de ação
                    List selected = collectSelected();
                    if (selected.isEmpty()) {
                        actionMode.finish();
                    }
                    updateSelectionTitle();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long press starts selection only outside picker mode, when no action mode is
                // open and the list is not empty; the pressed item becomes the first selected.
                if (selectionListener == null) {
                    if (actionMode == null && !loadedAgendamentos.isEmpty()) {

                        actionMode = getAppCompatActivity().startSupportActionMode(createActionModeCallback());

                        selectedAgendamento = (AgendamentoDadosA03) loadedAgendamentos.get(position);
                        selectedAgendamento.selected = true;
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        Objects.requireNonNull(adapter);
                        adapter.notifyItemChanged(position);

                        updateSelectionTitle();
                        recyclerView.scrollToPosition(position);
                    }
                }
            }
        };
    }

    /**
     * Clears the list and, once an adapter exists, reloads page zero through restartPaging; before
     * the first Success there is no adapter, so only the clear happens. It also resets the
     * end-of-list flag, closes selection and restores the saved scroll position.
     */
    private void reload() {
        allLoaded = false;
        // Captured before clearing so the removal range matches; for example, 23 rows give
        // notifyItemRangeRemoved(0, 23).
        int count = loadedAgendamentos.size();
        loadedAgendamentos.clear();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(0, count);
            restartPaging();
        }

        if (actionMode != null) {
            actionMode.finish();
        }

        if (scrollState != null) {
            layoutManager.onRestoreInstanceState(scrollState);
        }
    }

    /**
     * Flags every non-null row, skipping the loading placeholder, and returns those rows in a new
     * list.
     */
    private List selectAllItems() {
        List list = new ArrayList<>();
        if (loadedAgendamentos != null) {
            for (AgendamentoDadosA03 agendamento : (List<AgendamentoDadosA03>) loadedAgendamentos) {
                if (agendamento == null) {
                    continue;
                }
                agendamento.selected = true;
                list.add(agendamento);
            }
        }

        return list;
    }

    private void searchByClient(long idCliente, String nome) {
        // setValue must run on the main thread; the new request starts at page zero with only the
        // id and the name, and the request field is not replaced.
        viewModel.requestTrigger.setValue(new LoadAgendamentoRequest(0, idCliente, nome, "", "", 0L, ""));
    }

    private void loadInitialData(LoadAgendamentoRequest loadRequest) {
        // The same request object is kept for paging and given to the ViewModel factory.
        request = loadRequest;
        AppointmentListViewModel.AppointmentListViewModelFactory factory = AgendamentoViewModelFactory.provideListFactory(requireContext(), request);

        // Scoped to this fragment, and the fragment is retained, so the same ViewModel is returned
        // when the view is recreated.
        viewModel = new ViewModelProvider(this, factory).get(AppointmentListViewModel.class);
        // Observed with the view's lifecycle owner, so the observer is removed when the view is
        // destroyed.
        viewModel.appointments.observe(getViewLifecycleOwner(), given -> handleInitialResult(given));

        // restaura a posição de scroll, se houver
        if (scrollState != null) {
            layoutManager.onRestoreInstanceState(scrollState);
        }

    }

    private void restartPaging() {
        request.setPageCount(0);
        // The listener is removed so the list being cleared and refilled cannot trigger a
        // load-more before the refresh result arrives.
        recyclerView.removeOnScrollListener(scrollListener);

        viewModel.loadAppointments(request).observe(getViewLifecycleOwner(), resource -> {
            handleRefreshResult((Resource) resource);
        });
    }

    /**
     * Changes the status of the selected items through the ViewModel; the selection is read when
     * execute runs, not when the menu item was tapped.
     */
    private class MarkConcludedTask implements BaseFragment.BackgroundJob {
        @Override
        public Object execute() {
            for (AgendamentoDadosA03 a03 : (List<AgendamentoDadosA03>) collectSelected()) {
                // Only items whose A10_ID equals AppConstants.STATUS_SCHEDULED get their status changed to
                // AppConstants.STATUS_FINISHED. All others in the selection are left alone.
                if (Objects.equals(a03.A10_ID, AppConstants.STATUS_SCHEDULED)) {
                    viewModel.updateStatus(new UpdateStatusAgendamentoRequest(a03.A03_ID, AppConstants.STATUS_FINISHED));
                }
            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            // Starting and at once finishing a new mode runs onDestroyActionMode, which unselects
            // all items before reload fetches the list again.
            ActionMode actionMode = getAppCompatActivity().startSupportActionMode(createActionModeCallback());
            Objects.requireNonNull(actionMode);
            actionMode.finish();
            // atualiza a lista para refletir o novo status dos agendamentos
            reload();
        }

        @Override
        public void onError(Exception e) {
            // Any failure only shows a toast; the selection and the action mode are left as they
            // are.
            showToastMessage(getString(R.string.Msg_Nao_Localizou_Uid));
        }

        @Override
        public void onTaskCancelled(String msg) {
        }
    }

    /**
     * Holds the action mode from the callback and the snapshot of selected items taken when the
     * delete menu item was tapped.
     */
    private class DeleteRecordsTask implements BaseFragment.BackgroundJob {
        ActionMode actionMode;
        List selectedItems;

        public DeleteRecordsTask(ActionMode mode, List selectedItems) {
            this.actionMode = mode;
            this.selectedItems = selectedItems;
        }

        @Override
        public Long execute() {
            // Only the last deleteAppointment result is kept; for three items the value returned
            // for the third decides the outcome, and an empty list returns 0.
            Long retorno = 0L;
            for (AgendamentoDadosA03 agendamento : (List<AgendamentoDadosA03>) selectedItems) {
                retorno = viewModel.deleteAppointment(agendamento);
            }

            return retorno;
        }

        @Override
        public void onSuccess(Object result) {
            onDeleteResult((Long) result);
        }


        public void onDeleteResult(Long recordsDeleted) {
            // A positive result shows a toast and reloads the list; the mode passed in is finished
            // in either case.
            if (recordsDeleted > 0) {
                showToastMessage(getString(R.string.AppMsg_id_deletado));
                reload();
            }
            this.actionMode.finish();
        }

        @Override
        public void onError(Exception e) {
            showToastMessage(getString(R.string.Msg_Nao_Localizou_Uid));
        }

        @Override
        public void onTaskCancelled(String msg) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps its fields, ViewModel and request across configuration
        // changes, and enabling the options menu makes onCreateOptionsMenu run.
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The advanced-search screen gets no menu from here, so searchMenuItem stays null there.
        if (getActivity() instanceof ActListaBuscaAvancadaAgendamento03) {
            return;
        }

        inflater.inflate(R.menu.agendamento_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.item_procurar);
        searchMenuItem = searchItem;
        SearchManager searchManager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
        // The SearchView comes from the menu item's action view; when it is missing, no search
        // listeners are attached.
        SearchView searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            setupSearchView(searchView, searchManager, searchMenuItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list, its empty-state views and pull-to-refresh, then reads the filters into
        // the static fields that onViewCreated turns into the first request.
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.progressBar = view.findViewById(R.id.progress_list);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyText = view.findViewById(R.id.empty_text);
        emptyImage = view.findViewById(R.id.empty_image);
        this.swipeRefreshLayout = view.findViewById(R.id.pull_refresh);
        swipeRefreshLayout.setOnRefreshListener(createRefreshListener());
        swipeRefreshLayout.setColorSchemeResources(R.color.colour1, R.color.colour2, R.color.colour3);
        // The scroll listener is created and attached before any data exists, so restartPaging can
        // remove it later.
        setupScrollListener();
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key and getLong returns 0, so missing
            // arguments leave null text filters and a zero id.
            startDateFilter = getArguments().getString("buscaDataInicial");
            endDateFilter = getArguments().getString("buscaDataFinal");
            statusFilter = getArguments().getLong("buscaStatus");
            orderFilter = getArguments().getString("buscaOrder");
            this.agendaId = getArguments().getLong("a04_id");
        } else {
            resetFilters();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static picker listener and filters so they do not carry over to the next
        // instance.
        selectionListener = null;
        resetFilters();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the host activity; the advanced search item opens a dialog through the
        // parent fragment manager.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        } else if (item.getItemId() == R.id.item_busca_avancada) {
            QuoteAppointmentSearchDialog.showDialog(getParentFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position before closing any open selection, which also clears the
        // selected flags.
        this.scrollState = this.layoutManager.onSaveInstanceState();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another list screen may have taken the shared list: point it back at this one's rows.
        if (adapter != null) loadedAgendamentos = adapter.getItems();

        if (refreshOnResume) {
            reload();
        }
        refreshOnResume = false;

        // Both listeners are static and set again on every resume, so the fragment resumed most
        // recently is the one that receives them.
        CalendarSearchFragment.setDateSelectionListener(nome -> applyNameFilter(nome));
        BaseDrawerActivity.setPageListener(this::clearNameFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // The first request uses page zero with the id and filters that onCreateView read from the
        // arguments.
        loadInitialData(new LoadAgendamentoRequest(0, agendaId, "", startDateFilter, endDateFilter, statusFilter, orderFilter));
    }

}
