/*
 * Backs the flight list and its 15-day date strip for one leg of a trip, reading and writing the
 * shared trip settings in FlightConfig and BookingState. initialize must run first to fix the cell
 * width and the date bounds; setStartDate then fixes the strip start that resolveDate,
 * buildDateList and the offset methods measure from. A search result goes through
 * processFlightList, which prepares each flight, records the day's lowest fare, asks for stop
 * details in the background and posts PROCESS_FLIGHT_DONE. Later filtering, hour limits and
 * sorting work on flightList, while price ranges and stop details use allFlights.
 */
package com.quaritia.android.flight.date;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.quaritia.android.api.FlightService;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.flight.AirLineModel;
import com.quaritia.android.business.flight.CanSellPriceTicketRequest;
import com.quaritia.android.business.flight.CanSellPriceTicketResponse;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.FlightSearchRequest;
import com.quaritia.android.business.flight.GetAPIChangeRuleRequest;
import com.quaritia.android.business.flight.GetAPIChangeRuleResponse;
import com.quaritia.android.business.flight.GetStopInfoRequest;
import com.quaritia.android.business.flight.StopFlightInfo;
import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.common.model.DateHorizontalModel;
import com.quaritia.android.data.AppConfig;
import com.quaritia.android.data.BookingState;
import com.quaritia.android.data.CartCache;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.enumtype.FlightSortEnum;
import com.quaritia.android.flight.activity.FlightListActivity;
import com.quaritia.android.flight.model.DurationComparator;
import com.quaritia.android.flight.model.FlightFilter;
import com.quaritia.android.flight.model.PriceAscComparator;
import com.quaritia.android.flight.model.PriceDescComparator;
import com.quaritia.android.flight.model.TimeAscComparator;
import com.quaritia.android.flight.model.TimeDescComparator;
import com.quaritia.android.helper.AirlineHelper;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * Flights, airlines, prices and date positions are all kept in public fields, which views read
 * directly after the matching presenter call.
 */
public class FlightDatePresenter extends BasePresenter {

    /**
     * Supplied by injectSelf through the component; every network call here depends on it.
     */
    @Inject
    FlightService flightService;

    /**
     * Distinct airlines found in the last non-empty result, rebuilt by processFlightList; an empty
     * result leaves the earlier list in place.
     */
    public ArrayList<AirLineModel> airLineList;
    public static final String PROCESS_FLIGHT_DONE = "processFlightDone";

    public boolean isEnabled = true;

    /**
     * Cheapest adult fare of the last non-empty result, truncated to an int.
     */
    public int lowestPrice;

    public CorpPolicyResponse corpPolicy;

    /**
     * Lowest fare per date, keyed by the DateTime's toString; created on the first putPrice.
     */
    public HashMap<String, Integer> datePriceMap;


    /**
     * One seventh of the screen width, so seven strip cells fill the display; every pixel offset
     * below is a multiple of it.
     */
    public int dayWidth;

    /**
     * Date the strip is built around; it moves only when resolveDate sees a date outside the
     * strip.
     */
    public DateTime anchorDate;

    public DateTime listStartDate;

    /**
     * Highlighted day when it differs from the anchor; null means the leg's configured date is
     * used instead.
     */
    public DateTime selectedDate;

    /**
     * Earliest clickable day: today for the outbound leg, the departure date for the return leg.
     */
    public DateTime minDate;

    /**
     * Latest clickable day, 182 days after today.
     */
    DateTime maxDate;

    /**
     * Prepared result list, the same object handed to flightList; getPriceRangeAt and loadStopInfo
     * read it, so processFlightList must run before them.
     */
    private ArrayList<FlightListModel> allFlights;


    //存储航班列表模型

    public ArrayList<FlightListModel> flightList = new ArrayList<>();

    /**
     * Seat type and airline choices that applyFilter reads.
     */
    public FlightFilter filter = new FlightFilter();

    /**
     * Set by applyFilter: false only when seat type 1 and no airline are chosen.
     */
    public boolean filtering = false;

    public boolean isReturnTrip;




    public void initialize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dayWidth = wm.getDefaultDisplay().getWidth() / 7;


        // With a strip start at most 168 days past today and 15 cells, the last cell lands exactly
        // on this date.
        maxDate = DateUtils.today().plusDays(182);
        anchorDate = FlightConfig.departDate;

        // A return leg cannot come before the outbound flight, so its lower bound is the departure
        // date and it starts with no separate highlight.
        if (isReturnTrip) {
            anchorDate = FlightConfig.returnDate;
            selectedDate = null;
            minDate = FlightConfig.departDate;
        } else {
            minDate = DateUtils.today();
        }

    }

    public DateTime resolveDate(DateTime startDate) {

        if (!isReturnTrip){
            // This counts whole days from the strip start by dividing the millisecond difference
            // by 86400000. A date 0 to 14 days in is inside the 15-cell strip. Such a date only
            // moves the highlight, kept in selectedDate, while the anchor stays put.
            int dayDiffer = (int) ((DateUtils.toMillis(startDate) - DateUtils.toMillis(listStartDate)) / 86400000L);

            if (dayDiffer <= 14 && dayDiffer >= 0) {
                selectedDate = startDate;
                startDate = anchorDate;
            } else {
                selectedDate = null;
                anchorDate=startDate;
            }
        } else {
            int startDiffer = (int) ((DateUtils.toMillis(FlightConfig.departDate) - DateUtils.toMillis(listStartDate)) / 86400000L);
            if (startDiffer <= 14 && startDiffer >= 0) {
                selectedDate = startDate;
                startDate = anchorDate;
            } else {
                selectedDate = null;
                anchorDate=startDate;
            }
        }


        // Returns the unchanged anchor when only the highlight moved, otherwise the new date,
        // which is now also the anchor.
        return startDate;
    }

    /**
     * Pixel offset of the highlighted day (or the departure date when nothing is highlighted)
     * counted in cells from the strip start. Days 0 to 3 give 0, days 4 to 7 give dayWidth times
     * (diff - 3), and anything later is capped at four cells. With a 1080-pixel screen, dayWidth
     * is 154, so diff 5 gives 308 and diff 10 gives 616.
     */
    public int getSelectedOffset() {
        if (selectedDate != null) {
            int diff = (int) ((DateUtils.toMillis(selectedDate) - DateUtils.toMillis(listStartDate)) / 86400000L);
            if (diff > 3 && diff <= 7) {
                return dayWidth * (diff - 3);
            } else if (diff > 7) {
                return dayWidth * 4;
            }
        } else {
            int diff = (int) ((DateUtils.toMillis(FlightConfig.departDate) - DateUtils.toMillis(listStartDate)) / 86400000L);
            if (diff > 3 && diff <= 7) {
                return dayWidth * (diff - 3);
            } else if (diff > 7) {
                return dayWidth * 4;
            }
        }
        return 0;
    }

    /**
     * Whole days between the shown date and minDate, capped at 7 in the middle case; 3 until
     * setStartDate first runs.
     */
    long dayOffset = 3;

    /**
     * Chooses listStartDate so the 15-cell strip stays within minDate to minDate plus 182. If the
     * date is on or before minDate, the strip starts at the date. Within 7 days of minDate, it
     * starts at minDate. From 8 to 175 days, it starts 7 days earlier, which centres the date.
     * Beyond 175, it is pinned at minDate plus 168: for dayOffset 180 it starts 12 days before the
     * date.
     */
    public void setStartDate(DateTime showDate) {
        dayOffset = (DateUtils.toMillis(showDate) - DateUtils.toMillis(minDate)) / 86400000L;

        listStartDate = showDate;
        if (dayOffset > 0) {
            listStartDate = showDate.plusDays(-((int) dayOffset));
            if (dayOffset > 7 && dayOffset <= 175) {
                listStartDate = showDate.plusDays(-7);
                dayOffset = 7;
            }
            if (dayOffset > 175) {

                listStartDate = showDate.plusDays(168 - ((int) dayOffset));
            }
        }
    }

    /**
     * Builds the 15 cells starting at listStartDate. The highlight goes to selectedDate if set,
     * else to the argument, and cells outside minDate to maxDate are not clickable.
     */
    public ArrayList<DateHorizontalModel> buildDateList(DateTime selected) {
        ArrayList<DateHorizontalModel> dateList = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = listStartDate.plusDays(i);

            DateTime highlighted = selected;
            if (selectedDate != null) {
                highlighted = selectedDate;
            }
            // Dates are compared through their text forms; a null highlight becomes the text
            // "null" and so matches no cell.
            if (("" + model.dateTime).equals("" + highlighted)) {
                model.isChangeBackGround = true;
            }

            if (model.dateTime.gt(maxDate)) {
                model.isCanClick = false;
            }

            if (model.dateTime.lt(minDate)) {
                model.isCanClick = false;
            }
            dateList.add(model);
        }
        return dateList;
    }

    /**
     * Stores the tapped date and writes it into the leg's configured date. On the outbound leg a
     * return date that would now fall before departure is first moved to the day after: with the
     * return on the 10th, choosing the 12th sets the return to the 13th.
     */
    public void setSelectedDate(DateTime selectedDate) {
        this.selectedDate = selectedDate;

        if (DateUtils.toMillis(FlightConfig.returnDate) < DateUtils.toMillis(this.selectedDate)) {
            if(!isReturnTrip){
                FlightConfig.returnDate = this.selectedDate.plusDays(1);
            }
        }

        if (isReturnTrip) {
            FlightConfig.returnDate = selectedDate;
        } else {
            FlightConfig.departDate = selectedDate;
        }

    }

    /**
     * Scroll distance that puts the chosen day in the middle of the seven visible cells: its cell
     * index minus 3, times dayWidth. With no highlight it uses the leg's configured date. A day in
     * the first three cells gives a negative value, for example -2 * dayWidth for index 1.
     */
    public int getScrollOffset(){
        int offset = 0;
        if(isReturnTrip){
            if(selectedDate!=null){
                offset = dayWidth * ((int) ((DateUtils.toMillis(selectedDate) - DateUtils.toMillis(listStartDate)) / 86400000L) - 3);
            }else{
                offset = dayWidth * ((int) ((DateUtils.toMillis(FlightConfig.returnDate) - DateUtils.toMillis(listStartDate)) / 86400000L) - 3);
            }

        }else{
            if(selectedDate!=null){
                offset = dayWidth * ((int) ((DateUtils.toMillis(selectedDate) - DateUtils.toMillis(listStartDate)) / 86400000L) - 3);
            }else{
                offset = dayWidth * ((int) ((DateUtils.toMillis(FlightConfig.departDate) - DateUtils.toMillis(listStartDate)) / 86400000L) - 3);
            }

        }


        return offset;
    }


    @Override
    protected void injectSelf() {
        getComponent().inject(this);
    }

    /**
     * The map is created lazily, so getPrice must cope with it being null.
     */
    public void putPrice(String key, int price) {
        if (datePriceMap == null) {
            datePriceMap = new HashMap<>();
        }
        datePriceMap.put(key, price);
    }

    /**
     * Returns 0 when no fare is stored for the key, so 0 reads as "no price known".
     */
    public int getPrice(String key) {
        if (datePriceMap != null && datePriceMap.get(key) != null) {
            return datePriceMap.get(key);
        }
        return 0;
    }

    public Observable<CanSellPriceTicketResponse> checkSellPrice(FlightClassModel model, String corpId) {
        CanSellPriceTicketRequest request = buildSellPriceRequest(model, corpId);
        return flightService.canSellPriceTicket(request);
    }

    /**
     * AirInfo is the flight number, sub-class, the two airport codes joined without a separator,
     * and the take-off date, with '|' between the parts.
     */
    private CanSellPriceTicketRequest buildSellPriceRequest(FlightClassModel classModel, String corpId) {
        CanSellPriceTicketRequest request = new CanSellPriceTicketRequest();
        request.miutripGuid = classModel.miutripguid;
        request.AirInfo = classModel.flight + "|" + classModel.subClass + "|" + classModel.dPortCode + classModel.aPortCode + "|" + classModel.takeOffDate;
        request.CorpId = corpId;
        return request;
    }




    /**
     * Prepares a raw search result for display; see the class overview for the overall steps. The
     * input list itself is filtered, modified and kept as allFlights. An empty result sets
     * allFlights and returns early, without touching flightList or the price map and without
     * posting the event.
     */
    public void processFlightList(ArrayList<FlightListModel> flights) {

        flights = filterArrivedFlights(flights);

        if (flights.size() == 0) {
            allFlights = flights;
            return;
        }

        ArrayList<StopFlightInfo> stopFlights = new ArrayList<>();
        airLineList = new ArrayList<>();
        for (FlightListModel flight : flights) {

            //对每个航班预处理
            flight.takeOffTimeMinute = DateUtils.toMinutes(flight.takeOffTime);
            // Short airport names have the city name removed, so only the terminal or airport part
            // remains.
            String dName = StringUtils.simplifyAirportName(flight.dAirport);
            flight.dAirportShortName = dName.replace(FlightConfig.departCity.name, "");
            String aName = StringUtils.simplifyAirportName(flight.aAirport);
            flight.aAirportShortName = aName.replace(FlightConfig.arriveCity.name, "");
            flight.airLineLogo = AirlineHelper.getAirlineLogo(flight.airlineCode);

            // The flight's own headline fare is copied into a class entry at index 0 of
            // subClasses, so it heads the class list that the filters and the policy screen use.
            FlightClassModel flightClass = new FlightClassModel();
            flightClass.OTAType = flight.OTAType;
            flightClass.adultOilFee = flight.adultOilFee;
            flightClass.adultPrice = flight.adultPrice;
            flightClass.adultStandardPrice = flight.adultStandardPrice;
            flightClass.adultTax = flight.adultTax;
            flightClass.childOilFee = flight.childOilFee;
            flightClass.childPrice = flight.childPrice;
            flightClass.childStandardPrice = flight.childStandardPrice;
            flightClass.childTax = flight.childTax;
            flightClass.discount = flight.discount;
            flightClass.flightClass = flight.flightClass;
            flightClass.guid = flight.guid;
            flightClass.miutripguid = flight.miutripguid;
            flightClass.quantity = flight.quantity;
            flightClass.subClass = flight.subClass;
            flightClass.serverFee = flight.serverFee;
            if (flight.subClasses == null) {
                flight.subClasses = new ArrayList<>();
            }
            flight.subClasses.add(0, flightClass);

            // Flights with stops are gathered into a single request to loadStopInfo after the
            // loop.
            if (flight.stopTimes > 0) {
                StopFlightInfo stopFlight = new StopFlightInfo();
                stopFlight.flightNo = flight.flight;
                stopFlight.takeOffDate = flight.takeOffDate;
                stopFlights.add(stopFlight);
            }

            String shortAName = AirlineHelper.getAirShortName(flight.airlineCode);


            String airCode = flight.airlineCode;
            String airName = AirlineHelper.getAirlineShortName(airCode);
            flight.airlineShortName = airName;

            flight.airShortName = shortAName;

            // Airline codes are deduplicated with endsWith, while applyFilter later matches
            // airlines with equals.
            boolean hasAir = false;
            for (AirLineModel air : airLineList) {
                if (air.code.endsWith(airCode)) {
                    hasAir = true;
                    break;
                }
            }

            if (!hasAir) {
                airLineList.add(new AirLineModel(airCode, airName));
            }


        }

        // The list is sorted by price first so that index 0 is the cheapest. That price is stored
        // for the date strip under the date that was searched (the return date on a searched
        // return leg), and then the list is re-sorted by time for display.
        Collections.sort(flights, new PriceAscComparator());

        lowestPrice = (int) flights.get(0).adultPrice;


        putPrice((!FlightConfig.isInternal && isReturnTrip ? FlightConfig.returnDate : FlightConfig.departDate).toString(), lowestPrice);

        Collections.sort(flights, new TimeAscComparator());

        // The stop-detail request runs in the background and updates the flights in allFlights
        // after PROCESS_FLIGHT_DONE may already have been posted.
        if (stopFlights.size() > 0) {
            loadStopInfo(stopFlights);
        }

        allFlights = flights;


        flightList.clear();
        flightList.addAll(flights);

        // subClassesTemp keeps the full class list of each flight so that applyFilter can restore
        // it after a seat filter has replaced subClasses.
        for(FlightListModel model:flightList){
            model.subClassesTemp=new ArrayList<FlightClassModel>();
            model.subClassesTemp.addAll(model.subClasses);
        }




        Bus.getDefault().post(PROCESS_FLIGHT_DONE);
    }


    /**
     * Only on a return leg on the same day as the outbound flight, this drops return flights that
     * leave at or before the outbound arrival. If the outbound arrives in the 00 hour, every
     * return flight is removed. Otherwise, with an arrival at 14:30, flights on the arrival date
     * leaving at 14:30 are dropped and those at 14:35 are kept. The given list is changed in
     * place.
     */
    private ArrayList<FlightListModel> filterArrivedFlights(ArrayList<FlightListModel> flights) {
        if (isReturnTrip && FlightConfig.departDate.isSameDayAs(FlightConfig.returnDate)) {
            ArrayList<FlightListModel> selectedEndTimeFlightList = new ArrayList<>();
            String arriveDate = BookingState.getInstance().departFlight.arriveDate;
            String arriveTime = BookingState.getInstance().departFlight.arriveTime;
            // Arrival and take-off times are read as time-only DateTimes from "HH:mm" plus ":00",
            // so only times of day are compared here; the date is checked separately.
            DateTime selectedTime = new DateTime(arriveTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            if (arriveTime.substring(0, 2).equals("00")) {
                flights.clear();
            } else {
                for (FlightListModel flight : flights) {
                    DateTime takeOffTime = new DateTime(flight.takeOffTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                    if (arriveDate.equals(flight.takeOffDate)) {
                        if (takeOffTime.lteq(selectedTime)) {
                            selectedEndTimeFlightList.add(flight);
                        }
                    }
                }
                flights.removeAll(selectedEndTimeFlightList);
            }
        }

        return flights;
    }

    /**
     * Clears the shared cart before opening the policy screen, so nothing chosen earlier goes
     * along with this fare.
     */
    public void gotoSelectPolicy(FlightListActivity activity, FlightClassModel classModel, boolean isBackTrip) {
        CartCache.getInstance().items.clear();

        Intent intent = new Intent(activity.getApplicationContext(), SelectPolicyActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        intent.putExtra("orderType", FlightConfig.orderType);
        intent.putExtra("classModel", classModel);
        intent.putExtra("isBackTrip",isBackTrip);
        intent.putExtra("type_color",10);
        activity.startActivity(intent);
    }

    public Observable<GetAPIChangeRuleResponse> checkChangeRule(Context context, FlightClassModel classModel, FlightListModel flightModel) {

        GetAPIChangeRuleRequest request = new GetAPIChangeRuleRequest();
        request.guid = classModel.guid;
        request.fNo = flightModel.flight;
        request.SubClass = classModel.subClass;
        request.OTAType = classModel.OTAType;
        request.TakeOffDate = flightModel.takeOffDate;
        request.DPortCode = flightModel.dPortCode;
        request.APortCode = flightModel.aPortCode;
        request.CorpID = AppConfig.getCorpId(context);
        request.PmPrice = classModel.PlPrice;
        request.StandardPrice = classModel.StandardPrice;
        request.JsPrice = classModel.JsAdjustPrice;
        request.AirType = classModel.airType;

        return flightService.getAPIChangeRule(request);
    }


    /**
     * Only a non-internal return leg swaps the cities and searches on the return date; every other
     * case searches the outbound route on the departure date. FlightWay is "S" when isInternal is
     * set and "D" otherwise.
     */
    private FlightSearchRequest buildFlightSearchRequest() {
        FlightSearchRequest request = new FlightSearchRequest();

        request.Airline = "";
        if (!FlightConfig.isInternal && isReturnTrip) {
            request.DepartCity = FlightConfig.arriveCity.code;
            request.ArriveCity = FlightConfig.departCity.code;
            request.DepartDate = FlightConfig.returnDate.format("YYYY-MM-DD");
        } else {
            request.DepartCity = FlightConfig.departCity.code;
            request.ArriveCity = FlightConfig.arriveCity.code;
            request.DepartDate = FlightConfig.departDate.format("YYYY-MM-DD");
        }


        request.ClassNo = "";
        if (FlightConfig.isInternal) {
            request.FlightWay = "S";
        } else {
            request.FlightWay = "D";
        }
        return request;
    }

    /**
     * Returns the first flight whose number matches exactly, or null.
     */
    public FlightListModel findFlightByNo(ArrayList<FlightListModel> flights, String flightNo) {
        FlightListModel result = null;
        for (FlightListModel model : flights) {
            if (model.flight.equals(flightNo)) {
                result = model;
                break;
            }
        }

        return result;
    }

    /**
     * Takes the cheapest and dearest fares within an hour either side of this flight's take-off
     * and saves them for the current leg, with the low one also in FlightConfig.nearbyLowestPrice.
     */
    public void updateTimeRange(FlightListModel flightModel) {
        int[] range = getPriceRangeAt(flightModel.takeOffTimeMinute);
        FlightConfig.nearbyLowestPrice = range[0];

        if (isReturnTrip) {
            BookingState.getInstance().returnLowPrice = range[0];
            BookingState.getInstance().returnHighPrice = range[1];
        } else {
            BookingState.getInstance().departLowPrice = range[0];
            BookingState.getInstance().departHighPrice = range[1];
        }
    }



    /**
     * Applies the seat-type and airline choices. Seat type 1 with no airlines restores every
     * flight's full class list and returns the input list itself. With airlines chosen, flights
     * are kept only when their code equals a chosen one. Seat type 2 or 3 then replaces each kept
     * flight's classes with the matching subset and drops flights left with none. The flight
     * objects are changed in place, so the class lists seen elsewhere change too.
     */
    public ArrayList<FlightListModel> applyFilter(ArrayList<FlightListModel> flights) {
        ArrayList<FlightListModel> filtered=new ArrayList<FlightListModel>();

        if(filter.seatType==1&&filter.airlines.isEmpty()){
           filtering=false;

            for(FlightListModel model:flights){
                model.subClasses.clear();
                model.subClasses.addAll(model.subClassesTemp);
            }

        }else {
            filtering=true;

            // With no airline chosen, the class lists are not restored here; seat types 2 and 3
            // rebuild them from subClassesTemp anyway.
            if(filter.airlines.isEmpty()){// no airline selected

                filtered.addAll(flights);
            }else {

                for(FlightListModel model:flights){
                    model.subClasses.clear();
                    model.subClasses.addAll(model.subClassesTemp);
                }



                for(FlightListModel flight:flights){
                    boolean hasAirline=false;
                    for (AirLineModel airline:filter.airlines){
                        if(airline.code .equals(flight.airlineCode)){
                            hasAirline=true;
                            break;
                        }
                    }
                    if(hasAirline){
                        filtered.add(flight);
                    }

                }
            }


            // Type 2 keeps classes whose name contains the economy label (经济舱), and type 3 keeps
            // the rest.
            if(filter.seatType==2){
                for(FlightListModel flight : filtered) {

                    collectNonBusinessClasses(flight);


                }

                flights=new ArrayList<FlightListModel>();
                for(FlightListModel flight : filtered) {
                    if(flight.filterClasses.isEmpty()){

                    }else{
                        flight.subClasses.clear();
                        flight.subClasses.addAll(flight.filterClasses);
                        flights.add(flight);
                    }
                }
            }else if(filter.seatType==3) {
                for (FlightListModel flight : filtered) {

                    collectBusinessClasses(flight);


                }

                flights=new ArrayList<FlightListModel>();
                for(FlightListModel flight : filtered) {
                    if(flight.filterClasses.isEmpty()){

                    }else{
                        flight.subClasses.clear();
                        flight.subClasses.addAll(flight.filterClasses);
                        flights.add(flight);
                    }
                }
            }
            else{
                flights = filtered;
            }

        }





        return flights;
    }

    /**
     * Keeps flights whose take-off falls between startHour:00 and endHour:00, inclusive at both
     * ends; an end hour of 24 becomes 23:59. For 6 to 12, flights at 06:00 and 12:00 are kept and
     * one at 12:05 is dropped.
     */
    public ArrayList<FlightListModel> filterByHourRange(ArrayList<FlightListModel> flights,int startHour, int endHour) {
        ArrayList<FlightListModel> filteredFlightList = new ArrayList<>();
        for (FlightListModel flightListModel : flights) {
            DateTime takeOffTime=new DateTime(flightListModel.takeOffTime+":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            String startTime=startHour<10?"0"+startHour+":00":startHour+":00";
            String endTime=endHour==24?"23:59":(endHour<10?"0"+endHour+":00":endHour+":00");

            DateTime endTimePlus=new DateTime(endTime+":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            DateTime startTimePlus=new DateTime(startTime+":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            if(takeOffTime.gteq(startTimePlus) && takeOffTime.lteq(endTimePlus)){
                filteredFlightList.add(flightListModel);
            }
        }
        return filteredFlightList;
    }

    /**
     * Seat and airline filter first, then hours; getAllFilteredFlights does the same steps in the
     * opposite order, and both return a new list.
     */
    public ArrayList<FlightListModel> getFilteredFlights(){
        ArrayList<FlightListModel> filteredFlightList = new ArrayList<>();
        filteredFlightList=applyFilter(flightList);

       return  filterByHourRange(filteredFlightList,startHour,endHour);
    }

    public ArrayList<FlightListModel> getAllFilteredFlights(){
        ArrayList<FlightListModel> filteredFlightList = new ArrayList<>();

        filteredFlightList=filterByHourRange(flightList,startHour,endHour);
        return applyFilter(filteredFlightList);
    }

    /**
     * The default 0 to 24 hours covers the whole day, so the hour filter passes everything until
     * setHourRange is called.
     */
    int endHour = 24, startHour = 0;

    public void setHourRange(int start,int end){
        startHour=start;endHour=end;
    }


    /**
     * Sorts the given list in place and returns it; a sort type with no case leaves the order as
     * it was.
     */
    public ArrayList<FlightListModel> sortFlights(ArrayList<FlightListModel> flights, FlightSortEnum sortType) {
        switch (sortType){
            case sortByTime:{
                Collections.sort( flights, new TimeAscComparator());
                break;
            }
            case sortByTimeDsce:{
                Collections.sort(flights, new TimeDescComparator());
                break;
            }
            case sortByPriceAsce:{
                Collections.sort(flights, new PriceAscComparator());
                break;
            }
            case sortByPriceDsce:{
                Collections.sort(flights, new PriceDescComparator());
                break;
            }
            case sortByDuration:{
                Collections.sort(flights, new DurationComparator());
                break;
            }
        }

        return flights;
    }

    /**
     * Rebuilds filterClasses from the full snapshot in subClassesTemp, keeping the classes whose
     * name does not contain the economy label.
     */
    private void collectBusinessClasses(FlightListModel flight){
        if(flight.filterClasses==null){
            flight.filterClasses=new ArrayList<FlightClassModel>();
        }
        flight.filterClasses.clear();

        for(FlightClassModel classModel:flight.subClassesTemp){
            if(classModel.flightClass.trim().contains("经济舱"));
            else{
                flight.filterClasses.add(classModel);
            }
        }
    }

    /**
     * Rebuilds filterClasses from subClassesTemp, keeping only classes whose name contains the
     * economy label.
     */
    private void collectNonBusinessClasses(FlightListModel flight){
        if(flight.filterClasses==null){
            flight.filterClasses=new ArrayList<FlightClassModel>();
        }

        flight.filterClasses.clear();

        for(FlightClassModel classModel:flight.subClassesTemp){
            if(classModel.flightClass.trim().contains("经济舱"))
                flight.filterClasses.add(classModel);
        }
    }

    /**
     * Looks at flights in allFlights that take off within 60 minutes either side, inclusive, and
     * returns {lowest, highest} adult fare after a price sort, or {0, 0} when there are none. For
     * 600 minutes (10:00) the window is 540 to 660.
     */
    public int[] getPriceRangeAt(int timeMinutes) {
        int startTime = timeMinutes - 60;
        int endTime = timeMinutes + 60;

        ArrayList<FlightListModel> flightsMiddleRange = new ArrayList<>();
        for (FlightListModel flight : allFlights) {
            if (flight.takeOffTimeMinute >= startTime && flight.takeOffTimeMinute <= endTime) {
                flightsMiddleRange.add(flight);
            }
        }

        int result[] = null;
        if (flightsMiddleRange.size() > 0) {
            Collections.sort(flightsMiddleRange, new PriceAscComparator());
            int highest = (int) flightsMiddleRange.get(flightsMiddleRange.size() - 1).adultPrice;
            int lowest = (int) flightsMiddleRange.get(0).adultPrice;
            result = new int[]{lowest, highest};
        } else {
            result = new int[]{0, 0};
        }

        return result;
    }

    /**
     * Only builds the request and returns the Observable; the caller subscribes and passes the
     * result to processFlightList.
     */
    public Observable<ArrayList<FlightListModel>> searchFlights() {
        FlightSearchRequest searchRequest = buildFlightSearchRequest();
        return flightService.searchFlights(searchRequest);
    }




    /**
     * Subscribes at once. On success, each flight in allFlights gets the stop record with its
     * flight number (the last match wins), then "getStopInfo" is posted. On error nothing is
     * changed and no event is posted.
     */
    public void loadStopInfo(ArrayList<StopFlightInfo> stops){

        GetStopInfoRequest request=new GetStopInfoRequest();


        request.flightStops=stops;

        flightService.getStopInfo(request).subscribe(new Action1<ArrayList<StopFlightInfo>>() {
            @Override
            public void call(ArrayList<StopFlightInfo> stops) {
                for(FlightListModel flight:allFlights){
                    for(StopFlightInfo stop:stops){
                        if(flight.flight.equals(stop.flightNo))
                            flight.stopFlightInfo=stop;
                    }
                }
                Bus.getDefault().post("getStopInfo");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * A return leg shows the cities reversed, arrival city first; the flag picks the English names
     * over the local ones.
     */
    public String getRouteTitle(boolean isEnName){
        String routeTitle="";
        if (isReturnTrip) {
            if (isEnName) {
                routeTitle = FlightConfig.arriveCity.enName + "-" + FlightConfig.departCity.enName;
            } else {
                routeTitle = FlightConfig.arriveCity.name + "-" + FlightConfig.departCity.name;
            }
        } else {
            if (isEnName) {
                routeTitle = FlightConfig.departCity.enName + "-" + FlightConfig.arriveCity.enName;
            } else {
                routeTitle = FlightConfig.departCity.name + "-" + FlightConfig.arriveCity.name;
            }
        }
        return routeTitle;
    }
}
