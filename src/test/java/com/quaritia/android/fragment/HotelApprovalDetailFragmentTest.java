/*
 * Robolectric tests of the hotel approval detail screen, opened as an activity, against a stub
 * server. Each test logs in, caches the user's info, looks up an approval through the same search
 * call the approval list uses and opens the screen with it as the "model1" extra. The tests then
 * read the title and fields, tap approve or reject, answer the MaterialDialog that appears and
 * check the status the stub stored in its "hotelApprovals" data. Changes sent by the screen are
 * checked on the server's raw JSON, not only on the views.
 */
package com.quaritia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.hotel.HotelApprovalOnline;
import com.quaritia.android.business.hotel.SearchApprovalOrderRequest;
import com.quaritia.android.business.hotel.SearchApprovalOrderResponse;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelApprovalDetailFragmentTest {

    /**
     * The stub server answering the screen's calls; its data holds the approval records read by
     * stored.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Order matters: the login comes first so the user info call carries a session, and the
        // answer is saved in DataCache before any screen opens.
        server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        DataCache.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(),
                (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    /** The approval of this id from the caller's approvals, as the approval list has it. */
    private static HotelApprovalOnline approval(int id) {
        // Awaits the search synchronously and returns the entry whose ID matches, or fails the
        // test when none does.
        SearchApprovalOrderResponse list = (SearchApprovalOrderResponse) TestSupport.await(
                HotelApi.searchApprovalOrder(new SearchApprovalOrderRequest()));
        for (HotelApprovalOnline approval : list.approvals) {
            if (approval.ID == id) {
                return approval;
            }
        }
        throw new AssertionError("no approval " + id);
    }

    private static HotelApprovalDetailFragment open(HotelApprovalOnline approval) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelApprovalDetailFragment.class)
                .putExtra("model1", approval);
        return Robolectric.buildActivity(HotelApprovalDetailFragment.class, intent).setup().get();
    }

    private static HotelApprovalDetailFragment open(int id) {
        return open(approval(id));
    }

    private static String text(HotelApprovalDetailFragment activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject stored(int id) {
        // Reads the server's own record by "id", so the checks see what the server received rather
        // than what the screen shows.
        for (JsonElement element : server.data.getAsJsonArray("hotelApprovals")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    private static String title(HotelApprovalDetailFragment activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void showsAPendingApprovalAndApprovesIt() {
        // 7001 is pending in the stub data, so the approve and reject buttons are visible.
        HotelApprovalDetailFragment activity = open(7001);
        assertEquals("待审批", title(activity));
        assertEquals("张三", text(activity, R.id.type));
        assertEquals("李四", text(activity, R.id.hotel_consumer_name));
        assertEquals("12月20日-12月22日", text(activity, R.id.hotel_time));
        assertEquals("北京东单商务酒店", text(activity, R.id.hotel_name));
        assertEquals("H26120101", text(activity, R.id.order_id));
        assertEquals("12月01日 10:30", text(activity, R.id.apply_time));
        assertEquals("840", text(activity, R.id.amount_price));
        assertEquals("会议指定酒店", text(activity, R.id.day_policy));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_layout).getVisibility());

        activity.findViewById(R.id.approval_btn).performClick();
        // Approve asks for confirmation first. The title only turns to "已通过" once the server has
        // answered the call the positive button sends, so the test waits for it.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "已通过".equals(title(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_layout).getVisibility());
        // In the stored data 1 is approved, 2 rejected and 0 still pending, as the reject test
        // shows.
        assertEquals(1, stored(7001).get("approvalStatus").getAsInt());
    }

    @Test
    public void aRejectionNeedsAReasonAndIsSentWithIt() {
        HotelApprovalDetailFragment activity = open(7001);
        // The reject reasons are fetched after the screen opens; waiting until rejectReasons is
        // set makes sure the spinner gets them.
        TestSupport.waitFor(() -> activity.rejectReasons != null);
        activity.findViewById(R.id.reject_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = (Spinner) dialog.findViewById(R.id.spinner_reason);
        // Five entries: the prompt at 0 followed by four reasons, whereas the last test shows the
        // prompt alone when no reasons came.
        assertEquals(5, reasons.getAdapter().getCount());
        assertEquals("请选择驳回原因", reasons.getAdapter().getItem(0));

        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming while the prompt is still selected only shows a toast: the dialog stays open
        // and the record stays at 0.
        assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, stored(7001).get("approvalStatus").getAsInt());

        // Selecting index 2 sets rejectReason through the spinner's selection callback, which is
        // not run at once, hence the wait.
        reasons.setSelection(2);
        TestSupport.waitFor(() -> "超出差旅标准".equals(activity.rejectReason));
        ((EditText) dialog.findViewById(R.id.remark_reason_edit)).setText("请改订协议酒店");
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.waitFor(() -> "已驳回".equals(title(activity)));
        // The server stores status 2 together with the chosen reason and the typed remark.
        assertEquals(2, stored(7001).get("approvalStatus").getAsInt());
        assertEquals("超出差旅标准", stored(7001).get("rejectReason").getAsString());
        assertEquals("请改订协议酒店", stored(7001).get("rejectRemark").getAsString());
    }

    @Test
    public void aDecidedApprovalWithinThePolicyHasNoButtons() {
        // 7002 is already approved and within the policy, so there are no buttons and no_policy
        // shows "符合差旅标准".
        HotelApprovalDetailFragment activity = open(7002);
        assertEquals("已通过", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_layout).getVisibility());
        assertEquals("符合差旅标准", text(activity, R.id.no_policy));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_policy).getVisibility());
    }

    @Test
    public void rejectBeforeTheReasonsHaveComeOffersNone() {
        // The approval is fetched while the session is still valid; clearing sessions afterwards
        // makes the screen's own calls, the reasons request among them, end in the expired-login
        // toast.
        HotelApprovalOnline approval = approval(7001);
        server.account.sessions.clear();
        HotelApprovalDetailFragment activity = open(approval);
        TestSupport.waitFor(() -> "登录失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.reject_btn).performClick();
        Spinner reasons = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_reason);
        // Only the prompt is listed, so reject still opens its dialog, just without reasons.
        assertEquals(1, reasons.getAdapter().getCount());
    }
}
