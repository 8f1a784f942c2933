package com.quaritia.android.business.train;

import java.io.Serializable;

public class TrainOrderListItemModel implements Serializable {
}
