/*
 * Shows one appointment's details, read from the host activity's intent extra "agendamento", and
 * offers actions from the options menu and from two cards. onCreateView unwraps the appointment
 * and wires the card clicks, then onViewCreated builds the delete view model and fills the text
 * views, so the appointment must already be present. Menu items open the edit or sale screens, ask
 * before deleting through a background job, compose a reminder email, or build a calendar event in
 * a background job and offer it in a chooser. Edit and delete also set
 * AgendamentoListFragment.refreshOnResume to true.
 */
package agenda.lista;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import factory.AgendamentoViewModelFactory;
import app.base.BaseFragment;
import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import appointment.viewmodel.AppointmentDeleteViewModel;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.view.activity.agendamento.ActInsertUpdateAgendamentoA03;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaCliente04;
import com.br.lanvelia.view.activity.opcoeslista.ActListaBuscaAvancadaOrcamento02;
import com.br.lanvelia.view.activity.venda.ActInsertUpdateVendaTattooA05;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.parceler.Parcels;

/**
 * Listens for clicks itself; onClick tells the client card and the quote card apart by view id.
 */
public class AppointmentDetailFragment extends BaseFragment implements View.OnClickListener {
    private CardView clientCard;
    private CardView quoteCard;

    /**
     * Set in onCreateView from the host intent; every menu action, card click and task reads it.
     */
    private AgendamentoDadosA03 appointment;
    /**
     * Created in setupViewModel and used only by DeleteTask.
     */
    private AppointmentDeleteViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item ids chosen here are handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_app_delete, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_appointment, container, false);

        // The appointment arrives as a Parceler-wrapped extra under "agendamento", the same key
        // this fragment uses when it launches the edit and sale screens.
        Intent intent = getActivity().getIntent();

        appointment = Parcels.unwrap(intent.getParcelableExtra("agendamento"));

        clientCard = view.findViewById(R.id.cardCliente);
        quoteCard = view.findViewById(R.id.cardOrcamento);

        clientCard.setOnClickListener(this);
        quoteCard.setOnClickListener(this);

        // Without this call Android would not call onCreateOptionsMenu for this fragment, and the
        // menu items would not appear.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws NullPointerException if the intent carried no appointment, before any view model
        // or view binding happens.
        setupViewModel(Objects.requireNonNull(appointment));
        bindViews();
    }

    private void setupViewModel(AgendamentoDadosA03 appointment) {
        AppointmentDeleteViewModel.AppointmentDeleteViewModelFactory factory = AgendamentoViewModelFactory.create(requireContext(), appointment);
        // The provider is scoped to this fragment, so the same view model instance is returned
        // while this fragment's owner keeps it.
        viewModel = new ViewModelProvider(this, factory).get(AppointmentDeleteViewModel.class);
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // After the edit screen starts, the host activity finishes, so this details screen is no
        // longer on the back stack.
        if (item.getItemId() == R.id.action_edit) {
            Intent intent = new Intent(getContext(), ActInsertUpdateAgendamentoA03.class);
            intent.putExtra("agendamento", Parcels.wrap(appointment));
            startActivity(intent);
            requireActivity().finish();
            AgendamentoListFragment.refreshOnResume = true;
            return true;
        }

        if (item.getItemId() == R.id.action_delete) {
            // Nothing is deleted here; deleteClient runs only when the dialog invokes its
            // callback.
            ConfirmDialog.show(
                    getParentFragmentManager(),
                    getString(R.string.msg_delete_appointment),
                    this::deleteClient
            );
            return true;
        }

        // Unlike the other branches, the share and finish branches, and a reminder that is sent,
        // do not return true here; they go on to the super call at the end.
        if (item.getItemId() == R.id.action_share) {
            logUserEvent("share_venda");
            startTaskWithViewId("share", new ShareTask(), R.id.progressBar);
        } else if (item.getItemId() == R.id.action_finish) {
            Intent intent = new Intent(requireContext(), ActInsertUpdateVendaTattooA05.class);
            intent.putExtra("agendamento", Parcels.wrap(appointment));
            startActivity(intent);
            requireActivity().finish();

        } else if (item.getItemId() == R.id.action_reminder) {
            logUserEvent("lembrete_email_agenda");
            // An empty address stops the reminder with a toast, and no email intent is built.
            if (appointment.A04_EMAIL.length() == 0) {
                showToastMessage(getString(R.string.empty_email));
                return true;
            }
            // ACTION_SENDTO with a mailto: URI asks for apps that handle mailto links; the
            // recipient goes in EXTRA_EMAIL as a one-element array.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{appointment.A04_EMAIL});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tcc_consultation));
            // The body string is filled with the client name, design title, formatted date and
            // formatted time, in that order, matching the resource's placeholders.
            emailIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(
                            R.string.information_of_hire,
                            appointment.A04_NOME,
                            appointment.A02_TITULODESENHO,
                            AppUtils.formatDateMonthYear(appointment.A03_DATAAGENDADA),
                            AppUtils.formatTime(appointment.A03_HORAAGENDADA)
                    )
            );
            requireActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.fill_email_client)));
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar home button closes the whole host activity, not just this fragment.
            requireActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Both destinations get the same client id under "a04_id", even from the quote card; any
        // other view id returns without starting anything.
        switch (view.getId()) {
            case R.id.cardCliente:
                intent = new Intent(getContext(), ActListaBuscaAvancadaCliente04.class);
                break;
            case R.id.cardOrcamento:
                intent = new Intent(getContext(), ActListaBuscaAvancadaOrcamento02.class);
                break;
            default:
                return;
        }
        intent.putExtra("a04_id", appointment.A04_ID);
        startActivity(intent);
    }

    private void deleteClient() {
        // Runs DeleteTask through the base class under the tag "deleteCliente".
        startTask("deleteCliente", new DeleteTask());
    }

    // Shows "-" for optional fields that have no value
    private void showPlaceholders() {
        // This runs after bindViews, so a "-" overwrites whatever the formatter produced for a
        // missing response date or note.
        if (appointment.A02_DATARESPOSTA == null || appointment.A02_DATARESPOSTA.isEmpty()) {
            setTextViewText(R.id.respondida, "-");
        }
        if (appointment.A03_OBSERVACAO == null || appointment.A03_OBSERVACAO.isEmpty()) {
            setTextViewText(R.id.observacao, "-");
        }
    }

    /**
     * Numeric fields are shown with String.valueOf. The status text comes from getStatusLabel with
     * A10_ID.
     */
    private void bindViews() {
        setTextViewText(R.id.idagendamento, String.valueOf(appointment.A03_ID));
        setTextViewText(R.id.status, getStatusLabel(appointment.A10_ID));
        setTextViewText(R.id.dataagendamento, AppUtils.formatDateMonthYear(appointment.A03_DATAAGENDADA));
        setTextViewText(R.id.horaaagendamento, AppUtils.formatTime(appointment.A03_HORAAGENDADA));
        setTextViewText(R.id.datacadastro, AppUtils.formatDateMonthYear(appointment.A03_DATACADASTRO));
        setTextViewText(R.id.nomecliente, appointment.A04_NOME);
        setTextViewText(R.id.valor, String.valueOf(appointment.A02_VALORORCADO));

        // These two may get null or empty values here; showPlaceholders fixes the displayed text
        // right after.
        setTextViewText(R.id.respondida, AppUtils.formatDateMonthYear(appointment.A02_DATARESPOSTA));
        setTextViewText(R.id.observacao, appointment.A03_OBSERVACAO);

        showPlaceholders();
    }

    /**
     * execute does the deletion; the base class's job handling calls onSuccess or onError
     * afterwards.
     */
    private class DeleteTask implements BackgroundJob {

        @Override
        public Void execute() {
            // Returns null, so onSuccess receives null and casts it to Void.
            viewModel.deleteAppointment(appointment);
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            onDeleteDone((Void) result);
        }

        public void onDeleteDone(Void result) {
            // The toast names the deleted appointment by its A03_ID between two string resources.
            showToastShort(getString(R.string.appointment_number) + " " + appointment.A03_ID + " " + getString(R.string.has_been_deleted_successfully));
            requireActivity().finish();
            // Set after finishing, so the list fragment sees the flag when it becomes visible
            // again.
            AgendamentoListFragment.refreshOnResume = true;
        }

        @Override
        public void onTaskCancelled(String message) {
        }

        @Override
        public void onError(Exception e) {
            // On failure the screen stays open and only a toast is shown.
            showToastMessage(getString(R.string.error_delete_appointment));
        }
    }

    // Builds a calendar event intent for the appointment and offers it in a chooser
    private class ShareTask implements BackgroundJob {

        /**
         * Stays null when the date fails to parse, which makes startChooser show nothing.
         */
        Intent eventIntent;

        @Override
        public Void execute() {
            String name = "";
            String messageShare = "";
            if (appointment != null) {
                name = appointment.A04_NOME;
                // Each label is followed by a space and a newline and then its value. The size
                // label is the last one and is joined to its value directly.
                messageShare = getString(R.string.msg_client_name) + " \n"
                        + name + "\n"
                        + getString(R.string.msg_email_client) + " \n"
                        + appointment.A04_EMAIL + "\n"
                        + getString(R.string.msg_contact) + " \n"
                        + appointment.A04_CELULAR + "\n"
                        + getString(R.string.msg_quote_price) + " \n"
                        + appointment.A02_VALORORCADO + "\n"
                        + getString(R.string.msg_tattoo_name) + " \n"
                        + appointment.A02_TITULODESENHO + "\n"
                        + getString(R.string.msg_scheduling_date) + " \n"
                        + AppUtils.formatDateMonthYear(appointment.A03_DATAAGENDADA) + "\n"
                        + getString(R.string.msg_time) + " \n"
                        + AppUtils.formatTime(appointment.A03_HORAAGENDADA) + "\n"
                        + getString(R.string.msg_size)
                        + appointment.A02_TAMANHO;
            }

            // The day of the date and the HH:mm of the hour are joined with a space for this
            // pattern to parse.
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // Starts at the current time and keeps it if parse returns null.
            Calendar beginTime = Calendar.getInstance();
            // The date goes through reformatDate with the same input and output pattern, and the
            // formatted time is appended after a space.
            String date = AppUtils.reformatDate(appointment.A03_DATAAGENDADA, "yyyy-MM-dd", "yyyy-MM-dd") + " "
                    + AppUtils.formatTime(appointment.A03_HORAAGENDADA);
            try {
                Date mDate = formatDate.parse(date);
                if (mDate != null) beginTime.setTime(mDate);
                // ACTION_EDIT with the event item type asks a calendar app to open a prefilled
                // event editor.
                eventIntent = new Intent(Intent.ACTION_EDIT);
                eventIntent.setType("vnd.android.cursor.item/event");
                eventIntent.putExtra(CalendarContract.Events.TITLE, getString(R.string.msg_event_title) + " " + name);
                // The start is given in epoch milliseconds from the Calendar; no end time extra is
                // set.
                eventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
                eventIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                eventIntent.putExtra(CalendarContract.Events.DESCRIPTION, messageShare);
                eventIntent.putExtra(Intent.EXTRA_EMAIL, appointment.A04_EMAIL);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onSuccess(Object result) {
            startChooser((Void) result);
        }

        public void startChooser(Void result) {
            // Skips the chooser when no event intent was built.
            if (eventIntent != null) {
                startActivity(Intent.createChooser(eventIntent, getResources().getString(R.string.share)));
            }

        }

        @Override
        public void onTaskCancelled(String message) {
        }

        @Override
        public void onError(Exception e) {
            // Any error the job reports ends in this toast, and no chooser is shown.
            showToastMessage(getString(R.string.error_share));
        }
    }

}
