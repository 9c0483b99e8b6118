/*
 * Declares the orcamento operations the view models use. In OrcamentoRepositoryImpl the
 * Long-returning methods block until the server answers and return an id. There, the
 * LiveData-returning methods deliver their result later.
 */
package app.orcamento;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.orcamento.request.InsertOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoReportGeralRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.OrcamentoUpdateUrlPhotoRequest;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;

public interface OrcamentoRepository {
   Long insertOrcamento(InsertOrcamentoRequest request);

   MutableLiveData deleteOrcamentoById(Long id);

   LiveData getAllOrcamentos(LoadOrcamentoRequest request);

   LiveData getOrcamentoById(Long id);

   MutableLiveData updatePhotoUrl(OrcamentoUpdateUrlPhotoRequest request);

   Long updateStatus(UpdateStatusOrcamentoRequest request);

   LiveData loadOrcamentoReportGeral(LoadOrcamentoReportGeralRequest request);

   MutableLiveData saveOrcamento(InsertOrcamentoRequest request);
}
