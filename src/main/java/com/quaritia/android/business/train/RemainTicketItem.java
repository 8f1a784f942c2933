/*
 * Element type with no fields, so Gson puts no data into it.
 */
package com.quaritia.android.business.train;

public class RemainTicketItem {
}
