/*
 * Carries one test result plus device and location details to the results API as fifteen text
 * values, all set once through the constructor and never changed.
 */
package app.speedtest.core.model.upload;

/**
 * One result as the results API takes it. Every value is text, in the order of the constructor's
 * parameters.
 */
public class UploadRequest {
    public final String key, downloadSpeed, uploadSpeed, ping, networkType, provider, signalStrength,
            latLong, date, time, model, imei, country, operatorCode, cityName;

    /**
     * Every parameter is a String and goes to the field of the same name, so swapping two
     * arguments still compiles; callers must match this order exactly.
     */
    public UploadRequest(String key, String downloadSpeed, String uploadSpeed, String ping,
                         String networkType, String provider, String signalStrength, String latLong,
                         String date, String time, String model, String imei, String country,
                         String operatorCode, String cityName) {
        this.key = key;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.ping = ping;
        this.networkType = networkType;
        this.provider = provider;
        this.signalStrength = signalStrength;
        this.latLong = latLong;
        this.date = date;
        this.time = time;
        this.model = model;
        this.imei = imei;
        this.country = country;
        this.operatorCode = operatorCode;
        this.cityName = cityName;
    }
}
