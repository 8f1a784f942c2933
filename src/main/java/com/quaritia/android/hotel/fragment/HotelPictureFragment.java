package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * One picture of a hotel in a pager. In mode 1 (the full-screen viewer) its name and "n/total"
 * show under it; in mode 0 the picture alone.
 */
public class HotelPictureFragment extends Fragment {

	private String url;
	private String name;
	private int index;
	private int total;
	private ImageView.ScaleType scaleType;
	private int mode;

	/**
	 * These setters only count if called before onCreateView, which reads the fields once.
	 */
	public void setPictureInfo(String url, String name) {
		this.url = url;
		this.name = name;
	}

	/**
	 * The index is shown as given, with nothing added: index 0 of 5 reads "0/5".
	 */
	public void setIndex(int index, int total) {
		this.index = index;
		this.total = total;
	}

	/** How the picture fills its place; null keeps the layout's own. */
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hotel_picture_fragment, container, false);
		ImageView image = (ImageView) root.findViewById(R.id.picture);
		if (scaleType != null) {
			image.setScaleType(scaleType);
		}
		// A null or empty url leaves the layout's own picture. The placeholder also shows while
		// loading and after a failed load.
		if (!StringUtils.isEmpty(url)) {
			Picasso.with(getActivity()).load(url).placeholder(R.drawable.place_holder)
					.error(R.drawable.place_holder).into(image);
		}
		View info = root.findViewById(R.id.picture_info);
		// Every mode other than 1 hides the name and the counter.
		if (mode == 1) {
			((TextView) root.findViewById(R.id.picture_name)).setText(name);
			((TextView) root.findViewById(R.id.picture_index)).setText(index + "/" + total);
		} else {
			info.setVisibility(View.GONE);
		}
		return root;
	}
}
