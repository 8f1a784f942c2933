/*
 * Shows a hotel's text details. onCreate reads the hotel id, name and bus-hotel flag from the
 * intent, sets up the action bar and puts up a loading fragment, but the detail request starts
 * only when a bus event carrying the string "HotelIntroductionActivity" reaches onEventReceived.
 * loadHotelDetail then gets the detail through the HotelDetailTextRenderer. A reply with data
 * fills the intro text and the six section lists through showHotelDetail, then removes the loading
 * fragment. An empty reply or a request error is reported on the loading fragment instead, and
 * that fragment stays in place.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelDetailRequest;
import com.quaritia.android.business.hotel.GetHotelDetailResponse;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.order.HotelDetailTextRenderer;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

/**
 * 酒店详情Activity
 */
public class HotelIntroductionActivity extends BaseActivity {

    @Bind(R.id.intro_text)
    TextView introText;
    @Bind(R.id.card_list)
    LinearLayout cardsList;
    @Bind(R.id.card_layout)
    LinearLayout cardsLayout;
    @Bind(R.id.entertainment_list)
    LinearLayout entertainmentList;
    @Bind(R.id.entertainment_layout)
    LinearLayout entertainmentLayout;
    @Bind(R.id.restaurant_list)
    LinearLayout restaurantList;
    @Bind(R.id.restaurant_layout)
    LinearLayout restaurantLayout;
    @Bind(R.id.facility_list)
    LinearLayout facilityList;
    @Bind(R.id.facility_layout)
    LinearLayout facilityLayout;
    @Bind(R.id.service_list)
    LinearLayout serviceList;
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;
    @Bind(R.id.addition_service_list)
    LinearLayout additionServiceList;
    @Bind(R.id.addition_service_layout)
    LinearLayout additionServiceLayout;

    /**
     * Defaults to 0 when the intent has no "id" extra, and is copied into request.hotelId on every
     * load.
     */
    int hotelId;
    String hotelName;
    /**
     * Passed unchanged to fetchHotelDetail with each request.
     */
    boolean isBusHotel = false;
    /**
     * Created in onCreate before any load can start. It supplies the request observable as well as
     * the intro formatting and section rendering.
     */
    HotelDetailTextRenderer presenter;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.hotel_introduction_fragment);
        ButterKnife.bind(this);
        presenter = new HotelDetailTextRenderer(this);
        hotelId = getIntent().getIntExtra("id", 0);
        hotelName = getIntent().getStringExtra("name");
        isBusHotel = getIntent().getBooleanExtra("isBusHotel", false);
        initToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.hotel_normal_color
                )));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the loading screen goes up here. No request is made until the bus event arrives in
        // onEventReceived.
        showLoading();
    }

    @BusReceiver
    public void onEventReceived(String action) {
        // The string matched here is the same one showLoading passes to showLoadingFragment. Any
        // other action string is ignored.
        if (action.equals("HotelIntroductionActivity")) {
            loadHotelDetail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // 获取酒店详情
    private void loadHotelDetail() {
        // Looked up once, before the request, so both callbacks report into whatever fragment held
        // that tag at this moment. If none was found, failures are not shown anywhere.
        final LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag
                ("LoadingFragment");
        GetHotelDetailRequest request = new GetHotelDetailRequest();
        request.hotelId = hotelId;
        presenter.fetchHotelDetail(request, isBusHotel).subscribe(
                new Action1<GetHotelDetailResponse>() {
                    @Override
                    public void call(GetHotelDetailResponse getHotelDetailResponse) {
                        // A reply without data counts as a failure. The default error message is
                        // shown with the flag true, and the loading fragment is not removed.
                        if (getHotelDetailResponse.data == null) {
                            if (loadingFragment != null) {
                                loadingFragment.showError(
                                        getString(R.string.defalut_error_msg), true);
                            }
                        } else {
                            showHotelDetail(getHotelDetailResponse);
                            hideLoading();
                        }

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The options menu is rebuilt on any error. Only a RequestErrorThrowable
                        // is shown, with its code, message and flag false. Other throwables leave
                        // the loading fragment unchanged.
                        invalidateOptionsMenu();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;

                            if (loadingFragment != null) {
                                loadingFragment.showRequestError(errorThrowable.getErrorCode(),
                                        errorThrowable.getMessage(), false);
                            }
                        }
                    }
                }
        );

    }

    private void showHotelDetail(GetHotelDetailResponse hotelDetailResponse) {
        String openDate = hotelDetailResponse.data.openingDate;
        String decoDate = hotelDetailResponse.data.decoDate;

        // The intro text joins the opening date, the decoration date and the intro, as combined by
        // formatHotelIntro.
        introText.setText(presenter.formatHotelIntro(openDate, decoDate, hotelDetailResponse
                .data.intro));

        String addiText = hotelDetailResponse.data.additionalService;
        // The additional-service section also hides when its text is a suffix of the R.string.none
        // text, for example when it equals that text in full. The empty check runs first.
        if (StringUtils.isEmpty(addiText) || getString(R.string.none).endsWith(addiText)) {
            additionServiceLayout.setVisibility(View.GONE);
        } else {
            presenter.renderTextInto(addiText, additionServiceList);
        }

        // Each remaining section follows one rule: empty text hides the whole section layout;
        // otherwise the renderer writes the text into that section's list container. A section
        // that is not hidden keeps its layout's own visibility.
        String serviceText = hotelDetailResponse.data.service;
        if (StringUtils.isEmpty(serviceText)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            presenter.renderTextInto(serviceText, serviceList);
        }

        String facilityText = hotelDetailResponse.data.facility;
        if (StringUtils.isEmpty(facilityText)) {
            facilityLayout.setVisibility(View.GONE);
        } else {
            presenter.renderTextInto(facilityText, facilityList);
        }

        // The restaurant section reads the field named tocateringken.
        String restaurantText = hotelDetailResponse.data.tocateringken;
        if (StringUtils.isEmpty(restaurantText)) {
            restaurantLayout.setVisibility(View.GONE);
        } else {
            presenter.renderTextInto(restaurantText, restaurantList);
        }

        String entertainment = hotelDetailResponse.data.recreation;
        if (StringUtils.isEmpty(entertainment)) {
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            presenter.renderTextInto(entertainment, entertainmentList);
        }
        String creditCardText = hotelDetailResponse.data.creditCard;
        if (StringUtils.isEmpty(creditCardText)) {
            cardsLayout.setVisibility(View.GONE);
        } else {
            presenter.renderTextInto(creditCardText, cardsList);
        }
    }

    private void showLoading() {
        // The tag string passed here is the action that onEventReceived waits for. The color
        // matches the action bar.
        showLoadingFragment(R.id.loading_fragment,
                "HotelIntroductionActivity", ContextCompat.getColor(this, R
                        .color.hotel_normal_color));
    }

    private void hideLoading() {
        Fragment loading = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loading != null) {
            // Only an exit fade is set. commitAllowingStateLoss lets the removal go through even
            // when the reply arrives after the state was saved.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(loading).commitAllowingStateLoss();
        }
    }
}
