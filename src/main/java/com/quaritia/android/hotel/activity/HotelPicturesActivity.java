/*
 * Shows a hotel's pictures in a grid that loads more pages as the user scrolls to the end, and
 * opens a full-screen viewer fragment when an image is tapped. Paging starts from the list data
 * passed in the intent, if any. Each later page is fetched through HotelImageListHelper and
 * appended to both the shared listData and the grid adapter. The isLoading, page, hasMore and
 * totalPage fields gate onScroll so that one request runs at a time and loading stops after the
 * last page. The viewer is added once, then hidden and shown again, and back closes it before
 * leaving the screen.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelImageListData;
import com.quaritia.android.business.hotel.GetHotelImageListRequest;
import com.quaritia.android.business.hotel.GetHotelImageListResponse;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.adapter.HotelImageGridAdapter;
import com.quaritia.android.hotel.fragment.HotelPicFragment;
import com.quaritia.android.hotel.order.HotelImageListHelper;

import rx.functions.Action1;

public class HotelPicturesActivity extends BaseActivity implements
        AbsListView.OnScrollListener, HotelImageGridAdapter.OnImageClickListener {

    @Bind(R.id.pic_grid_view)
    GridView picGridView;

    HotelImageListHelper imageService;
    HotelImageGridAdapter adapter;

    /**
     * Handed to HotelPicFragment when it is created. It is null until intent data or the first
     * reply fills it.
     */
    GetHotelImageListData listData;

    boolean isLoading = false;
    /**
     * Holds the number of the latest requested or intent-given page. It is raised before each
     * request and lowered again on failure.
     */
    int page;

    boolean hasMore = false;

    int totalPage;

    /**
     * Set only by showPicFragment and hidePicFragment. onBackPressed reads it to decide whether
     * back closes the viewer.
     */
    boolean picFragmentShown = false;

    @Override
    public void onImageClick(HotelImageModel model) {
        showPicFragment(model);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when the last item is visible and no load is running.
        if (!isLoading && hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
            // For example, with page 0 and totalPage 10, this requests page 1. For an empty grid,
            // the visible sum and the item count are both 0, so the condition holds there too.
            page++;
            loadImages();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_pictures_layout);

        ButterKnife.bind(this);
        imageService = new HotelImageListHelper();
        initToolbar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.hotel_normal_color
                )));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listData = getIntent().getParcelableExtra("data");
        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        picGridView.setOnScrollListener(this);
        adapter = new HotelImageGridAdapter(getApplicationContext());
        adapter.setOnImageClickListener(this);
        initPaging();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (picFragmentShown) {
            hidePicFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void loadImages() {
        isLoading = true;
        int hotelId = getIntent().getIntExtra("id", 0);
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = page;
        request.pageSize = 20;
        // The helper receives the hotel id, read from the intent on every call, and the page
        // number directly.
        imageService.getHotelImageList(hotelId, page).subscribe(
                new Action1<GetHotelImageListResponse>() {
                    @Override
                    public void call(GetHotelImageListResponse response) {
                        // Compares the page just loaded with totalPage, which keeps its value from
                        // initPaging. Loading page 10 of 10 sets hasMore to false, and scrolling
                        // stops requesting.
                        hasMore = page != totalPage;
                        // The reply's images join the list the viewer pages through, and the grid.
                        if (listData == null) {
                            listData = response.data;
                        } else {
                            listData.hotelImages.addAll(response.data.hotelImages);
                        }
                        adapter.addAll(response.data.hotelImages);
                        adapter.notifyDataSetChanged();
                        // Cleared only after the images are added, so a scroll during the update
                        // cannot request again.
                        isLoading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The next scroll to the end asks for the same page again.
                        page--;
                        isLoading = false;
                    }
                }
        );
    }

    private void initPaging() {
        // Without intent data the grid starts at page 0 with an assumed 10 pages.
        picGridView.setAdapter(adapter);
        if (listData == null) {
            page = 0;
            totalPage = 10;
            hasMore = true;
        } else {
            // Intent data at page 2 of 5 leaves hasMore true, and the next scroll to the end asks
            // for page 3. At page 5 of 5, hasMore stays false.
            page = listData.page;
            totalPage = listData.totalPage;
            if (page < totalPage) {
                hasMore = true;
            }
            // Intent images fill the grid at once, with no request.
            adapter.addAll(listData.hotelImages);
        }
    }

    public void hidePicFragment() {
        Fragment picFragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        if (picFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(picFragment).commitAllowingStateLoss();
            // The flag is cleared only when the fragment was found.
            picFragmentShown = false;
        }
    }

    public void showPicFragment(HotelImageModel selectedImage) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        if (fragment == null) {
            HotelPicFragment picFragment = new HotelPicFragment();
            picFragment.setImageListData(listData);

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .add(R.id.pic_layout, picFragment, "HotelPicFragment")
                    .commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached and has its view before showImage is
            // called on it.
            getFragmentManager().executePendingTransactions();
            picFragment.showImage(selectedImage);
            picFragmentShown = true;
        } else {
            HotelPicFragment picFragment = (HotelPicFragment) fragment;
            // The reused fragment keeps the image list it was given when created.
            picFragment.showImage(selectedImage);

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(picFragment).commitAllowingStateLoss();
            picFragmentShown = true;
        }
    }
}
