/*
 * A serializable train order item model, with no fields.
 */
package com.quaritia.android.fragment;

import java.io.Serializable;

public class TravelTrainOrderItemModel implements Serializable {
}
