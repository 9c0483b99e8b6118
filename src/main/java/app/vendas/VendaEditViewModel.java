/*
 * Backs a sale edit screen. It loads an existing sale when given a positive id and uploads or
 * deletes the photo file through the upload repository. It saves the sale either blocking
 * (insertVenda) or through LiveData (updateVenda), and marks the linked appointment done. Both
 * save paths map the same four inputs with VendaMapper into one insert/update request.
 * updateUrlPhoto attaches a photo URL to a sale that already has an id.
 */
package app.vendas;

import appointment.viewmodel.AppointmentDataSource;

import app.upload.UploadRepository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.venda.response.VendaInsertUpdateResponse;
import com.br.lanvelia.viewmodel.repository.Resource;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;
import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaUpdateUrlPhotoRequest;

import java.util.List;

import app.util.AppConstants;

import app.mapper.VendaMapper;

public class VendaEditViewModel extends ViewModel {
    private final VendaDataSource repository;
    private final UploadRepository source;
    private final AppointmentDataSource agendamentoRepository;
    public final LiveData vendaLiveData;

    public VendaEditViewModel(VendaDataSource repository, UploadRepository source, AppointmentDataSource agendamentoRepository, long vendaId) {
        this.repository = repository;
        this.source = source;
        this.agendamentoRepository = agendamentoRepository;
        // A vendaId of 0 or below means a new sale: no load is started, vendaLiveData stays null,
        // and observers must check for that.
        this.vendaLiveData = vendaId > 0 ? repository.getVendaById(vendaId) : null;
    }

    public void deleteFile(DeleteRequest request) {
        // An empty URL means there is no stored file, so no delete request is sent.
        if (!request.urlFile().isEmpty()) {
            source.deleteFile(request);
        }
    }

    public String uploadFile(UploadRequest request) {
        // With no encoded content nothing is uploaded and an empty string stands in for the URL.
        // Otherwise the URL the upload repository returns is passed back.
        if (!request.base64().isEmpty()) {
            return source.upload(request);
        }
        return "";
    }

    public Long insertVenda(VendaTattooDadosA05 venda, List formasPagamento, long agendamentoId, String urlPhoto) {
        // Goes through insertVendaNow, which in VendaRepository executes the request on this
        // thread. So call it off the main thread; it returns the new sale id.
        return repository.insertVendaNow(VendaMapper.toInsertUpdateRequest(venda, formasPagamento, agendamentoId, urlPhoto));
    }

    public MutableLiveData updateVenda(VendaTattooDadosA05 venda, List formasPagamento, long agendamentoId, String urlPhoto) {
        // Builds the same request as insertVenda but sends it through insertVenda on the data
        // source, so the result arrives in the returned LiveData.
        return repository.insertVenda(VendaMapper.toInsertUpdateRequest(venda, formasPagamento, agendamentoId, urlPhoto));
    }

    public void updateStatus(long agendamentoId) {
        // Sets the appointment's status to AppConstants.STATUS_DONE.
        agendamentoRepository.updateStatus(new UpdateStatusAgendamentoRequest(agendamentoId, AppConstants.STATUS_DONE));
    }

    public MutableLiveData<Resource<VendaInsertUpdateResponse>> updateUrlPhoto(Long vendaId, String urlPhoto) {
        return repository.updateUrlPhoto(new VendaUpdateUrlPhotoRequest(vendaId, urlPhoto));
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final VendaDataSource repository;
        private final UploadRepository source;
        private final AppointmentDataSource agendamentoRepository;
        private final long vendaId;

        public Factory(VendaDataSource repository, UploadRepository source, AppointmentDataSource agendamentoRepository, long vendaId) {
            this.repository = repository;
            this.source = source;
            this.agendamentoRepository = agendamentoRepository;
            this.vendaId = vendaId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The cast assumes the caller asks for VendaEditViewModel. Every created instance gets
            // the vendaId given to this factory.
            return (T) new VendaEditViewModel(repository, source, agendamentoRepository, vendaId);
        }
    }

}
