/*
 * Declares no fields; GetHotelPendingOrdersResponse uses it as its order type.
 */
package com.quaritia.android.business.hotel;

import java.io.Serializable;

public class HotelOrderModel implements Serializable {
}
