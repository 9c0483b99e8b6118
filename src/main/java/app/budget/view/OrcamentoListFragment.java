/*
 * Shows budgets as a paged, pull-to-refresh list with name search, date search and a multi-select
 * contextual bar. The first page comes from loadData, whose ViewModel emissions reach
 * handleInitialResult. That method builds the adapter and points the static orcamentos list at the
 * adapter's own item list, so later paths mutate that one list in place: scrolling to the last row
 * runs fetchNextPage and handleLoadMoreResult, while swipe and reloadOrcamentos run resetAndReload
 * and handleRefreshResult. Filters, the picker listener and the list itself are static, so every
 * instance shares them; onResume re-points the list and onDestroy resets the filters.
 * ActionModeCallback drives selection through the package-private static accessors.
 */
package app.budget.view;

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

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.orcamento.ActDetalheOrcamentoA02;
import com.br.lanvelia.viewmodel.repository.Resource;

import factory.OrcamentoViewModelFactory;
import request.RequestFactory;

import app.base.BaseFragment;
import app.calendar.CalendarSearchFragment;
import app.list.OrcamentoAdapter;
import app.mainscreen.BaseDrawerActivity;
import app.orcamento.OrcamentoListViewModel;
import app.util.AppConstants;
import evvato.QuoteAppointmentSearchDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

public class OrcamentoListFragment extends BaseFragment {
    /**
     * When set, a tap hands the tapped budget to it and finishes the host activity, and long
     * presses do nothing; onDestroy sets it back to null.
     */
    public static OnOrcamentoSelectedListener selectionListener;
    /**
     * Date, status and order filters read from the fragment arguments in onCreateView and used by
     * the first load; being static, they are shared by all instances until resetFilters runs.
     */
    public static String buscaDataInicial = "";
    public static String buscaDataFinal = "";
    public static Long buscaStatus;
    public static String buscaOrder = "";
    /**
     * Read and cleared in onResume: when true, that resume reloads the list from page 0.
     */
    public static boolean reloadPending = false;
    /**
     * After the first successful load, and on each resume, this is reassigned to the adapter's
     * item list. While a page loads, it may hold a trailing null as a loading placeholder.
     */
    private static List orcamentos = new ArrayList<>();
    LinearLayoutManager layoutManager;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Scroll position saved in onPause and restored after loadData and reloadOrcamentos.
     */
    private Parcelable savedListState = null;
    protected RecyclerView recyclerView;
    /**
     * Request of the current listing; fetchNextPage raises its page count by one, searches and
     * reloads set it to 0, and a failed page load rolls it back by one.
     */
    private LoadOrcamentoRequest request;
    private OrcamentoListViewModel viewModel;
    private OrcamentoAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Blocks further page requests from the scroll listener from the moment a page is requested
     * until its result, success or error, arrives.
     */
    private boolean loadingMore = false;
    /**
     * Set once a page returns fewer than 10 budgets, which stops scroll paging until
     * reloadOrcamentos resets it.
     */
    private boolean endReached = false;
    private Long a04Id;
    /**
     * Non-null while the contextual bar is open; the callback's onDestroyActionMode sets it back
     * to null through setActionMode.
     */
    private ActionMode actionMode;
    private OrcamentoDadosA02 selectedOrcamento;

    // Acesso usado pelo callback do ActionMode
    static OrcamentoListViewModel getViewModel(OrcamentoListFragment fragment) {
        return fragment.viewModel;
    }

    static void setActionMode(OrcamentoListFragment fragment, ActionMode actionMode) {
        fragment.actionMode = actionMode;
    }

    /**
     * Returns a new callback on each call, not the one behind the open bar.
     */
    static ActionMode.Callback getActionModeCallback(OrcamentoListFragment fragment) {
        return fragment.createActionModeCallback();
    }

    static List getSelectedItems(OrcamentoListFragment fragment) {
        return fragment.collectSelectedItems();
    }

    static void selectAllItems(OrcamentoListFragment fragment) {
        fragment.markAllSelected();
    }

    static void refreshActionModeTitle(OrcamentoListFragment fragment) {
        fragment.updateActionModeTitle();
    }

    /**
     * Returns the live shared list itself, so callers see and change the adapter's rows, including
     * a trailing null while a page loads.
     */
    static List getOrcamentos() {
        return orcamentos;
    }

    private void setupSearchView(SearchView searchView, SearchManager searchManager, MenuItem searchItem) {
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(requireContext().getResources().getString(R.string.generico_hint_buscar));
        searchView.setOnClickListener(this::onSearchClick);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; the list
                // already follows each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke restarts paging at page 0 and pushes a fresh request carrying
                // only the typed name, so date, status and order filters are dropped; typing "ab"
                // posts page 0 with name "ab".
                request.setPageCount(0);
                request.setNome(newText);

                // viewModel stays null until loadData has run in onViewCreated.
                if (viewModel != null) {
                    viewModel.results.setValue(new LoadOrcamentoRequest(0, a04Id, newText, "", "", 0L, ""));
                }
                return true;
            }
        });
        searchView.clearFocus();

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing resets the request and re-points the shared list at the adapter's
                // items before scrolling to the top; it posts no new request.
                swipeRefreshLayout.setRefreshing(false);
                request.setPageCount(0);
                request.setNome("");
                syncOrcamentosFromAdapter(adapter, recyclerView);
                layoutManager.scrollToPositionWithOffset(0, 0);
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, fields such as viewModel, adapter and request survive a
        // configuration change, while onCreateView and onViewCreated still run again for the new
        // view.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The search menu is left out when the host is the advanced-search list activity.
        if (!(requireActivity() instanceof ActListaBuscaAvancadaOrcamento02)) {
            menuInflater.inflate(R.menu.pes_menu, menu);
            searchMenuItem = menu.findItem(R.id.btnPesquisar);

            SearchManager searchManager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) searchMenuItem.getActionView();
            setupSearchView(searchView, searchManager, searchMenuItem);
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fra_recycler_srl, container, false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.lst_pesquisa);
        progressBar = view.findViewById(R.id.progressBarPesquisaAgendamento);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = view.findViewById(R.id.srlAtualizar);
        // Swipe-to-refresh goes straight to reloadOrcamentos.
        swipeRefreshLayout.setOnRefreshListener(createRefreshListener());
        swipeRefreshLayout.setColorSchemeResources(
                R.color.black,
                R.color.md_grey_50,
                R.color.md_light_blue_A200
        );
        // Must follow the findViewById of recyclerView, which the listener is attached to.
        setupScrollListener();
        // Obter os dados da busca
        if (getArguments() != null) {
            buscaDataInicial = getArguments().getString("buscaDataInicial");
            buscaDataFinal = getArguments().getString("buscaDataFinal");
            buscaStatus = getArguments().getLong("buscaStatus");
            buscaOrder = getArguments().getString("buscaOrder");
            a04Id = getArguments().getLong("a04_id");
        } else {
            // Without arguments, the static filters from a previous instance are cleared, so this
            // list loads unfiltered.
            resetFilters();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is always page 0 with no name filter; onViewCreated runs after
        // onCreateView has read the filters.
        loadData(new LoadOrcamentoRequest(0, a04Id, "", buscaDataInicial, buscaDataFinal, buscaStatus, buscaOrder));
    }

    /**
     * Limpa os filtros de busca.
     */
    private void resetFilters() {
        buscaDataInicial = "";
        buscaDataFinal = "";
        buscaStatus = 0L;
        buscaOrder = "";
        a04Id = 0L;
    }

    /**
     * Cria o listener do swipe para recarregar a lista.
     */
    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return this::reloadOrcamentos;
    }

    /**
     * Sincroniza a lista local com o adapter, garantindo que refletem o mesmo estado.
     */
    private void syncOrcamentosFromAdapter(OrcamentoAdapter adapter, RecyclerView recyclerView) {
        // isShown requires the RecyclerView and all its ancestors to be visible, so a hidden list
        // keeps its current reference.
        if (adapter != null && recyclerView.isShown()) {
            orcamentos = adapter.getItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll position is saved before the bar is finished, and finishing the bar clears
        // every selected flag through the callback.
        savedListState = layoutManager.onSaveInstanceState();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is shared by every instance (another list screen may have taken it): point it
        // back at this instance's rows before anything reads it. The flag is cleared whether or
        // not a reload ran.
        if (adapter != null) orcamentos = adapter.getItems();
        // Any code setting the public flag gets a reload on this instance's next resume.
        if (reloadPending) reloadOrcamentos();
        reloadPending = false;
        // Both static listeners are re-registered on each resume, so date picks and page events
        // reach the most recently resumed list.
        CalendarSearchFragment.setDateSelectionListener(this::searchByQuery);
        BaseDrawerActivity.setPageListener(this::showAllOrcamentos);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Tratar o clique no ícone de voltar (home)
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home finishes the whole host activity rather than popping the fragment.
            requireActivity().finish();
            return true;
        } else if (id == R.id.item_busca_avancada) {
            QuoteAppointmentSearchDialog.showDialog(getParentFragmentManager());
            return true;
        }

        // Delegar outros itens para a implementação padrão
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static state keeps a later list instance from inheriting picker mode or
        // filters.
        selectionListener = null;
        resetFilters();
    }

    /**
     * Inicia o carregamento via request inicial.
     */
    private void loadData(LoadOrcamentoRequest request) {
        this.request = request;
        // The factory receives the request, but ViewModelProvider only uses it when this fragment
        // has no OrcamentoListViewModel yet; on later calls, such as after a retained
        // configuration change, the existing ViewModel is returned.
        OrcamentoListViewModel.OrcamentoListViewModelFactory orcamentoViewModelFactory = OrcamentoViewModelFactory.provideListFactory(requireContext(), request);

        ViewModelProvider orcamentoListViewModel = new ViewModelProvider(this, orcamentoViewModelFactory);

        viewModel = orcamentoListViewModel.get(OrcamentoListViewModel.class);

        // Observing with the view lifecycle owner drops this observer when the view is destroyed,
        // so a recreated view registers a fresh one.
        viewModel
                .orcamentos
                .observe(getViewLifecycleOwner(), result -> {
                    handleInitialResult((Resource) result);
                });

        // Restaura o estado salvo da RecyclerView, se disponível
        if (savedListState != null) {
            layoutManager.onRestoreInstanceState(savedListState);
        }
    }

    /**
     * Inicia o scrollListener.
     */
    private void setupScrollListener() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Pages are requested only when the last fully visible row is the last list entry;
                // with 10 rows that is position 9. An empty list gives -1 on both sides and would
                // match too, and resetAndReload detaches this listener while a refresh has emptied
                // the list.
                if (!loadingMore && !endReached && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == getOrcamentos().size() - 1) {
                    // Posting moves the adapter insertion in fetchNextPage out of the scroll
                    // callback, where RecyclerView disallows adapter changes.
                    new Handler(Looper.getMainLooper()).post(this::requestNextPage);
                }
            }

            private void requestNextPage() {
                fetchNextPage();
                // Cleared again by handleLoadMoreResult on success or error.
                loadingMore = true;

            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    private void onSearchClick(View view) {
        // Tapping the search view restarts paging at page 0.
        request.setPageCount(0);
    }

    /**
     * Trata o resultado, validando se existe orcamentos (Sucess) ou erro.
     */
    private void handleLoadMoreResult(Resource result) {
        if (result instanceof Resource.Success) {
            List newOrcamento = (List) result.getData();

            // Remove o item nulo de carregamento
            if (!orcamentos.isEmpty()) orcamentos.remove(orcamentos.size() - 1);

            // The last entry was removed above without checking that it is the placeholder, so
            // this path relies on fetchNextPage having appended one.
            if (newOrcamento != null) {
                // Menos de 10 itens indica o fim da lista
                if (newOrcamento.size() < 10) {
                    // A page of 7 sets this, so the scroll listener asks for no more pages; a full
                    // page of 10 keeps paging on.
                    endReached = true;
                }

                var orcamentoLista = RequestFactory.convert(newOrcamento);
                // Appends to the shared list, which is the adapter's own list after the first
                // load, so notifyDataSetChanged shows the new rows.
                this.orcamentos.addAll(orcamentoLista);
                adapter.notifyDataSetChanged();
                // Atualiza o adapter/listas só quando estiver visível
                syncOrcamentosFromAdapter(adapter, recyclerView);
            } else {
                // Lista nula: exibe erro
                showToastMessage(getString(R.string.generico_error));
            }
            loadingMore = false;
        } else {
            // Loading results return here, before the progress bar update at the end.
            if (!(result instanceof Resource.Error)) {
                return;
            }
            loadingMore = false;
            // On error, only a trailing null placeholder is removed, its removal is announced at
            // the old last index, and the page count is rolled back; if page 3 fails, the count
            // returns to 2 and the next fetch asks for page 3 again.
            if (!orcamentos.isEmpty() && orcamentos.get(orcamentos.size() - 1) == null) {
                orcamentos.remove(orcamentos.size() - 1);
                adapter.notifyItemRemoved(orcamentos.size());
                request.setPageCount(request.getPageCount() - 1);
            }
            showEmptyState(orcamentos, R.drawable.ic_error, result.getMessage());
        }
        setProgressVisible(progressBar, result.isLoading());
    }

    /**
     * Realiza a pesquisa de orçamentos pela data informada.
     * Finaliza o ActionMode, se ativo.
     */
    private void searchByQuery(String query) {
        // The search item stays hidden while a date search is shown; showAllOrcamentos makes it
        // visible again.
        searchMenuItem.collapseActionView();
        searchMenuItem.setVisible(false);

        // Closing the bar clears any selection before the list is replaced.
        if (actionMode != null)
            actionMode.finish();

        // Envia a query como data inicial e final.
        viewModel.results.postValue(new LoadOrcamentoRequest(0, a04Id, "", query, query, 0L, ""));
    }

    /**
     * Exibe todos os orçamentos, sem filtro de data.
     */
    private void showAllOrcamentos() {
        searchMenuItem.setVisible(true);

        if (actionMode != null)
            actionMode.finish();

        // Posts page 0 with name, dates, status and order all cleared, keeping only a04Id.
        viewModel.results.postValue(new LoadOrcamentoRequest(0, a04Id, "", "", "", 0L, ""));
    }

    /**
     * Trata o resultado, validando se existe orçamentos (Sucess) ou erro.
     *
     * Realiza a configuração da lista, incluindo, setando dados iniciais e ouvintes.
     */
    private void handleInitialResult(Resource result) {
        if (result instanceof Resource.Success) {
            List newOrcamento = (List) result.getData();

            // Every Success emission builds a new adapter and item listener, replacing the
            // previous adapter and its rows.
            adapter = new OrcamentoAdapter(requireContext(), RequestFactory.convert(newOrcamento), createItemListener());
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setAdapter(adapter);

            // From here on the shared list is the adapter's list object, so clear, add and remove
            // elsewhere change what the adapter shows.
            orcamentos = adapter.getItems();

            showEmptyState(orcamentos, R.drawable.ic_list, getString(R.string.generico_nenhum_orcamento_encontrado));
        } else {
            // Errors show the message over whatever rows are present; Loading falls through to the
            // progress update, and any other result kind returns without touching it.
            if (result instanceof Resource.Error) {
                showEmptyState(orcamentos, R.drawable.ic_error, result.getMessage());
            } else if (!(result instanceof Resource.Loading)) {
                return;
            }
        }

        setProgressVisible(progressBar, result.isLoading());
    }

    /**
     * Cria o callback do ActionMode.
     */
    private ActionMode.Callback createActionModeCallback() {
        return new ActionModeCallback(this);
    }

    /**
     * Coleta os itens selecionados na lista de orçamentos.
     */
    private List collectSelectedItems() {
        List selected = new ArrayList<>();

        // Null placeholders fail the instanceof check, so only real budgets are returned, in list
        // order.
        if (orcamentos != null) {
            for (Object obj : orcamentos) {
                if (obj instanceof OrcamentoDadosA02) {
                    OrcamentoDadosA02 item = (OrcamentoDadosA02) obj;
                    if (item.selected)
                        selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * Solicita a próxima página via endpoint.
     */
    private void fetchNextPage() {
        // The page count rises before the request is sent, so the first scroll fetch after page 0
        // asks for page 1.
        request.setPageCount(request.getPageCount() + 1);

        // Item nulo como marcador de carregamento; removido ao chegar o resultado
        orcamentos.add(null);
        // The null is announced as inserted at the last index; handleLoadMoreResult removes it
        // once the result arrives.
        adapter.notifyItemInserted(orcamentos.size() - 1);

        // Each call observes a new LiveData from loadOrcamentos on the view lifecycle.
        viewModel
                .loadOrcamentos(request)
                .observe(getViewLifecycleOwner(), result -> {
                    handleLoadMoreResult((Resource) result);
                });
    }

    /**
     * Cria um listener personalizado para a lista, lidando de acordo com o estado do ActionMode.
     */
    private OrcamentoAdapter.OrcamentoListener createItemListener() {
        return new OrcamentoAdapter.OrcamentoListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press opens the bar only outside picker mode, when no bar is open and the
                // list holds rows.
                if (selectionListener == null) {

                    if (actionMode == null) {
                        if (!orcamentos.isEmpty()) {
                            // The bar is started and stored before the row is flagged, so
                            // updateActionModeTitle below finds actionMode set and a count of 1.
                            actionMode = getAppCompatActivity().startSupportActionMode(createActionModeCallback());

                            selectedOrcamento = (OrcamentoDadosA02) getOrcamentos().get(position);
                            selectedOrcamento.selected = true;

                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            Objects.requireNonNull(adapter);
                            adapter.notifyItemChanged(position);

                            updateActionModeTitle();
                            recyclerView.scrollToPosition(position);
                        }
                    }
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (!orcamentos.isEmpty()) {
                    selectedOrcamento = (OrcamentoDadosA02) getOrcamentos().get(position);
                    // Picker mode returns the tapped budget and finishes the host activity instead
                    // of opening details.
                    if (selectionListener != null) {
                        if (selectedOrcamento != null)
                            selectionListener.onOrcamentoSelected(selectedOrcamento);

                        requireActivity().finish();
                        return;
                    } else {
                        // Without a bar, a tap opens the detail screen with the budget wrapped by
                        // Parcels under the "orcamento" extra.
                        if (actionMode == null) {
                            Intent intent = new Intent(getContext(), ActDetalheOrcamentoA02.class);
                            intent.putExtra("orcamento", Parcels.wrap(selectedOrcamento));
                            startActivity(intent);
                        } else {
                            // With the bar open, a tap toggles that row; when the last selected
                            // row is toggled off, the bar is finished, which nulls actionMode, so
                            // the title update that follows changes nothing.
                            if (selectedOrcamento != null)
                                selectedOrcamento.selected = !selectedOrcamento.selected;

                            if (collectSelectedItems().isEmpty()) {
                                actionMode.finish();
                            }

                            updateActionModeTitle();
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
            }
        };
    }

    /**
     * Recarrega a lista, limpando os itens.
     */
    void reloadOrcamentos() {
        // Clearing endReached lets scroll paging resume once the first page is back.
        endReached = false;

        int oldSize = orcamentos.size();
        // Cleared in place so the adapter, which holds the same list, loses its rows too; with 25
        // rows this announces removal of positions 0 to 24.
        orcamentos.clear();
        // Without an adapter no first page has loaded yet, and no request is sent.
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(0, oldSize);

            resetAndReload();
        }

        // Finishing the bar after clearing means its onDestroyActionMode finds an empty list to
        // deselect.
        if (actionMode != null)
            actionMode.finish();

        if (savedListState != null) {
            layoutManager.onRestoreInstanceState(savedListState);
        }
    }

    /**
     * Reinicia o request para o zero e refaz a requisição no servidor.
     * Realiza também o restabelecimento do scroll.
     */
    private void resetAndReload() {
        // Paging restarts at page 0 while the request keeps its name and filter values.
        request.setPageCount(0);
        // The scroll listener stays detached until the Success branch of handleRefreshResult adds
        // it back.
        recyclerView.removeOnScrollListener(scrollListener);

        viewModel
                .loadOrcamentos(request)
                .observe(getViewLifecycleOwner(), result -> {
                    handleRefreshResult((Resource) result);
                });
    }

    /**
     * Trata o resultado, validando se existe orçamentos (Sucess) ou erro.
     *
     * Ao realizar, volta a possibilidade de pedir mais itens no scroll.
     */
    private void handleRefreshResult(Resource result) {
        if (result instanceof Resource.Success) {
            List newOrcamento = (List) result.getData();

            if (newOrcamento != null) {
                // Replaces the rows in place, keeping the adapter's list object.
                orcamentos.clear();
                orcamentos.addAll(RequestFactory.convert(newOrcamento));
                adapter.notifyDataSetChanged();
                // Atualiza o adapter/listas só quando estiver visível
                syncOrcamentosFromAdapter(adapter, recyclerView);
            } else {
                // Lista nula: exibe erro
                showToastMessage(getString(R.string.generico_error));
            }
            loadingMore = false;
            recyclerView.addOnScrollListener(scrollListener);

            showEmptyState(orcamentos, R.drawable.ic_list, getString(R.string.generico_nenhum_orcamento_encontrado));
        } else {
            if (result instanceof Resource.Error) {
                loadingMore = false;
                showEmptyState(orcamentos, R.drawable.ic_error, result.getMessage());
                setProgressVisible(progressBar, result.isLoading());
            }
        }

        // The swipe indicator stops on every emission, Loading included, while the progress bar is
        // updated only on Error.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Marca todos os itens da lista como selecionados.
     */
    private void markAllSelected() {
        List selected = new ArrayList<>();
        if (orcamentos != null) {
            for (Object obj : orcamentos) {
                if (obj instanceof OrcamentoDadosA02) {
                    OrcamentoDadosA02 item = (OrcamentoDadosA02) obj;
                    // Every real budget is flagged; the null placeholder is skipped.
                    item.selected = true;
                    selected.add(item);
                }
            }
        }
    }

    /**
     * Atualiza titulo do ActionMode de acordo com o número de itens selecionados.
     */
    private void updateActionModeTitle() {
        if (actionMode != null) {
            List selectedItems = collectSelectedItems();
            // With 3 selected the title reads "(3)" with the plural subtitle; with none, the title
            // and subtitle keep their previous values.
            if (selectedItems.size() == 1) {
                actionMode.setTitle("(1)");
                actionMode.setSubtitle(getString(R.string.generico_um_orcamento_selecionado));
            } else if (selectedItems.size() > 1) {
                actionMode.setSubtitle(getString(R.string.generico_mais_orcamentos_selecionados));
                actionMode.setTitle("(" + selectedItems.size() + ")");
            }
        }
    }

    /**
     * Atualiza o status no servidor e reinicia a lista de orçamento.
     */
    class StatusUpdateTask implements BaseFragment.BackgroundJob {

        @Override
        public Void execute() {
            List selectedItems = collectSelectedItems();

            // Only budgets whose A10_ID equals STATUS_SCHEDULED get a request to STATUS_FINISHED;
            // others are skipped, and Objects.equals keeps a null A10_ID from failing.
            selectedItems.forEach(obj -> {
                OrcamentoDadosA02 orcamento = (OrcamentoDadosA02) obj;
                if (Objects.equals(orcamento.A10_ID, AppConstants.STATUS_SCHEDULED))
                    getViewModel(OrcamentoListFragment.this).updateStatus(new UpdateStatusOrcamentoRequest(orcamento.A02_ID, AppConstants.STATUS_FINISHED));
            });
            return null;
        }

        @Override
        public void onTaskCancelled(String message) {
        }

        @Override
        public void onSuccess(Object result) {
            // The Void result is passed through; onStatusUpdated does not read it.
            onStatusUpdated((Void) result);
        }

        @Override
        public void onError(Exception e) {
            // One toast for the whole task, however many budgets it covered.
            showToastMessage(getString(R.string.orcamento_marcado_recusado_erro));
        }

        public void onStatusUpdated(Void unused) {
            //finaliza o ActionMode
            ActionMode actionMode = getAppCompatActivity().startSupportActionMode(getActionModeCallback(OrcamentoListFragment.this));
            Objects.requireNonNull(actionMode).finish();
            //recarrega a lista
            reloadOrcamentos();
        }
    }

    /**
     * Receiver for picker mode, set through the static selectionListener.
     */
    public interface OnOrcamentoSelectedListener {
        void onOrcamentoSelected(OrcamentoDadosA02 orcamento);
    }
}
