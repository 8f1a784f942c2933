/*
 * Declares no fields and only marks itself Serializable.
 */
package com.quaritia.android.business.hotel;

import java.io.Serializable;

public class TravelHotelItemModel implements Serializable {
}
