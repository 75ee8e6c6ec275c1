package com.dramerio.view.view.opengl;

import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;

/**
 * Names of the stream rates (kbit/s) a device offers: up to 700 standard, up to 1000 high,
 * above that full definition.
 */
public class RateConfigure {
    private static final RateConfigure INSTANCE = new RateConfigure();

    public static RateConfigure getInstance() {
        return INSTANCE;
    }

    public String configureRate(String rate) {
        int kbps;
        try {
            kbps = Integer.parseInt(rate);
        } catch (NumberFormatException e) {
            return rate;
        }
        int res = kbps <= 700 ? R.string.player_rate_sd : kbps <= 1000 ? R.string.player_rate_hd : R.string.player_rate_fhd;
        return NewBaseApplication.getAppContext().getString(res);
    }

    /** The name of the other of the two standard rates, to offer when this one is refused. */
    public String getOtherRate(String rate) {
        return configureRate("700".equals(rate) ? "1000" : "700");
    }
}
