package com.quaritia.android.user.model;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.user.activity.FlightChangeInfoActivity;
import com.quaritia.android.util.StringUtils;

import hirondelle.date4j.DateTime;

/**
 * Texts of the change information screen: the wished time and cabin, the flight and the day.
 */
public class ChangeInfoFormatter {

	private FlightChangeInfoActivity view;

	public void attachView(FlightChangeInfoActivity view) {
		this.view = view;
	}

	/**
	 * The wished departure window, e.g. "08:00-12:00", or "不限".
	 */
	public String formatTime(ChangeModel model) {
		// Both ends are needed; with either one missing, the window counts as open.
		if (StringUtils.isEmpty(model.expBeginTime) || StringUtils.isEmpty(model.expEndTime)) {
			return "不限";
		}
		return model.expBeginTime + "-" + model.expEndTime;
	}

	/**
	 * The wished cabin by its code (Y economy, C business, F first), or "不限".
	 */
	public String formatClass(ChangeModel model) {
		// The codes are case-sensitive; lower case or any other code gives "不限".
		if ("Y".equals(model.expClass)) {
			return "经济舱";
		} else if ("C".equals(model.expClass)) {
			return "公务舱";
		} else if ("F".equals(model.expClass)) {
			return "头等舱";
		}
		return "不限";
	}

	/**
	 * The airline and the flight number, e.g. "国航 CA1501".
	 */
	public String formatFlightNumber(ChangeModel model) {
		// Without an airline, only the number shows, e.g. "CA1501".
		return StringUtils.isEmpty(model.changeAirline) ? model.changeFlightNo : model.changeAirline + " " + model.changeFlightNo;
	}

	/**
	 * A "yyyy-MM-dd" day as "MM月dd日 周X"; throws on another form.
	 */
	public String formatDate(String date) {
		DateTime day = new DateTime(date);
		// attachView must be called first, because the week day names come from the view's
		// resources.
		String[] weekDays = view.getResources().getStringArray(R.array.week_days);
		// In date4j, DD is the day of the month. getWeekDay runs from 1 (Sunday) to 7, so
		// week_days must start with Sunday.
		return day.format("MM月DD日") + " " + weekDays[day.getWeekDay() - 1];
	}
}
