/*
 * Holds one geolocation reply as Gson maps it from JSON, with each field bound to its snake_case
 * key by SerializedName. Of these fields, LocationObserver reads latitude, longitude, city and
 * country name into the fragment.
 */
package app.speedtest.model;

import com.google.gson.annotations.SerializedName;

public class LocationResponse {

    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("metro_code")
    public int metroCode;
    @SerializedName("city")
    public String city;
    @SerializedName("ip")
    public String ip;
    /**
     * Latitude and longitude are primitive doubles, so a reply that lacks them leaves 0.0 rather
     * than null.
     */
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("region_name")
    public String regionName;
    @SerializedName("time_zone")
    public String timeZone;
    @SerializedName("zip_code")
    public String zipCode;
    @SerializedName("region_code")
    public String regionCode;
    @SerializedName("longitude")
    public double longitude;

    @Override
    public String toString() {
        // Numbers are wrapped in single quotes like the strings, and a null string prints as null.
        return "LocationResponse{" +
                "country_code = '" + countryCode + '\'' +
                ",metro_code = '" + metroCode + '\'' +
                ",city = '" + city + '\'' +
                ",ip = '" + ip + '\'' +
                ",latitude = '" + latitude + '\'' +
                ",country_name = '" + countryName + '\'' +
                ",region_name = '" + regionName + '\'' +
                ",time_zone = '" + timeZone + '\'' +
                ",zip_code = '" + zipCode + '\'' +
                ",region_code = '" + regionCode + '\'' +
                ",longitude = '" + longitude + '\'' +
                "}";
    }
}
