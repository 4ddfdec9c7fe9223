/*
 * Adds a connectivity check on top of the keyboard helpers of the base activity.
 */
package pl.dravenor.fracht.core.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CoreNavigationActivity extends CoreBaseActivity {

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false; a network that exists
        // but is not yet connected also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
