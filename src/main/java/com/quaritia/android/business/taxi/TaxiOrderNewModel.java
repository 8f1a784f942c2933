package com.quaritia.android.business.taxi;

import java.io.Serializable;

public class TaxiOrderNewModel implements Serializable {
}
