/* Stand-in for the amap POI search answer (not served): the request it answers, no places. */
package com.amap.api.services.poisearch;

public class PoiResult {
    final PoiSearch.Query query;
    final PoiSearch.SearchBound bound;

    PoiResult(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        this.query = query;
        this.bound = bound;
    }
}
