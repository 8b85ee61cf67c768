/*
 * Shows the points granted to a new user: an amount and a description taken from a PointEntry,
 * plus one button that closes the dialog. show puts the entry into the fragment arguments under
 * the tag "new_user_points", and onCreate reads it back. onCreateView inflates the layout and
 * binds the views through ButterKnife, and onViewCreated fills them. The window has no title bar,
 * and the bindings are cleared in onDestroyView.
 */
package com.prisavex.lymo.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.ui.BaseDialogFragment;

public class NewUserPointsDialog extends BaseDialogFragment {

    @Bind(R.id.text_points)
    TextView mTextPoints;
    @Bind(R.id.text_content)
    TextView mTextContent;
    @Bind(R.id.action_done)
    Button mActionDone;
    private PointEntry entry;

    /**
     * The entry travels in the arguments rather than a field, so a recreated dialog restores it in
     * onCreate.
     */
    public static void show(FragmentTransaction fragmentTransaction, PointEntry entry) {
        NewUserPointsDialog dialog = new NewUserPointsDialog();
        Bundle args = new Bundle();
        args.putParcelable("com.getlymo.app.KEY.POINTS", entry);
        dialog.setArguments(args);
        dialog.show(fragmentTransaction, "new_user_points");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, entry stays null, and onViewCreated reads it from this field.
        if (getArguments() != null) {
            entry = getArguments().getParcelable("com.getlymo.app.KEY.POINTS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_points_new_user, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // String.valueOf makes setText show the number itself, because an int passed directly
        // would pick the resource-id overload.
        mTextPoints.setText(String.valueOf(entry.point.points));
        mTextContent.setText(entry.desc);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // right after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound fields once the view is gone, so they keep no stale views.
        ButterKnife.unbind(this);
    }
}
