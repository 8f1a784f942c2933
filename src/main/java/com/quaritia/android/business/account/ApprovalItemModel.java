/*
 * Has no members at all; an instance is only a Serializable marker object.
 */
package com.quaritia.android.business.account;

import java.io.Serializable;

public class ApprovalItemModel implements Serializable {
}
