package app.speedtest.api;

import app.speedtest.model.LocationResponse;
import app.speedtest.core.model.upload.UploadResponse;

import f.h0;

import j.l0.b_2;
import j.l0.d_2;
import j.l0.e_2;
import j.l0.l;

/**
 * Paths are relative, so each one resolves against the base URL of whichever client created this
 * service.
 */
public interface SpeedTestService {

    @e_2("json/")
    e.a.e_2<LocationResponse> getLocation();

    /**
     * Every argument is a String, so callers turn speeds, coordinates and the date into text
     * first. The quoted names in the annotations are what distinguish the fields.
     */
    @l("api/v1/")
    @d_2
    e.a.e_2<UploadResponse> uploadSpeedData(@b_2("key") String key,
                                            @b_2("downloadspeed") String downloadspeed,
                                            @b_2("uploadspeed") String uploadspeed,
                                            @b_2("ping") String ping,
                                            @b_2("networktype") String networktype,
                                            @b_2("provider") String provider,
                                            @b_2("signalstrength") String signalstrength,
                                            @b_2("lat_long") String lat_long,
                                            @b_2("date") String date,
                                            @b_2("time") String time,
                                            @b_2("model") String model,
                                            @b_2("IMEI") String IMEI,
                                            @b_2("country") String country,
                                            @b_2("operator_code") String operator_code,
                                            @b_2("city_name") String city_name);

    /**
     * The body comes back unconverted. PingObserver only checks that a reply arrived and never
     * reads it.
     */
    @e_2("speedtest/")
    e.a.e_2<h0> getSpeedtestFile();
}
