package app.api;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import app.util.AppUtils;

import retrofit2.Response;

/**
 * An unchecked exception for errors in API calls, with static helpers that log and
 * throw it for failed or empty responses and network errors.
 */
public class ApiException extends RuntimeException {

    /**
     * Constructs a new {@code ApiException} whose message is the given text turned into
     * a JSON error body by {@link ErrorBodyParser#toErrorJson(String)}.
     *
     * @param message The message describing the API-related error.
     */
    public ApiException(String message) {
        // getMessage() is therefore JSON: "EmptyResponseBody" becomes
        // {"errorBody":"EmptyResponseBody"}, while a body {"error":{"message":"m"}} becomes
        // {"error":"m"}.
        super(ErrorBodyParser.toErrorJson(message));

    }

    /**
     * Constructs a new {@code ApiException} with the specified detail message and cause.
     *
     * @param message The message describing the API-related error.
     * @param cause   The underlying exception that caused this API exception.
     */
    public ApiException(String message, Throwable cause) {
        // This constructor keeps the message exactly as given; it doesn't go through
        // ErrorBodyParser.
        super(message, cause);
    }

    public static void rethrowApiError(Throwable t) {
        String errorMessage = t.getMessage();
        AppUtils.logError("Erro da api: " + errorMessage);
        throw new ApiException("Erro na resposta da API: " + errorMessage, t);
    }

    public static void throwEmptyResponse() {
        throw new ApiException("EmptyResponseBody");
    }


    /**
     * errorBody().string() consumes the body, so it can be read only once. Always throws: the
     * ApiException raised inside try isn't an IOException and passes the catch.
     */
    public static void throwErrorResponse(Response<?> response) {
        try {
            if (response.errorBody() != null) {
                String errorBody = response.errorBody().string();
                throw new ApiException("Erro " + response.code() + "  na inserção: " + errorBody);
            }
            throw new ApiException("Resposta de erro vazia");
        } catch (IOException e) {
            AppUtils.logError("Erro ao ler o corpo da resposta de erro: " + e.getMessage());
            throw new ApiException("Erro ao processar resposta de erro " + e.getMessage(), e);
        }
    }


    /**
     * Logs a network failure and posts the error value to the given live data.
     */
    public static void handleNetworkFailure(Throwable t, MutableLiveData liveData, Object errorValue, String operation) {
        // Tratar falha de rede
        AppUtils.logError("Erro de rede ao processar resposta: " + t.getMessage() + " problema no metodo " + operation);
        // Unlike rethrowNetworkError this doesn't throw; besides the log, the only effect is
        // liveData.postValue(errorValue).
        liveData.postValue(errorValue);

    }


   public static void throwResponseError(Response<?> response, MutableLiveData liveData, Object errorValue) {
        try {
            if (response.errorBody() != null) {
                // Every ApiException thrown in this try is caught below and only logged: the
                // callers are Retrofit callbacks on the main thread, where a throw ends the app.
                throw new ApiException("Erro " + response.code() + " ao processar resposta: " + response.errorBody().string());
            }
            throw new ApiException("Resposta de erro vazia");
        } catch (IOException e) {
            AppUtils.logError("Erro " + response.code() + "  ao ler o corpo da resposta de erro: " + e.getMessage());
            // This path doesn't attach the IOException as cause.
            throw new ApiException("Erro " + response.code() + "  ao ler o corpo da resposta de erro: " + e.getMessage());
        } catch (ApiException e) {
            AppUtils.logError("Exceção ao processar resposta: " + e.getMessage());
        } finally {

            // Runs on every path, before an exception leaves the method.
            liveData.postValue(errorValue);
        }
    }

    public static void rethrowNetworkError(Throwable t) {
        // Tratar falha de rede
        AppUtils.logError("Erro de rede ao processar resposta: " + t.getMessage());
        throw new ApiException("Erro de rede ao processar resposta " + t.getMessage(), t);
    }

}
