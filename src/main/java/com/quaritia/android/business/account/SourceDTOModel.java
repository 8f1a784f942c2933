/*
 * Serializable holder of a single value, sourceTel, read and written under that same lower-case
 * JSON key.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SourceDTOModel implements Serializable {

	@Expose
	@SerializedName("sourceTel")
	public String sourceTel;
}
