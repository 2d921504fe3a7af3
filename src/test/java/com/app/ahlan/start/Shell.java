package com.app.ahlan.start;

import static org.junit.Assert.assertTrue;

import com.app.ahlan.Screen;
import com.app.ahlan.host.Device;

/** What the start tests wait for on the home's shell. */
final class Shell {
    private Shell() {
    }

    /** Runs the device until the home's vendor types have arrived; returns how many show. */
    static int homeFilled(Device d) {
        assertTrue("home filled", d.until(() -> Screen.rows(d, "recyclerViewVendorTypes") > 0, 10_000));
        return Screen.rows(d, "recyclerViewVendorTypes");
    }
}
