/*
 * Negative button of the recharge log-in prompt. It asks the home fragment, reached through the
 * menu listener and its adapter, to close the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.prisavex.lymo.ui.fragment.Home2Fragment;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final HomeMenuSelectListener owner;

    LoginCancelListener(HomeMenuSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Home2Fragment.closeDialog(owner.owner.homeFragment);
    }
}
