/*
 * Lazily builds one Retrofit instance on first call and returns the same one to every later
 * caller, with its converter factories registered in a set order.
 */
package com.weldarel.retrofit;

import com.weldarel.utils.NetworkApiConstant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit for ApiInterface, on NetworkApiConstant.BASE_URL. The scalars converter comes
 * first, so String bodies go out as the JSON text they hold instead of a quoted string.
 */
public class APIClient {

    private static Retrofit retrofit;

    /**
     * synchronized, so the first caller builds the instance and concurrent callers cannot create a
     * second one.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Retrofit asks converter factories in the order added; the scalars one takes only
            // String and primitive types, so every other type falls through to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(NetworkApiConstant.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
