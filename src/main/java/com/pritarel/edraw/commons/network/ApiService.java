package com.pritarel.edraw.commons.network;

import com.pritarel.edraw.bean.VersionBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Requests to the app server (AppConstants.API_HOST), made through ApiClient.createService.
 */
public interface ApiService {

    /**
     * Latest published app version for a device model (AppConstants.DEVICE_MODEL_CODE) and UI
     * language.
     */
    @GET("app/version/latest")
    Observable<DataResponse<VersionBean>> getLatestVersion(@Query("modelCode") String modelCode,
                                                          @Query("language") String language);
}
