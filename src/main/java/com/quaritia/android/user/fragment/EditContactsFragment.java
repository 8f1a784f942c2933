/*
 * Shows a form for adding or editing a contact's name and phone and saves it to the server as one
 * passenger through UserApi.savePassengerList. The caller sets the contact (null for a new one),
 * the reveal origin and the listener before the view is created, because onCreateView reads the
 * contact. With no contact the form grows from the origin with a reveal animation; with a contact
 * the fields are filled in and shown at once. The OK button validates the input and then saves
 * behind a ProgressDialogFragment; once the save succeeds, the saved flag makes dismissing that
 * dialog remove this fragment and tell the listener whether the contact was new. hideWithReveal
 * plays the animation in reverse and then removes the fragment.
 */
package com.quaritia.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.SavePassengerList;
import com.quaritia.android.business.account.SavePassengerListRequest;
import com.quaritia.android.business.account.SavePassengerListResponse;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RevealLayout;

import java.util.ArrayList;

import rx.functions.Action1;

public class EditContactsFragment extends Fragment implements TextWatcher, View.OnClickListener
{
	public static final String TAG = "EditContactsFragment";

	RevealLayout revealLayout;
	View revealView;
	View contentLayout;
	AppCompatEditText nameInput;
	AppCompatEditText phoneInput;
	TextInputLayout nameLayout;
	TextInputLayout phoneLayout;
	PaperButton okButton;

	/**
	 * Origin of the reveal and hide animations; both stay 0 unless setRevealOrigin is called.
	 */
	int revealX, revealY;

	/**
	 * Null means a new contact is being added; set through setContact, and onCreateView reads it.
	 */
	ContactModel contact;

	OnContactSavedListener listener;

	/**
	 * Set true once the server has stored the contact; only then does closing the progress dialog
	 * close the form and tell the listener.
	 */
	boolean saved = false;

	/**
	 * Recomputed from contact in onCreateView and passed to the listener after a save.
	 */
	boolean isNew = true;


	public EditContactsFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.user_info_add_fragment, null);
		revealLayout = (RevealLayout) root.findViewById(R.id.reveal_layout);
		revealView = root.findViewById(R.id.reveal_view);
		contentLayout = root.findViewById(R.id.content_layout);

		nameInput = (AppCompatEditText) root.findViewById(R.id.user_name);
		phoneInput = (AppCompatEditText) root.findViewById(R.id.user_telephone);
		nameInput.addTextChangedListener(this);
		phoneInput.addTextChangedListener(this);

		nameLayout = (TextInputLayout) root.findViewById(R.id.user_name_input_layout);
		phoneLayout = (TextInputLayout) root.findViewById(R.id.user_telephone_input_layout);

		okButton = (PaperButton) root.findViewById(R.id.ok);
		okButton.setOnClickListener(this);

		//单位联系人编辑和添加时 费用中心控件 不显示
		TextView costCenter = (TextView) root.findViewById(R.id.user_costCenter);
		View costLine = root.findViewById(R.id.cost_line);
		costCenter.setVisibility(View.GONE);
		costLine.setVisibility(View.GONE);

		// An existing contact's name and phone prefill the fields.
		if (contact != null)
		{
			isNew = false;
			nameInput.setText(contact.userName);
			phoneInput.setText(contact.mobilephone);
		}
		if (contact == null)
		{
			isNew = true;
			// The content stays hidden until the first global layout, when the layout has a size
			// to reveal from; the listener removes itself at once so the reveal plays only once,
			// using the older method name before API 16.
			revealLayout.setContentShown(false);
			revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
						revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					else
					{
						revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// A 0 ms delay still queues the reveal after the current layout pass.
					revealLayout.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// A 350 ms reveal; when it ends, the cover view is hidden and the
							// content fades in over 200 ms.
							revealLayout.reveal(revealX, revealY, 350, new Animation.AnimationListener()
							{
								@Override
								public void onAnimationStart(Animation animation)
								{

								}

								@Override
								public void onAnimationEnd(Animation animation)
								{
									revealView.setVisibility(View.GONE);
									contentLayout.setVisibility(View.VISIBLE);
									contentLayout.setAlpha(0);
									contentLayout.animate().alpha(1.0f).setDuration(200).start();
								}

								@Override
								public void onAnimationRepeat(Animation animation)
								{

								}
							}
							);

						}
					}, 0);
				}
			});

		}
		else
		{
			revealView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
		return root;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// One watcher serves both fields, so focus decides which error to clear: the name field's
		// when it has focus, otherwise the phone field's. Emptying a field leaves its error in
		// place.
		if (s.length() > 0)
		{
			if (nameInput.hasFocus())
			{
				nameLayout.setError(null);
			}
			else
			{
				phoneLayout.setError(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	public void setRevealOrigin(int x, int y)
	{
		this.revealX = x;
		this.revealY = y;
	}

	public void hideWithReveal()
	{
		hideKeyboard(nameInput);
		revealView.setVisibility(View.VISIBLE);
		// The content fades out while the reveal shrinks, and the fragment is removed only when
		// the animation ends.
		contentLayout.animate().alpha(0).setDuration(200).start();
		revealLayout.hide(revealX, revealY, 350, new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// commitAllowingStateLoss, because the animation can end after the activity has
				// saved its state.
				getFragmentManager().beginTransaction().remove(EditContactsFragment.this).commitAllowingStateLoss();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
	}

	public void hideKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	@Override
	public void onClick(View v)
	{
		// Nothing is saved unless validation passes; validateInput has already shown the error.
		if (validateInput())
		{
			if (contact == null)
			{
				ContactModel newContact = new ContactModel();
				// A new contact is sent with PassengerID 0; an existing one keeps its own
				// passengerID.
				newContact.passengerID = 0;
				newContact.userName = nameInput.getText().toString();
				newContact.mobilephone = phoneInput.getText().toString();
				saveContact(newContact);
			}
			else
			{
				saveContact(contact);
			}
		}
	}

	public void setContact(ContactModel contact)
	{
		this.contact = contact;
	}

	private boolean validateInput()
	{
		// Checks run in order and stop at the first failure, so only one error is shown: with an
		// empty name and a bad phone, only the name error appears. The phone is trimmed for the
		// empty check but not for isValidPhone.
		boolean isValidated = false;
		if (nameInput.getText().toString().trim().equals(""))
		{
			nameLayout.setError(getString(R.string.tip_input_name));
		}
		else if (!isNameValid(nameInput.getText().toString().trim()))
		{
			nameLayout.setError(getString(R.string.flight_name_special));
		}

		else if (phoneInput.getText().toString().trim().equals(""))
		{
			phoneLayout.setError(getString(R.string.input_phone_num));
		}
		else if (!StringUtils.isValidPhone(phoneInput.getText().toString()))
		{
			phoneLayout.setError(getString(R.string.input_phone_error));
		}

		else
		{
			isValidated = true;
		}

		return isValidated;
	}

	//姓名中不能包含特殊字符
	public boolean isNameValid(String name)
	{
		// Each character is tested on its own, and the first special one returns false; an empty
		// name returns true.
		boolean isValidated = true;
		for (int i = 0; i < name.length(); i++)
		{
			if (!containsSpecialChar(String.valueOf(name.charAt(i))))
			{
				isValidated = true;
			}
			else
			{
				isValidated = false;
				break;
			}
		}
		return isValidated;
	}

	public boolean containsSpecialChar(String content)
	{
		// One character class; matches() requires the whole input to be a single character from
		// it, so isNameValid passes one character at a time.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		return content.matches(regEx);
	}

	private void saveContact(final ContactModel contact)
	{
		// The dialog is shown before the request is sent and stays up until the user dismisses it
		// after success or error.
		final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
		progressDialog.setMessage(getString(R.string.send_save));
		// Closing the progress dialog after a save closes the form. After showError the form stays
		// open, so the user can try again.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (saved)
				{
					dismissFragment();
					listener.onContactSaved(saved, isNew);
				}
			}
		});
		progressDialog.show(getFragmentManager(), "");

		// One passenger with an empty ID card list; name and phone come from the fields, so an
		// edited existing contact is sent with the new values while the contact object itself
		// stays unchanged.
		ArrayList<SavePassengerList> passengers = new ArrayList<>();
		ArrayList<IDCardModel> idCardList = new ArrayList<>();
		SavePassengerListRequest request = new SavePassengerListRequest();
		SavePassengerList passenger = new SavePassengerList();
		passenger.IDCardList = idCardList;
		passenger.Name = nameInput.getText().toString();
		passenger.MobilePhone = phoneInput.getText().toString();
		passenger.IsEmoloyee = false;
		passenger.IsServer = false;
		passenger.PassengerID = contact.passengerID;
		passenger.Type = 1;
		passengers.add(passenger);
		request.Passengers = passengers;
		UserApi.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>()
                                             {
                                                 @Override
                                                 public void call(final SavePassengerListResponse model)
                                                 {
                                                     handleResponse(model);
                                                 }

                                                 public void handleResponse(final SavePassengerListResponse model)
                                                 {
                                                     // Set before showSuccess, so the dismiss listener
                                                     // sees true when the user closes the dialog.
                                                     saved = true;
                                                     progressDialog.showSuccess(getString(R.string.save_success));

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
                                                     // A RequestErrorThrowable shows its message; any other
                                                     // error shows the general failure text.
                                                     if (throwable instanceof RequestErrorThrowable)
                                                     {
                                                         String errorMsg = throwable.getMessage();
                                                         if (StringUtils.isEmpty(errorMsg))
                                                         {
                                                             errorMsg = getString(R.string.save_failed);
                                                         }
                                                         progressDialog.showError(errorMsg);
                                                     }
                                                     else
                                                     {
                                                         progressDialog.showError(getString(R.string.save_failed));
                                                     }
                                                 }
                                             }
		);
	}

	private void dismissFragment()
	{
		// Looks the fragment up by TAG rather than using this, so nothing is removed unless it was
		// added under that tag.
		Fragment contacts = getFragmentManager().findFragmentByTag(TAG);
		if (contacts != null)
		{
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(contacts)
					.commitAllowingStateLoss();
		}
	}

	public void setListener(OnContactSavedListener listener)
	{
		this.listener = listener;
	}

	public interface OnContactSavedListener
	{
		public void onContactSaved(boolean isSaved, boolean isNew);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Hands this destroyed fragment to the application's reference watcher.
		MiutripApplication.getRefWatcher(getActivity()).watch(this);
	}
}
