/* Stand-in for the amap search SDK's point of interest (not served). */
package com.amap.api.services.core;

public class PoiItem {
}
