/*
 * Shows a paged list of sales with pull-to-refresh, scroll-driven paging, search, multi-select
 * deletion and marking as paid. onViewCreated builds the first request from the search filters and
 * hands it to loadWithRequest, which creates the view model and sets loadRequest; every other load
 * path mutates or reuses that request. The first page arrives in onInitialResult, which builds the
 * adapter. Reaching the last fully visible row appends a null placeholder and the next page
 * through onLoadMoreResult. A refresh clears the rows and refills them through onReloadResult.
 * Selection lives in each sale's selected flag, which the action-mode callback and the selection
 * helpers read and reset.
 */
package app.venda.fragment;

import app.calendar.AgendamentoSelectionUtil;
import app.calendar.CalendarSearchFragment;
import app.base.BaseFragment;
import app.list.VendaAdapter;
import app.mainscreen.BaseDrawerActivity;
import app.vendas.VendaListViewModel;

import app.dialog.ConfirmDialog;

import app.factory.VendaViewModelFactory;

import app.mapper.VendaMapper;
import evvato.SaleSearchDialog;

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
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaVenda05;
import com.br.lanvelia.view.activity.venda.ActDetalheVendaTattooA05;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

public class VendaListFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MenuItem searchMenuItem;
    private ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    private VendaAdapter adapter;
    private ActionMode actionMode;
    /**
     * Captured in onPause and restored after loadWithRequest and reloadList, so the scroll
     * position survives reloads.
     */
    private Parcelable savedLayoutState = null;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * True from the moment a next page is requested until its Success or Error arrives; onScrolled
     * requests nothing while it is set.
     */
    private boolean loading;
    /**
     * Set when a page returns fewer than 10 rows; only reloadList clears it, so paging stops until
     * the next refresh.
     */
    private boolean endReached = false;
    /**
     * Assigned only in loadWithRequest, then mutated in place: its page count drives paging and
     * its name holds the search text.
     */
    private VendaLoadRequest loadRequest;
    private VendaTattooDadosA05 selectedVenda;
    /**
     * Static, so the loaded rows outlive this fragment instance and are shared by every instance;
     * each resume points it back at this instance's rows. It holds VendaTattooDadosA05 entries plus, while a page loads, one null placeholder.
     */
    private static List vendas = new ArrayList<>();
    /**
     * Static, so every instance shares these filters; onCreateView fills them from arguments or
     * empties them, and onDestroy empties them again.
     */
    public static String searchDateStart = "";
    public static String searchDateEnd = "";
    public static String searchPaid = null;
    public static String searchOrder = "";
    /**
     * Read from the "a04_id" argument; resetSearchFilters sets it to 0 rather than null.
     */
    private Long clienteId;
    /**
     * Checked and cleared on each resume; when set, the list reloads once.
     */
    public static boolean reloadPending;
    private VendaListViewModel viewModel;

    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return VendaListFragment.this::reloadList;
    }

    /**
     * Re-points the shared static list at this adapter's rows, but only while this RecyclerView is
     * on screen; a hidden list leaves it untouched.
     */
    private void syncItems(VendaAdapter adapter, RecyclerView recyclerView) {
        if (adapter != null && recyclerView.isShown()) {
            vendas = adapter.getItems();
        }
    }

    private void resetSearchFilters() {
        searchDateStart = "";
        searchDateEnd = "";
        searchPaid = null;
        searchOrder = "";
        clienteId = 0L;
    }

    private void setupSearchView(SearchView searchView, SearchManager searchManager, MenuItem item) {
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getContext().getResources().getString(R.string.search));
        searchView.setOnClickListener(this::onSearchClicked);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke restarts the shared request at page 0 with the new name, so later
                // paging continues the filtered query. The pushed request keeps only the client
                // and name and empties the dates, paid flag and order; typing "an" sends page 0
                // with name "an".
                loadRequest.setPageCount(0);
                loadRequest.setNome(query);
                if (viewModel != null) {
                    viewModel.requestData.setValue(
                            new VendaLoadRequest(0, clienteId, query, "", "",null,"")
                    );
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }
        });

        searchView.clearFocus();

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing clears the name and page but sends no request; it only resyncs the
                // shared list and scrolls to the top.
                refreshLayout.setRefreshing(false);
                loadRequest.setPageCount(0);
                loadRequest.setNome("");
                syncItems(adapter, recyclerView);
                layoutManager.scrollToPositionWithOffset(0, 0);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
    }

    private ActionMode.Callback createActionCallback() {
        return new SelectionActionCallback();
    }

    /**
     * Scans the shared list in order and skips the null loading placeholder, so the result holds
     * only selected sales.
     */
    private List collectSelectedItems() {
        List result = new ArrayList<>();
        if (vendas != null) {
            for (VendaTattooDadosA05 venda : (List<VendaTattooDadosA05>) vendas) {
                if (venda != null && venda.selected) {
                    result.add(venda);
                }
            }
        }
        return result;
    }

    private void setupScrollListener() {
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the last row is fully visible, e.g. with 20 rows at position 19.
                // Posting to the main looper moves the adapter insert in loadNextPage out of the
                // scroll callback, where RecyclerView does not allow adapter changes.
                if (!loading
                        && !endReached
                        && layoutManager != null
                        && layoutManager.findLastCompletelyVisibleItemPosition() == vendas.size() - 1) {
                    new Handler(Looper.getMainLooper()).post(this::requestNextPage);
                }
            }

            private void requestNextPage() {
                loadNextPage();
                // Set after loadNextPage starts the request, so further scroll events see loading
                // and skip.
                loading = true;
            }

        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Tapping the search view only resets the page counter; the next keystroke issues the request.
     */
    private void onSearchClicked(View v) {
        loadRequest.setPageCount(0);
    }

    /**
     * Loading results return early and leave the progress bar as it is.
     */
    private void onLoadMoreResult(Resource result) {
        if (result instanceof Resource.Success) {
            List newItems = (List) result.getData();

            // drop the loading placeholder added by loadNextPage
            if (!vendas.isEmpty()) {
                vendas.remove(vendas.size() - 1);
            }

            if (newItems != null) {
                // A short page marks the end: with 25 sales, pages of 10, 10 and 5 arrive and the
                // third sets endReached. Exactly 10 keeps paging until a later page returns fewer.
                if (newItems.size() < 10) {
                    endReached = true;
                }
                vendas.addAll(VendaMapper.mapAll(newItems));
                adapter.notifyDataSetChanged();
                syncItems(adapter, recyclerView);
            } else {
                showToastMessage(getString(R.string.msg_erro_requisicao));
            }

            loading = false;
        } else if (result instanceof Resource.Error) {
            loading = false;
            // Removes the placeholder only when it is still the last row, and rolls the page count
            // back so the next scroll asks for the same page again; if page 3 fails, the count
            // returns to 2 and the next request is page 3.
            if (!vendas.isEmpty() && vendas.get(vendas.size() - 1) == null) {
                vendas.remove(vendas.size() - 1);
                adapter.notifyItemRemoved(vendas.size());
                loadRequest.setPageCount(loadRequest.getPageCount() - 1);
            }
            showEmptyState(vendas, R.drawable.img_error, result.getMessage());
        } else {
            return;
        }

        setProgressVisible(progressBar, result.isLoading());
    }

    /**
     * Used as the calendar date listener: the chosen date is both start and end, the name is
     * empty, and the search item is hidden while the date filter applies.
     */
    private void searchVendas(String text) {
        searchMenuItem.collapseActionView();
        searchMenuItem.setVisible(false);
        if (actionMode != null) {
            actionMode.finish();
        }

        viewModel.requestData.postValue(
                new VendaLoadRequest(0, clienteId, "", text, text,null,"")
        );
    }

    /**
     * Used as the drawer page listener: drops every filter except the client and shows the search
     * item again.
     */
    private void loadAllVendas() {
        searchMenuItem.setVisible(true);
        if (actionMode != null) {
            actionMode.finish();
        }

        viewModel.requestData.postValue(
                new VendaLoadRequest(0, clienteId, "", "", "",null,"")
        );
    }

    /**
     * Each Success builds a new adapter from the mapped rows and re-points the shared list at its
     * items. Loading falls through only to update the progress bar, and any other result type
     * returns.
     */
    private void onInitialResult(Resource result) {
        if (result instanceof Resource.Success) {
            List data = (List) result.getData();
            adapter = new VendaAdapter(requireContext(), VendaMapper.mapAll(data), createItemListener());
            refreshLayout.setRefreshing(false);
            recyclerView.setAdapter(adapter);
            vendas = adapter.getItems();
            showEmptyState(vendas, R.drawable.img_sem_vendas, getString(R.string.msg_lista_vendas_vazia));
        } else if (result instanceof Resource.Error) {
            showEmptyState(vendas, R.drawable.img_error, result.getMessage());
        } else if (!(result instanceof Resource.Loading)) {
            return;
        }

        setProgressVisible(progressBar, result.isLoading());
    }

    /**
     * Clears and refills the shared list in place, then notifies the adapter; a null payload keeps
     * the cleared list and shows an error toast.
     */
    private void onReloadResult(Resource result) {
        if (result instanceof Resource.Success) {
            List data = (List) result.getData();
            if (data != null) {
                vendas.clear();
                vendas.addAll(VendaMapper.mapAll(data));
                adapter.notifyDataSetChanged();
                syncItems(adapter, recyclerView);
            } else {
                showToastMessage(getString(R.string.msg_erro_requisicao));
            }
            loading = false;
            // Re-attaches the listener that resetAndLoad detached, so paging resumes only after
            // fresh rows have arrived.
            recyclerView.addOnScrollListener(scrollListener);
            showEmptyState(vendas, R.drawable.img_sem_vendas, getString(R.string.msg_lista_vendas_vazia));
        } else if (result instanceof Resource.Error) {
            loading = false;
            showEmptyState(vendas, R.drawable.img_error, result.getMessage());
            setProgressVisible(progressBar, result.isLoading());
        }

        // Runs for every result, Loading included, so the refresh spinner stops as soon as any
        // answer comes.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Increments the page before requesting it, so a request at page 0 asks for page 1. Each call
     * observes a new LiveData whose results go to onLoadMoreResult.
     */
    private void loadNextPage() {
        int page = loadRequest.getPageCount() + 1;
        loadRequest.setPageCount(page);
        // placeholder row shown while the next page loads
        vendas.add(null);
        adapter.notifyItemInserted(vendas.size() - 1);

        viewModel.loadVendas(loadRequest).observe(
                getViewLifecycleOwner(),
                this::onLoadMoreResult
        );
    }

    private VendaAdapter.VendaListener createItemListener() {
        return new VendaAdapter.VendaListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards against clicks that arrive after the list was cleared.
                if (vendas.isEmpty()) return;

                selectedVenda = (VendaTattooDadosA05) vendas.get(position);

                // Outside action mode a click opens the sale's detail screen with the sale
                // parceled under "venda"; inside it, the click toggles that sale's selection.
                if (actionMode == null) {
                    Intent intent = new Intent(getContext(), ActDetalheVendaTattooA05.class);
                    intent.putExtra("venda", Parcels.wrap(selectedVenda));
                    startActivity(intent);
                } else {
                    if (selectedVenda != null) {
                        selectedVenda.selected = !selectedVenda.selected;
                    }
                    // Ends action mode once nothing is selected, e.g. when the only selected sale
                    // is tapped again.
                    if (collectSelectedItems().isEmpty()) {
                        actionMode.finish();
                    }
                    updateActionModeTitle();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                String origin = searchDateStart;

                // A long click is ignored while action mode is already active; otherwise it starts
                // the mode with the pressed sale selected.
                if (actionMode != null || vendas.isEmpty()) {
                    return;
                }

                actionMode = getAppCompatActivity().startSupportActionMode(createActionCallback());
                selectedVenda = (VendaTattooDadosA05) vendas.get(position);
                selectedVenda.selected = true;

                Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);
                updateActionModeTitle();
                recyclerView.scrollToPosition(position);
            }
        };
    }

    /**
     * Resets paging, clears the rows and reloads through resetAndLoad only when an adapter exists,
     * then ends any action mode and restores the saved scroll position.
     */
    private void reloadList() {
        endReached = false;
        int size = vendas.size();
        vendas.clear();

        if (adapter != null) {
            // The size is taken before clearing, so the removal notice covers exactly the rows
            // that were shown.
            adapter.notifyItemRangeRemoved(0, size);
            resetAndLoad();
        }

        if (actionMode != null) {
            actionMode.finish();
        }

        if (savedLayoutState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
        }
    }

    /**
     * Sets the flag on every non-null row; the placeholder is skipped.
     */
    private List selectAllItems() {
        List selectedItems = new ArrayList<>();
        if (vendas != null) {
            for (VendaTattooDadosA05 venda : (List<VendaTattooDadosA05>) vendas) {
                if (venda == null) continue;
                venda.selected = true;
                selectedItems.add(venda);
            }
        }
        return selectedItems;
    }

    /**
     * The view model is scoped to this fragment and built by a factory from the request; its
     * result LiveData is observed with the view lifecycle, so observers end with the view.
     */
    private void loadWithRequest(VendaLoadRequest request) {
        loadRequest = request;

        VendaListViewModel.Factory factory = VendaViewModelFactory.provideListFactory(requireContext(), request);
        viewModel = (VendaListViewModel) new ViewModelProvider(this, factory)
                .get(VendaListViewModel.class);

        viewModel.result.observe(
                getViewLifecycleOwner(),
                this::onInitialResult
        );

        if (savedLayoutState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
        }
    }

    /**
     * Shows the count in parentheses with a singular or plural subtitle; a count of zero leaves
     * the title unchanged.
     */
    private void updateActionModeTitle() {
        if (actionMode != null) {
            List selectedItems = collectSelectedItems();
            if (selectedItems.size() == 1) {
                actionMode.setTitle("(1)");
                actionMode.setSubtitle(getString(R.string.msg_venda_exclusao_singular));
            } else if (selectedItems.size() > 1) {
                actionMode.setSubtitle(getString(R.string.msg_venda_exclusao_plural));
                actionMode.setTitle("(" + selectedItems.size() + ")");
            }
        }
    }

    /**
     * Detaches the scroll listener so no page request starts while the reload runs; onReloadResult
     * re-attaches it on Success.
     */
    private void resetAndLoad() {
        loadRequest.setPageCount(0);
        recyclerView.removeOnScrollListener(scrollListener);
        viewModel.loadVendas(loadRequest).observe(
                getViewLifecycleOwner(),
                this::onReloadResult
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the adapter, view model and request across configuration
        // changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The search menu is added only when the host is not the advanced-search sales activity.
        if (!(requireActivity() instanceof ActListaBuscaAvancadaVenda05)) {
            menuInflater.inflate(R.menu.menu_busca_vendas, menu);
            searchMenuItem = menu.findItem(R.id.action_pesquisar_vendas);

            MenuItem item = menu.findItem(R.id.action_pesquisar_vendas);
            SearchView searchView = (SearchView) item.getActionView();
            SearchManager searchManager = (SearchManager) requireContext()
                    .getSystemService(Context.SEARCH_SERVICE);

            setupSearchView(searchView, searchManager, item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generic_list, container, false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = view.findViewById(R.id.refreshVendas);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        refreshLayout.setColorSchemeResources(
                R.color.holo_blue_light,
                R.color.holo_orange_light,
                R.color.accent_material_dark
        );

        setupScrollListener();

        // Bundle.getString returns null for a missing key and getLong returns 0, so partial
        // arguments leave null filters or client 0.
        if (getArguments() != null) {
            searchDateStart = getArguments().getString("buscaDataInicial");
            searchDateEnd = getArguments().getString("buscaDataFinal");
            searchPaid = getArguments().getString("buscaPago");
            searchOrder = getArguments().getString("buscaOrder");
            clienteId = getArguments().getLong("a04_id");
        } else {
            resetSearchFilters();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static filters here lets the next instance without arguments start
        // unfiltered.
        resetSearchFilters();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the host activity.
        if(item.getItemId() == android.R.id.home){
            requireActivity().finish();
            return true;
        } else if (item.getItemId() == R.id.action_busca_avancada_vendas) {
            SaleSearchDialog.showDialog(getParentFragmentManager());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending action mode on pause also clears every selection through onDestroyActionMode.
        savedLayoutState = layoutManager.onSaveInstanceState();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another list screen may have taken the shared list: point it back at this one's rows.
        if (adapter != null) vendas = adapter.getItems();
        if (reloadPending) {
            reloadList();
        }
        reloadPending = false;
        // Registered on each resume, so the last resumed instance receives calendar date picks and
        // drawer page events.
        CalendarSearchFragment.setDateSelectionListener(this::searchVendas);
        BaseDrawerActivity.setPageListener(this::loadAllVendas);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first request starts at page 0 with an empty name and the current filters.
        VendaLoadRequest request = new VendaLoadRequest(
                0,
                clienteId,
                "",
                searchDateStart,
                searchDateEnd,
                searchPaid,
                searchOrder
        );
        loadWithRequest(request);
    }

    private class SelectionActionCallback implements ActionMode.Callback {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // actionMode is nulled first so later clicks open details again instead of toggling.
            // Clearing the flags on every non-null row and the shared selection helper, then
            // redrawing, removes every check mark.
            actionMode = null;
            if (vendas != null) {
                for (VendaTattooDadosA05 venda : (List<VendaTattooDadosA05>) vendas) {
                    if (venda == null) continue;
                    venda.selected = false;
                }
            }
            AgendamentoSelectionUtil.clearSelection(getContext());
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            String confirmText;
            List selectedItems = collectSelectedItems();

            // The confirmation text follows the count; with 3 selected it is the plural message,
            // then " 3 ", then the suffix string. Confirming deletes the sales through
            // markAllPaid.
            if (item.getItemId() == R.id.excluir_venda) {
                if (selectedItems.size() == 1) {
                    confirmText = getString(R.string.msg_confirmar_excluir_venda_singular);
                } else if (selectedItems.size() > 1) {
                    confirmText = getString(R.string.msg_confirmar_excluir_venda_plural)
                            + " " + selectedItems.size()
                            + " " + getString(R.string.msg_venda_contahifen);
                } else {
                    confirmText = "";
                }
                ConfirmDialog.show(
                        getParentFragmentManager(),
                        confirmText,
                        () -> markAllPaid(selectedItems)
                );
            } else if (item.getItemId() == R.id.selecionar_todos) {
                // Selects every sale and updates the title; the redraw below shows the checks.
                selectAllItems();
                updateActionModeTitle();
            } else if (item.getItemId() == R.id.action_marcar_como_pagas) {
                // Marking as paid runs as a background job registered under "marcarpago".
                startTask("marcarpago", new MarkPaidTask());
            }

            recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        }

        /** Delete answers still awaited; the list reloads once, after the last of them. */
        private int pendingDeletes;

        /**
         * Loading results are ignored without counting. Each Success or Error decrements the
         * counter, and the list reloads at zero: with 3 deletes the counter goes 3, 2, 1, 0 and
         * reloads after the third answer.
         */
        private void onMarkResult(Resource result) {
            if (result instanceof Resource.Success) {
                showToastMessage(getString(R.string.msg_operacao_realizada));
            } else if (result instanceof Resource.Error) {
                showToastMessage(getString(R.string.msg_erro_operacao));
            } else {
                return;
            }
            if (--pendingDeletes == 0) {
                reloadList();
            }
        }

        /**
         * The counter is set before any observer is attached, so no early answer can reach zero
         * first. With an empty selection the counter is 0, no request runs and no reload follows.
         * Starting a fresh action mode and finishing it at once runs onDestroyActionMode, which
         * clears the selections.
         */
        private void markAllPaid(List selectedItems) {
            pendingDeletes = selectedItems.size();
            for (VendaTattooDadosA05 venda : (List<VendaTattooDadosA05>) selectedItems) {
                viewModel.deleteVenda(venda).observe(
                        getViewLifecycleOwner(),
                        this::onMarkResult
                );
            }
            Objects.requireNonNull(getAppCompatActivity().startSupportActionMode(createActionCallback())).finish();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.menu_excluir, menu);
            return true;
        }
    }

    /**
     * Marks every selected sale as paid by its A05_ID. The selection is read when execute runs,
     * not when the job is started. Success ends action mode and reloads the list, an error shows a
     * toast, and cancellation does nothing.
     */
    class MarkPaidTask implements BaseFragment.BackgroundJob<Void> {

        @Override
        public Void execute() {
            for (VendaTattooDadosA05 venda : (List<VendaTattooDadosA05>) collectSelectedItems()) {
                viewModel.markPaid(venda.A05_ID);
            }
            return null;
        }

        @Override
        public void onSuccess(Void result) {
            onPaidDone(result);
        }

        @Override
        public void onError(Exception e) {
            showToastMessage(getString(R.string.msg_operacao_registro_erro));
        }

        @Override
        public void onTaskCancelled(String code) {
        }

        public void onPaidDone(Void result) {
            // Starting an action mode and finishing it at once triggers onDestroyActionMode, which
            // clears the selections before reloadList runs.
            Objects.requireNonNull(getAppCompatActivity().startSupportActionMode(createActionCallback())).finish();
            reloadList();
        }
    }
}
