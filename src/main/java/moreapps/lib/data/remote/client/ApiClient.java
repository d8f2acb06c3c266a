/*
 * Holds one Retrofit service for the apps endpoint, built once when the class loads, with Gson
 * turning response bodies into ApiResponse. getApps sends GET apps with key, each entry of params
 * and time as query values. The returned Call still has to be executed or enqueued by the caller.
 */
package moreapps.lib.data.remote.client;

import java.util.Map;

import moreapps.lib.core.AppConstants;
import moreapps.lib.data.remote.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private final Service service = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Service getService() {
        return service;
    }

    public interface Service {
        @GET("apps")
        Call<ApiResponse> getApps(@Query("key") String key, @QueryMap Map<String, String> params, @Query("time") String time);
    }
}
