/*
 * Serializable type with no fields; an instance carries no data.
 */
package com.quaritia.android.business.epark;

import java.io.Serializable;

public class ResultModel implements Serializable {
}
