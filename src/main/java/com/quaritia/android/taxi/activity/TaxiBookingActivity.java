/*
 * Lets the user pick a start and a destination on a map and then hands both to the order-filling
 * screen. The location client's first fix centres the map and starts a reverse geocode, and
 * onRegeocodeSearched turns the result into the start POI and matches its city against cityList.
 * Tapping either address row opens a search list, typing runs a POI search, and picking an item
 * fills the side named by isSearchingStart. Once both POIs are set, planDriveRoute asks for a
 * driving route, and onDriveRouteSearched draws it, stops location updates and fits the camera.
 * Reverse-geocode results are ignored until cityList is loaded, so loadCities geocodes the current
 * fix again when the cities arrive over the network.
 */
package com.quaritia.android.taxi.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.taxi.GetCityCarRequest;
import com.quaritia.android.business.taxi.OrderListRequest;
import com.quaritia.android.business.taxi.OrderNewListResponse;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.fragment.ConfirmDialogFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.AirCraftTypeHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.adapter.PoiSearchAdapter;
import com.quaritia.android.taxi.fragment.TaxiCityListFragment;
import com.quaritia.android.taxi.api.TaxiOrderApi;
import com.quaritia.android.taxi.service.TaxiCityService;
import com.quaritia.android.taxi.overlay.DriveRouteOverlay;
import com.quaritia.android.util.DisplayUtils;
import com.quaritia.android.widget.MyLayoutManager;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Map screen for booking a taxi. The screen tracks a start and a destination PoiItem together with
 * their cities, and it plans a driving route once both are set. It acts as the location source for
 * the map, handling reverse geocoding, POI search and route search callbacks, and it receives the
 * sliding-layer callbacks onOpen() through onClosed().
 */
public class TaxiBookingActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener
        , PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, SlidingLayer.OnInteractListener
{
    /**
     * onActivityResult accepts contact data only for this request code, and only together with
     * result code 100.
     */
    public static final int CONTACT_REQUEST_CODE = 1;
    /**
     * Compared in onRequestPermissionsResult to recognise the answer to requestLocationPermission.
     */
    private static int PERMISSION_REQUEST_CODE = 10;
    @Bind(R.id.centerMarkerImg)
    ImageView mImageViewCenter;
    @Bind(R.id.location_btn)
    View locationBtn;
    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;
    @Bind(R.id.to_address_view)
    TextView mTvToAddress;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.edit_layout)
    View mEditLayout;
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.toFillOrder_button)
    FloatingActionButton toFillOrderButton;
    @Bind(R.id.map)
    MapView mMapView;
    /**
     * Null when no user is cached; in that case canSubmitOrder always returns false and shows no
     * message.
     */
    private UserInfoResponse userInfo;
    /**
     * Set together to the same city by the first reverse geocode, or separately by the city picker
     * and the destination intent. Each city's district becomes the area for POI searches on its
     * side.
     */
    private TaxiCityModel fromCity, toCity;
    /**
     * locationPoi is the POI that a reverse geocode builds while fromCity is null, tagged with
     * adCode "location". It is listed first in the start-side search list.
     */
    private PoiItem fromPoi, toPoi, locationPoi;
    /**
     * Stays null until the cache or the network supplies cities. While it is null, reverse-geocode
     * results are ignored and the city picker only shows an error.
     */
    private ArrayList<TaxiCityModel> cityList;
    private MaterialDialog tipDialog;
    private AMap aMap;
    private PoiSearchAdapter poiAdapter;
    private PoiSearch.Query poiQuery;
    private boolean isDatePickerShown = false;
    /**
     * True while the start is being edited. It decides which POI and city a list pick, a city pick
     * or a POI search applies to.
     */
    private boolean isSearchingStart = true;
    /**
     * True while the search list is open, so that back closes the list instead of leaving the
     * screen.
     */
    private boolean isSearching = false;
    private TaxiCityService taxiService;
    private PersonModel passenger = new PersonModel();
    private AMapLocationClient locationClient;
    /**
     * The map's listener handed over in activate. deactivate sets it to null, and
     * onLocationChanged then drops every fix.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Never set back to true, so a later activate does not re-centre the map or geocode again.
     */
    private boolean isFirstLocation = true;
    private AMapLocation currentLocation;
    /**
     * Starts true so that camera moves cause no reverse geocode until the first geocode result
     * sets it to false. The shown code never sets it back to true.
     */
    private boolean isAddressResolved = true;
    private GeocodeSearch geocodeSearch;
    private RouteSearch routeSearch;
    /**
     * Filled from the route result. zoomToRoute needs both values to be non-null.
     */
    private LatLng startLatLng, endLatLng;
    private Toolbar toolbar;

    /**
     * Toggles between the search box and the city picker. While the edit layout is visible it is
     * hidden only if cities are loaded, so with no list the box stays and showCityList just shows
     * an error.
     */
    @OnClick(R.id.city_view)
    void cityView()
    {
        if (mEditLayout.getVisibility() == View.VISIBLE)
        {
            if (cityList != null)
            {
                mEditLayout.setVisibility(View.GONE);
            }
            showCityList();
        }
        else
        {
            hideCityList();
        }
    }

    @OnClick(R.id.from_layout)
    void fromAddressView(View view)
    {
        // Both flags must be set before the list is filled and the text is set, because the
        // TextWatcher and the item click read them.
        isSearchingStart = true;
        isSearching = true;

        poiAdapter.clearItems();
        // The current-location POI is offered first on the start side only; toAddressView leaves
        // it out.
        poiAdapter.addItem(locationPoi);

        ArrayList<PoiItem> recents = new AirCraftTypeHelper(TaxiBookingActivity.this).getRecentPois(isSearchingStart);
        poiAdapter.addItems(recents);

        poiAdapter.notifyDataSetChanged();

        mEditSearchView.setHint(getString(R.string.taxi_start));
        // setText fires the TextWatcher. If the text equals fromPoi's toString, no search runs, so
        // reopening the list on an already chosen start keeps the recent-POI list.
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);

        if (fromCity != null)
        {
            mTvCityView.setText(fromCity.name);
        }
        else
        {
            mTvCityView.setText(getString(R.string.select_reason));
        }

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getString(R.string.taxi_start));
        }

        // An alpha of 255 makes the toolbar background fully opaque while searching.
        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);

        DialogHelper.showKeyboard(view);

        // Asks the system to rebuild the options menu for the search state.
        invalidateOptionsMenu();
    }

    /**
     * Mirror of fromAddressView for the destination. It clears isSearchingStart and leaves
     * locationPoi out of the list.
     */
    @OnClick(R.id.to_layout)
    void toAddressView(View view)
    {
        isSearchingStart = false;
        isSearching = true;

        poiAdapter.clearItems();

        ArrayList<PoiItem> recents = new AirCraftTypeHelper(TaxiBookingActivity.this).getRecentPois(isSearchingStart);
        poiAdapter.addItems(recents);

        poiAdapter.notifyDataSetChanged();

        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        // Here the TextWatcher compares against toPoi, so an unchanged destination text does not
        // start a search.
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);

        if (toCity != null)
        {
            mTvCityView.setText(toCity.name);
        }
        else
        {
            mTvCityView.setText(getString(R.string.select_reason));
        }

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getString(R.string.choose_arrive));
        }

        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);

        mEditSearchView.requestFocus();

        DialogHelper.showKeyboard(view);

        invalidateOptionsMenu();
    }

    @OnClick(R.id.toFillOrder_button)
    void toFillOrder()
    {
        // Passes both cities, both POIs and the current-location POI to TaxiFillOrderActivity
        // under the keys that screen reads.
        if (canSubmitOrder())
        {
            Intent intent = new Intent(TaxiBookingActivity.this, TaxiFillOrderActivity.class);
            intent.putExtra("toTaxiCityModel", toCity);
            intent.putExtra("fromTaxiCity", fromCity);
            intent.putExtra("fromPoiItem", fromPoi);
            intent.putExtra("toPoiItemTaxi", toPoi);
            intent.putExtra("location", locationPoi);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * Checks fromCity, then fromPoi, then toPoi, and shows a message only for the first one
     * missing. toCity is not checked.
     */
    private boolean canSubmitOrder()
    {
        boolean isOk = false;

        if (userInfo != null)
        {

            if (fromCity == null)
            {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error));
            }
            else if (fromPoi == null)
            {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
            }
            else if (toPoi == null)
            {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_dest_address));
            }
            else
            {
                isOk = true;
            }
        }

        return isOk;
    }

    @OnClick(R.id.location_btn)
    public void moveToLocation()
    {
        // Does nothing before the first accepted fix.
        if (currentLocation != null)
        {
            if (toPoi == null)
            {
                // With no destination, clearing fromCity lets the next reverse-geocode result
                // match the city again and replace locationPoi.
                fromCity = null;
            }

            moveCameraTo(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
    }

    private void moveCameraTo(LatLng location)
    {
        // Pans for 1000 ms and zooms to 14 only when the pan finishes; a cancelled pan leaves the
        // zoom as it was.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(location), 1000, new AMap.CancelableCallback()
        {
            @Override
            public void onFinish()
            {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0F));
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    private void requestLocationPermission()
    {
        // Asks only on API 23 and above, and only when coarse location is missing, but requests
        // coarse and fine together.
        if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(TaxiBookingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED))
        {
            ActivityCompat.requestPermissions(TaxiBookingActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            // Only the first result, which is coarse location, is checked. The empty listener is
            // enough to make activate create and start the location client.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                activate(new OnLocationChangedListener()
                {
                    @Override
                    public void onLocationChanged(Location location)
                    {
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_booking_layout);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getString(R.string.use_car));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The permission request is asynchronous; location starts through the map's own activate
        // call or through onRequestPermissionsResult.
        requestLocationPermission();

        checkUnfinishedOrder();

        taxiService = new TaxiCityService(TaxiBookingActivity.this);

        // A placeholder that stays until a reverse geocode supplies the start address.
        mTvFromAddress.setText(getString(R.string.taxi_gain_address));

        // The geocoder has to exist before the first fix arrives, because onLocationChanged calls
        // reverseGeocode right away.
        geocodeSearch = new GeocodeSearch(TaxiBookingActivity.this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        userInfo = DataCache.getInstance().getUserInfo(getApplicationContext());

        MyLayoutManager manager = new MyLayoutManager(TaxiBookingActivity.this);
        searchRecyclerView.setLayoutManager(manager);
        poiAdapter = new PoiSearchAdapter(TaxiBookingActivity.this);
        poiAdapter.setOnItemClickListener(new PoiSearchAdapter.PoiItemClickListener()
        {
            @Override
            public void onPoiItemClick(PoiItem poiItem)
            {
                // Closes the search and fills the side chosen by isSearchingStart.
                isSearching = false;
                mLayoutSearchList.setVisibility(View.GONE);
                toFillOrderButton.setVisibility(View.VISIBLE);
                if (isSearchingStart)
                {
                    mTvFromAddress.setText(poiItem.toString());
                    fromPoi = poiItem;
                    // The centre marker is hidden once a route is planned, so after that a new
                    // start does not move the camera.
                    if (mImageViewCenter.getVisibility() == View.VISIBLE)
                    {
                        moveCameraTo(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                    }
                }
                else
                {
                    toPoi = poiItem;
                    mTvToAddress.setText(poiItem.toString());
                }

                DialogHelper.hideKeyboard(mEditSearchView);

                invalidateOptionsMenu();

                // Every pick that leaves both POIs set plans the route again.
                if (fromPoi != null && toPoi != null)
                {
                    planDriveRoute();
                }

                getSupportActionBar().setTitle(getString(R.string.use_car));
            }
        });

        searchRecyclerView.setAdapter(poiAdapter);

        mEditSearchView.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A search runs on every text change except when the text equals the selected
                // POI's text. For example, if fromPoi reads "X", setText("X") starts no search,
                // but "Xa" does.
                boolean isEqual = false;

                if (isSearchingStart && fromPoi != null)
                {
                    isEqual = s.toString().equals(fromPoi.toString());
                }
                else
                {
                    isEqual = toPoi != null ? s.toString().equals(toPoi.toString()) : false;
                }

                if (!isEqual)
                {
                    searchPoi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        if (userInfo != null)
        {
            passenger.userName = userInfo.userName;
            // A missing mobile becomes an empty string rather than null.
            passenger.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
        }

        // AppConfig records the tip as shown, so it appears once.
        if (!AppConfig.isPayTipShown(getApplicationContext()))
        {
            showPayTips();
        }

        // MapView must receive onCreate before setupMap calls getMap.
        mMapView.onCreate(savedInstanceState);
        routeSearch = new RouteSearch(TaxiBookingActivity.this);
        routeSearch.setRouteSearchListener(this);
        setupMap();
        // Cities are loaded before the intent destination is matched, so a cached list is already
        // available here.
        loadCities();

        // Here cityList is the cached list, or null until the network answers.
        toPoi = getIntent().getParcelableExtra("toPoiItem");
        if (toPoi != null)
        {
            if (fromPoi != null)
            {
                planDriveRoute();
            }
            mTvToAddress.setText(toPoi.toString());

            for (TaxiCityModel taxiCity : cityList == null ? new ArrayList<TaxiCityModel>() : cityList)
            {
                // The destination city is matched by whether the POI's city name contains a city
                // name, and the first match wins. If nothing matches, the destination is cleared
                // and an error is shown.
                if (toPoi.getCityName().contains(taxiCity.name))
                {
                    toCity = taxiCity;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }

            if (toCity == null)
            {
                // When there is no match, the destination text is cleared and toPoi is reset so
                // that it cannot be submitted.
                showMessageDialog(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;
            }
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMap()
    {
        if (aMap == null)
        {
            // The map is fetched once, and the built-in location and zoom buttons are hidden
            // because the screen has its own location button.
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // Making the activity the location source means the map calls activate and deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        setMapListeners();
    }

    private void setMapListeners()
    {
        // onMapClick is empty; camera changes drive the reverse geocoding.
        aMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器
        aMap.setOnCameraChangeListener(this);
    }

    private void showMessageDialog(String errorMessage)
    {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(errorMessage);
        // Uses the framework fragment manager with an empty tag.
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * 开始搜索路径规划方案
     */
    private void planDriveRoute()
    {
        // Hiding the centre marker stops camera-driven geocoding in onCameraChangeFinish and stops
        // list picks from moving the camera.
        mImageViewCenter.setVisibility(View.GONE);
        // Both fromPoi and toPoi, and their points, must be non-null here.
        double fromLatitude = fromPoi.getLatLonPoint().getLatitude();
        double fromLongitude = fromPoi.getLatLonPoint().getLongitude();

        double toLatitude = toPoi.getLatLonPoint().getLatitude();
        double toLongitude = toPoi.getLatLonPoint().getLongitude();

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(fromLatitude, fromLongitude), new LatLonPoint(toLatitude, toLongitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        locationBtn.setVisibility(View.GONE);
    }

    private void loadCities()
    {
        AirCraftTypeHelper typeHelper = new AirCraftTypeHelper(getApplicationContext());
        ArrayList<TaxiCityModel> taxiCities = typeHelper.getTaxiCities();

        // A non-empty cached list is used as it is; an empty one leads to a network load.
        if (taxiCities.size() > 0)
        {
            cityList = taxiCities;
        }
        else
        {
            GetCityCarRequest request = new GetCityCarRequest();
            request.phone = "13000000000";
            request.rule = 201;

            taxiService.getCityCars(request).subscribe(new Action1<ArrayList<TaxiCityModel>>()
            {
                @Override
                public void call(ArrayList<TaxiCityModel> taxiCityModels)
                {
                    // On success the list is kept in memory and saved for the next launch.
                    handleCities(taxiCityModels);
                }

                public void handleCities(ArrayList<TaxiCityModel> taxiCityModels)
                {
                    cityList = taxiCityModels;
                    taxiService.saveCities(taxiCityModels);
                    // A fix geocoded before the cities came was dropped: geocode it again.
                    if (fromPoi == null && currentLocation != null)
                    {
                        reverseGeocode(new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
                    }
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable)
                {
                    // Only a RequestErrorThrowable shows a message, and cityList stays null, so
                    // start addresses are not resolved until a later load succeeds.
                    if (throwable instanceof RequestErrorThrowable)
                    {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), errorThrowable.getMessage());
                    }
                }
            });
        }
    }

    private void reverseGeocode(LatLonPoint latLonPoint)
    {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300.0F, "autonavi");
        // The answer arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;
        // The up arrow goes through onBackPressed, so it closes an open search before it leaves
        // the screen.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    private void searchPoi(String keyword)
    {
        String city = "";
        if (isSearchingStart)
        {
            // An unset city gives an empty area, so the search is not limited to one city.
            city = fromCity == null ? "" : fromCity.district;
        }
        else
        {
            city = toCity == null ? "" : toCity.district;
        }

        // Each call replaces poiQuery, and onPoiSearched keeps only results whose query equals it.
        // A reply to "ab" that arrives after "abc" was typed is therefore dropped.
        poiQuery = new PoiSearch.Query(keyword, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a contact result with code 100 updates the passenger; other results are ignored.
        if (requestCode == CONTACT_REQUEST_CODE &&
                resultCode == 100)
        {
            if (data != null)
            {
                ContactModel contactModel = (ContactModel) data.getSerializableExtra("data");
                if (contactModel != null)
                {
                    passenger.userName = contactModel.userName;
                    passenger.mobile = contactModel.mobilephone;
                }

            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes, in order, an open search, then the date picker, and only then leaves with
        // result 100.
        if (isSearching)
        {
            hideCityList();
            mLayoutSearchList.setVisibility(View.GONE);
            toFillOrderButton.setVisibility(View.VISIBLE);
            isSearching = false;
            DialogHelper.hideKeyboard(mEditSearchView);
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setTitle(getString(R.string.use_car));
            }

            invalidateOptionsMenu();
        }
        else if (isDatePickerShown)
        {
            dismissDatePicker();
        }
        else
        {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode)
    {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS)
        {
            if (result != null && result.getQuery() != null)
            {
                // Results from a superseded query are ignored, as are empty result lists, which
                // leave the previous items in the list.
                if (result.getQuery() != null && result.getQuery().equals(poiQuery))
                {
                    ArrayList<PoiItem> searchItems = new ArrayList<PoiItem>();
                    ArrayList<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0)
                    {
                        searchItems.addAll(poiItems);

                        poiAdapter.clearItems();
                        if (isSearchingStart)
                        {
                            // On the start side the current-location POI stays at the top above
                            // the search hits.
                            poiAdapter.addItem(locationPoi);
                        }
                        poiAdapter.addItems(searchItems);

                        poiAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i)
    {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode)
    {
        // The whole result is dropped while cities are unknown; handleCities requests the geocode
        // again when they arrive.
        if (cityList != null)
        {
            // Result code 27 shows the network-failure message instead of handling the result.
            if (resultCode == 27)
            {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
            }
            else
            {
                if (regeocodeResult != null && resultCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult.getRegeocodeAddress() != null)
                {
                    ArrayList<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                    // A result with no POIs changes nothing and shows no message.
                    if (poiItems.size() != 0)
                    {

                        String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        if (addressName != null && addressName.length() != 0)
                        {
                            PoiItem poi = new PoiItem(addressName, regeocodeResult.getRegeocodeQuery().getPoint(), addressName, addressName);

                            if (fromCity == null)
                            {
                                // An empty city name falls back to the province. The first city
                                // whose name is contained in that text wins.
                                String city = regeocodeResult.getRegeocodeAddress().getCity().equals("") ? regeocodeResult.getRegeocodeAddress().getProvince() : regeocodeResult.getRegeocodeAddress().getCity();
                                for (TaxiCityModel taxiCityModel : cityList)
                                {
                                    if (city.contains(taxiCityModel.name))
                                    {
                                        fromCity = taxiCityModel;
                                        // The destination city starts as the same city as the
                                        // start.
                                        toCity = taxiCityModel;
                                        break;
                                    }
                                }

                                if (fromCity != null)
                                {
                                    mTvCityView.setText(fromCity.name);
                                }

                                // Only a result handled while fromCity is null becomes
                                // locationPoi, so later map drags do not replace the
                                // current-location entry.
                                poi.setAdCode("location");
                                locationPoi = poi;
                            }

                            fromPoi = poi;
                            mTvFromAddress.setText(addressName);
                            mImageViewCenter.setImageResource(R.drawable.ic_mark_green);
                            // From now on each finished camera move geocodes the centre of the
                            // map.
                            isAddressResolved = false;
                        }
                        else
                        {
                            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
                        }

                    }
                }

                else
                {
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i)
    {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state in the same bundle.
        this.mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();

        if (cityList != null)
        {
            // Clears the list object itself, which is also the object handed to
            // TaxiCityListFragment.
            cityList.clear();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
        // Stopping location here clears locationListener, so fixes stop while the screen is
        // paused.
        deactivate();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener)
    {
        // The listener is replaced on every call, but a client is built only when none exists.
        locationListener = onLocationChangedListener;
        if (locationClient == null)
        {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);

            AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
            // High-accuracy, continuous fixes every 2000 ms, with address data and active Wi-Fi
            // scanning, and with mock locations refused.
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClientOption.setNeedAddress(true);
            locationClientOption.setOnceLocation(false);
            locationClientOption.setWifiActiveScan(true);
            locationClientOption.setMockEnable(false);
            locationClientOption.setInterval(2000);

            locationClient.setLocationOption(locationClientOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate()
    {
        locationListener = null;
        if (locationClient != null)
        {
            locationClient.stopLocation();
            // The client is destroyed, not only stopped, so the next activate builds a new one.
            locationClient.onDestroy();
        }

        locationClient = null;
    }

    @Override
    public void onMapClick(LatLng latLng)
    {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        // Fixes are dropped once deactivate has cleared the listener. This also covers the period
        // after a route is drawn. An error fix (no position) is dropped too.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && locationListener != null)
        {
            currentLocation = aMapLocation;
            // Forwarding the fix lets the map draw the location dot.
            locationListener.onLocationChanged(aMapLocation);

            if (isFirstLocation)
            {
                isFirstLocation = false;
                // Only the first fix centres the map at zoom 16 and resolves the start address.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
                reverseGeocode(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            }
        }
    }

    private void dismissDatePicker()
    {
        Fragment prev = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");

        if (prev != null)
        {
            // Hide and remove are committed as two separate transactions, both with the slide-out
            // animation. The flag is cleared only when the fragment was found.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(prev).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(prev).commitAllowingStateLoss();
            isDatePickerShown = false;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {
        // Skips the case where the camera target exactly equals the last fix, using plain double
        // comparison, so centring on the user does not geocode.
        if (currentLocation == null || (!(currentLocation.getLatitude() == cameraPosition.target.latitude &&
                currentLocation.getLongitude() == cameraPosition.target.longitude)))
        {
            // Geocoding needs the centre marker visible, meaning no route, and a first address
            // already resolved. Dragging the map then sets the start to the map centre.
            if (mImageViewCenter.getVisibility() == View.VISIBLE && !isAddressResolved)
            {
                animateCenterMarker();
                reverseGeocode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i)
    {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode)
    {
        // Non-success codes end here without any message.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS)
        {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0)
            {

                // Only the first path is drawn.
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                // Stopping location keeps fixes from disturbing the route view; onLocationChanged
                // drops fixes once the listener is null.
                deactivate();
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                // The overlay is cleared before it is added.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                startLatLng = new LatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult
                        .getStartPos().getLongitude());
                endLatLng = new LatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult
                        .getTargetPos().getLongitude());

                // The stored end points let the sliding-layer callbacks onPreviewShowed() and onClosed() refit the
                // route later.
                zoomToRoute();
            }
            else
            {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i)
    {

    }

    @Override
    public void onOpen()
    {

    }

    @Override
    public void onShowPreview()
    {

    }

    @Override
    public void onClose()
    {
    }

    @Override
    public void onOpened()
    {
    }

    @Override
    public void onPreviewShowed()
    {
        // Before a route exists both points are null and the camera is left alone.
        if (startLatLng != null && endLatLng != null)
        {
            zoomToRoute();
        }
    }

    @Override
    public void onClosed()
    {
        if (startLatLng != null && endLatLng != null)
        {
            zoomToRoute();
        }
    }

    private void animateCenterMarker()
    {
        // Converts 30 dp to pixels; at density 2.0 the marker jumps 60 px up and comes back down.
        float translate = getResources().getDisplayMetrics().density * 30f;
        // The marker goes from 0 to -translate and back to 0 over 1200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageViewCenter, "translationY", 0, -translate, 0).setDuration(1200);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    /**
     * 缩放地图，使所有点都显示在视野范围内
     */
    private void zoomToRoute()
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLatLng);
        builder.include(endLatLng);
        // Fits both route end points with 50 dp of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtils.dpToPx(TaxiBookingActivity.this, 50f)));
    }

    private void showCityList()
    {
        if (cityList == null)
        {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error4));
        }
        else
        {
            TaxiCityListFragment cityListFragment = new TaxiCityListFragment();
            // The fragment receives the same list object as cityList.
            cityListFragment.setCities(cityList);
            cityListFragment.setOnCityPickListener(new TaxiCityListFragment.CityPickListener()
            {
                @Override
                public void onCityPicked(TaxiCityModel taxiCityModel)
                {
                    // The picked city goes to the side that is being edited.
                    if (isSearchingStart)
                    {
                        fromCity = taxiCityModel;
                        mTvCityView.setText(taxiCityModel.name);
                    }
                    else
                    {
                        toCity = taxiCityModel;
                        mTvCityView.setText(taxiCityModel.name);
                    }

                    // Clearing the text fires the TextWatcher, which searches again within the
                    // newly picked city.
                    mEditSearchView.setText("");
                    mEditSearchView.requestFocus();
                    DialogHelper.showKeyboard(mTvCityView);

                    hideCityList();
                }
            });
            // The tag lets hideCityList find this fragment again.
            getFragmentManager().beginTransaction().add(R.id.city_list_layout, cityListFragment, "TaxiCityListFragment").commitAllowingStateLoss();
            DialogHelper.hideKeyboard(mEditSearchView);
        }
    }

    private void hideCityList()
    {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null)
        {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
        }

        // The edit layout is shown again even when no city list fragment was found.
        mEditLayout.setVisibility(View.VISIBLE);
    }

    private void showPayTips()
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiBookingActivity.this);
        builder.title(getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        View contentView = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tipsText = (TextView) contentView.findViewById(R.id.tips);
        tipsText.setText(getString(R.string.taxi_tips));

        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog cannot be cancelled, so this confirm button is its only way out.
                if (tipDialog != null)
                {
                    tipDialog.dismiss();
                }
            }
        });
        builder.customView(contentView, false);
        builder.cancelable(false);
        tipDialog = builder.build();
        tipDialog.show();
        // Marked as shown as soon as it opens, not when it is confirmed.
        AppConfig.setPayTipShown(getApplicationContext());
    }

    private void checkUnfinishedOrder()
    {
        userInfo = DataCache.getInstance().getUserInfo(TaxiBookingActivity.this);
        // The check runs only for a cached user with a non-empty mobile number.
        if (userInfo != null && userInfo.mobile != null && !userInfo.mobile.equals(""))
        {
            final OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            // The query uses pay status 4 and asks for page 1 with up to 50 orders.
            request.orderPayStatus = 4;
            request.pageIndex = 1;
            request.pageSize = 50;

            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage("查询您是否有正在行程中的订单");
            progressDialog.show(getFragmentManager(), "");

            TaxiOrderApi.getOrderList(request).subscribe(new Action1<OrderNewListResponse>()
            {
                @Override
                public void call(OrderNewListResponse orderListResponse)
                {
                    handleResponse(orderListResponse);
                }

                public void handleResponse(final OrderNewListResponse response)
                {
                    // The progress dialog is closed on success as well as on error.
                    progressDialog.dismissAllowingStateLoss();

                    ArrayList<TaxiOrderNewModel> orders = response.zcOrderListModel.items;

                    for (TaxiOrderNewModel order : orders)
                    {
                        // Only the first order of type 1 triggers a prompt.
                        if (order.OrderType == 1)
                        {
                            promptOngoingTrip(order);
                            break;
                        }
                    }

                    // The returned list is emptied after use.
                    orders.clear();
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable)
                {
                    // The progress dialog is dismissed for any error, and a RequestErrorThrowable's
                    // message is shown.
                    progressDialog.dismissAllowingStateLoss();
                    if (throwable instanceof RequestErrorThrowable)
                    {
                        DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Confirming opens TaxiRouteActivity for that order without finishing this screen; declining
     * just closes the dialog.
     */
    public void promptOngoingTrip(final TaxiOrderNewModel order)
    {
        final ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setMessage("您有正在进行的行程，是否前往查看该行程？");
        dialogFragment.setConfirmListener(new ConfirmDialogFragment.TripConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                Intent intent = new Intent(TaxiBookingActivity.this, TaxiRouteActivity.class);
                intent.putExtra("orderId", order.specialId);
                intent.putExtra("tpOrderId", order.OrderId);
                intent.putExtra("activity","TripFragment");
                startActivity(intent);
            }
        });

        dialogFragment.show(getFragmentManager(), "");
    }
}
