package com.br.lanvelia.viewmodel.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import com.google.gson.Gson;
import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Classe base para repositórios.
 * Contém um método utilitário para realizar chamadas de API de forma segura
 * e facilitar a utilização com LiveData.
 */
public abstract class BaseRepository {

    /**
     * Executa uma chamada de API de forma segura, tratando sucesso, erro e estados de carregamento.
     *
     * @param call     O objeto Retrofit Call a ser executado.
     * @param <T>      O tipo de dado esperado na resposta de sucesso.
     * @return         Um LiveData que emitirá o estado da chamada (Loading, Success ou Error).
     */
    protected <T> LiveData<Resource<T>> safeApiCall(Call<T> call) {
        // Cria o container LiveData que a UI irá observar
        final MutableLiveData<Resource<T>> resultLiveData = new MutableLiveData<>();

        // Define o estado inicial como Loading para a UI
        resultLiveData.postValue(new Resource.Loading<>());

        // Adiciona o callback para a chamada assíncrona do Retrofit
        call.enqueue(new Callback<T>() {
            // Non-2xx HTTP codes also arrive here, not in onFailure. A 2xx with no body, such as
            // 204, yields Success with null data.
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Caso 1: Resposta bem-sucedida (código HTTP 200-299)
                if (response.isSuccessful()) {
                    // Emite o estado de Sucesso com o corpo da resposta
                    resultLiveData.postValue(new Resource.Success<>(response.body()));
                } else {
                    // Caso 2: Resposta com erro do servidor (códigos 4xx, 5xx)
                    String errorMessage = "ERRO_DESCONHECIDO";
                    // Tenta analisar o corpo da resposta de erro
                    if (response.errorBody() != null) {
                        // Any exception while reading or parsing the error body keeps
                        // ERRO_DESCONHECIDO. This includes the exception thrown if the parse
                        // result is null.
                        try {
                            Gson gson = new Gson();
                            // string() consumes the error body, so it can be read only once.
                            String errorBodyString = response.errorBody().string();
                            ErrorResponse errorResponse = gson.fromJson(errorBodyString, ErrorResponse.class);
                            if (errorResponse.error() != null) {
                                errorMessage = errorResponse.error();
                            }
                        } catch (Exception e) {
                            // Se a análise do erro falhar, apenas loga e mantém a mensagem padrão
                            AppUtils.logError("onResponse Error: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // Emite o estado de Erro com a mensagem extraída do servidor ou a padrão
                    resultLiveData.postValue(new Resource.Error<>(errorMessage));
                    // This runs after the Error is emitted, so the log shows the default text when
                    // parsing failed.
                    AppUtils.logError("onResponse Error: " + errorMessage);
                }
            }

            // This runs only when no HTTP response was obtained or handling it threw. Server error
            // codes never come here.
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Caso 3: Erro de comunicação (sem internet, timeout, etc.)
                if (t instanceof IOException) {
                    // IOException covers lost connections and timeouts.
                    resultLiveData.postValue(new Resource.Error<>("ERRO_CONEXAO"));
                } else {
                    // Any other throwable gets the same code as a server error whose body could
                    // not be parsed.
                    resultLiveData.postValue(new Resource.Error<>("ERRO_DESCONHECIDO"));
                }
                // getMessage() may be null, which is logged as the text null.
                AppUtils.logError("onFailure " + t.getMessage());
            }
        });
        // Retorna o LiveData para o ViewModel
        return resultLiveData;
    }
}
