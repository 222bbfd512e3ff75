/*
 * Fetches the instructor list, an instructor's profile and the courses they teach from /api/v1/
 * through an IDraleTroService proxy. Each Call is enqueued, so the raw Callback receives the
 * result asynchronously.
 */
package com.draletro.android.serviceApi;

import com.draletro.android.DraleTroApp;
import com.draletro.android.serviceApi.serviceInterface.IDraleTroService;
import com.draletro.android.util.RetrofitUtils;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstructorServiceManager {

    /**
     * Built in a field initializer, so each new instance makes its own Retrofit. It uses a default
     * Gson with no exclusion strategy or date format, unlike the other managers.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(DraleTroApp.B2C_ENDPOINT_URL + "/api/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(RetrofitUtils.getRetrofitClient())
            .build();

    /**
     * Relies on retrofit above being set first, which holds because field initializers run in
     * declaration order.
     */
    private IDraleTroService draleTroService = retrofit.create(IDraleTroService.class);

    public void getInstructors(Callback callback) {
        draleTroService.getInstructors().enqueue(callback);
    }

    public void getInstructorProfile(Callback callback, int instructor_id) {
        draleTroService.getInstructorProfile(instructor_id).enqueue(callback);
    }

    public void getInstructorTeachingCourse(Callback callback, int instructor_id) {
        draleTroService.getInstructorTeachingCourse(instructor_id).enqueue(callback);
    }


}
