package com.quaritia.android.business.train;

import java.io.Serializable;

public class TrainCityModel implements Serializable {
}
