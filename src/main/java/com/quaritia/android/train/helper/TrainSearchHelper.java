/*
 * Runs the train search screen's queries: it builds train-number, city-to-city and
 * remaining-ticket requests from the shared conditionModel and returns the TrainApi Observables,
 * and it draws a train's stop list into a layout. Callers must set conditionModel before any
 * search, because every request builder reads its cities and departure date from it. The three
 * public lists hold screen state that callers fill; clearResults empties all three together, and
 * toggleSelection adds or removes a string in a given list.
 */
package com.quaritia.android.train.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.train.RemainTicketItem;
import com.quaritia.android.business.train.RemainingTicketsRequest;
import com.quaritia.android.business.train.SearchCheciRequest;
import com.quaritia.android.business.train.SearchCheciResponse;
import com.quaritia.android.business.train.SearchTrainRequest;
import com.quaritia.android.business.train.SearchTrainResponse;
import com.quaritia.android.business.train.StopInfoModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.helper.PermissionHelper;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.train.model.TrainConditionModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 *  搜索火车的各种查询操作
 */
public class TrainSearchHelper {
    /**
     * Must be assigned before any search or stop lookup; every request builder reads it.
     */
    public TrainConditionModel conditionModel;
    /**
     * Untyped lists filled by callers; within this class they are only cleared, by clearResults.
     */
    public ArrayList searchResults = new ArrayList();
    public ArrayList remainTickets = new ArrayList();
    public ArrayList checkedItems=new ArrayList();
    Activity activity;
    public TrainSearchHelper(Activity activity){
        this.activity=activity;
    }

    /**
     * 加载停靠站
     */
    public void loadStopInfo(String trainNumber, final LinearLayout containerLayout, final View loadingView, final TrainListModel item, final TextView errorTextView) {
        // Hides the loading view in both outcomes. On success with null stations the container is
        // left untouched. On any error a fixed no-network message is shown with an empty-state
        // drawable above it.
        searchByTrainNumber(trainNumber).subscribe(
                new Action1<SearchCheciResponse>() {
                    @Override public void call(SearchCheciResponse responseData) {
                        onSearchSuccess(responseData);
                    }
                    public void onSearchSuccess(SearchCheciResponse responseData) {
                        loadingView.setVisibility(View.GONE);
                        if(responseData.stations!=null){
                            renderStopList(responseData.stations,containerLayout,item);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        onSearchError(throwable);
                    }
                    public void onSearchError(Throwable throwable) {
                        loadingView.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText("无网络链接,请检查网络设置");
                        errorTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
                    }
                }
        );
    }
    public void clearResults(){
        searchResults.clear();
        remainTickets.clear();
        checkedItems.clear();
    }

    private Observable<SearchCheciResponse> searchByTrainNumber(String trainNumber) {
        return TrainApi.searchCheci(buildCheciRequest(trainNumber));
    }
    public Observable<SearchTrainResponse> searchTrains() {
        return TrainApi.searchTrain(buildSearchTrainRequest());
    }
    public Observable<ArrayList<RemainTicketItem>> fetchRemainTickets(){
        return TrainApi.getRemainingTickets(buildRemainingTicketsRequest());
    }

    private SearchCheciRequest buildCheciRequest(String trainNumber){
        SearchCheciRequest searchCheciRequest=new SearchCheciRequest();
        searchCheciRequest.trainNumber=trainNumber;
        // The stop lookup uses the same date pattern as the train and remaining-ticket searches,
        // so all three queries refer to the same day.
        searchCheciRequest.date=conditionModel.departDate.format("YYYY-MM-DD");
        return searchCheciRequest;
    }

    private SearchTrainRequest buildSearchTrainRequest() {
        SearchTrainRequest searchTrainRequest=new SearchTrainRequest();
        searchTrainRequest.fromCity=conditionModel.fromCity.siteName;
        searchTrainRequest.toCity=conditionModel.toCity.siteName;
        searchTrainRequest.date=conditionModel.departDate.format("YYYY-MM-DD");
        return searchTrainRequest;
    }

    private RemainingTicketsRequest buildRemainingTicketsRequest() {
        RemainingTicketsRequest request = new RemainingTicketsRequest();
        // Same cities and date as buildSearchTrainRequest, so the ticket counts line up with the
        // train results for one query.
        request.from = conditionModel.fromCity.siteName;
        request.to = conditionModel.toCity.siteName;
        request.date = conditionModel.departDate.format("YYYY-MM-DD");
        return request;
    }
    /**
     * Rebuilds the container from scratch, with one row per stop. The first row hides its top
     * connector and the last row hides its bottom one, so the line runs only between stops; with a
     * single stop, both are hidden.
     */
    private void renderStopList(List<StopInfoModel> stations, LinearLayout containerLayout, TrainListModel trainListModel) {
        containerLayout.removeAllViews();
        LayoutInflater layoutInflater=activity.getLayoutInflater();
        int size=stations.size();
        for(int i=0;i<size;i++){
            StopInfoModel stopInfoModel=stations.get(i);
            View item = layoutInflater.inflate(R.layout.train_stop_info_item, containerLayout, false);
            View topLine=item.findViewById(R.id.top_line);
            View bottomLine=item.findViewById(R.id.bottom_line);
            TextView timeView=(TextView)item.findViewById(R.id.time);
            TextView stationView=(TextView)item.findViewById(R.id.station);
            TextView stopTimeView=(TextView)item.findViewById(R.id.stop_duration);

            if(i==0) topLine.setVisibility(View.INVISIBLE);
            if(i==size-1) bottomLine.setVisibility(View.INVISIBLE);

            timeView.setText(stopInfoModel.to_time);
            stationView.setText(stopInfoModel.to_stations_name);

            // Only rows between the first and the last show a stop duration, computed as
            // minutesBetween(from_time, to_time). The last row is explicitly set to an empty
            // string, and the first row keeps the layout's text.
            if(i>0){
                String stopTimeString="";
                if(i<size-1){
                    int minutes= com.quaritia.android.util.DateUtils.minutesBetween(stopInfoModel.from_time,stopInfoModel.to_time);
                    stopTimeString +=  String.format(activity.getString(R.string.train_stop_duration_label), minutes);
                }
                stopTimeView.setText(stopTimeString);
            }

            String pinyin=stopInfoModel.to_station_pinyin;

            // The passenger's departure station is drawn in the normal train color and the arrival
            // station in red; stops without pinyin keep the layout's default colors.
            if(pinyin!=null){
                if(pinyin.equals(trainListModel.fromStationPin)){
                    int color=activity.getResources().getColor(R.color.train_normal_color);
                    stationView.setTextColor(color);
                    timeView.setTextColor(color);
                }
                if(pinyin.equals(trainListModel.toStationPin)){
                    int color=activity.getResources().getColor(R.color.red);
                    stationView.setTextColor(color);
                    timeView.setTextColor(color);
                }
            }

            // Every row gets full width and the fixed default_cell_height dimension.
            containerLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }

    }


    public boolean hasPermission() {
       return PermissionHelper.hasPermission(activity,2);
    }
    //已包含则移除该元素并返回false，否则添加到集合中并返回true
    public boolean toggleSelection(String value,ArrayList list){
        int size=list.size();
        if(list.contains(value)){
            for(int i=0;i<size;i++){
                Object item=list.get(i);
                if(item.equals(value)){
                    list.remove(i);
                    break;
                }
            }
            return false;
        }else{
            list.add(value);
            return true;
        }
    }
}
