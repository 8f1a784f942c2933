/*
 * Lets the user pick accident, combination and cancellation insurance for every passenger in the
 * shared CartCache. populatePassengers builds one block per passenger and keeps a copy of that
 * passenger's three choices in selectedInsurances, keyed by list index. addPassengerInsurances
 * fills each block with one row per insurance kind the filter model offers. Tapping a row opens
 * InsuranceTypeFragment as a bottom picker, and a pick updates the copy and rebuilds that
 * passenger's rows. Only the confirm menu item writes the copies back into the cart and finishes
 * with result 20, so back or home leaves the cart as it was.
 */
package com.quaritia.android.flight.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.GetInsuranceModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.storage.CartCache;
import com.quaritia.android.flight.fragment.InsuranceTypeFragment;
import com.quaritia.android.flight.model.FlightInsuranceFilterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {
    public static final String TAG = "FlightEditInsuranceActivity";

    @Bind(R.id.flight_insurance_list)
    LinearLayout mFlightInsuranceList;

    @Bind(R.id.back_view)
    View mBackView;

    private WebView webView;
    private ProgressBar progressBar;

    List<GetInsuranceModel> insuranceList;
    FlightInsuranceFilterModel insuranceFilter;
    /**
     * Working copies of each passenger's choices, keyed by index in CartCache passengers; the cart
     * is untouched until saveInsurances runs.
     */
    private HashMap<Integer, PersonModel> selectedInsurances;
    ArrayList<String> insuranceLabels;
    private boolean showBack;

    /**
     * True while the picker fragment is on screen, so back closes the picker before leaving the
     * activity.
     */
    private boolean pickerShown = false;

    boolean mustInsurance = false;

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The finished activity is handed to the application's ref watcher after teardown, so it
        // can be checked for being retained.
        MiutripApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("选择保险");
        // insuranceFilter stays null without this extra, and addPassengerInsurances reads it for
        // every passenger, so callers must pass insuranceList.
        if (getIntent().getSerializableExtra("insuranceList") != null) {
            insuranceFilter = (FlightInsuranceFilterModel) getIntent().getSerializableExtra("insuranceList");
        }
        mustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        selectedInsurances = new HashMap<>();
        // isBack only controls whether the back view is visible.
        showBack = getIntent().getBooleanExtra("isBack", false);

        if (showBack) {
            mBackView.setVisibility(View.VISIBLE);
        }
        populatePassengers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        menu.findItem(R.id.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.confirm) {
            // Confirm writes the choices to the cart before finishing, and result code 20 marks
            // this path; back finishes with the default result instead.
            saveInsurances();
            setResult(20);
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (pickerShown) {
            hideInsurancePicker();
        } else {
            super.onBackPressed();
        }
    }

    public void saveInsurances() {
        // Each key is a passenger index, so only the three insurance fields of the matching cart
        // passenger are overwritten and the rest of that passenger's data is kept.
        for (Map.Entry<Integer, PersonModel> entry : selectedInsurances.entrySet()) {
            PersonModel old = CartCache.getInstance().passengers.get(entry.getKey());
            PersonModel model = entry.getValue();
            old.accidentInsurances = model.accidentInsurances;
            old.combinationInsurances = model.combinationInsurances;
            old.cancelInsurances = model.cancelInsurances;
        }
    }

    public boolean checkInsurance() {
        if (!mustInsurance) {
        }
        return true;
    }

    public void populatePassengers() {
        mFlightInsuranceList.removeAllViews();
        for (PersonModel person : CartCache.getInstance().passengers) {
            View item = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView passengerName = (TextView) item.findViewById(R.id.passenger_name);
            LinearLayout insuranceList = (LinearLayout) item.findViewById(R.id.passenger_insurance_list);
            passengerName.setText(person.applyUserName);
            // Only the three insurance references are copied into a fresh PersonModel. Picks then
            // replace fields on the copy and leave the cart passenger unchanged until confirm.
            PersonModel copy = new PersonModel();
            copy.accidentInsurances = person.accidentInsurances;
            copy.combinationInsurances = person.combinationInsurances;
            copy.cancelInsurances = person.cancelInsurances;
            selectedInsurances.put(CartCache.getInstance().passengers.indexOf(person), copy);

            int passengerIndex = CartCache.getInstance().passengers.indexOf(person);
            addPassengerInsurances(insuranceList, person, passengerIndex);
            mFlightInsuranceList.addView(item);
        }
    }

    public void addInsuranceRow(final LinearLayout insuranceList,
                                final ArrayList<GetInsuranceModel> insurances, final int insuranceType,
                                GetInsuranceModel selectedInsurance, final int passengerIndex) {

        View row = getLayoutInflater().inflate(R.layout.insurance_item, null);
        View insuranceLayout = row.findViewById(R.id.insurance_layout);

        TextView insuranceName = (TextView) row.findViewById(R.id.insurance_name);
        TextView insuranceSelect = (TextView) row.findViewById(R.id.insurance_select);
        ImageView insuranceInfo = (ImageView) row.findViewById(R.id.insurance_info);

        // insuranceType picks both the label and the info screen's type extra: 1 is accident, 2 is
        // combination and 3 is cancellation, matching the filter lists passed by
        // addPassengerInsurances. Any other type leaves the name empty and the info icon without a
        // listener.
        switch (insuranceType) {
            case 1:
                insuranceName.setText("航意险");
                insuranceInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent insuranceIntent = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
                        insuranceIntent.putExtra("type", "1");
                        startActivity(insuranceIntent);
                    }
                });
                break;

            case 2:
                insuranceName.setText("组合险");
                insuranceInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent insuranceIntent = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
                        insuranceIntent.putExtra("type", "2");
                        startActivity(insuranceIntent);
                    }
                });
                break;

            case 3:
                insuranceName.setText("取消险");
                insuranceInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent insuranceIntent = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
                        insuranceIntent.putExtra("type", "3");
                        startActivity(insuranceIntent);
                    }
                });
                break;
        }
        // A price of 0 is the no-insurance option. Otherwise the text is the price, then the unit
        // count: a price of 20 with 1 unit gives 20元 x 1份.
        if (selectedInsurance.insOnePrice == 0) {
            insuranceSelect.setText("不买保险");
        } else {
            insuranceSelect.setText(selectedInsurance.insOnePrice + "元 x " + selectedInsurance.insuranceNumber + "份");
        }
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsurancePicker(insurances, insuranceType, passengerIndex, insuranceList);
            }
        });
        insuranceList.addView(row);
    }

    public void showInsurancePicker(final ArrayList<GetInsuranceModel> insurances, final int insuranceType, final int passengerIndex, final LinearLayout insuranceList) {
        // Labels follow the same rule as the row text and keep the order of insurances, so the
        // position chosen in the picker indexes the same list in onSelect.
        insuranceLabels = new ArrayList<>();
        for (GetInsuranceModel insurance : insurances) {
            if (insurance.insOnePrice == 0) {
                insuranceLabels.add("不买保险");
            } else {
                insuranceLabels.add(insurance.insOnePrice + "元 x " + insurance.insuranceNumber + "份");
            }
        }
        InsuranceTypeFragment fragment = new InsuranceTypeFragment();
        fragment.setData(insuranceLabels, insuranceType, passengerIndex);
        fragment.setOnCloseListener(new InsuranceTypeFragment.OnCloseListener() {
            @Override
            public void onClose() {
                hideInsurancePicker();
            }
        });
        fragment.setOnSelectListener(new InsuranceTypeFragment.OnSelectListener() {
            @Override
            public void onSelect(int position, int type) {

                // person is the working copy, so a pick only changes selectedInsurances. The put
                // stores the same object again, and the rebuilt rows show the new choice.
                PersonModel person = selectedInsurances.get(passengerIndex);
                switch (type) {
                    case 1:
                        person.accidentInsurances = insurances.get(position);
                        break;
                    case 2:
                        person.combinationInsurances = insurances.get(position);
                        break;
                    case 3:
                        person.cancelInsurances = insurances.get(position);
                        break;
                }
                selectedInsurances.put(passengerIndex, person);
                addPassengerInsurances(insuranceList, person, passengerIndex);
                hideInsurancePicker();
            }
        });
        // The picker is added hidden and then shown in a second transaction, so the show carries
        // the slide_in_bottom animation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_top)
                .add(R.id.flight_insurance_picker_layout, fragment, "FlightInsuranceTypeFragment")
                .hide(fragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        pickerShown = true;
    }

    public void hideInsurancePicker() {
        // Hide and remove run as separate transactions, each with the slide_out_bottom exit.
        // pickerShown resets only when a picker was found.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightInsuranceTypeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            pickerShown = false;
        }
    }

    public void addPassengerInsurances(LinearLayout layout, PersonModel person, int passengerIndex) {
        // Clearing the layout first lets this rebuild a passenger's rows after a pick. A kind
        // whose list is null in the filter gets no row.
        layout.removeAllViews();
        if (insuranceFilter.accidentInsurances != null) {
            addInsuranceRow(layout, insuranceFilter.accidentInsurances, 1, person.accidentInsurances, passengerIndex);
        }
        if (insuranceFilter.combinationInsurances != null) {
            addInsuranceRow(layout, insuranceFilter.combinationInsurances, 2, person.combinationInsurances, passengerIndex);
        }
        if (insuranceFilter.cancelInsurances != null) {
            addInsuranceRow(layout, insuranceFilter.cancelInsurances, 3, person.cancelInsurances, passengerIndex);
        }
    }

    public void openInsuranceInfo() {
        // The type ends as the price of the last 20 or 30 entry found, unless exactly two such
        // entries exist. Prices 20 and 30 give both, 20 alone gives twenty, 20, 30 and 30 give
        // thirty, and no match leaves both.
        String type = "both";
        int count = 0;
        for (GetInsuranceModel insurance : insuranceList) {
            if (insurance.insOnePrice == 20) {
                type = "twenty";
                count++;
            }
            if (insurance.insOnePrice == 30) {
                type = "thirty";
                count++;
            }
        }
        if (count == 2) {
            type = "both";
        }
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

}
