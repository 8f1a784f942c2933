/*
 * Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder, not served):
 * the result of naming an address; no caller reads it.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
