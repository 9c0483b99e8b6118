/*
 * Declares the sale operations the view models rely on. Most return LiveData that is filled once
 * the server answers. markPaid and insertVendaNow hand back the sale id directly instead.
 */
package app.vendas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.venda.request.VendaInsertUpdateRequest;
import com.br.lanvelia.model.venda.request.VendaLoadReportGeralRequest;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.model.venda.request.VendaUpdateUrlPhotoRequest;
import com.br.lanvelia.model.venda.response.VendaInsertUpdateResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.List;

public interface VendaDataSource {
    LiveData<VendaLoadResponse> getVendaById(Long vendaId);
    LiveData<VendaLoadReportGeralResponse> loadVendaReportGeral(VendaLoadReportGeralRequest req);
    LiveData<Resource<List<VendaLoadResponse>>> getAllVendas(VendaLoadRequest loadRequest);
    MutableLiveData<Resource<DeleteResponse>> deleteVendaById(Long vendaId);
    /**
     * In VendaRepository this runs the request on the calling thread and returns the sale id from
     * the response.
     */
    Long markPaid(long vendaId);
    MutableLiveData<Resource<VendaInsertUpdateResponse>> insertVenda(VendaInsertUpdateRequest request);
    /**
     * Same request as insertVenda, but the id comes back as the return value; in VendaRepository
     * the call blocks until the server answers.
     */
    Long insertVendaNow(VendaInsertUpdateRequest request);
    MutableLiveData<Resource<VendaInsertUpdateResponse>> updateUrlPhoto(VendaUpdateUrlPhotoRequest request);
}
