/*
 * Element type of ShowAnnouncementResponse's corpAnns list; it is Serializable and declares no
 * fields.
 */
package com.quaritia.android.business.comm;

import java.io.Serializable;

public class AnnouncementContext implements Serializable {
}
