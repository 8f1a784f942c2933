/*
 * Shows a hotel's images in a ViewPager backed by HotelPicturePagerAdapter. setImageListData has
 * to be called before onCreateView, because onCreateView creates the adapter and bindData then
 * copies the list's paging numbers, total count and images into it. showImage later refreshes the
 * adapter and scrolls to one image of that same list.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelImageListData;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.adapter.HotelPicturePagerAdapter;
import com.quaritia.android.hotel.order.HotelImageListHelper;

public class HotelPicFragment extends Fragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = "HotelPicFragment";
    HotelPicturePagerAdapter adapter;

    GetHotelImageListData imageList;

    int page;
    int totalPage;

    boolean loaded = false;

    ViewPager viewPager;

    public void setImageListData(GetHotelImageListData imageList) {
        this.imageList = imageList;
    }

    HotelImageListHelper helper;

    /**
     * Needs both setImageListData and onCreateView to have run first, since imageList, adapter and
     * viewPager are all dereferenced here. The target index comes from indexOf on the list held in
     * imageList.
     */
    public void showImage(HotelImageModel model) {
        if (imageList.hotelImages != null) {
            adapter.notifyDataSetChanged();
            int select = imageList.hotelImages.indexOf(model);
            viewPager.setCurrentItem(select, true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hotel_pic_fragment_layout, container, false);
        ButterKnife.bind(this, root);

        helper = new HotelImageListHelper();

        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);

        adapter = new HotelPicturePagerAdapter(getFragmentManager());
        bindData();

        return root;
    }


    /**
     * With no list, paging falls back to page 0 of 10 and loaded is set without the pager ever
     * getting an adapter.
     */
    private void bindData() {
        if (imageList == null) {
            page = 0;
            totalPage = 10;
            loaded = true;
        } else {
            page = imageList.page;
            totalPage = imageList.totalPage;

            // The adapter is attached only while page does not pass totalPage; for example, page 3
            // of 2 leaves the pager without an adapter and loaded false.
            if (page <= totalPage) {
                adapter.setTotalCount(imageList.totalCount);
                adapter.setImages(imageList.hotelImages);
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                loaded = true;
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
