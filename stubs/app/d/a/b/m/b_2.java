// Stand-in for the speed-test listener (JSpeedTest's ISpeedTestListener).
package d.a.b.m;

import d.a.b.i_2;
import d.a.b.n.c_2;

public interface b_2 {

    void a(float percent, i_2 report);

    void a(i_2 report);

    void a(c_2 error, String message);
}
