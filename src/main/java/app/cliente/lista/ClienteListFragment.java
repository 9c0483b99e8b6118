/*
 * Shows a paged, pull-to-refresh list of clients loaded through ClienteListViewModel. A tap opens
 * a detail screen, or in picker mode (selectionListener set) hands the client back and closes the
 * screen, and a long press starts a multi-select action mode run by SelectionActionCallback.
 * onViewCreated builds the first LoadClienteRequest from the static filter fields and observes
 * viewModel.clientes. Scrolling to the last row calls loadNextPage, which bumps the page count and
 * appends the results. Swipe refresh, contact import and deletes all go through reloadClientes,
 * which restarts at page 0. The static clientes list is the row list read by the adapter callbacks
 * and by SelectionActionCallback, so each path that shows data points it back at
 * adapter.getItems().
 */
package app.cliente.lista;

import app.calendar.CalendarSearchFragment;
import app.base.BaseFragment;
import app.cliente.viewmodel.ClienteListViewModel;
import factory.ClientFactoryProvider;
import app.factory.ClienteRequestFactory;
import app.list.ClientAdapter;
import app.mainscreen.BaseDrawerActivity;
import evvato.ClientSearchDialog;
import evvato.EvvaToDialog;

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
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.br.lanvelia.R;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.view.activity.cliente.ActDetalheClienteA04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

public class ClienteListFragment extends BaseFragment {

    /**
     * When non-null, the list works as a picker: a tap passes the row to this listener and
     * finishes the activity, long press does nothing, and the advanced-search and import menu
     * items are hidden. onDestroy sets it back to null.
     */
    public static OnClienteSelectedListener selectionListener;
    /**
     * Static, so every instance shares it; each resume points it back at this instance's rows. It
     * can end in a null placeholder while a page is loading, which is why collectSelectedClientes
     * skips nulls.
     */
    static List clientes = new ArrayList<>();
    /*FILTROS DE BUSCA*/
    public static String buscaDataInicial = "";
    public static String buscaDataFinal = "";
    public static String buscaSexo = "";
    public static String buscaOrder = "";
    /**
     * Passed as the second LoadClienteRequest argument; unlike the other filters, it is kept by
     * the text search, the date search and the clear callbacks.
     */
    public static Long a04Id = 0L;

    /**
     * Read and reset only in onResume in this class, where a true value triggers exactly one
     * reloadClientes.
     */
    public static boolean pendingReload = false;
    protected RecyclerView recyclerView;
    private ClientAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;
    ActionMode actionMode;
    private ProgressBar progressBar;
    private ClienteDadosA04 selectedCliente;
    ClienteListViewModel viewModel;
    private LoadClienteRequest request;
    RecyclerView.OnScrollListener scrollListener;
    private MenuItem searchItem;

    /**
     * Scroll position captured in onPause and reapplied after loadClientes and reloadClientes.
     */
    private Parcelable savedState = null;
    /**
     * Blocks further page requests from the scroll listener until a Success or Error reaches
     * handleLoadMoreResult or handleRefreshResult.
     */
    boolean loading = false;
    /**
     * Set after a page shorter than 10 rows and reset only by reloadClientes, so paging stops
     * until the next full reload.
     */
    private boolean endReached = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_client_list, container, false);

        layoutManager = new LinearLayoutManager(requireActivity());
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.list_cliente);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(createRefreshListener());
        swipeRefresh.setColorSchemeResources(R.color.progress_bar_fill_color_1,
                R.color.progress_bar_fill_color_2,
                R.color.progress_bar_fill_color_3);

        // Attached once per view; resetAndLoad removes it during a refresh and handleRefreshResult
        // adds it back on Success.
        setupScrollListener();

        // With arguments, each filter is read from them; a missing string key yields null rather
        // than "", and a missing a04_id yields 0.
        if (getArguments() != null) {
            buscaDataInicial = getArguments().getString("buscaDataInicial");
            buscaDataFinal   = getArguments().getString("buscaDataFinal");
            buscaSexo        = getArguments().getString("buscaSexo");
            buscaOrder       = getArguments().getString("buscaOrder");
            a04Id            = getArguments().getLong("a04_id");

        }else{
            clearFilters();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First load asks for page 0 with an empty name; onCreateView has already run, so the
        // filters come from the arguments or were just cleared.
        loadClientes(new LoadClienteRequest(0,a04Id,"",buscaDataInicial,buscaDataFinal,buscaSexo,buscaOrder));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionListener = null;

        // The filters are static and would otherwise carry over to the next instance created
        // without arguments.
        clearFilters();
    }

    private void clearFilters(){
        buscaDataInicial = "";
        buscaDataFinal = "";
        buscaSexo = "";
        buscaOrder = "";
        a04Id = 0L;
    }

    /**********************
     *  MENU
     **********************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // As a retained fragment, request, viewModel, savedState and endReached survive a
        // configuration change, while onCreateView rebuilds the views.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // searchItem is assigned only in this branch, so inside the advanced-search activity it
        // stays unset.
        if(!(requireActivity() instanceof ActListaBuscaAvancadaCliente04)){
            inflater.inflate(R.menu.main, menu);

            searchItem = menu.findItem(R.id.action_search);
            // The picker screen handles every menu item itself, so these two would do nothing there.
            menu.findItem(R.id.action_busca_avancada).setVisible(selectionListener == null);
            menu.findItem(R.id.action_importar_contatos).setVisible(selectionListener == null);
            // SearchManager supplies the activity's searchable configuration to the search view.
            SearchManager manager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                setupSearchView(searchView,manager,searchItem);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                requireActivity().finish();
                return true;
            case R.id.action_busca_avancada:
                ClientSearchDialog.showDialog(getParentFragmentManager());
                return true;
            case R.id.action_importar_contatos:
                // Import runs only after the contacts permission is granted; the dialog receives
                // the current rows, and its completion callback ignores the count and always
                // reloads the full list.
                runWithContactsPermission(() -> EvvaToDialog.show(getParentFragmentManager(), requireContext(), count -> reloadClientes(), clientes));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll state is saved so later loads can restore it; finishing the action mode lets
        // onDestroyActionMode clear every selection flag.
        savedState = layoutManager.onSaveInstanceState();
        if(actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another list screen may have taken the shared list: point it back at this one's rows.
        if (adapter != null) clientes = adapter.getItems();
        // Consumed once: the flag is reset whether or not a reload ran.
        if(pendingReload){
            reloadClientes();
        }
        pendingReload = false;

        // These static listeners are pointed at this instance on every resume, so the list resumed
        // most recently receives calendar dates and drawer page events.
        CalendarSearchFragment.setDateSelectionListener(this::onSearchSubmitted);
        BaseDrawerActivity.setPageListener(this::onSearchCleared);
    }

    private void onSearchSubmitted(String query) {
        // The text search is collapsed and hidden while a date filter is active; onSearchCleared
        // shows it again. This request starts at page 0 and keeps only a04Id besides the date.
        searchItem.collapseActionView();
        searchItem.setVisible(false);
        if(actionMode != null) {
            actionMode.finish();
        }
        // the value fills both the start and the end date filter
        viewModel.requests.postValue(new LoadClienteRequest(0,a04Id,"",query,query,"",""));
    }

    private void onSearchCleared() {
        searchItem.setVisible(true);
        if(actionMode != null) {
            actionMode.finish();
        }
        // Clearing posts a page-0 request whose only filter is a04Id.
        viewModel.requests.postValue(new LoadClienteRequest(0,a04Id,"","","","",""));
    }

    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        // A swipe gesture runs the same full reload as import and delete.
        return ClienteListFragment.this::reloadClientes;
    }

    private void updateClientes(ClientAdapter adapter,RecyclerView recyclerView){
        // Skipped when the list is not on screen, leaving clientes pointing at whichever list last
        // claimed it.
        if (adapter != null && recyclerView.isShown()) {
            clientes = adapter.getItems();
        }
    }

    private void setupSearchView(SearchView searchView,SearchManager manager,MenuItem searchItem){
        searchView.setSearchableInfo(manager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        // Integer.MAX_VALUE lets the expanded search view use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(requireContext().getResources().getString(R.string.action_search_client));

        // Tapping the search view restarts paging at page 0.
        searchView.setOnClickListener(this::resetPageCount);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                // The stored request restarts at page 0 with this name. The new request keeps a04Id
                // but clears the date, sex and order filters.
                request.setPageCount(0);
                request.setNome(s);
                if(viewModel != null)
                    viewModel.requests.setValue(new LoadClienteRequest(0,a04Id,s,"","","",""));
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling.
                return false;
            }

        });

        final SearchView asearchView = searchView;

        // Focus is cleared so the keyboard stays closed until the user opens the search.
        asearchView.clearFocus();

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {

                // Reset SearchView
                swipeRefresh.setRefreshing(false);
                // Collapsing only resets the stored request and scrolls to the top; it posts no
                // new load, so the rows from the last search stay until something else reloads.
                request.setPageCount(0);
                request.setNome("");
                updateClientes(adapter,recyclerView);
                layoutManager.scrollToPositionWithOffset(0, 0);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true lets the search view expand.
                return true;
            }

        });
    }

    private void resetPageCount(View view){
        //INICIANDO CONTAGEM DE PAGINAS NA BUSCA
        request.setPageCount(0);
    }

    private ClientAdapter.ClientAdapterListener createItemListener() {

        return new ClientAdapter.ClientAdapterListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap on an empty list is ignored; otherwise the row at position is read from
                // the shared list and can be the null loading placeholder.
                if(clientes.isEmpty()){return;}

                selectedCliente = (ClienteDadosA04) clientes.get(position);

                // In picker mode, the activity finishes even when the tapped row is the null
                // placeholder and nothing is passed to the listener.
                if(selectionListener != null){
                    if(selectedCliente != null){
                        selectionListener.onClienteSelected(selectedCliente);
                    }
                    requireActivity().finish();
                }else {
                    // Outside action mode, a tap opens the detail screen with the client wrapped
                    // by Parceler; inside it, the tap toggles that row's selection.
                    if (actionMode == null) {
                        Intent intent = new Intent(requireContext(), ActDetalheClienteA04.class);
                        intent.putExtra("cliente", Parcels.wrap(selectedCliente));
                        startActivity(intent);
                    } else {
                        if (selectedCliente != null)
                            selectedCliente.selected = !selectedCliente.selected;

                        // Deselecting the last selected row ends the action mode, which clears all
                        // flags and nulls actionMode in onDestroyActionMode.
                        if (collectSelectedClientes().isEmpty())
                            actionMode.finish();

                        refreshActionTitle();

                        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onItemLongClick(View v, int position) {
                // Long press starts selection only outside picker mode and only when no action
                // mode is running; later rows are added by taps.
                if(selectionListener == null) {
                    if (actionMode == null && !clientes.isEmpty()) {
                        actionMode = getAppCompatActivity().startSupportActionMode(createActionCallback());
                        selectedCliente = Objects.requireNonNull((ClienteDadosA04) clientes.get(position));
                        selectedCliente.selected = true;

                        // Only the pressed row is redrawn, then refreshActionTitle sets the title
                        // to (1).
                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);

                        refreshActionTitle();

                        recyclerView.scrollToPosition(position);
                    }
                }
            }
        };
    }

    /**
     * The title shows the count in parentheses: three selected rows give (3) with the plural
     * subtitle. With none selected, the title and subtitle keep their previous values.
     */
    void refreshActionTitle() {
        if(actionMode != null) {
            List selectedItems = collectSelectedClientes();

            if (selectedItems.size() == 1) {
                actionMode.setTitle("(1)");
                actionMode.setSubtitle(getString(R.string.action_selected_item));
            } else if (selectedItems.size() > 1) {
                actionMode.setSubtitle(getString(R.string.action_selected_items));
                actionMode.setTitle("(" + selectedItems.size() + ")");
            }
        }
    }

    /**
     * Builds a new list of the selected non-null rows on each call; it is empty when clientes is
     * null or nothing is selected.
     */
    List collectSelectedClientes() {
        List selectedItems = new ArrayList();

        if (clientes != null) {
            for (ClienteDadosA04 item : (List<ClienteDadosA04>) clientes) {
                if (item != null && item.selected) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    /**
     * Marks every non-null row as selected; the callers refresh the title and the adapter
     * afterwards.
     */
    void selectAll() {
        List selectedItems = new ArrayList();

        if (clientes != null) {
            for (ClienteDadosA04 item : (List<ClienteDadosA04>) clientes) {
                if (item != null) item.selected = true;
                selectedItems.add(item);
            }
        }
    }

    /**
     * Each action mode gets a new callback bound to this fragment.
     */
    ActionMode.Callback createActionCallback() {
        return new SelectionActionCallback(this);
    }

    /**********************
     * AÇÕES DE LISTA
     **********************/

    private void loadClientes(LoadClienteRequest request) {
        // The request is stored so paging, search and refresh can change it later.
        this.request = request;
        ClienteListViewModel.ClienteListViewModelFactory factory = ClientFactoryProvider.provideListFactory(requireContext(),request);

        // A ViewModelProvider scoped to this fragment returns the existing view model on later
        // calls, so the factory, and the request passed to it, only matter when the view model is
        // first created.
        viewModel = new ViewModelProvider(this, factory)
                .get(ClienteListViewModel.class);

        // Bound to the view lifecycle, so a rebuilt view registers a new observer and the old one
        // is dropped.
        viewModel.clientes.observe(getViewLifecycleOwner(), this::handleInitialResult);

        if(savedState != null){
            layoutManager.onRestoreInstanceState(savedState);
        }
    }

    /**
     * Each Success replaces the adapter with a new one over the converted rows and points clientes
     * at its items. Error shows the error state over the current rows. Loading only updates the
     * progress bar, and any other result returns before touching it.
     */
    private void handleInitialResult(Resource result) {

        if (result instanceof Resource.Success) {
            List clienteParcelables =
                    (List) result.getData();

            adapter = new ClientAdapter(requireContext(),
                    ClienteRequestFactory.toClientes(clienteParcelables),
                    createItemListener());

            swipeRefresh.setRefreshing(false);
            recyclerView.setAdapter(adapter);

            clientes = adapter.getItems();

            showEmptyState(clientes, R.drawable.ic_search_empty, getString(R.string.search_no_client_found));

        } else if (result instanceof Resource.Error) {
            showEmptyState(clientes, R.drawable.ic_search_error, result.getMessage());
        } else if (!(result instanceof Resource.Loading)) {
            return;
        }

        setProgressVisible(progressBar, result.isLoading());
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();

                // Fires when the last fully visible position is the final index; for example, 20
                // rows need position 19. An empty list gives -1 on both sides, so this also fires
                // when there are no rows.
                if (!loading && !endReached && layoutManager != null &&
                        layoutManager.findLastCompletelyVisibleItemPosition() ==
                        clientes.size() - 1) {
                    // bottom of list for list view

                    new Handler(Looper.getMainLooper()).post(this::loadMore);
                }
            }

            // loading is set after the request is queued; until a result arrives, later scroll
            // events see it as true and queue nothing more.
            private void loadMore() {
                loadNextPage();
                loading = true;
            }
        };
    }
    private void setupScrollListener() {
        scrollListener =  createScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void loadNextPage() {

        // Pages start at 0, so the first scroll load asks for page 1; the Error branch of
        // handleLoadMoreResult rolls this back by one.
        request.setPageCount(request.getPageCount() + 1);

        // A null placeholder goes at the end while the page loads. handleLoadMoreResult drops the
        // last element on success before appending, and on error, so the order here and there must match.
        clientes.add(null);
        adapter.notifyItemInserted(clientes.size() - 1);
        // Each page observes a new LiveData from the view model, tied to the view lifecycle.
        viewModel.loadClientes(this.request)
                .observe(getViewLifecycleOwner(), this::handleLoadMoreResult);
    }

    private void handleLoadMoreResult(Resource result) {

        if (result instanceof Resource.Success) {

            List more = (List) result.getData();
            // The last element is removed without a null check, which relies on the placeholder
            // order set in loadNextPage.
            if (!clientes.isEmpty()) {
                clientes.remove(clientes.size() - 1);
            }

            if (more != null) {
                // A page shorter than 10 rows ends paging: 7 rows set endReached, while a full
                // page of 10 lets the next scroll ask for another.
                if(more.size() < 10){
                    endReached = true;
                }
                List moreClientes = ClienteRequestFactory.toClientes(more);
                clientes.addAll(moreClientes);
                // The whole list is redrawn because the placeholder removal and the appended rows
                // were not notified one by one.
                adapter.notifyDataSetChanged();
                updateClientes(adapter,recyclerView);
            } else {
                showToastMessage(getString(R.string.load_error));
            }

            loading = false;

        } else if (result instanceof Resource.Error) {
            loading = false;
            // The placeholder is removed only if it is still last. Its old index equals the new
            // size, so 21 items with the placeholder notify removal at 20. The page counter is
            // rolled back so the next scroll asks for the same page again.
            if (!clientes.isEmpty() && clientes.get(clientes.size() - 1) == null) {
                clientes.remove(clientes.size() - 1);
                adapter.notifyItemRemoved(clientes.size());
                request.setPageCount(request.getPageCount() - 1);
            }
            showEmptyState(clientes, R.drawable.ic_search_error, result.getMessage());
        } else {
            // Loading and other states are ignored here, leaving the placeholder in place.
            return;
        }

        setProgressVisible(progressBar, result.isLoading());
    }

    void reloadClientes() {
        endReached = false;

        // The size is read before clearing so the removal range is correct: 25 rows notify removal
        // of positions 0 to 24.
        int size = clientes.size();

        clientes.clear();
        // Before the first Success there is no adapter, so only the list is cleared and no request
        // is sent.
        if(adapter != null){
            adapter.notifyItemRangeRemoved(0, size);
            resetAndLoad();
        }

        if(actionMode != null){
            actionMode.finish();
        }

        if (savedState != null) {
            layoutManager.onRestoreInstanceState(savedState);
        }
    }

    private void resetAndLoad() {
        // Paging is detached during the refresh so that reaching the bottom of the emptied list
        // cannot queue a next page; it is reattached only on Success.
        request.setPageCount(0);

        recyclerView.removeOnScrollListener(scrollListener);
        viewModel.loadClientes(request)
                .observe(getViewLifecycleOwner(), this::handleRefreshResult);
    }

    private void handleRefreshResult(Resource result) {
        if (result instanceof Resource.Success) {
            List all =
                    (List) result.getData();

            if (all != null) {
                clientes.clear();
                List clientesParcelable =
                        ClienteRequestFactory.toClientes(all);
                clientes.addAll(clientesParcelable);

                adapter.notifyDataSetChanged();
                updateClientes(adapter,recyclerView);
            } else {
                showToastMessage(getString(R.string.load_error));
            }

            // loading is reset so paging can resume from the new first page.
            loading = false;
            recyclerView.addOnScrollListener(scrollListener);
            showEmptyState(clientes, R.drawable.ic_search_empty, getString(R.string.search_no_client_found));
        } else if (result instanceof Resource.Error) {
            loading = false;
            showEmptyState(clientes, R.drawable.ic_search_error, result.getMessage());
            setProgressVisible(progressBar, result.isLoading());
        }

        // The swipe indicator stops for every result, including Loading.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Picker callback; it receives the tapped client just before the hosting activity finishes.
     */
    public interface OnClienteSelectedListener {
        void onClienteSelected(ClienteDadosA04 cliente);
    }

}
