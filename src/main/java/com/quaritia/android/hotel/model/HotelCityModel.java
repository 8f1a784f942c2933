package com.quaritia.android.hotel.model;

import java.io.Serializable;

public class HotelCityModel implements Serializable {
}
