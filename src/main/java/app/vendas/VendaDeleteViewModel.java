/*
 * Holds one sale for a deletion screen and forwards delete requests to the data source, keyed by
 * the sale's A05_ID. The nested Factory lets ViewModelProvider build it with the repository, the
 * upload source and the sale.
 */
package app.vendas;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;
import app.upload.UploadRepository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.venda.VendaTattooDadosA05;

public class VendaDeleteViewModel extends ViewModel {

    final VendaDataSource repository;
    final UploadRepository source;
    public final VendaTattooDadosA05 venda;

    public VendaDeleteViewModel(VendaDataSource repository, UploadRepository source, VendaTattooDadosA05 venda) {
        this.repository = repository;
        this.source = source;
        this.venda = venda;
    }
    /**
     * Deletes by the A05_ID of the argument, not of the venda field. The returned LiveData
     * receives the Resource states of that one request.
     */
    public MutableLiveData<Resource<DeleteResponse>> deleteVenda(VendaTattooDadosA05 vendaTattooDadosA05) {
        return repository.deleteVendaById(vendaTattooDadosA05.A05_ID);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final VendaTattooDadosA05 venda;
        private final VendaDataSource repository;
        private final UploadRepository source;

        public Factory(VendaDataSource repository, UploadRepository source, VendaTattooDadosA05 venda) {
            this.repository = repository;
            this.source = source;
            this.venda = venda;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is not checked, so the cast assumes the caller asks for
            // VendaDeleteViewModel.
            return (T) new VendaDeleteViewModel(repository, source, venda);
        }
    }

}
