// Stand-in for outside code that no registry serves: the application base that GameApplication
// extends. It is androidx.multidex's MultiDexApplication under the name the app was given.
package androidx.tLtvfPBMuJJp;

import androidx.multidex.MultiDexApplication;

public class bKAZHRDJov6w_2 extends MultiDexApplication {
}
