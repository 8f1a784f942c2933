/*
 * Stand-in for the first commit's user/activity/TrainChangeDetailActivity, which is still left out
 * of the build (issue 9 brings it in and deletes this file): the screen class that
 * common/OrderResultActivity names (in openTrainChangeDetail, which nothing calls yet).
 */
package com.quaritia.android.user.activity;

import com.quaritia.android.BaseActivity;

public class TrainChangeDetailActivity extends BaseActivity {
}
