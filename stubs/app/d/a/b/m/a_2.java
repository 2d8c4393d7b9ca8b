// Stand-in for the speed-test repeat listener (JSpeedTest's IRepeatListener).
package d.a.b.m;

import d.a.b.i_2;

public interface a_2 {

    /** Final report at the end of the repeat window. */
    void a(i_2 report);

    /** Interim report, once per report period. */
    void b(i_2 report);
}
