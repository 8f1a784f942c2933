package com.quaritia.android.hotel.model;

/**
 * A bank whose credit cards can guarantee a hotel order.
 */
public class HotelBankModel {
}
