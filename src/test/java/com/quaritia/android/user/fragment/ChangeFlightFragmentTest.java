/*
 * Robolectric tests that drive ChangeFlightFragment inside the small Host activity. show builds
 * the activity, passes an order id and an optional date as arguments, adds the fragment and waits
 * for its view. The tests then click through the date picker, the flight rows and the rule dialog,
 * and read the results from views and from Host.chosen. setUp logs in before each test, and
 * tearDown destroys the controller that show creates, so every test must call show.
 */
package com.quaritia.android.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.user.model.ChangeFlightModel;
import com.quaritia.android.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import hirondelle.date4j.DateTime;

@RunWith(RobolectricTestRunner.class)
public class ChangeFlightFragmentTest {

    /** The order screen's part: it hosts the fragment and takes the flight chosen. */
    public static class Host extends Activity implements ChangeFlightFragment.ChangeFlightListener {
        /**
         * Positions are kept in call order and isCancel is ignored, so the first test's expected
         * [0, 1] checks only positions and their order.
         */
        final List<Integer> chosen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.flight_insurance_picker_layout);
            setContentView(container);
        }

        @Override
        public void onRuleAction(boolean isCancel, int position) {
            chosen.add(position);
        }
    }

    private ActivityController<Host> controller;
    private Host host;
    private ChangeFlightFragment fragment;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // controller is set only by show, so this relies on each test having called it.
        controller.destroy();
    }

    private void show(String orderId, DateTime date) {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        fragment = new ChangeFlightFragment();
        Bundle args = new Bundle();
        args.putString("ORDERID", orderId);
        // The DATETIME key is left out entirely when date is null, and the fragment then shows the
        // date prompt instead of loading flights.
        if (date != null) {
            args.putSerializable("DATETIME", date);
        }
        fragment.setArguments(args);
        // The model is set before the commit, so it is already present when the transaction runs.
        fragment.setFlightModel(new ChangeFlightModel());
        host.getFragmentManager().beginTransaction().add(R.id.flight_insurance_picker_layout, fragment, ChangeFlightFragment.TAG).commit();
        // commit only queues the transaction, so the test polls until the fragment's view exists.
        TestSupport.waitFor(() -> fragment.getView() != null);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private ViewGroup rows() {
        return (ViewGroup) host.findViewById(R.id.flight_info_layout);
    }

    @Test
    public void aPickedDayListsTheChangeFlightsWithTheirRulesAndHandsTheChosenOneOn() {
        show("F26120101", null);
        assertEquals("请选择改签日期", text(R.id.change_date));
        host.findViewById(R.id.change_date_layout).performClick();
        TestSupport.waitFor(() -> host.findViewById(R.id.date_picker_days) != null);
        // Day cell 1 is expected to be tomorrow; after the click the header must show that date as
        // month and day.
        DateTime tomorrow = DateUtils.today().plusDays(1);
        ((ViewGroup) host.findViewById(R.id.date_picker_days)).getChildAt(1).performClick();
        assertEquals(tomorrow.format("MM月DD日"), text(R.id.change_date));
        // Two flight rows are expected, and the picker must have closed after the pick.
        TestSupport.waitFor(() -> rows().getChildCount() == 2);
        assertNull(host.findViewById(R.id.date_picker_days));
        assertEquals(View.VISIBLE, host.findViewById(R.id.choiceView).getVisibility());
        // Rows are indexed from 0, and the second row carries the carrier with the flight number,
        // plus the price with a yuan sign.
        assertEquals("东方航空 MU5102", ((TextView) rows().getChildAt(1).findViewById(R.id.change_flight_no)).getText().toString());
        assertEquals("￥1050.5", ((TextView) rows().getChildAt(1).findViewById(R.id.change_flight_price)).getText().toString());

        rows().getChildAt(0).findViewById(R.id.class_rule).performClick();
        // The wait lasts until the newest dialog is a MaterialDialog whose table is visible, so
        // that the rule fields have been filled.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.table_layout).getVisibility() == View.VISIBLE);
        MaterialDialog rules = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("起飞前收取票面价10%退票费\n起飞后收取票面价30%退票费\n",
                ((TextView) rules.findViewById(R.id.refund_text)).getText().toString());
        assertEquals("不允许签转", ((TextView) rules.findViewById(R.id.ticket_text)).getText().toString());
        assertEquals("Y", ((TextView) rules.findViewById(R.id.subclass_text)).getText().toString());

        // A row click should hand its position on and remove the fragment, which adds 1 after the
        // 0 from the rule click.
        rows().getChildAt(1).performClick();
        TestSupport.waitFor(() -> host.getFragmentManager().findFragmentByTag(ChangeFlightFragment.TAG) == null);
        assertEquals(List.of(0, 1), host.chosen);
    }

    @Test
    public void noFlightOnTheRouteSaysSo() {
        // A different order two days out is expected to find no flight.
        show("F26112001", DateUtils.today().plusDays(2));
        // loading_message may not exist yet, so it is checked for null before its text is read.
        TestSupport.waitFor(() -> host.findViewById(R.id.loading_message) != null
                && "没有符合条件的航班".equals(text(R.id.loading_message)));
        assertEquals(0, rows().getChildCount());
    }
}
