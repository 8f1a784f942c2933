/*
 * Serializable type that declares no fields, so its instances carry no state.
 */
package com.quaritia.android.business.account;

import java.io.Serializable;

public class UserSupportModel implements Serializable {
}
