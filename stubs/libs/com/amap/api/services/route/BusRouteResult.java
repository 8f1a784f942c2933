/*
 * Stand-in for the AMap search SDK's BusRouteResult (com.amap.api.services.route, not served); no
 * caller asks for bus routes.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
