package com.quaritia.android.business.taxi;

import java.io.Serializable;

public class TaxiOrderModel implements Serializable {
}
