/*
 * Handles taps on the home menu card. The recharge and free-reward cards open their screens only
 * for a logged-in user and otherwise show a log-in prompt, while promotion items open their
 * product list and are tracked. Each prompt gets its own pair of dialog listeners, which hold this
 * object to reach the adapter's fragment. The dialog is handed to the fragment to show rather than
 * shown here.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.PhoneRechargesActivity;
import com.prisavex.lymo.ui.PointsMallActivity;
import com.prisavex.lymo.ui.PromotionProductsActivity;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.view.HomeMenu2View;

class HomeMenuSelectListener implements HomeMenu2View.OnItemSelectedListener {
    /**
     * Adapter whose homeFragment supplies the activity, strings, user state and screen name.
     */
    final HomeSectionAdapter owner;

    HomeMenuSelectListener(HomeSectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectedCardView2(View view) {
        // A logged-out user gets a dialog whose positive button starts log-in instead of the
        // recharge screen.
        if (Home2Fragment.currentUserOf(owner.homeFragment).isLogin) {
            Intent intent = PhoneRechargesActivity.makeIntent(owner.homeFragment.getActivity().getApplicationContext());
            ActivityUtils.startActivity(owner.homeFragment.getActivity(), intent, null);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(owner.homeFragment.getActivity())
                    .setMessage(owner.homeFragment.getString(R.string.check_in_message_should_login))
                    .setPositiveButton(R.string.title_log_in, new LoginConfirmListener(HomeMenuSelectListener.this))
                    .setNegativeButton(R.string.cancel, new LoginCancelListener(HomeMenuSelectListener.this))
                    .create();
            Home2Fragment.presentDialog(owner.homeFragment, dialog);
        }
    }

    @Override
    public void onSelectedCardViewFreeReward(View view) {
        // This uses the same gate as the recharge card, but with the Mall listener pair and
        // presentDialogAgain, so the two prompts are handled by separate callbacks.
        if (Home2Fragment.activeUserOf(owner.homeFragment).isLogin) {
            Intent intent = PointsMallActivity.makeIntent(owner.homeFragment.getActivity().getApplicationContext());
            ActivityUtils.startActivity(owner.homeFragment.getActivity(), intent, null);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(owner.homeFragment.getActivity())
                    .setMessage(owner.homeFragment.getString(R.string.check_in_message_should_login))
                    .setPositiveButton(R.string.title_log_in, new MallConfirmListener(HomeMenuSelectListener.this))
                    .setNegativeButton(R.string.cancel, new MallCancelListener(HomeMenuSelectListener.this))
                    .create();
            Home2Fragment.presentDialogAgain(owner.homeFragment, dialog);
        }
    }

    @Override
    public void onSelectedPromotionItem(View view, Promotion promotion, int position) {
        // The fragment's screen name is passed along with the chosen promotion.
        Intent intent = PromotionProductsActivity.makeIntent(owner.homeFragment.getActivity().getApplicationContext(), promotion, owner.homeFragment.getScreenName());
        ActivityUtils.startActivity(owner.homeFragment.getActivity(), intent, null);
        // Tracking runs after the activity starts and labels every menu promotion as
        // "recommendations" with the promotion's id.
        TrackerManager.trackPromotionSelected("recommendations", promotion.id);
    }
}
