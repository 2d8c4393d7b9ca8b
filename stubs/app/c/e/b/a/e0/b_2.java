// Stand-in for Play services' LocationServices: its API key and its settings API.
package c.e.b.a.e0;

import com.google.android.gms.location.SettingsApi;

public class b_2 {

    public static final c.e.b.a.r.f.a_2 c_4 = new c.e.b.a.r.f.a_2();
    public static final SettingsApi d = new SettingsApi();
}
