package app.speedtest.core.dao;

import java.util.List;

import app.speedtest.core.data.SpeedTestResult;

/**
 * Access to the saved results.
 */
public interface SpeedTestDao {
    List<SpeedTestResult> getAllResults();
}
