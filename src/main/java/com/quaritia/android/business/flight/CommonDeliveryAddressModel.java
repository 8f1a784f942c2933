/*
 * Serializable type with no fields; instances hold no data.
 */
package com.quaritia.android.business.flight;

import java.io.Serializable;

public class CommonDeliveryAddressModel implements Serializable {
}
