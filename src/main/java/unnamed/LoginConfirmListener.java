/*
 * Positive button of the recharge log-in prompt. It closes the dialog through the fragment, then
 * starts the OAuth screen for a result.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.OAuthActivity;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.util.ActivityUtils;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    final HomeMenuSelectListener owner;

    LoginConfirmListener(HomeMenuSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Home2Fragment.closeDialogLater(owner.owner.homeFragment);
        // The intent is built from the application context but started from the fragment's
        // activity, so the ACTIVITY_REQUEST_OAUTH result is delivered to that activity.
        Intent intent = OAuthActivity.makeIntent(owner.owner.homeFragment.getActivity().getApplicationContext(), "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
        ActivityUtils.startActivityForResult(owner.owner.homeFragment.getActivity(), intent, Constants.ACTIVITY_REQUEST_OAUTH, null);
    }
}
