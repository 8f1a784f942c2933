package com.quaritia.android.flight.date;

import com.quaritia.android.business.flight.FlightDynamicModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Works out how far a flight has come (progress, 0 to 100, for the progress ring) and, for a flight
 * in the air, when it will arrive: its actual departure plus its planned flying time.
 */
public class FlightTimeCalculator {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * How far the last flight worked out has come, 0 (not yet departed) to 100 (arrived).
	 */
	public float progress;

	/**
	 * The expected arrival ("yyyy-MM-dd HH:mm:ss") of the first flight of the list, which has taken
	 * off; sets progress to the part of its flying time that has passed.
	 */
	public String calculateArrivalTime(ArrayList<FlightDynamicModel> flightList, int stateCode) throws ParseException {
		// Only the first flight is used; an empty list throws.
		FlightDynamicModel flight = flightList.get(0);
		long departed = parse(flight.flightDeptimeDate);
		long flyingTime = parse(flight.flightArrtimePlanDate) - parse(flight.flightDeptimePlanDate);
		// Actual departure plus planned duration, so a late takeoff moves the arrival by the same
		// amount.
		long arrival = departed + flyingTime;
		// E.g. planned 08:00 to 10:00 is 7,200,000 ms; a takeoff at 08:10 checked at 09:10 gives
		// 50. The result is clamped to 0..100. A non-positive flying time gives 0, so there is no
		// division by it.
		progress = flyingTime <= 0 ? 0 : Math.max(0, Math.min(100, (System.currentTimeMillis() - departed) * 100f / flyingTime));
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(arrival);
	}

	/**
	 * Sets progress for the flight's state: 0 before departure, delayed or cancelled; the part of
	 * its flying time passed once taken off; 100 once arrived or diverted.
	 */
	public void updateProgress(FlightDynamicModel flight) {
		// A null state counts as empty and so falls through to progress 0.
		String state = flight.flightState == null ? "" : flight.flightState;
		if (state.equals("到达") || state.equals("备降")) {
			progress = 100;
		} else if (state.equals("起飞")) {
			ArrayList<FlightDynamicModel> list = new ArrayList<>();
			list.add(flight);
			try {
				// The returned time is dropped; only progress is kept. A time that does not parse
				// gives progress 0.
				calculateArrivalTime(list, 2);
			} catch (ParseException e) {
				progress = 0;
			}
		} else {
			progress = 0;
		}
	}

	/**
	 * A new SimpleDateFormat per call, since the class is not thread-safe. A text not in FORMAT
	 * throws ParseException.
	 */
	private static long parse(String time) throws ParseException {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time).getTime();
	}
}
