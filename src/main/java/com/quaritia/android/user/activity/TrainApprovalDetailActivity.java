package com.quaritia.android.user.activity;

import com.quaritia.android.BaseActivity;

/**
 * The approval of a train order, by the "approvalId" extra (an int).
 */
public class TrainApprovalDetailActivity extends BaseActivity {
}
