// Stand-in for Xiaomi's optional referrer library, which no registry serves: AppsFlyer's SDK names
// this interface, so the JVM must be able to load it. Nothing here implements or calls it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
