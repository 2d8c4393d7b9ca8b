/*
 * Declares the Retrofit endpoints that the presenters call, and each returns an RxJava Observable
 * so the caller picks the threads when it subscribes. getLocation is called through the location
 * client. getSpeedtestFile and uploadSpeedData go through the server client: the ping only checks
 * that a reply arrives, and the upload posts one finished test as form fields.
 */
package app.speedtest.api;

import app.speedtest.model.LocationResponse;
import app.speedtest.core.model.upload.UploadResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SpeedTestService {

    @GET("json/")
    Observable<LocationResponse> getLocation();

    /**
     * Every value is sent as a form string, so the caller must format speeds, coordinates, date
     * and time before calling.
     */
    @POST("api/v1/")
    @FormUrlEncoded
    Observable<UploadResponse> uploadSpeedData(@Field("key") String key,
                                               @Field("downloadspeed") String downloadspeed,
                                               @Field("uploadspeed") String uploadspeed,
                                               @Field("ping") String ping,
                                               @Field("networktype") String networktype,
                                               @Field("provider") String provider,
                                               @Field("signalstrength") String signalstrength,
                                               @Field("lat_long") String lat_long,
                                               @Field("date") String date,
                                               @Field("time") String time,
                                               @Field("model") String model,
                                               @Field("IMEI") String IMEI,
                                               @Field("country") String country,
                                               @Field("operator_code") String operator_code,
                                               @Field("city_name") String city_name);

    @GET("speedtest/")
    Observable<ResponseBody> getSpeedtestFile();
}
