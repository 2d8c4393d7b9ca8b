package app.speedtest.model;

import c.e.d.b0.c_2;

/**
 * Holds one location lookup. Each field's annotation carries a snake_case key, and toString prints
 * those same keys.
 */
public class LocationResponse {

    @c_2("country_code")
    public String countryCode;
    @c_2("metro_code")
    public int metroCode;
    @c_2("city")
    public String city;
    @c_2("ip")
    public String ip;
    @c_2("latitude")
    public double latitude;
    @c_2("country_name")
    public String countryName;
    @c_2("region_name")
    public String regionName;
    @c_2("time_zone")
    public String timeZone;
    @c_2("zip_code")
    public String zipCode;
    @c_2("region_code")
    public String regionCode;
    @c_2("longitude")
    public double longitude;

    /**
     * Every value is quoted, numbers included, so metroCode 0 prints as metro_code = '0'. A null
     * field prints as null.
     */
    @Override
    public String toString() {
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
