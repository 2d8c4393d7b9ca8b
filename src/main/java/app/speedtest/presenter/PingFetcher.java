package app.speedtest.presenter;

import c.e.b.a.d0.bm;

import f.h0;

import app.speedtest.api.SpeedTestService;
import app.result.Callback;

public class PingFetcher implements PingContract {
    public Callback view;
    public e.a.o.a_2<h0> observer;

    public PingFetcher(Callback view) {
        this.view = view;
    }

    public void startPing() {
        // Goes through the service from bm.a(), not the client LocationFetcher keeps in bm.v. Each
        // call replaces the stored observer.
        SpeedTestService service = bm.a().a(SpeedTestService.class);
        e.a.e_2<h0> observable = service.getSpeedtestFile()
                .b(e.a.p.b_2.a())
                .a(e.a.j.a.a_2.a());

        PingObserver observer = new PingObserver(this);
        observable.a(observer);
        this.observer = observer;
    }
}
