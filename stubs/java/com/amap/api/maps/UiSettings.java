/* Stand-in for the amap map SDK's control switches (not served): it keeps them. */
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControls, scaleControls;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}
