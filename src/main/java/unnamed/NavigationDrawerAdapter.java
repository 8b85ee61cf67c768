/*
 * Renders the navigation drawer from the item list owned by the drawer fragment. getItemViewType
 * returns each item's own type field, onCreateViewHolder maps it to one of five layouts and
 * holders, and onBindViewHolder fills the holder for that position. Primary and secondary rows
 * show a title, take their colour from comparison with the fragment's selected item, and report
 * taps to the registered listener. The profile row shows the user's name, avatar, cover and points
 * and opens account or points screens itself, while header rows show only a title.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.ui.AccountActivity;
import com.prisavex.lymo.ui.MyPointsActivity;
import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment;
import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment.NavigationItem;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.Utils;

import java.text.NumberFormat;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owner of the item list and the selected item; every count, type and bind call reads through
     * it, so the adapter keeps no copy of the data.
     */
    final NavigationDrawerFragment drawerFragment;
    /**
     * Position from the last setSelectedItem call, and -1 before the first call.
     */
    private int selectedPosition = -1;
    /**
     * Receives taps on primary and secondary rows; while it is null those taps do nothing.
     */
    OnItemClickListener listener;

    public NavigationDrawerAdapter(NavigationDrawerFragment drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    /**
     * The selected colour is applied only while binding, so both the row losing selection and the
     * row gaining it must be rebound.
     */
    public void setSelectedItem(NavigationItem item) {
        int oldPosition = selectedPosition;
        selectedPosition = drawerFragment.findPositionOfNavigationItem(item);

        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == NavigationDrawerFragment.ITEM_TYPE_PRIMARY) {
            return new NavigationItemViewHolder(layoutInflater.inflate(R.layout.item_navigation_drawer_1, parent, false));
        } else if (viewType == NavigationDrawerFragment.ITEM_TYPE_SECOND) {
            return new TextItemViewHolder(layoutInflater.inflate(R.layout.item_navigation_drawer_2, parent, false));
        } else if (viewType == NavigationDrawerFragment.ITEM_TYPE_PROFILE) {
            return new ProfileViewHolder(layoutInflater.inflate(R.layout.item_navigation_drawer_profile, parent, false));
        } else if (viewType == NavigationDrawerFragment.ITEM_TYPE_HEADER) {
            return new TitleViewHolder2(layoutInflater.inflate(R.layout.item_navigation_drawer_header, parent, false));
        } else {
            // Any type not matched above gets the divider layout in a placeholder holder, which
            // onBindViewHolder leaves untouched because none of its branches handles that type.
            return new PlaceholderViewHolder(layoutInflater.inflate(R.layout.view_item_divider, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetched before the type check, so every branch works from the same entry that
        // getItemViewType used for this position.
        final NavigationItem item = NavigationDrawerFragment.getNavigationItems(drawerFragment).get(position);

        int itemType = holder.getItemViewType();
        final Context context = holder.itemView.getContext();

        if (itemType == NavigationDrawerFragment.ITEM_TYPE_PRIMARY) {
            NavigationItemViewHolder navViewHolder = (NavigationItemViewHolder) holder;
            navViewHolder.title.setText(item.getTitle(context));
            navViewHolder.icon.setImageResource(item.iconRes);

            // Selection is decided by equals against the fragment's selected item, not by
            // selectedPosition, which only decides which rows get refreshed.
            boolean isActive = NavigationDrawerFragment.getSelectedItem(drawerFragment).equals(item);
            navViewHolder.setActive(isActive);

            // The listener is replaced on every bind so a recycled view reports its current item;
            // the position passed on is the one captured at bind time.
            navViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, item, position);
                    }
                }
            });
        } else if (itemType == NavigationDrawerFragment.ITEM_TYPE_SECOND) {
            TextItemViewHolder navViewHolder = (TextItemViewHolder) holder;
            navViewHolder.title.setText(item.getTitle(context));

            boolean isActive = NavigationDrawerFragment.getSelectedItem(drawerFragment).equals(item);
            navViewHolder.setActive(isActive);

            navViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, item, position);
                    }
                }
            });
        } else if (itemType == NavigationDrawerFragment.ITEM_TYPE_PROFILE) {
            ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
            // On API 21 and above only the top padding is replaced, with 41dp converted to pixels;
            // the other three paddings stay as laid out.
            if (Build.VERSION.SDK_INT >= 21) {
                profileViewHolder.container.setPadding(
                        profileViewHolder.container.getPaddingLeft(),
                        (int) Utils.dp2px(profileViewHolder.container.getContext().getApplicationContext(), 41f),
                        profileViewHolder.container.getPaddingRight(),
                        profileViewHolder.container.getPaddingBottom()
                );
            }

            // Profile rows carry their user in the item's generic object field, and this cast
            // depends on that pairing.
            User user = (User) item.object;
            profileViewHolder.title.setText(user.name);

            // Without an avatar the default drawable is set directly with 5dp translationZ and 2dp
            // elevation. With one, Glide loads it centre-cropped, uses the default drawable as
            // placeholder and error image, and both depths become 10dp.
            if (TextUtils.isEmpty(user.getAvatar())) {
                profileViewHolder.header.setImageResource(R.drawable.ic_avatar_default);
                ViewCompat.setTranslationZ(profileViewHolder.header,
                        Utils.dp2px(profileViewHolder.header.getContext().getApplicationContext(), 5f));
                ViewCompat.setElevation(profileViewHolder.header,
                        Utils.dp2px(profileViewHolder.header.getContext().getApplicationContext(), 2f));
            } else {
                profileViewHolder.header.setImage(Glide
                        .with(profileViewHolder.itemView.getContext())
                        .load(user.getAvatar())
                        .asBitmap()
                        .error(R.drawable.ic_avatar_default)
                        .placeholder(R.drawable.ic_avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop());
                ViewCompat.setTranslationZ(profileViewHolder.header,
                        Utils.dp2px(profileViewHolder.header.getContext().getApplicationContext(), 10f));
                ViewCompat.setElevation(profileViewHolder.header,
                        Utils.dp2px(profileViewHolder.header.getContext().getApplicationContext(), 10f));
            }

            // Zero or negative points hide the line. Otherwise the count is grouped for the
            // current locale, so 12345 becomes "12,345" in English before it goes into the
            // total_points string.
            if (user.points > 0) {
                profileViewHolder.totalPoints.setText(drawerFragment.getString(R.string.total_points, NumberFormat.getInstance().format(user.points)));
                profileViewHolder.totalPoints.setVisibility(View.VISIBLE);
            } else {
                profileViewHolder.totalPoints.setVisibility(View.GONE);
            }

            // Tapping the points line starts the points screen for a result, from the fragment's
            // activity, with the points request code.
            profileViewHolder.totalPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityForResult(
                            drawerFragment.getActivity(),
                            MyPointsActivity.makeIntent(drawerFragment.getActivity()),
                            Constants.ACTIVITY_REQUEST_MY_POINTS,
                            null
                    );
                }
            });

            // Avatar, name and the layout_1 frame all open the account screen with the same
            // request code, so the activity gets the same kind of result whichever one is tapped.
            profileViewHolder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityForResult(
                            drawerFragment.getActivity(),
                            AccountActivity.makeIntent(v.getContext().getApplicationContext()),
                            Constants.ACTIVITY_REQUEST_ACCOUNT,
                            null
                    );
                }
            });

            profileViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityForResult(
                            drawerFragment.getActivity(),
                            AccountActivity.makeIntent(v.getContext().getApplicationContext()),
                            Constants.ACTIVITY_REQUEST_ACCOUNT,
                            null
                    );
                }
            });

            profileViewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivityForResult(
                            drawerFragment.getActivity(),
                            AccountActivity.makeIntent(v.getContext().getApplicationContext()),
                            Constants.ACTIVITY_REQUEST_ACCOUNT,
                            null
                    );
                }
            });

            // The cover is loaded only when a URL is present, centre-cropped, with the source
            // image kept in the disk cache.
            if (!TextUtils.isEmpty(user.getCover())) {
                Glide.with(profileViewHolder.cover.getContext())
                        .load(user.getCover())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(profileViewHolder.cover);
            }
        } else if (itemType == NavigationDrawerFragment.ITEM_TYPE_HEADER) {
            // Header rows need only their title text, and no click listener is attached.
            TitleViewHolder2 titleViewHolder2 = (TitleViewHolder2) holder;
            titleViewHolder2.titleText.setText(item.getTitle(context));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the fragment's current list, so changes there take effect once the
        // adapter is notified.
        return NavigationDrawerFragment.getNavigationItems(drawerFragment).size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is compared against the fragment's ITEM_TYPE constants in both
        // create and bind.
        final NavigationItem item = NavigationDrawerFragment.getNavigationItems(drawerFragment).get(position);
        return item.type;
    }
}
