// Stand-in for Room's DatabaseConfiguration: what the generated database needs to build its open helper.
package b.u;

import android.content.Context;

import b.w.a.c_2;

public class a_2 {
    public final c_2.Factory a;
    public final Context b;
    public final String c;

    public a_2(c_2.Factory factory, Context context, String name) {
        a = factory;
        b = context;
        c = name;
    }
}
