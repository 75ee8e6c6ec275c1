/* Stand-in for the amap search SDK's forward geocode answer (not served). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
