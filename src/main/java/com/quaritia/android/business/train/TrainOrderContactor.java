/*
 * Serializable with no fields, so a serialized instance carries no data.
 */
package com.quaritia.android.business.train;

import java.io.Serializable;

public class TrainOrderContactor implements Serializable {
}
