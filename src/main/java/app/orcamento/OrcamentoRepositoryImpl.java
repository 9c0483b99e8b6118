/*
 * Implements OrcamentoRepository over an API interface using Retrofit calls, in three styles.
 * getOrcamentoById and loadOrcamentoReportGeral enqueue a call and set the raw body on a fresh
 * MutableLiveData, passing failures to ApiException helpers. insertOrcamento and updateStatus
 * execute the call on the calling thread and return A02_ID from the body. Delete, photo URL
 * update, save and list go through safeApiCall and relay each Resource into a fresh
 * MutableLiveData via a post*Result helper. getInstance offers a double-checked singleton.
 */
package app.orcamento;

import app.api.ApiException;

import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.infra.remote.api.OrcamentoApiDao;
import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.orcamento.request.InsertOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoReportGeralRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.OrcamentoUpdateUrlPhotoRequest;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;
import com.br.lanvelia.model.orcamento.response.IdOrcamentoResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrcamentoRepositoryImpl extends BaseRepository implements OrcamentoRepository {
   private final OrcamentoApiDao api;
   /**
    * volatile lets the double-checked locking in getInstance publish a fully built instance to
    * other threads.
    */
   private static volatile OrcamentoRepositoryImpl instance;

   public OrcamentoRepositoryImpl(OrcamentoApiDao api) {
      this.api = api;
   }

   /**
    * The api argument only matters on the first call; later calls return the existing instance and
    * ignore it.
    */
   public static OrcamentoRepositoryImpl getInstance(OrcamentoApiDao api) {
      if (instance == null) {
         synchronized (OrcamentoRepositoryImpl.class) {
            if (instance == null) {
               instance = new OrcamentoRepositoryImpl(api);
            }
         }
      }
      return instance;
   }

   /**
    * Wraps a Success's data in a new Success holding a DeleteResponse and copies Error and Loading
    * unchanged. Any other Resource subtype is skipped, leaving the previous value in place.
    */
   private static void postDeleteResult(MutableLiveData result, Resource resource) {
      if (resource instanceof Resource.Success) {
         DeleteResponse data = (DeleteResponse) resource.getData();
         result.setValue(new Resource.Success<>(data));
      } else {
         if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
         }

      }
   }

   /**
    * Same relay as postDeleteResult, with the data cast to List.
    */
   private static void postListResult(MutableLiveData result, Resource resource) {
      if (resource instanceof Resource.Success) {
         List data = (List) resource.getData();
         result.setValue(new Resource.Success<>(data));
      } else {
         if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
         }

      }
   }

   /**
    * Same relay as postDeleteResult, with the data cast to IdOrcamentoResponse.
    */
   private static void postInsertResult(MutableLiveData result, Resource resource) {
      if (resource instanceof Resource.Success) {
         IdOrcamentoResponse data = (IdOrcamentoResponse) resource.getData();
         result.setValue(new Resource.Success<>(data));
      } else {
         if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
         }

      }
   }

   /**
    * Identical relay to postInsertResult, used for photo URL updates.
    */
   private static void postUpdatePhotoResult(MutableLiveData result, Resource resource) {
      if (resource instanceof Resource.Success) {
         IdOrcamentoResponse data = (IdOrcamentoResponse) resource.getData();
         result.setValue(new Resource.Success<>(data));
      } else {
         if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
         }

      }
   }

   @Override
   public MutableLiveData getOrcamentoById(Long id) {
      // A new LiveData for each call. It stays empty until Retrofit calls back, which on Android
      // happens on the main thread, so setValue is allowed there.
      MutableLiveData result = new MutableLiveData();
      this.api.getOrcamentoById(id).enqueue(new Callback() {
         @Override
         public void onFailure(Call call, Throwable error) {
            // Only one callback runs per call, so result.getValue() is still null here; the string
            // labels the operation.
            ApiException.handleNetworkFailure(error, result, (LoadOrcamentoResponse) result.getValue(), "getOrcamentoById");
         }

         @Override
         public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
               // A successful response may still have a null body, and that null is set as the
               // value unchanged.
               result.setValue((LoadOrcamentoResponse) response.body());
            } else {
               ApiException.throwResponseError(response, result, (LoadOrcamentoResponse) result.getValue());
            }
         }
      });
      return result;
   }

   @Override
   public MutableLiveData loadOrcamentoReportGeral(LoadOrcamentoReportGeralRequest request) {
      MutableLiveData result = new MutableLiveData();
      this.api.loadOrcamentoReportGeral(request).enqueue(new Callback() {
         @Override
         public void onFailure(Call call, Throwable error) {
            ApiException.handleNetworkFailure(error, result, (LoadOrcamentoReportGeralResponse) result.getValue(), "loadOrcamentoReportGeral");
         }

         @Override
         public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
               result.setValue((LoadOrcamentoReportGeralResponse) response.body());
            } else {
               ApiException.throwResponseError(response, result, (LoadOrcamentoReportGeralResponse) result.getValue());
            }
         }
      });
      return result;
   }

   @Override
   public Long insertOrcamento(InsertOrcamentoRequest request) {
      // call.execute blocks the calling thread until the server answers, so this must not run on
      // the main thread.
      Call<IdOrcamentoResponse> call = this.api.insert(request);

      try {
         Response<IdOrcamentoResponse> response = call.execute();
         // An error status and an empty body are each handed to an ApiException helper before the
         // id is read.
         if (!response.isSuccessful()) {
            ApiException.throwErrorResponse(response);
         }

         if (response.body() == null) {
            ApiException.throwEmptyResponse();
         }

         return response.body().A02_ID();
      } catch (IOException e) {
         ApiException.rethrowNetworkError(e);
         return null;
      }
   }

   @Override
   public MutableLiveData deleteOrcamentoById(Long id) {
      MutableLiveData result = new MutableLiveData();
      // observeForever has no lifecycle owner and must be called on the main thread. Each Resource
      // the safeApiCall LiveData emits, including Loading, is relayed to result.
      this.safeApiCall(this.api.deleteOrcamentoById(id)).observeForever(resource -> postDeleteResult(result, (Resource) resource));
      return result;
   }

   @Override
   public MutableLiveData updatePhotoUrl(OrcamentoUpdateUrlPhotoRequest request) {
      MutableLiveData result = new MutableLiveData();
      this.safeApiCall(this.api.updateUrlPhoto(request)).observeForever(resource -> postUpdatePhotoResult(result, (Resource) resource));
      return result;
   }

   @Override
   public Long updateStatus(UpdateStatusOrcamentoRequest request) {
      // Same blocking pattern as insertOrcamento, returning A02_ID from the status update
      // response.
      Call<IdOrcamentoResponse> call = this.api.updateStatus(request);

      try {
         Response<IdOrcamentoResponse> response = call.execute();
         if (!response.isSuccessful()) {
            ApiException.throwErrorResponse(response);
         }

         if (response.body() == null) {
            ApiException.throwEmptyResponse();
         }

         return response.body().A02_ID();
      } catch (IOException e) {
         ApiException.rethrowNetworkError(e);
         return null;
      }
   }

   @Override
   public MutableLiveData saveOrcamento(InsertOrcamentoRequest request) {
      MutableLiveData result = new MutableLiveData();
      // Async counterpart of insertOrcamento: the same api.insert call, with the outcome delivered
      // as a Resource through postInsertResult.
      this.safeApiCall(this.api.insert(request)).observeForever(resource -> postInsertResult(result, (Resource) resource));
      return result;
   }

   @Override
   public MutableLiveData getAllOrcamentos(LoadOrcamentoRequest request) {
      MutableLiveData result = new MutableLiveData();
      // Feeds Resource values carrying a List to the switchMap in OrcamentoListViewModel.
      this.safeApiCall(this.api.getAllOrcamentos(request)).observeForever(resource -> postListResult(result, (Resource) resource));
      return result;
   }

}
