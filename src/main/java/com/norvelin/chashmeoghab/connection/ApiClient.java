/*
 * Builds the Retrofit implementation of API from an OkHttp client with long timeouts and a lenient
 * Gson converter. The base URL comes from the api.base system property when it is set, and
 * otherwise from BASE_URL. Each createAPI call builds a new client and service, and this code does
 * not assign the static retrofit and api fields.
 */
package com.norvelin.chashmeoghab.connection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL = "http://api.example/";
    public static Retrofit retrofit;
    public static API api;

    public static API createAPI() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.SECONDS) //Time out of connection
                .writeTimeout(1000, TimeUnit.SECONDS) //Time out of write action
                .readTimeout(3000, TimeUnit.SECONDS) //Time out of read action
                .build();

        // Lenient parsing lets Gson accept some non-standard JSON, such as unquoted names, instead
        // of failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        return new Retrofit
                .Builder()
                .baseUrl(System.getProperty("api.base", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
                .create(API.class);
    }



}
