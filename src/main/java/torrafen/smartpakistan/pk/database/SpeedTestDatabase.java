package torrafen.smartpakistan.pk.database;

import b.u.g_2;

import app.speedtest.core.dao.SpeedTestDao;

/**
 * Declares the single DAO this database exposes; SpeedTestDatabase_Impl supplies it on demand.
 */
public abstract class SpeedTestDatabase extends g_2 {
    public abstract SpeedTestDao getSpeedTestDao();
}
