package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.getlymo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of setting rows: category headers, dividers, plain text rows, text rows with a summary
 * and switch rows. Rows are added first and shown after notifyDataSetChanged().
 */
public class SettingsView extends RecyclerView {

    static final int TYPE_CATEGORY = 0;
    static final int TYPE_DIVIDER = 1;
    static final int TYPE_TEXT = 2;
    static final int TYPE_TEXT_WITH_SUMMARY = 3;
    static final int TYPE_SWITCH = 4;

    private final List<SettingItem> items = new ArrayList<>();

    public SettingsView(Context context) {
        super(context);
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets up the vertical list; call it once before rows are added.
     */
    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new SettingsAdapter());
    }

    public void add(SettingItem item) {
        items.add(item);
    }

    public void addCategory(String category) {
        items.add(new SettingItem(TYPE_CATEGORY, null, category, null));
    }

    public void addDivider() {
        items.add(new SettingItem(TYPE_DIVIDER, null, null, null));
    }

    /**
     * The build methods only create a row; it appears once it is passed to add(SettingItem).
     */
    public SettingItem buildTextItem(String id, String title) {
        return new SettingItem(TYPE_TEXT, id, title, null);
    }

    public SettingItem buildTextWithSummaryItem(String id, String title, String summary) {
        return new SettingItem(TYPE_TEXT_WITH_SUMMARY, id, title, summary);
    }

    public SettingItem buildSwitchItem(String id, String title) {
        return new SettingItem(TYPE_SWITCH, id, title, null);
    }

    /**
     * Rebinds every row from its item, for example after setChecked on an item.
     */
    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * One row. The setters return the item so calls can be chained while building it.
     */
    public static class SettingItem {
        final int type;
        final String id;
        final String title;
        final String summary;
        boolean checked;
        boolean enabled = true;
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
        View.OnClickListener onClickListener;

        SettingItem(int type, String id, String title, String summary) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.summary = summary;
        }

        /**
         * Changes only the item; the switch follows on the next bind.
         */
        public SettingItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public SettingItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Called when the user turns the row's switch.
         */
        public SettingItem setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.onCheckedChangeListener = listener;
            return this;
        }

        /**
         * Called when the user taps the row.
         */
        public SettingItem setOnClickListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }
    }

    static class SettingViewHolder extends ViewHolder {
        TextView title;
        TextView summary;
        SwitchCompat switchView;

        SettingViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            summary = (TextView) itemView.findViewById(R.id.summary);
            switchView = (SwitchCompat) itemView.findViewById(R.id.switch_view);
        }
    }

    class SettingsAdapter extends Adapter<SettingViewHolder> {

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case TYPE_CATEGORY:
                    layout = R.layout.item_setting_category;
                    break;
                case TYPE_DIVIDER:
                    layout = R.layout.view_item_divider;
                    break;
                case TYPE_TEXT_WITH_SUMMARY:
                    layout = R.layout.item_setting_summary;
                    break;
                case TYPE_SWITCH:
                    layout = R.layout.item_setting_switch;
                    break;
                default:
                    layout = R.layout.item_setting_text;
                    break;
            }
            return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            final SettingItem item = items.get(position);
            holder.itemView.setOnClickListener(item.onClickListener);
            holder.itemView.setClickable(item.onClickListener != null);
            if (holder.title != null)
                holder.title.setText(item.title);
            if (holder.summary != null)
                holder.summary.setText(item.summary);
            if (holder.switchView != null) {
                // The listener is removed while the stored state is applied, so binding never
                // reports a change the user did not make.
                holder.switchView.setOnCheckedChangeListener(null);
                holder.switchView.setChecked(item.checked);
                holder.switchView.setEnabled(item.enabled);
                holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.checked = isChecked;
                        if (item.onCheckedChangeListener != null)
                            item.onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
