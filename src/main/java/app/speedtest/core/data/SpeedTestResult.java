package app.speedtest.core.data;

/**
 * One saved speed test, a row of SpeedTestTable. Speeds are on the Kbps scale; every value is text.
 */
public class SpeedTestResult {
    public String ping;
    public String downloadSpeed;
    public String uploadSpeed;
    public String networkType;
    public String provider;
    public String signalStrength;
    public String latitude;
    public String longitude;
    public String date;
    public String time;
    public String wifiName;
}
