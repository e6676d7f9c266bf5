/*
 * Non-cancelable dialog fragment that lists, one line each, the permissions about to be requested
 * and reports the user's choice to a callback. show stores the three flags in the arguments, so
 * they survive re-creation, while the callback lives only in a field. bindViews builds the message
 * from the flags that are set and wires both buttons to dismiss before calling back.
 */
package com.beltero.mainstream.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.beltero.mainstream.R;
import com.qt.common.app.BaseDialogFragment;

/** Asks the user to agree before the app asks for the location, notification or storage permission. */
public class ConfirmDialogs extends BaseDialogFragment {
    public static final String TAG = "ConfirmDialogs";

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * This field is not kept in the arguments. After the system re-creates the fragment it is
     * null, and the buttons then only dismiss.
     */
    private ConfirmCallback callback;

    public static ConfirmDialogs show(FragmentManager fm, boolean location, boolean notification,
                                      boolean storage, ConfirmCallback callback) {
        ConfirmDialogs dialog = new ConfirmDialogs();
        Bundle args = new Bundle();
        args.putBoolean("location", location);
        args.putBoolean("notification", notification);
        args.putBoolean("storage", storage);
        dialog.setArguments(args);
        dialog.callback = callback;
        // Back presses and outside taps can't close it, so only the two buttons do.
        dialog.setCancelable(false);
        dialog.show(fm, TAG);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.data_confirm_dialog;
    }

    @Override
    protected void bindViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments read as all flags false, which gives an empty message.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Each line ends in a newline and trim drops the last one, so location plus storage give
        // two lines with nothing after them.
        StringBuilder message = new StringBuilder();
        if (args.getBoolean("location")) message.append(getString(R.string.data_confirm_location)).append('\n');
        if (args.getBoolean("notification")) message.append(getString(R.string.data_confirm_notification)).append('\n');
        if (args.getBoolean("storage")) message.append(getString(R.string.data_confirm_storage)).append('\n');
        ((TextView) view.findViewById(R.id.data_confirm_message)).setText(message.toString().trim());
        view.findViewById(R.id.data_confirm_ok).setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw if the host has already saved its state.
            dismissAllowingStateLoss();
            if (callback != null) callback.onConfirm();
        });
        view.findViewById(R.id.data_confirm_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onCancel();
        });
    }
}
