package com.quaritia.android.train.activity;

import com.quaritia.android.BaseActivity;

/**
 * The train search, which the order detail opens to change tickets with the extras "passengers",
 * "fromStation", "toStation", "departTime" and "orderId".
 */
public class TrainSearchActivity extends BaseActivity {
}
