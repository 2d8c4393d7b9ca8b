// Stand-in for the speed-test client socket: hands the measurement to JSpeedTest's SpeedTestSocket.
package d.a.b;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.UploadStorageType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j_2 {

    private final SpeedTestSocket socket = new SpeedTestSocket();
    // Once stopped, no report reaches the app any more, even one already on its way.
    private volatile boolean stopped;

    /** Listeners told of every progress, completion and error of the socket. */
    public final List<d.a.b.m.b_2> e = new CopyOnWriteArrayList<>();
    /** The repeat timers of the running test. */
    public final RepeatWrapper i = new RepeatWrapper();
    /** Where the upload keeps its generated body. */
    public d.a.b.n.e_2 d_4 = d.a.b.n.e_2.RAM_STORAGE;

    public j_2() {
        socket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
                if (!stopped) e.forEach(l -> l.a(new i_2(report)));
            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                if (!stopped) e.forEach(l -> l.a(percent, new i_2(report)));
            }

            @Override
            public void onError(SpeedTestError error, String message) {
                if (!stopped) e.forEach(l -> l.a(d.a.b.n.c_2.valueOf(error.name()), message));
            }
        });
    }

    public void b(int timeoutMs) {
        socket.setSocketTimeout(timeoutMs);
    }

    /** Downloads uri again and again for windowMs, reporting every periodMs. */
    public void a(String uri, int windowMs, int periodMs, d.a.b.m.a_2 listener) {
        socket.startDownloadRepeat(uri, windowMs, periodMs, repeat(listener));
    }

    /** Uploads fileSize bytes to uri again and again for windowMs, reporting every periodMs. */
    public void a(String uri, int windowMs, int periodMs, int fileSize, d.a.b.m.a_2 listener) {
        socket.setUploadStorageType(UploadStorageType.valueOf(d_4.name()));
        socket.startUploadRepeat(uri, windowMs, periodMs, fileSize, repeat(listener));
    }

    /** Stops the running transfer. */
    public void b() {
        stopped = true;
        socket.forceStopTask();
    }

    /** Closes the socket. */
    public void a() {
        stopped = true;
        socket.closeSocket();
    }

    private IRepeatListener repeat(d.a.b.m.a_2 listener) {
        return new IRepeatListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
                if (!stopped) listener.a(new i_2(report));
            }

            @Override
            public void onReport(SpeedTestReport report) {
                if (!stopped) listener.b(new i_2(report));
            }
        };
    }

    public class RepeatWrapper {
        /** Cancels the repeat window and report timers. */
        public void b() {
            stopped = true;
            socket.getRepeatWrapper().cleanTimer();
        }
    }
}
