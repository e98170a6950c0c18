// Stand-in for outside code that no registry serves: it hands on to androidx.multidex's
// MultiDex.install under the name the app was given.
package androidx.tLtvfPBMuJJp;

import android.content.Context;

import androidx.multidex.MultiDex;

public class zA3d7MTCYIEe_2 {
    public static void zA3d7MTCYIEe(Context context) {
        MultiDex.install(context);
    }
}
