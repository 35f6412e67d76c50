// Stand-in for AndBase (com.ab), not served by any registry: a confirm dialog (title, message, OK/cancel) as a DialogFragment.
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Builds an AlertDialog from the title and message kept in the arguments; the confirm and cancel
 * buttons are added only when a listener was given.
 */
public class AbAlertDialogFragment extends DialogFragment {

    /** Told which button the user pressed. */
    public interface AbDialogOnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private AbDialogOnClickListener listener;

    public static AbAlertDialogFragment newInstance(String title, String message, AbDialogOnClickListener listener) {
        AbAlertDialogFragment f = new AbAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);
        f.listener = listener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        if (listener != null) {
            b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onPositiveClick();
                }
            });
            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onNegativeClick();
                }
            });
        }
        return b.create();
    }
}
