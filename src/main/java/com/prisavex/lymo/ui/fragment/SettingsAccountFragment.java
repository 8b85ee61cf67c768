/*
 * Shows and edits the active user's nickname, gender and birthday. Once the activity is created,
 * it fills the fields from the locally active user under a progress indicator and fetches the
 * account from the server; a successful response saves and redisplays that user. The toolbar's
 * send item posts the edited fields as a profile update; success saves the user and asks the host
 * to navigate up, and failure shows the message in an alert. The host activity must implement
 * OnFragmentInteractionListener, and the view fields are valid only between onCreateView and
 * onDestroyView.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.DateTimeUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.EmptyView;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is itself the toolbar's menu listener and the date picker's callback, so the picked
 * date comes back through onDateSet.
 */
public class SettingsAccountFragment extends ToolbarFragment
        implements Toolbar.OnMenuItemClickListener, DatePickerDialog.OnDateSetListener {

    private static final String logTag = LogUtils.makeLogTag(SettingsAccountFragment.class);

    /**
     * The generated ViewBinder fills these fields in onCreateView, and unbind clears them in
     * onDestroyView.
     */
    @Bind(R.id.scroll_view) ScrollView mScrollView;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Bind(R.id.empty) EmptyView mEmpty;
    @Bind(R.id.nickname) EditText mNickname;
    @Bind(R.id.gender) Spinner mGender;
    @Bind(R.id.birthday) EditText mBirthday;

    /**
     * Set in onAttach and cleared in onDetach; both navigation-up paths call through it.
     */
    OnFragmentInteractionListener listener;
    User user;

    // No-args constructor
    public SettingsAccountFragment() {
    }

    public static SettingsAccountFragment newInstance() {
        return new SettingsAccountFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured at creation and replaced whenever showUser runs. The birthday picker reads its
        // starting date from the text field, falling back to this object.
        this.user = getActiveUser();
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_account, container, false);

        // Binding must happen here, because onViewCreated dereferences the bound fields straight
        // away.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showToolbarShadow();
        showNavigationUp();
        // Raises the toolbar to the top of its parent's drawing order, so sibling content does not
        // cover it.
        mToolbar.bringToFront();
        mToolbar.inflateMenu(R.menu.menu_account_settings);
        mToolbar.setOnMenuItemClickListener(this);

        // Prepare gender spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(),
                R.array.gender, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGender.setAdapter(adapter);

        // Prepare birthday
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts at the current time, so the picker opens on today when
                // neither the text nor the user's birthday yields a date.
                Calendar c = Calendar.getInstance();
                // The ParsePosition form of DateFormat.parse returns null instead of throwing when
                // the text does not parse, for example when the field is empty.
                Date birthday = DateTimeUtils.FORMAT_DATE_2.parse(mBirthday.getText().toString(),
                        new ParsePosition(0));
                if (birthday == null) {
                    birthday = user.getBirthday();
                }
                if (birthday != null) {
                    c.setTime(birthday);
                }
                DatePickerFragment.show(getChildFragmentManager(), c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                        SettingsAccountFragment.this);
            }
        });
        // Making the field unfocusable means a tap runs the click listener and opens the picker
        // instead of bringing up the keyboard.
        mBirthday.setFocusable(false);
        mBirthday.setFocusableInTouchMode(false);
    }

    @Override public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // The keyboard is hidden before the host navigates away, so it does not stay open over the
        // next screen.
        hideKeyboard();
        listener.onNavigationUp(this);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request goes out first. The progress indicator and the locally stored user are then
        // shown at once, so the fields are not blank while the response is pending.
        loadAccount();
        mEmpty.show(false);
        mEmpty.showProgressBar();
        showUser(getActiveUser());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the plus one: year 1990, month 0, day 5 becomes
        // "1990-01-05". %4d pads years below 1000 with spaces, not zeros.
        mBirthday.setText(String.format("%4d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a message naming the
            // activity, instead of failing later at the first callback.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override public Constants.PageName getPageName() {
        return Constants.PageName.SETTINGS_ACCOUNT;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they are null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override public void onStop() {
        super.onStop();
    }

    final void showUser(User user) {
        this.user = user;
        mNickname.setText(user.name);
        // Spinner position 0 stands for female, and every other gender, null included, goes to
        // position 1. Because saveAccount maps position 1 back to MALE, any non-female value is
        // saved as MALE.
        int selection = user.getGender() == User.Gender.FEMALE ? 0 : 1;
        mGender.setSelection(selection);
        // The raw birthday string is displayed as received; the birthday click handler later
        // parses it back with FORMAT_DATE_2.
        mBirthday.setText(user.birthday);
    }

    /**
     * Resolves the string resource and hands it to the String overload of setTitle.
     */
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    private void loadAccount() {
        JacksonRequest<User> request = getRequestManager().fetchMe(new RequestSuccess<User>() {
            @Override public void onResponse(Status status, User user) {
                onUserLoaded(status, user);
            }

            public void onUserLoaded(Status status, User user) {
                mEmpty.hide(true);
                // The fetched user is persisted through the application context before the fields
                // are refreshed with it.
                Utils.saveUser(getActivity().getApplicationContext(), user);
                // Load account view
                showUser(user);
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override public boolean onError(VolleyError error, String message) {
                // On failure only the progress indicator is removed; the local user shown in
                // onActivityCreated stays in the fields.
                mEmpty.hide(true);
                return false;
            }

            @Override public void showLoginPage(User user) {
                // This path opens the login page and then finishes the hosting activity.
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    private void saveAccount() {
        hideKeyboard();
        showProgress(getString(R.string.sending));

        // The update sends three form fields, all as strings: name, gender and birthday. Birthday
        // is sent exactly as displayed in the field.
        Map<String, String> params = new HashMap<>();
        params.put("name", mNickname.getText().toString());
        // The selected position becomes an enum value: position 0 sends
        // String.valueOf(FEMALE.getValue()), and any other position sends MALE's value.
        params.put("gender",
                String.valueOf(mGender.getSelectedItemPosition() == 0
                        ? User.Gender.FEMALE.getValue() : User.Gender.MALE.getValue()));
        params.put("birthday", mBirthday.getText().toString());

        JacksonRequest<User> request = getRequestManager().updateProfile(params,
                new RequestSuccess<User>() {
                    @Override public void onResponse(Status status, User user) {
                        onUserSaved(status, user);
                    }

                    public void onUserSaved(Status status, User user) {
                        // Order matters here: the returned user is stored and the progress dialog
                        // closed before the host is asked to navigate away.
                        saveUser(user);
                        dismissDialog();
                        listener.onNavigationUp(SettingsAccountFragment.this);
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override public boolean onError(VolleyError error, String message) {
                        // The sending dialog is dismissed first, and the server's message is then
                        // shown in an alert whose OK button only closes it.
                        dismissDialog();
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(message)
                                .setPositiveButton(getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                        showDialog(dialog);
                        return false;
                    }

                    @Override public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }
                }));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the send item triggers a save. The method returns false for every item, including
        // send.
        if (menuItem.getItemId() == R.id.action_send) {
            saveAccount();
        }

        return false;
    }

    /**
     * Implemented by the hosting activity to leave this screen, either after a successful save or
     * on navigation up.
     */
    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment fragment);
    }
}
