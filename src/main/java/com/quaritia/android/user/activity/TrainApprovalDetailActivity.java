package com.quaritia.android.user.activity;

import com.quaritia.android.BaseActivity;

/**
 * The approval of a train order, by the "approvalId" extra (an int). Not in the first commit:
 * declared here so that it can be started.
 */
public class TrainApprovalDetailActivity extends BaseActivity {
}
