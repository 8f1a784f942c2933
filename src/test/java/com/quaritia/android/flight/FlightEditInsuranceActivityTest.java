/*
 * Robolectric tests drive the flight insurance editing screen. Each test fills the shared cart
 * cache with passengers whose current choices are option objects taken from a filter model, passes
 * that filter in the launch intent, builds the activity and then reads and taps each passenger's
 * insurance rows. The helpers build models and find a row by passenger index and group index in
 * the nested lists. The cart cache is a singleton, so each test clears its passenger list before
 * adding its own, and adds them before the screen is built.
 */
package com.quaritia.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.GetInsuranceModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.flight.activity.FlightEditInsuranceActivity;
import com.quaritia.android.flight.activity.FlightInsuranceInfoActivity;
import com.quaritia.android.flight.model.FlightInsuranceFilterModel;
import com.quaritia.android.storage.CartCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlightEditInsuranceActivityTest {

    /**
     * Builds one insurance option. groupId is the kind: the tests use 1, 2 and 3, and the info
     * screen gets it back as the "type" extra. insOnePrice is the unit price and insuranceNumber
     * the count, so (1, 20, 1) shows as "20元 x 1份" and a (g, 0, 0) entry shows as "不买保险".
     */
    private static GetInsuranceModel insurance(int groupId, int price, int number) {
        GetInsuranceModel insurance = new GetInsuranceModel();
        insurance.groupId = groupId;
        insurance.insOnePrice = price;
        insurance.insuranceNumber = number;
        return insurance;
    }

    /**
     * The passenger's choices are the option objects themselves, so the tests can check by
     * identity which option the model holds.
     */
    private static PersonModel passenger(String name, GetInsuranceModel accident, GetInsuranceModel cancel) {
        PersonModel person = new PersonModel();
        person.applyUserName = name;
        person.accidentInsurances = accident;
        person.cancelInsurances = cancel;
        return person;
    }

    /**
     * Goes down two levels: first the passenger-th child of the outer list, then the group-th
     * child of that passenger's inner insurance list. In the first test group 0 is the accident
     * row and 1 the cancel row; in the second, combination sits at 1 and cancel at 2.
     */
    private static View row(FlightEditInsuranceActivity activity, int passenger, int group) {
        ViewGroup passengers = (ViewGroup) activity.findViewById(R.id.flight_insurance_list);
        return ((ViewGroup) passengers.getChildAt(passenger).findViewById(R.id.passenger_insurance_list)).getChildAt(group);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aChoiceUpdatesThePassengersRowAndConfirmWritesItBack() {
        // Three accident options and two cancel options, each list starting with its no-insurance
        // entry; the first passenger starts on 20 x 1 and the second on the empty option of each
        // kind.
        FlightInsuranceFilterModel filter = new FlightInsuranceFilterModel();
        filter.accidentInsurances = new ArrayList<>(Arrays.asList(insurance(1, 0, 0), insurance(1, 20, 1), insurance(1, 40, 2)));
        filter.cancelInsurances = new ArrayList<>(Arrays.asList(insurance(3, 0, 0), insurance(3, 30, 1)));
        // The cache is a process-wide singleton, so without this clear passengers left by another
        // test could stay in the list the screen shows.
        CartCache.getInstance().passengers.clear();
        PersonModel first = passenger("张三", filter.accidentInsurances.get(1), filter.cancelInsurances.get(0));
        PersonModel second = passenger("李四", filter.accidentInsurances.get(0), filter.cancelInsurances.get(0));
        CartCache.getInstance().passengers.addAll(Arrays.asList(first, second));

        // setup() takes the activity through create, start and resume, so the rows are built
        // before any lookup.
        FlightEditInsuranceActivity activity = Robolectric.buildActivity(FlightEditInsuranceActivity.class,
                new Intent().putExtra("insuranceList", filter)).setup().get();
        assertEquals("李四", ((TextView) ((ViewGroup) activity.findViewById(R.id.flight_insurance_list)).getChildAt(1)
                .findViewById(R.id.passenger_name)).getText().toString());
        assertEquals("航意险", text(row(activity, 1, 0), R.id.insurance_name));
        assertEquals("20元 x 1份", text(row(activity, 0, 0), R.id.insurance_select));
        assertEquals("不买保险", text(row(activity, 1, 0), R.id.insurance_select));
        assertEquals("取消险", text(row(activity, 1, 1), R.id.insurance_name));

        // Tapping the row layout opens a picker that is not there at once, so the test polls until
        // its option list exists.
        row(activity, 1, 0).findViewById(R.id.insurance_layout).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.insurance_type_list) != null);
        ViewGroup choices = (ViewGroup) activity.findViewById(R.id.insurance_type_list);
        // All three accident options are offered, the no-insurance one included, and index 2 is
        // the 40 x 2 option.
        assertEquals(3, choices.getChildCount());
        assertEquals("40元 x 2份", ((TextView) choices.getChildAt(2)).getText().toString());
        choices.getChildAt(2).performClick();
        // Choosing closes the picker; the test waits until the list has left the view tree before
        // reading the row.
        TestSupport.waitFor(() -> activity.findViewById(R.id.insurance_type_list) == null);
        assertEquals("40元 x 2份", text(row(activity, 1, 0), R.id.insurance_select));
        // Before confirm, the second passenger still holds the original empty option, so the
        // choice lives only in the screen for now.
        assertSame(filter.accidentInsurances.get(0), second.accidentInsurances);

        // The info button on the cancel row starts the info screen with the row's groupId, 3, as a
        // string extra.
        row(activity, 1, 1).findViewById(R.id.insurance_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightInsuranceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("3", info.getStringExtra("type"));

        // Confirm finishes with result code 20 and only then writes the pending choice to the cart
        // passenger, giving 40, while the first passenger keeps the untouched 20.
        shadowOf(activity).clickMenuItem(R.id.confirm);
        assertTrue(activity.isFinishing());
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals(40, second.accidentInsurances.insOnePrice);
        assertEquals(20, first.accidentInsurances.insOnePrice);
    }

    @Test
    public void eachRowShowsItsWholeTextsAndItsTapsStillWork() {
        // Adds a combination group, so each passenger has three rows; the second passenger's
        // combination choice is the empty option, shown as "不买保险".
        FlightInsuranceFilterModel filter = new FlightInsuranceFilterModel();
        filter.accidentInsurances = new ArrayList<>(Arrays.asList(insurance(1, 0, 0), insurance(1, 20, 1), insurance(1, 40, 2)));
        filter.combinationInsurances = new ArrayList<>(Arrays.asList(insurance(2, 0, 0), insurance(2, 50, 1)));
        filter.cancelInsurances = new ArrayList<>(Arrays.asList(insurance(3, 0, 0), insurance(3, 30, 1)));
        CartCache.getInstance().passengers.clear();
        PersonModel first = passenger("张三", filter.accidentInsurances.get(1), filter.cancelInsurances.get(0));
        first.combinationInsurances = filter.combinationInsurances.get(1);
        PersonModel second = passenger("李四", filter.accidentInsurances.get(2), filter.cancelInsurances.get(0));
        second.combinationInsurances = filter.combinationInsurances.get(0);
        CartCache.getInstance().passengers.addAll(Arrays.asList(first, second));

        FlightEditInsuranceActivity activity = Robolectric.buildActivity(FlightEditInsuranceActivity.class,
                new Intent().putExtra("insuranceList", filter)).setup().get();
        assertEquals("组合险", text(row(activity, 1, 1), R.id.insurance_name));
        assertEquals("不买保险", text(row(activity, 1, 1), R.id.insurance_select));
        // 48dp in pixels at the test display density, e.g. 96 px at density 2.0; every row must be
        // at least this tall.
        int minHeight = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        for (int passenger = 0; passenger < 2; passenger++) {
            for (int group = 0; group < 3; group++) {
                View row = row(activity, passenger, group);
                assertTrue("row " + passenger + "/" + group + " is " + row.getHeight(), row.getHeight() >= minHeight);
                for (int id : new int[] {R.id.insurance_name, R.id.insurance_select}) {
                    TextView text = (TextView) row.findViewById(id);
                    // The height a TextView needs is its text layout height plus compound padding
                    // on top and bottom; a shorter view would clip its text.
                    int full = text.getLayout().getHeight() + text.getCompoundPaddingTop() + text.getCompoundPaddingBottom();
                    assertTrue(text.getText() + " is " + text.getHeight() + " of " + full, text.getHeight() >= full);
                    // Walks from the text up to the row and checks that each view lies inside its
                    // parent's height, so no container in between cuts the text off.
                    for (View view = text; view != row; view = (View) view.getParent()) {
                        assertTrue(text.getText() + " is cut off", view.getTop() >= 0
                                && view.getBottom() <= ((View) view.getParent()).getHeight());
                    }
                }
                row.findViewById(R.id.insurance_layout).performClick();
                TestSupport.waitFor(() -> activity.findViewById(R.id.insurance_type_list) != null);
                // The accident group offers 3 options and the others 2, so the count shows that
                // the picker belongs to the row that was tapped.
                assertEquals(group == 0 ? 3 : 2, ((ViewGroup) activity.findViewById(R.id.insurance_type_list)).getChildCount());
                // Back closes the picker without a choice; the test waits for it to go before
                // tapping the info button.
                activity.onBackPressed();
                TestSupport.waitFor(() -> activity.findViewById(R.id.insurance_type_list) == null);
                row.findViewById(R.id.insurance_info).performClick();
                // Group indices 0, 1 and 2 give types "1", "2" and "3", the groupIds of that row's
                // options.
                assertEquals(String.valueOf(group + 1), shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
            }
        }
    }
}
