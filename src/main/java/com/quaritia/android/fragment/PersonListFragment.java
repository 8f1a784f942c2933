package com.quaritia.android.fragment;

import android.app.ListFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.storage.CartCache;

import java.util.ArrayList;

/**
 * The guests of the order being filled in, by name.
 */
public class PersonListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshList(0);
	}

	/**
	 * Shows the guests again, after the request with this code has changed them.
	 */
	public void refreshList(int requestCode) {
		ArrayList<String> names = new ArrayList<>();
		for (PersonModel person : CartCache.getInstance().persons) {
			// One row per guest, in cart order; the same name can show twice.
			names.add(person.userName);
		}
		setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
	}
}
