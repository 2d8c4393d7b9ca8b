// Stand-in for SupportSQLiteOpenHelper, with its Configuration (b_2), Callback and Factory.
package b.w.a;

import android.content.Context;

public interface c_2 {
    // Opens the database on first use, running the callback.
    b.w.a.b_2 getWritableDatabase();

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(b.w.a.b_2 db);

        public abstract void onUpgrade(b.w.a.b_2 db, int oldVersion, int newVersion);

        public abstract void onOpen(b.w.a.b_2 db);
    }

    class b_2 {
        public final Context context;
        public final String name;
        public final Callback callback;

        public b_2(Context context, String name, Callback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }

    interface Factory {
        c_2 a(b_2 configuration);
    }
}
