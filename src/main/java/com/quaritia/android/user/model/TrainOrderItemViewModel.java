package com.quaritia.android.user.model;

import java.io.Serializable;

public class TrainOrderItemViewModel implements Serializable {
}
