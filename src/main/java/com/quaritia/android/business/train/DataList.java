/*
 * Wrapper for one group in the change order list, holding its ChangeItem entries from the Items
 * key.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataList implements Serializable {

    @SerializedName("Items")
    @Expose
    public ArrayList<ChangeItem> changeItems;
}
