/*
 * Checks the way from launch to the home: first run against later runs, launch without network,
 * the offline warning, and maintenance mode. Each test boots a fresh Device. Network loss is
 * produced two ways: routing every HTTP connection to a closed local port makes real requests
 * fail, while a disconnected active network in the shadow ConnectivityManager answers the app's
 * own online check. Maintenance is driven through the shared backend state, and prefs written
 * during startup are read back through LoginPrefManager.
 */
package com.app.ahlan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.app.ahlan.Given;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.LanguageSelectionActivity;
import com.app.ahlan.activities.MaintenanceActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/** S1 launch, S2 language choice, S6 offline warning, S7 maintenance notice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** First run: splash, settings, welcome slides, Done, language, home; later runs go straight home. */
    @Test
    public void firstRunThenStraightToHome() {
        Device d = Device.boot();
        d.launch(SplashScreen.class);
        // Right after launch the slides are not shown yet. They appear only once the settings
        // answer arrives, within five seconds.
        assertNull("slides wait for the settings", d.find("relativeDone"));
        assertTrue(d.until(() -> d.find("relativeDone") != null, 5_000));
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        // The currency and the Arabic language name are stored from the settings answer by the
        // time the slides show.
        assertEquals("BHD", prefs.getStringValue("currency_symbol"));
        assertEquals("العربية", prefs.getStringValue("ar_Name"));

        d.click("relativeDone");
        d.until(LanguageSelectionActivity.class);
        d.click("englishBtn");
        d.until(ActivityDashboard.class);
        assertEquals("the active vendor types", 3, Shell.homeFilled(d));
        assertEquals("Restaurants", ((TextView) d.find("vendorTypeName")).getText().toString());
        assertEquals("1", prefs.getStringValue("Lang_code"));

        // Launching the splash again on the same device keeps the saved prefs, so slides and
        // language choice are skipped and the app goes straight to the dashboard.
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        assertEquals(3, Shell.homeFilled(d));
    }

    /** S1: with no network at launch the settings request fails, and the splash still moves on to the home. */
    @Test
    public void noNetworkAtLaunch() throws IOException {
        Device d = Device.boot();
        Given.returningUser(d);
        int closed;
        // Port 0 binds a free port. Closing the socket when the block ends leaves that port with
        // nothing listening, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The default selector is JVM-wide. It is kept so the finally block can put it back; left
        // changed, it would cut the network for later tests in the same JVM.
        ProxySelector network = ProxySelector.getDefault();
        // No network: every connection goes to a port nothing listens on.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its host, gets an HTTP proxy at the closed port, so each
                // request fails when it connects.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            d.launch(SplashScreen.class);
            d.until(ActivityDashboard.class);
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    /** S6: offline, every screen warns; OK closes the warning only once the device is online. */
    @Test
    public void offlineWarning() {
        Device d = Device.boot();
        Given.returningUser(d);
        ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The arguments are detailed state DISCONNECTED, type Wi-Fi, subtype 0, available true and
        // state DISCONNECTED. The earlier info is kept in online so it can be restored later.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        d.launch(ActivityDashboard.class);
        assertNotNull("warning shown", d.find("buttonOk"));

        // Pressing OK while still offline keeps the warning and shows the offline toast instead.
        d.click("buttonOk");
        assertNotNull("still offline: the warning stays", d.find("buttonOk"));
        assertEquals(d.app.getString(com.app.ahlan.R.string.YouSeemOffline), ShadowToast.getTextOfLatestToast());
        // Leaving and returning makes the screen check again, so a warning is raised once more
        // while still offline.
        d.leaveAndReturn();
        assertNotNull("back on the screen, still offline: the warning again", d.find("buttonOk"));

        // Restoring the saved network info is enough for the next OK press to pass the check.
        shadowOf(cm).setActiveNetworkInfo(online);
        d.click("buttonOk");
        assertNull("online: OK closes it, and no older warning stays under it", d.find("buttonOk"));
    }

    /** S7: the home answer's maintenance mode shows its text; Try again starts over once it is off. */
    @Test
    public void maintenanceNoticeAndRetry() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.backend.state.maintenance = true;
        d.backend.state.maintenanceText = "Back at 6 pm.";
        d.launch(SplashScreen.class);
        // until returns the activity it waited for. This instance is kept so a new notice can be
        // told apart from it.
        MaintenanceActivity notice = d.until(MaintenanceActivity.class);
        assertEquals("Back at 6 pm.", ((TextView) d.find("textViewSubTitle")).getText().toString());

        d.click("buttonViewTryAgain");
        // Try again starts the check over. With maintenance still on, a different notice instance
        // must appear within eight seconds.
        assertTrue("still under maintenance: the notice again",
                d.until(() -> d.current() instanceof MaintenanceActivity && d.current() != notice, 8_000));

        // Turning maintenance off in the backend state before the second press lets the restart
        // reach the home with its three vendor types.
        d.backend.state.maintenance = false;
        d.click("buttonViewTryAgain");
        d.until(ActivityDashboard.class);
        assertEquals(3, Shell.homeFilled(d));
    }
}
