/*
 * Stand-in for the AMap search SDK's WalkRouteResult (com.amap.api.services.route, not served); no
 * caller asks for walking routes.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
