package com.quaritia.android.business.hotel;

import java.io.Serializable;

public class HotelOrdersListModel implements Serializable {
}
