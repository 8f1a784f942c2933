package com.quaritia.android.flight.date;

import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.flight.FlightDynamicRequest;
import com.quaritia.android.business.flight.FlightDynamicResponse;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.rx.RequestErrorThrowable;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.TimeZone;

import rx.functions.Action1;

/**
 * The flights of a status search and the day searched. It is also the time calculator of the
 * details it shows.
 */
public class FlightDynamicListData extends FlightTimeCalculator {

	/**
	 * The day searched, "yyyy-MM-dd".
	 */
	public String date;

	/**
	 * The day searched relative to today: 0 today, 1 tomorrow, 2 a later day, 4 yesterday, 3 any
	 * other day before.
	 */
	public int dayType;

	public ArrayList<FlightDynamicModel> flightList = new ArrayList<>();

	private OnResultListener onResultListener;

	public interface OnResultListener {
		/**
		 * ("", 0) when flights were found, else the error message and code.
		 */
		void onResult(String errorMsg, int errorCode);
	}

	public void setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	public void computeDayType() {
		// Today is taken in the device's default time zone and compared by date only.
		DateTime today = DateTime.today(TimeZone.getDefault());
		// Only the first ten characters are read, so "yyyy-MM-dd HH:mm:ss" also works. A null date
		// or one shorter than ten characters throws.
		DateTime day = new DateTime(date.substring(0, 10));
		// Order matters: tomorrow is tested before the general later-day case, and yesterday
		// before the earlier fallback. E.g. today+1 gives 1, today+5 gives 2, today-1 gives 4,
		// today-3 gives 3.
		if (day.isSameDayAs(today)) {
			dayType = 0;
		} else if (day.isSameDayAs(today.plusDays(1))) {
			dayType = 1;
		} else if (day.gt(today)) {
			dayType = 2;
		} else if (day.isSameDayAs(today.minusDays(1))) {
			dayType = 4;
		} else {
			dayType = 3;
		}
	}

	/**
	 * Searches the flights; the result reaches the listener on the main thread.
	 */
	public void queryFlightDynamic(FlightDynamicRequest request) {
		FlightApi.getFlightDynamic(request).subscribe(new Action1<FlightDynamicResponse>() {
			@Override
			public void call(FlightDynamicResponse response) {
				// Cleared only on success; an error leaves the previous flights in the list.
				flightList.clear();
				if (response.flightList != null) {
					flightList.addAll(response.flightList);
				}
				// An empty or missing list is reported as "暂无数据" with code 0. So code 0 alone does
				// not mean flights were found; an empty message does.
				if (flightList.isEmpty()) {
					report("暂无数据", 0);
					return;
				}
				report("", 0);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Errors other than RequestErrorThrowable get code -1. Their message is the
				// throwable's own and may be null.
				int code = throwable instanceof RequestErrorThrowable ? ((RequestErrorThrowable) throwable).getErrorCode() : -1;
				report(throwable.getMessage(), code);
			}
		});
	}

	private void report(String errorMsg, int errorCode) {
		if (onResultListener != null) {
			onResultListener.onResult(errorMsg, errorCode);
		}
	}

	/**
	 * The flight number as shown: upper case without spaces, e.g. "ca 1501" → "CA1501".
	 */
	public static String formatFlightNo(String flightNo) {
		return flightNo == null ? "" : flightNo.replace(" ", "").toUpperCase();
	}
}
