/*
 * Declares two POST endpoints: one posts an UploadRequest and returns an UploadResponse, the other
 * posts a DeleteRequest and reads the reply body as a String.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;
import com.br.lanvelia.model.upload.response.UploadResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadApiDao {

    @POST("/api/v1/upload")
    Call<UploadResponse> uploadFile(@Body UploadRequest uploadRequest);

    @POST("/api/v1/upload/delete")
    Call<String> deleteFile(@Body DeleteRequest deleteRequest);

}
