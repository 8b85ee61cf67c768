/*
 * Shows the user's invite code and two actions: a daily check-in request and a share sheet
 * carrying the code. On a successful check-in the awarded points are added to the stored user, and
 * the host activity is told through OnFragmentInteractionListener, which onAttach requires the
 * host to implement. Views are looked up by hand in onCreateView and wired in onViewCreated, so
 * the click handlers exist only after both have run.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.CheckIn;
import com.prisavex.lymo.model.Point;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.ui.dialog.CheckInResultDialog;
import com.prisavex.lymo.util.Utils;

/**
 * The ways to earn more points: the daily check-in and sharing the app with the user's invite code.
 * Points earned here are saved to the stored user and reported to the host activity.
 */
public class GetPointsFragment extends BaseFragment {

    Button mActionCheckIn;
    Button mActionShare;
    TextView mTextCode;

    /**
     * Set in onAttach and cleared in onDetach, so it refers to the host only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener listener;

    public static GetPointsFragment newInstance() {
        return new GetPointsFragment();
    }

    public GetPointsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_get_points, container, false);
        mActionCheckIn = (Button) view.findViewById(R.id.action_check_in);
        mActionShare = (Button) view.findViewById(R.id.action_share);
        mTextCode = (TextView) view.findViewById(R.id.text_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The invite code is the user's id, which the server credits when a friend signs up with it.
        final String code = getActiveUser().id;
        mTextCode.setText(code);

        mActionCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device users must log in first, as on the home screen.
                if (getActiveUser().isLogin) {
                    checkIn();
                    // The tap is tracked when the request is sent, not when it succeeds.
                    TrackerManager.trackGetPoints(getScreenName(), "check_in");
                } else {
                    showLogin(getActiveUser());
                }
            }
        });

        mActionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is the formatted string with the code filled in, and the chooser
                // lets the user pick the target app each time.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_invite_code, code));
                startActivity(Intent.createChooser(intent, getString(R.string.title_share_app)));
                TrackerManager.trackShareCode(code);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, at attach time, rather than
            // at the first points update.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after detaching.
        listener = null;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.GET_POINTS;
    }

    /**
     * The awarded points are added to the stored total, and the awarded Point is reported to the host.
     */
    final void checkIn() {
        // The progress dialog stays up until one of the two callbacks calls dismissDialog.
        showProgress(getString(R.string.loading));
        JacksonRequest<CheckIn> request = getRequestManager().checkIn(new RequestSuccess<CheckIn>() {
            @Override
            public void onResponse(Status status, CheckIn checkIn) {
                dismissDialog();
                CheckInResultDialog.show(getFragmentManager().beginTransaction(), checkIn);
                User user = getActiveUser();
                // Adds the award to the stored total, reading the active user at response time: a
                // user at 120 points who is awarded 10 is saved with 130.
                Utils.updateUserPoints(getApp(), user.points + checkIn.point.points);
                // The host receives the awarded Point itself, not the new total.
                listener.onPointsUpdate(checkIn.point);
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                dismissDialog();
                // The server's message is shown in a one-button dialog whose button only closes
                // it.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                showDialog(dialog);
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                // Opens the login screen, then finishes the host activity with its exit
                // transition.
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));
        // The tag ties the request to this screen, so Volley can cancel every request carrying it
        // in one call.
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface OnFragmentInteractionListener {
        void onPointsUpdate(Point point);
    }
}
