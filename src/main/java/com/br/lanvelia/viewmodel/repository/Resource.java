package com.br.lanvelia.viewmodel.repository;

/**
 * Encapsula um recurso de rede e seu estado.
 * Usado para fornecer uma maneira padronizada de lidar com respostas de API (sucesso, erro, carregamento).
 */
public class Resource<T> {

    /**
     * Success with null data and Error with null message have the same field values. Observers
     * must tell the states apart by subclass, not by nulls.
     */
    private final T data;
    private final String message;
    private final boolean isLoading;

    /**
     * Private, so only the three nested states can create instances.
     */
    private Resource(T data, String message, boolean isLoading) {
        this.data = data;
        this.message = message;
        this.isLoading = isLoading;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Representa o estado de sucesso de uma chamada.
     * @param data O dado retornado pela API.
     */
    public static class Success<T> extends Resource<T> {
        public Success(T data) {
            super(data, null, false);
        }
    }

    /**
     * Representa o estado de erro de uma chamada.
     * @param message A mensagem de erro.
     */
    public static class Error<T> extends Resource<T> {
        public Error(String message) {
            super(null, message, false);
        }
    }

    /**
     * Representa o estado de carregamento.
     */
    public static class Loading<T> extends Resource<T> {
        public Loading() {
            // This is the only state with isLoading true, and its data and message are always
            // null.
            super(null, null, true);
        }
    }
}
