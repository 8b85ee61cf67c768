/*
 * Positive button of the free-reward log-in prompt. It closes the dialog through the fragment and
 * starts the same OAuth request as the recharge prompt.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.OAuthActivity;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.util.ActivityUtils;

class MallConfirmListener implements DialogInterface.OnClickListener {
    final HomeMenuSelectListener owner;

    MallConfirmListener(HomeMenuSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Home2Fragment.closeDialogQuietly(owner.owner.homeFragment);
        // Only the dialog-closing call differs from the recharge confirm; the OAuth intent and the
        // request code ACTIVITY_REQUEST_OAUTH are the same.
        Intent intent = OAuthActivity.makeIntent(owner.owner.homeFragment.getActivity().getApplicationContext(), "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
        ActivityUtils.startActivityForResult(owner.owner.homeFragment.getActivity(), intent, Constants.ACTIVITY_REQUEST_OAUTH, null);
    }
}
