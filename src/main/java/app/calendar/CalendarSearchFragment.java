/*
 * Shows a month calendar, reports the selected day to one static listener as a "yyyy-MM-dd HH:mm"
 * string, and marks the days that have records. onViewCreated configures the calendar, registers a
 * receiver for the "ReiniciaCalendario" action, then chooses a ViewModel by the host activity's
 * type and observes its LiveData. Each non-empty Success result is mapped and handed to a
 * MarkersLoader background job: execute collects one CalendarDay per dated record, and onSuccess
 * adds a red HighlightDecorator for those days. Taps, month changes, the title's date picker and
 * the broadcast all end in notifyDateSelected.
 */
package app.calendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;
import com.br.lanvelia.view.activity.cliente.ActListaClientesA04;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;
import com.br.lanvelia.view.activity.venda.ActListaVendaA05;
import com.br.lanvelia.viewmodel.repository.Resource;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import appointment.viewmodel.AppointmentListViewModel;
import app.cliente.viewmodel.ClienteListViewModel;
import app.orcamento.OrcamentoListViewModel;
import app.vendas.VendaListViewModel;

import factory.ClientFactoryProvider;
import factory.AgendamentoViewModelFactory;
import factory.OrcamentoViewModelFactory;
import app.factory.VendaViewModelFactory;

import broadcast.AppBroadcasts;

import app.base.BaseFragment;
import app.util.AppUtils;
import app.util.HighlightDecorator;
import util.SelectionDecorator;
import util.TodayDecorator;

import app.factory.ClienteRequestFactory;
import app.mapper.AgendamentoMapper;
import request.RequestFactory;
import app.mapper.VendaMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarSearchFragment extends BaseFragment implements OnDateSelectedListener {

    /**
     * Static, so it is shared by every instance of this fragment and outlives each one;
     * setDateSelectionListener replaces it and notifyDateSelected does nothing while it is null.
     */
    private static DateSelectionListener listener;
    private MaterialCalendarView calendarView;
    /**
     * Final, so the same SelectionDecorator instance is added in configureCalendar each time a new
     * view is configured.
     */
    private final SelectionDecorator decorator = new SelectionDecorator();
    /**
     * Assigned a new HighlightDecorator by each showMarkers call that gets a non-null list.
     */
    HighlightDecorator markerDecorator;
    AppBroadcasts broadcastManager;

    /**
     * onViewCreated sets both to the current moment after configureCalendar has run, and onResume
     * then moves them to January 1 and December 31 of their year; configureCalendar applies them
     * as bounds only when both are already set, as on a later view of this retained instance.
     */
    Calendar startDate;
    Calendar endDate;

    public interface DateSelectionListener {
        void onDateSelected(String date);
    }

    // log the selection and notify the listener
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The selected flag and the tapped day are not used; notifyDateSelected reads the
        // calendar's current selection instead, so the listener gets "" if nothing is left
        // selected.
        logUserEvent("calendar_search");
        notifyDateSelected();
    }

    /**
     * Opens a DatePickerDialog that starts on today. When a day is confirmed, the calendar moves
     * to that day, makes it the only selection, redraws its decorators and notifies the listener.
     */
    private void showDatePickerDialog(Activity context, final MaterialCalendarView calendarView, String title) {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar c = Calendar.getInstance();
                // No field is read between the three set calls, so Calendar resolves them
                // together: day 31 set while the current month has 30 days does not roll over
                // before the month and year are applied.
                c.set(Calendar.DATE, dayOfMonth);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.YEAR, year);

                CalendarDay date = CalendarDay.from(c);
                calendarView.setCurrentDate(date);
                // Clearing first keeps the picked day as the single selection, and
                // invalidateDecorators lets SelectionDecorator and TodayDecorator redraw for the
                // new state.
                calendarView.clearSelection();
                calendarView.setDateSelected(date, true);
                calendarView.invalidateDecorators();
                notifyDateSelected();

            }
        }, year, month, dayOfMonth);

        // Hides the picker's embedded calendar so only its date fields are shown.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.setTitle(title);
        datePickerDialog.show();
    }

    /**
     * Divides by xdpi / 160, the horizontal physical density, rather than by the display's density
     * scale; for example, 1080 px at an xdpi of 480 gives 1080 / 3 = 360.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    //------------------ SET SELECTED DATE TO TODAY --------------------------//
    private void selectToday() {
        Calendar today = Calendar.getInstance();
        // Only the day of the current moment matters to the calendar selection.
        calendarView.setSelectedDate(today.getTime());
    }

    private void configureCalendar() {
        // Taps on days arrive in this fragment's onDateSelected.
        calendarView.setOnDateChangedListener(this);

        calendarView.setShowOtherDates(7);

        calendarView.setBackgroundColor(getResources().getColor(R.color.calendario_fundo));
        calendarView.setSelectionColor(getResources().getColor(R.color.calendario_selecao));

        // Swiping between months is turned off, and dynamic height lets the view's height follow
        // the number of weeks shown.
        calendarView.setPagingEnabled(false);
        calendarView.setDynamicHeightEnabled(true);

        selectToday();

        // Add decorator for today's date
        calendarView.addDecorators(new TodayDecorator(), decorator);


        // Apply the date range limits
        MaterialCalendarView.State calendarState = calendarView.state();
        // The edit is committed even when no bounds are set, so the calendar state is always
        // rebuilt from its current settings.
        MaterialCalendarView.StateBuilder calendarDays = calendarState.edit();
        if (startDate != null && endDate != null) {
            calendarDays.setMinimumDate(startDate.getTime());
            calendarDays.setMaximumDate(endDate.getTime());
        }
        calendarDays.commit();


        // Select the first shown date on month change
        calendarView.setOnMonthChangedListener((widget, date) -> onMonthChanged(widget, date));
        calendarView.setOnTitleClickListener(view -> onTitleClicked(view));

    }

    private String getSelectedDateText() {
        // Returns "" when no day is selected; otherwise formats the selected day's Date with the
        // default locale.
        CalendarDay date = calendarView.getSelectedDate();
        if (date == null) return "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return formatter.format(date.getDate());
    }

    /**
     * Makes the date passed with the month change the only selection and notifies the listener, so
     * the listener follows the visible month.
     */
    private void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        calendarView.clearSelection();
        calendarView.setDateSelected(date.getDate(), true);
        notifyDateSelected();
    }

    private void onTitleClicked(View view) {
        // Tapping the calendar title opens the date picker as a way to jump to any day.
        showDatePickerDialog(getActivity(), calendarView, getString(R.string.calendar_title));
    }

    //-------------------- GET DATA TO SHOW MARKERS IN THE CALENDAR --------------//
    public class MarkersLoader implements BaseFragment.BackgroundJob {
        /**
         * Raw lists of records. Each caller fills just one of them and passes new empty lists for
         * the other three.
         */
        List orcamentos;
        List agendamentos;
        List vendas;
        List clientes;

        /**
         * The parameter order (agendamentos, clientes, orcamentos, vendas) differs from the order
         * in which the fields are declared; the on*Loaded callers follow the parameter order.
         */
        public MarkersLoader(List agendamentos, List clientes, List orcamentos, List vendas) {
            this.agendamentos = agendamentos;
            this.clientes = clientes;
            this.orcamentos = orcamentos;
            this.vendas = vendas;
        }

        @Override
        public List execute() {

            // A single Calendar is reset from each record's date before that date is turned into a
            // CalendarDay.
            Calendar cal = Calendar.getInstance();
            List<CalendarDay> markers = new ArrayList<>();

            // The calendar view is changed by posting to the UI thread instead of calling it
            // directly from execute.
            requireActivity().runOnUiThread(() -> selectToday());

            AppUtils.firstDayOfMonth(getSelectedDateText());
            AppUtils.lastDayOfYear(getSelectedDateText());

            // Each branch reads its list only when the host activity is of the matching type; the
            // lists for the other types are empty in any case.
            if (requireActivity() instanceof ActListaClientesA04) {
                for (int i = 0; i < clientes.size(); i++) {
                    String dataCadastro = ((ClienteDadosA04) clientes.get(i)).A04_DATACADASTRO;
                    if (dataCadastro != null) {
                        cal.setTime(AppUtils.parseDate(dataCadastro));

                        markers.add(CalendarDay.from(cal));

                    }
                }
            }

            if (getActivity() instanceof ActListaAgendamentoA03) {
                for (int i = 0; i < agendamentos.size(); i++) {
                    String dataAgendada = ((AgendamentoDadosA03) agendamentos.get(i)).A03_DATAAGENDADA;
                    if (dataAgendada != null) {
                        cal.setTime(AppUtils.parseDate(dataAgendada));

                        markers.add(CalendarDay.from(cal));
                    }
                }
            }

            if (getActivity() instanceof ActListaOrcamentosA02) {
                for (int i = 0; i < orcamentos.size(); i++) {
                    String dataCadastro = ((OrcamentoDadosA02) orcamentos.get(i)).A02_DATACADASTRO;
                    if (dataCadastro != null) {
                        cal.setTime(AppUtils.parseDate(dataCadastro));

                        markers.add(CalendarDay.from(cal));
                    }
                }
            }

            if (getActivity() instanceof ActListaVendaA05) {
                for (int i = 0; i < vendas.size(); i++) {
                    String data = ((VendaTattooDadosA05) vendas.get(i)).A05_DATACADASTRO;
                    if (data != null) {
                        cal.setTime(AppUtils.parseDate(data));

                        markers.add(CalendarDay.from(cal));
                    }
                }
            }

            // Several records on one day add that day several times.
            return markers;
        }

        @Override
        public void onSuccess(Object result) {
            // The result is the list built by execute.
            List<CalendarDay> markerList = (List<CalendarDay>) result;
            showMarkers(markerList);
        }

        /**
         * A cancelled job draws no markers.
         */
        @Override
        public void onTaskCancelled(String message) {

        }

        @Override
        public void onError(Exception e) {
            // Failures show a generic error toast and print the stack trace.
            showToast(getString(R.string.error_null));
            e.printStackTrace();
        }

        public void showMarkers(List<CalendarDay> dates) {
            if (dates != null) {
                // Stops before reading resources or touching the calendar once the host activity
                // is finishing.
                if (getActivity().isFinishing()) return;

                // Add new decorator
                markerDecorator = new HighlightDecorator(getResources().getColor(R.color.color_red), dates);
                getCalendarView(CalendarSearchFragment.this).addDecorator(markerDecorator);
                // Both invalidate calls are needed so that day views already drawn pick up the
                // newly added decorator.
                getCalendarView(CalendarSearchFragment.this).invalidate();
                getCalendarView(CalendarSearchFragment.this).invalidateDecorators();
            }
        }

    }

    /**
     * Lets the inner MarkersLoader reach the outer fragment's calendar; the value is null until
     * onCreateView has run.
     */
    static MaterialCalendarView getCalendarView(CalendarSearchFragment fragment) {
        return fragment.calendarView;
    }

    /**
     * Sends the selected date to the registered listener
     */
    private void notifyDateSelected() {
        if (listener != null) {
            String date = getSelectedDateText();
            listener.onDateSelected(date);
        }
    }

    /**
     * Set delegate method
     *
     * @param eventListener specify the listener
     */
    public static void setDateSelectionListener(DateSelectionListener eventListener) {
        // Because the field is static, the listener set here serves every instance of the
        // fragment.
        listener = eventListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate runs once, while the view, and
        // with it calendarView, is recreated.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        calendarView = rootView.findViewById(R.id.calendarView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so each view registers the receiver once.
        broadcastManager.unregisterReceiver(reloadReceiver);
    }

    // load the records used to set date markers on calendar
    private void observeData() {
        // Wildcard types let the four branches share one observe call at the end.
        LiveData<?> observableData;
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Observer<?> observer;

        // Create a model factory and ViewModel based on the current activity context
        if (requireActivity() instanceof ActListaClientesA04) {
            // Each branch builds a list request from zeros and empty strings, gets a factory for
            // it and obtains a ViewModel scoped to this fragment, so a retained fragment keeps the
            // same ViewModel across its views.
            LoadClienteRequest request = new LoadClienteRequest(0, 0L, "", "", "", "", "");
            ClienteListViewModel.ClienteListViewModelFactory factory = ClientFactoryProvider.provideListFactory(requireContext(), request);
            ClienteListViewModel viewModel = new ViewModelProvider(this, factory).get(ClienteListViewModel.class);
            observableData = viewModel.clientes;
            observer = resource -> onClientesLoaded((Resource<List<ClienteDadosA04>>) resource);
        } else if (requireActivity() instanceof ActListaAgendamentoA03) {
            LoadAgendamentoRequest request = new LoadAgendamentoRequest(0, 0L, "", "", "", 0L, "");
            AppointmentListViewModel.AppointmentListViewModelFactory factory = AgendamentoViewModelFactory.provideListFactory(requireContext(), request);
            AppointmentListViewModel viewModel = new ViewModelProvider(this, factory).get(AppointmentListViewModel.class);
            observableData = viewModel.appointments;
            observer = resource -> onAgendamentosLoaded((Resource<List<AgendamentoDadosA03>>) resource);
        } else if (requireActivity() instanceof ActListaOrcamentosA02) {
            LoadOrcamentoRequest request = new LoadOrcamentoRequest(0, 0L, "", "", "", 0L, "");
            OrcamentoListViewModel.OrcamentoListViewModelFactory factory = OrcamentoViewModelFactory.provideListFactory(requireContext(), request);
            OrcamentoListViewModel viewModel = new ViewModelProvider(this, factory).get(OrcamentoListViewModel.class);
            observableData = viewModel.orcamentos;
            observer = resource -> onOrcamentosLoaded((Resource<List<OrcamentoDadosA02>>) resource);
        } else if (requireActivity() instanceof ActListaVendaA05) {
            VendaLoadRequest request = new VendaLoadRequest(0, 0L, "", "", "", null, "");
            VendaListViewModel.Factory factory = VendaViewModelFactory.provideListFactory(requireContext(), request);
            VendaListViewModel viewModel = new ViewModelProvider(this, factory).get(VendaListViewModel.class);
            observableData = viewModel.result;
            observer = resource -> onVendasLoaded((Resource<List<VendaTattooDadosA05>>) resource);
        } else {
            // Any other host activity observes no data, so no markers are drawn.
            return;
        }

        // Observe the selected data source
        ((LiveData<Resource<?>>) observableData).observe(lifecycleOwner, (Observer<Resource<?>>) observer);
    }

    //--------------- REFRESH CALENDAR ---------------//
    private void onClientesLoaded(Resource<List<ClienteDadosA04>> resource) {
        // Resources that are not a Success are ignored, and an empty list starts no job, so
        // markers already drawn remain.
        if (resource instanceof Resource.Success) {
            List<ClienteDadosA04> result = resource.getData();
            if (!result.isEmpty()) {
                List clientes = ClienteRequestFactory.toClientes(result);
                // The mapped list fills the clientes parameter and the other three are empty; the
                // job runs through BaseFragment's startTaskWithViewId.
                startTaskWithViewId("bolinha", new CalendarSearchFragment.MarkersLoader(new ArrayList<>(), clientes, new ArrayList<>(), new ArrayList<>()), R.id.progress_circular);
            }
        }
    }

    private void onAgendamentosLoaded(Resource<List<AgendamentoDadosA03>> resource) {
        if (resource instanceof Resource.Success) {
            List<AgendamentoDadosA03> result = resource.getData();
            if (!result.isEmpty()) {
                List agendamentos = AgendamentoMapper.map(result);
                startTaskWithViewId("bolinha", new CalendarSearchFragment.MarkersLoader(agendamentos, new ArrayList<>(), new ArrayList<>(), new ArrayList<>()), R.id.progress_circular);
            }
        }
    }

    private void onOrcamentosLoaded(Resource<List<OrcamentoDadosA02>> resource) {
        if (resource instanceof Resource.Success) {
            List<OrcamentoDadosA02> result = resource.getData();
            if (!result.isEmpty()) {
                List orcamentos = RequestFactory.convert(result);
                startTaskWithViewId("bolinha", new CalendarSearchFragment.MarkersLoader(new ArrayList<>(), new ArrayList<>(), orcamentos, new ArrayList<>()), R.id.progress_circular);
            }
        }
    }

    private void onVendasLoaded(Resource<List<VendaTattooDadosA05>> resource) {
        if (resource instanceof Resource.Success) {
            List<VendaTattooDadosA05> result = resource.getData();
            if (!result.isEmpty()) {
                List vendas = VendaMapper.mapAll(result);
                startTaskWithViewId("bolinha", new CalendarSearchFragment.MarkersLoader(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), vendas), R.id.progress_circular);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getSelectedDateText();
        // Needs calendarView, which onCreateView has set by now.
        configureCalendar();

        broadcastManager = AppBroadcasts.getInstance(requireContext());
        IntentFilter intentFilter = new IntentFilter();
        // The filter holds only this action, which reloadReceiver checks again.
        intentFilter.addAction("ReiniciaCalendario");
        broadcastManager.registerReceiver(reloadReceiver, intentFilter);

        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        // The tile width comes from the calendar's current width in pixels, converted by pxToDp.
        calendarView.setTileWidthDp(pxToDp(calendarView.getWidth()));
        // Observing starts after configuration, so markers decorate an already configured
        // calendar.
        observeData();
    }


    //------------------- REFRESH CALENDAR ON RESTART BROADCAST --------------------//
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        // Responsavel por receber o sinal.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ReiniciaCalendario")) {
                // Resets the selection to today and reports it, the same as a fresh start of the
                // calendar.
                selectToday();
                notifyDateSelected();
            }
        }
    };


    //------------- RESET DATE RANGE TO THE CURRENT YEAR --------//
    @Override
    public void onResume() {
        super.onResume();

        // set(year, month, day) keeps the time of day, so startDate becomes January 1 and endDate
        // December 31 of the year they were created in, each at its original time; onViewCreated
        // runs before onResume, so both are set by then.
        startDate.set(startDate.get(Calendar.YEAR), Calendar.JANUARY, 1);
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
    }

}
