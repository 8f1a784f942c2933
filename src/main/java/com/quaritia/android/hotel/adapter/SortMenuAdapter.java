/*
 * Lists the hotel sort choices from the hotel_sort_options string array as radio rows and reports
 * the chosen sort. Positions 0 to 2 map to a pair of flags: 0 is price descending, 1 is non-price
 * ascending and 2 is price ascending. getView checks the radio whose position matches the current
 * flags. A row click updates those flags through onSortSelected and passes them to the listener.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {
    private String[] sortOptions;
    private Context context;
    /**
     * Current sort flags, set by the constructor and replaced when a row is tapped; they decide
     * which radio appears checked.
     */
    private boolean sortDescending;
    private boolean sortByPrice;

    SortMenuAdapter.OnSortChangeListener listener;

    public SortMenuAdapter(Context context,boolean sortByPrice, boolean sortDescending) {
        super(context, 0);
        this.context = context;
        this.sortDescending = sortDescending;
        sortOptions = this.context.getResources().getStringArray(R.array.hotel_sort_options);
        addAll(sortOptions);
        this.sortByPrice = sortByPrice;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortMenuViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (SortMenuViewHolder) convertView.getTag();
        }

        String text = getItem(position);
        holder.text.setText(text);

        // A radio is checked only when the flags match its position. Any other combination, such
        // as non-price descending, leaves every radio unchecked.
        if (sortByPrice && position == 0 && sortDescending) {
            holder.radio.setChecked(true);
        } else if (!sortByPrice && position == 1 && !sortDescending) {
            holder.radio.setChecked(true);
        } else if (sortByPrice && position == 2 && !sortDescending) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // A new click listener is attached on each bind, so a recycled row reports the position it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortSelected(position);
            }
        });

        convertView.setBackgroundResource(R.drawable.bg_pop_item);

        return convertView;

    }

    /**
     * Flags change only when a listener is set. A position outside 0 to 2 keeps the flags as they
     * were but still reports them. The radios show the new flags the next time getView runs.
     */
    private void onSortSelected(int position){
        if (listener != null) {
            switch (position) {
                case 0:
                    sortByPrice = true;
                    sortDescending = true;
                    break;
                case 1:
                    sortByPrice = false;
                    sortDescending = false;
                    break;
                case 2:
                    sortByPrice = true;
                    sortDescending = false;
                    break;
            }
            listener.onSortChanged(sortByPrice, sortDescending);
        }
    }

    public void setOnSortChangeListener(SortMenuAdapter.OnSortChangeListener listener) {
        this.listener = listener;
    }

    static class SortMenuViewHolder {
        TextView text;
        RadioButton radio;
        View content;
    }

    public interface OnSortChangeListener {
        void onSortChanged(boolean sortByPrice, boolean sortDescending);
    }
}
