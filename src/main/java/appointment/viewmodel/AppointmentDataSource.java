/*
 * Declares the appointment data operations that the view models call and that
 * AppointmentRepository implements. Methods returning Long run synchronously and give back an
 * appointment id. Methods returning LiveData deliver their result later through that holder, so
 * callers must observe it rather than read it at once.
 */
package appointment.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.agendamento.request.InsertAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoReportGeralRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;

public interface AppointmentDataSource {
    Long deleteAgendamentoById(Long l);

    MutableLiveData getAgendamentoById(Long l);

    MutableLiveData getAllAgendamentos(LoadAgendamentoRequest loadAgendamentoRequest);

    LiveData loadAgendamentoReportGeral(LoadAgendamentoReportGeralRequest loadAgendamentoReportGeralRequest);

    MutableLiveData insertAppointmentLive(InsertAgendamentoRequest insertAgendamentoRequest);

    Long insertAppointment(InsertAgendamentoRequest insertAgendamentoRequest);

    Long updateStatus(UpdateStatusAgendamentoRequest updateStatusAgendamentoRequest);
}
