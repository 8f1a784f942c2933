/*
 * Lists hotels near a given hotel for the stay in the passed condition, ten per page, with
 * pull-to-refresh and a next-page load when the list is scrolled to its end. onCreate and
 * onRefresh only show a loading screen; loadFirstPage is started from onListRequest when a bus
 * message equals requestTag. loadFirstPage builds peripheralRequest, which loadNextPage reuses by
 * raising its pageIndex. Both pass replies to handleResponse, which removes the hotel itself from
 * page one, sets hasMorePages and the adapter footer, then fills or extends the list. The loading
 * flag blocks a second page request until the current one finishes, and tapping a row opens
 * HotelDetailActivity.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.hotel.GetHotelPeripheralRequest;
import com.quaritia.android.business.hotel.GetHotelPeripheralResponse;
import com.quaritia.android.business.hotel.HotelListModel;
import com.quaritia.android.business.hotel.HotelPeripheralModel;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.adapter.HotelPeripheralAdapter;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.hotel.order.HotelSearchPresenter;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelAroundActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from DataCache in onCreate. Its corpID goes into the request built by loadFirstPage.
     */
    UserInfoResponse userInfo;
    HotelConditionModel condition;
    HotelSearchPresenter searchPresenter;
    /**
     * Handed to the loading screen and matched in onListRequest. Only a message with exactly this
     * text starts a load.
     */
    final String requestTag = "GET_AROUND_HOTEL_LIST";
    MyLayoutManager layoutManager;
    /**
     * Built by loadFirstPage and changed in place by loadNextPage. loadNextPage can't run before
     * it exists, because loading stays true until showFirstPage clears it.
     */
    GetHotelPeripheralRequest peripheralRequest;
    /**
     * Total page count from the latest reply that had rows.
     */
    int pageCount;
    HotelListModel hotelListModel;

    HotelPeripheralAdapter peripheralAdapter;

    boolean hasMorePages = true;
    /**
     * Starts true so scrolling can't ask for page two before page one is shown. An empty first
     * page never clears it.
     */
    boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchPresenter = new HotelSearchPresenter();
        condition = getIntent().getParcelableExtra("condition");
        hotelListModel = getIntent().getParcelableExtra("hotelListModel");
        userInfo = DataCache.getInstance().getUserInfo(getApplicationContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int total = layoutManager.getItemCount() - 1;
                // Triggers when the last visible row is the adapter's last row and the list moves
                // down. For example, with 11 rows, lastPosition 10 >= total 10. loading is set
                // before the call so the following scroll events don't send the same page again.
                if (!loading && hasMorePages && lastPosition >= total && dy > 0) {
                    loading = true;
                    loadNextPage();
                }
            }
        });

        peripheralAdapter = new HotelPeripheralAdapter(getApplicationContext());
        peripheralAdapter.setOnPeripheralClickListener(new HotelPeripheralAdapter.OnPeripheralClickListener() {
            @Override
            public void onPeripheralClick(HotelPeripheralModel hotel) {
                openHotelDetail(hotel);
            }
        });
        mListView.setAdapter(peripheralAdapter);
        // No request is sent here; the list waits for onListRequest.
        showLoading();
    }

    @Override
    public void onRefresh() {
        // Refresh brings back the loading screen and stops the pull spinner at once. The reload
        // itself starts from onListRequest, as on first open.
        showLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onListRequest(String tag) {
        if (tag.equals(requestTag)) {
            loadFirstPage();
        }
    }

    private void showLoading() {
        showLoadingFragment(R.id.around_loading_fragment, requestTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    private void hideLoading() {
        // Fades out and removes the loading screen only if one is attached under
        // "LoadingFragment".
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void loadFirstPage() {
        // A fresh request object resets pageIndex to 1 each time, so a reload starts from the
        // first page.
        peripheralRequest = new GetHotelPeripheralRequest();
        peripheralRequest.hotelId = String.valueOf(hotelListModel.hotelId);
        peripheralRequest.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        peripheralRequest.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        peripheralRequest.corpId = userInfo.corpID;
        peripheralRequest.requestType = 3;
        peripheralRequest.isAgentAddPrice = true;
        peripheralRequest.minPrice = hotelListModel.lowestPrice;
        peripheralRequest.pageIndex = 1;
        // Ten rows per page, with pageIndex counting from 1.
        peripheralRequest.pageSize = 10;
        HotelApi.getHotelPeripheral(peripheralRequest).subscribe(new Action1<GetHotelPeripheralResponse>() {
            @Override
            public void call(GetHotelPeripheralResponse getHotelPeripheralResponse) {
                // A missing list shows the "can't find hotel" message before the error code is
                // checked. A non-empty errorCode shows errorMsg with code 0.
                if (getHotelPeripheralResponse.hotelPeripheralList == null) {
                    showLoadingMessage(getString(R.string.can_not_find_hotel));
                } else if (!getHotelPeripheralResponse.errorCode.equals("")) {
                    showLoadingError(0, getHotelPeripheralResponse.errorMsg);
                } else {
                    handleResponse(getHotelPeripheralResponse, true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable is shown on the loading screen. Any other error
                // leaves that screen as it was.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    showLoadingError(errorThrowable.getErrorCode(), errorThrowable.getMessage());
                }
            }
        });
    }

    public void loadNextPage() {
        // The index moves ahead before the request, and both failure paths below move it back, so
        // the next scroll to the end retries the same page.
        peripheralRequest.pageIndex ++;
        // The footer row shows while the page loads.
        peripheralAdapter.setShowFooter(true);
        HotelApi.getHotelPeripheral(peripheralRequest).subscribe(new Action1<GetHotelPeripheralResponse>() {
            @Override
            public void call(GetHotelPeripheralResponse getHotelPeripheralResponse) {
                // A reply with no list or with an error code is taken as a failed page.
                if (getHotelPeripheralResponse.hotelPeripheralList == null
                        || !StringUtils.isEmpty(getHotelPeripheralResponse.errorCode)) {
                    peripheralRequest.pageIndex --;
                    loading = false;
                } else {
                    handleResponse(getHotelPeripheralResponse, false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                peripheralRequest.pageIndex --;
                // The footer stays on after a failed page.
                peripheralAdapter.setShowFooter(true);
                loading = false;
            }
        });
    }

    private void handleResponse(GetHotelPeripheralResponse response, boolean isFirst) {
        // The title uses totalRecordCount as received, before the hotel itself is taken out of
        // page one.
        setTitleCount(response.totalRecordCount);
        // Only an empty first page shows the "can't find" message. An empty later page goes to the
        // else branch, which stops paging and appends nothing.
        if (isFirst && (response.hotelPeripheralList == null || response.hotelPeripheralList.size() == 0)) {
            showLoadingMessage(getString(R.string.can_not_find_hotel));
        } else {
            pageCount = response.pages;
            // The loading screen is removed only for the first page, since later pages load under
            // the list.
            if (isFirst && getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
                hideLoading();
            }

            // 第一页中去掉当前酒店本身
            if (peripheralRequest.pageIndex == 1) {
                for (HotelPeripheralModel model : response.hotelPeripheralList) {
                    // The reply's hotelId is a string and is parsed for the comparison. The break
                    // after the first match also keeps the for-each loop from going on after the
                    // list was changed.
                    if (hotelListModel.hotelId == Integer.parseInt(model.hotelId)) {
                        response.hotelPeripheralList.remove(model);
                        break;
                    }
                }
            }

            // Paging continues only if there is more than one page, this isn't the last page, and
            // this page had rows. With pages = 3, page 2 keeps paging and page 3 stops it. A
            // one-page result never shows the footer.
            if (pageCount != 1 && peripheralRequest.pageIndex != pageCount && response.hotelPeripheralList.size() != 0) {
                hasMorePages = true;
                peripheralAdapter.setShowFooter(hasMorePages);
            } else {
                hasMorePages = false;
                peripheralAdapter.setShowFooter(hasMorePages);
            }
            if (isFirst) {
                showFirstPage(response.hotelPeripheralList);
            } else {
                appendPage(response.hotelPeripheralList);
            }
        }
    }

    public void showFirstPage(ArrayList<HotelPeripheralModel> hotelModels) {
        // Replaces everything in the adapter, then clears loading, which lets scroll paging start.
        peripheralAdapter.clear();
        peripheralAdapter.addItems(hotelModels);
        peripheralAdapter.notifyDataSetChanged();
        loading = false;
    }

    public void appendPage(ArrayList<HotelPeripheralModel> hotelModels) {
        // Drops the adapter's last row, appends the new page, and refreshes every row from
        // position 0.
        peripheralAdapter.notifyItemRemoved(peripheralAdapter.getItemCount() - 1);
        peripheralAdapter.removeItem(peripheralAdapter.getItemCount() - 1);
        peripheralAdapter.addItems(hotelModels);
        peripheralAdapter.notifyItemRangeChanged(0, peripheralAdapter.getItemCount());
        loading = false;
    }

    public void openHotelDetail(HotelPeripheralModel hotel) {
        // Passes the stay condition and the tapped hotel's parsed id, name, image and price. The
        // (int) cast drops any fraction of minPrice, and "flag" names this screen to the detail
        // page.
        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
        intent.putExtra("id", Integer.parseInt(hotel.hotelId));
        intent.putExtra("name", hotel.hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("img", hotel.image);
        intent.putExtra("isHotelBooking", condition.isHotelBooking);
        intent.putExtra("lowestPrice", (int) hotel.minPrice);
        intent.putExtra("flag", "HotelAroundActivity");
        startActivity(intent);
    }

    protected void setTitleCount(int count) {
        // hotel_around_title is used as a format string that takes the count; for example, 25
        // fills its placeholder with 25.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), count));
    }

    /**
     * 在LoadingFragment上显示错误原因
     * @param message
     */
    private void showLoadingError(int errorCode, String message) {
        // This and showLoadingMessage do nothing once the loading screen is gone, e.g. for a reply
        // that arrives after the list is shown.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showError(errorCode, message, false);
        }
    }

    private void showLoadingMessage(String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showMessage(message, false);
        }
    }
}
