/*
 * Asks the Play Store's install-referrer service for the string the app was installed with, and
 * keeps it for later reads. fetchReferrer only starts a connection and returns; the value arrives
 * on the listener's callback, so getReferrer returns "" until then.
 */
package com.telberix.game.referrer;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class InstallReferrerHelper {
    private static final InstallReferrerHelper instance = new InstallReferrerHelper();
    /**
     * volatile because the listener callback writes it on one thread and getReferrer may read it
     * on another.
     */
    private volatile String referrer = "";

    public static InstallReferrerHelper getInstance() {
        return instance;
    }

    /**
     * The stored referrer, "" until one is stored.
     */
    public String getReferrer() {
        return referrer;
    }

    /**
     * Each call builds a new client; the connection is closed again once the referrer has been
     * read.
     */
    public void fetchReferrer(Context context) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // With any response other than OK the stored referrer stays as it was, "" if
                // nothing was stored before.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    return;
                }
                try {
                    referrer = client.getInstallReferrer().getInstallReferrer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
