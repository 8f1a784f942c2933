/*
 * Shows the flights an order can be changed to on a chosen date, and the change rules of each
 * listed class. A date, taken from the "DATETIME" argument or picked in a DatePickerFragment,
 * disables the date row and calls showLoading with the "getFlightInfo" action. A "getFlightInfo"
 * bus event builds a SearchChangeFlightRequest from the "ORDERID" argument and that date and hands
 * it to the ChangeFlightModel. The model's outcome comes back as "getFlightInfoSuccess" or
 * "getFlightInfoFailed" bus events, which fill the list or show an empty or error state. Clicks on
 * a listed class are reported to the hosting activity through ChangeFlightListener.
 */
package com.quaritia.android.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.business.flight.GetAPIChangeRule;
import com.quaritia.android.business.flight.GetAPIChangeRuleResponse;
import com.quaritia.android.business.flight.SearchChangeFlightRequest;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.FlightChangeAdapter;
import com.quaritia.android.user.model.ChangeFlightModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

public class ChangeFlightFragment extends BaseFragment implements View.OnClickListener
{
	public static final String TAG = "ChangeFlightFragment";

	private Context context;

	/**
	 * Holds the search results (flights, errorMessage) and makes the change-rule call; it is only
	 * ever set through setFlightModel, and the bus handlers and rule dialog read it, so it has to
	 * be set before they run.
	 */
	private ChangeFlightModel flightModel;

	private RecyclerView flightList;
	private FlightChangeAdapter adapter;
	private DatePickerFragment datePicker;
	private TextView changeDateText;
	private TextView choiceText;

	private RelativeLayout changeDateLayout;

	/**
	 * The hosting activity, cast in onAttach; an activity that does not implement
	 * ChangeFlightListener throws ClassCastException there.
	 */
	private ChangeFlightListener listener;

	/**
	 * Date used for the search: initDate sets it from the argument or to the start of today, and
	 * each pick in the date picker replaces it.
	 */
	private DateTime selectedDate = null;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_change_flight, container, false);
		//register to receive bus events
		Bus.getDefault().register(this);
		context = getActivity();

		flightList = (RecyclerView) view.findViewById(R.id.flight_info_layout);
		flightList.setLayoutManager(new MyLayoutManager(getActivity()));

		changeDateLayout = (RelativeLayout) view.findViewById(R.id.change_date_layout);
		changeDateText = (TextView) view.findViewById(R.id.change_date);
		choiceText=(TextView) view.findViewById(R.id.choiceView);
		changeDateLayout.setOnClickListener(this);

		// Must run after changeDateText and changeDateLayout are found, because it writes to both.
		initDate();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Created here but only attached to the RecyclerView in refreshFlightList, so the list
		// shows nothing until a search succeeds.
		adapter = new FlightChangeAdapter(this);
		adapter.setOnFlightRuleClickListener(new FlightChangeAdapter.OnFlightRuleClickListener()
		{
			@Override
			public void onFlightRuleClick(View v, int position)
			{
				// Both clicks first report the position to the activity with isCancel false; a
				// rule click then opens the rule dialog, and a row click removes this fragment.
				switch (v.getId())
				{
					case R.id.class_rule:
						listener.onRuleAction(false, position);
						showRuleDialog(position);
						break;
					case R.id.class_layout:
						listener.onRuleAction(false, position);
						closeFragment();
						break;
				}
			}
		});

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		listener = (ChangeFlightListener) getActivity();

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Bus.getDefault().unregister(this);
	}


	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.change_date_layout:
				showDatePicker();
				break;
			default:
				break;
		}

	}

	/**
	 * Receives plain string actions from the default bus; strings other than the three below are
	 * ignored.
	 */
	@BusReceiver
	public void onFlightInfoEvent(String actionName)
	{
		if ("getFlightInfoSuccess".equals(actionName))
		{
			choiceText.setVisibility(View.VISIBLE);
			refreshFlightList();
			hideLoading();
			// The date row was disabled when loading began and is enabled again on success and on
			// failure.
			changeDateLayout.setEnabled(true);
			
		}
		else if ("getFlightInfoFailed".equals(actionName))
		{
			changeDateLayout.setEnabled(true);
			// A failure with no message and no flights counts as an empty result; with
			// errorMessage set, showError displays that message instead.
			if (flightModel.errorMessage == null && flightModel.flights.size() == 0)
			{
				findLoadingFragment().showEmpty("没有符合条件的航班", false);

			}
			else
			{
				findLoadingFragment().showError(0, flightModel.errorMessage, false);
			}
		}
		else if ("getFlightInfo".equals(actionName))
		{
			requestFlightInfo();
		}
	}


	private void showDatePicker()
	{
		datePicker = new DatePickerFragment();
		datePicker.setMode(1);
		datePicker.setDismissListener(new DatePickerFragment.DatePickerDismissListener()
		{
			@Override
			public void onDismiss()
			{
				dismissDatePicker();
			}
		});

		datePicker.setSelectListener(new DatePickerFragment.DatePickerSelectListener()
		{
			@Override
			public void onSelect(DateTime startDate, DateTime endDate)
			{
				// Only the start date is used; endDate is ignored.
				ChangeFlightFragment.this.selectedDate = startDate;
				changeDateText.setText(selectedDate.format("MM月DD日"));
				dismissDatePicker();
				// Stays disabled until a search outcome event enables it, so a second date cannot
				// be picked while a search is loading.
				changeDateLayout.setEnabled(false);
				showLoading(R.id.pick_loading_layout, "getFlightInfo",
						ContextCompat.getColor(getActivity(), R.color.flight));
			}
		});
		datePicker.setCancelOnTouchOutside(true);
		// Opens the picker on the current selectedDate.
		datePicker.setSelectedDate(selectedDate, null);
		// commitAllowingStateLoss lets the picker be added even after the activity has saved its
		// state, at the cost of the transaction being lost on restore.
		getFragmentManager()
				.beginTransaction()
				.add(R.id.date_picker_layout111, datePicker)
				.show(datePicker)
				.commitAllowingStateLoss();

		DialogHelper.hideKeyboard(getView());
	}

	public void dismissDatePicker()
	{
		// Removes the picker made by the last showDatePicker call; datePicker is null until then.
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_bottom)
				.remove(datePicker)
				.commitAllowingStateLoss();
	}


	private void initDate()
	{
		// getArguments() must not be null here; with a date argument the search starts at once,
		// otherwise selectedDate falls back to the start of today and the prompt text waits for a
		// pick.
		if (getArguments().getSerializable("DATETIME") != null)
		{
			selectedDate = (DateTime) getArguments().getSerializable("DATETIME");
			if (selectedDate != null)
			{
				// Uses "MM-DD", while a picked date uses the picker's format string.
				changeDateText.setText(selectedDate.format("MM-DD"));
			}
			changeDateLayout.setEnabled(false);
			showLoading(R.id.pick_loading_layout, "getFlightInfo",
					ContextCompat.getColor(getActivity(), R.color.flight));

		}
		else
		{
			selectedDate = new DateTime(DateUtils.toStartOfDay(new Date()));
			changeDateText.setText("请选择改签日期");
		}
	}

	private void showRuleDialog(int position)
	{
		// The progress bar in this layout stays visible until the rule response or an error
		// replaces it.
		View custom = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.flight_rule_dialog, null, false);
		final ProgressBar progressBar = (ProgressBar) custom.findViewById(R.id.dialog_progress_bar);
		final View tableLayout = custom.findViewById(R.id.table_layout);

		final TextView dialogTgqText = (TextView) custom.findViewById(R.id.dialog_tgq_text);

		final TextView subclassText = (TextView) custom.findViewById(R.id.subclass_text);
		final TextView refundText = (TextView) custom.findViewById(R.id.refund_text);
		final TextView remarkText = (TextView) custom.findViewById(R.id.remark_text);
		final TextView ticketText = (TextView) custom.findViewById(R.id.ticket_text);
		final TextView changeText = (TextView) custom.findViewById(R.id.change_text);

		// position indexes flightModel.flights, the same list handed to the adapter in
		// refreshFlightList.
		final FlightMModel flight = flightModel.flights.get(position);

		// The request is sent before the dialog is built; its callbacks write into the custom view
		// that the dialog shows.
		flightModel.getChangeRule(context, flight).subscribe(new Action1<GetAPIChangeRuleResponse>()
		{
			@Override
			public void call(GetAPIChangeRuleResponse rules)
			{
				handleRules(rules);
			}

			public void handleRules(GetAPIChangeRuleResponse rules)
			{
				progressBar.setVisibility(View.GONE);
				tableLayout.setVisibility(View.VISIBLE);
				String ruleTGQ = "";
				String ruleGQ = "";
				// Type 0 rules go to the refund text and Type 1 rules to the change text, each as
				// Title plus Content plus a newline; other types are dropped. For example, one
				// Type 0 rule with Title "A" and Content "B" gives a refund text of "AB\n" and an
				// empty change text.
				for (GetAPIChangeRule rule : rules.Tui)
				{
					if (rule.Type == 0)
					{
						ruleTGQ = ruleTGQ + rule.Title + rule.Content + "\n";
					}
					ruleGQ = rule.Type == 1 ? ruleGQ + rule.Title + rule.Content + "\n" : ruleGQ;

				}

				subclassText.setText(flight.Class);
				refundText.setText(ruleTGQ);
				changeText.setText(ruleGQ);
				ticketText.setText(rules.TShow ? "允许签转" : "不允许签转");
				remarkText.setText(rules.Remark);

			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(final Throwable throwable)
			{
				handleError(throwable);
			}

			public void handleError(final Throwable throwable)
			{
				// Only a RequestErrorThrowable updates the dialog, with its message or the fixed
				// fallback text; any other throwable leaves it unchanged.
				if (throwable instanceof RequestErrorThrowable)
				{
					String errorMsg = throwable.getMessage();
					if (StringUtils.isEmpty(errorMsg))
					{
						errorMsg = "获取数据失败";
					}
					progressBar.setVisibility(View.GONE);
					dialogTgqText.setVisibility(View.VISIBLE);
					dialogTgqText.setText(errorMsg);
				}
			}
		});

		// The positive button just dismisses; no negative text is set.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.customView(custom, false);
		builder.positiveText(R.string.ok);
		builder.positiveColorRes(R.color.blue);
		builder.negativeColorRes(R.color.blue);
		builder.onPositive(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void closeFragment()
	{
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_right)
				.remove(this)
				.commitAllowingStateLoss();
	}


	/**
	 * 发送请求
	 */
	private void requestFlightInfo()
	{
		SearchChangeFlightRequest request = new SearchChangeFlightRequest();
		request.orderId = getArguments().getString("ORDERID");
		// date4j pattern: four-digit year, two-digit month and two-digit day, joined by dashes.
		request.mealtime = selectedDate.format("YYYY-MM-DD");
		Log.e("getFlightInfo===","getFlightInfo");
		flightModel.searchFlights(request);
	}

	/**
	 * 更新机票列表信息
	 */

	private void refreshFlightList()
	{

		adapter.setData(flightModel.flights);
		// The adapter is set again on every refresh and then told to redraw all rows.
		flightList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void setFlightModel(ChangeFlightModel flightModel)
	{
		this.flightModel = flightModel;
	}

	private void loadChangeRule(final FlightMModel flight, final ProgressBar progressBar, final TextView textView)
	{
		flightModel.getChangeRule(context, flight).subscribe(new Action1<GetAPIChangeRuleResponse>()
		{
			@Override
			public void call(GetAPIChangeRuleResponse rules)
			{
				handleRules(rules);
			}

			public void handleRules(GetAPIChangeRuleResponse rules)
			{
				progressBar.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(final Throwable throwable)
			{
				handleError(throwable);
			}

			public void handleError(final Throwable throwable)
			{
				if (throwable instanceof RequestErrorThrowable)
				{
					String errorMsg = throwable.getMessage();
					if (StringUtils.isEmpty(errorMsg))
					{
						errorMsg = "获取数据失败";
					}

					progressBar.setVisibility(View.GONE);
					textView.setText(errorMsg);
				}
			}
		});
	}

	/**
	 * This fragment always passes false as isCancel.
	 */
	public interface ChangeFlightListener
	{
		public void onRuleAction(boolean isCancel, int position);
	}
}
