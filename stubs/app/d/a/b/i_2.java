// Stand-in for the speed-test report: the transfer rate of a JSpeedTest SpeedTestReport.
package d.a.b;

import fr.bmartel.speedtest.SpeedTestReport;

import java.math.BigDecimal;

public class i_2 {

    /** Transfer rate in bit/s. */
    public final BigDecimal b;

    i_2(SpeedTestReport report) {
        b = report.getTransferRateBit();
    }
}
