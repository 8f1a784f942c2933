/*
 * Serializable type that declares no fields, so its instances hold no state of their own.
 */
package com.quaritia.android.business.comm;

import java.io.Serializable;

public class TravelTimeModel implements Serializable {
}
