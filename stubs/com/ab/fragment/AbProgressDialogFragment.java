// Stand-in for AndBase (com.ab), not served by any registry: a loading dialog (spinner and message) as a DialogFragment.
package com.ab.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class AbProgressDialogFragment extends DialogFragment {

    /** indeterminateDrawable: a drawable id for the spinner, 0 for the default one. */
    public static AbProgressDialogFragment newInstance(int indeterminateDrawable, String message) {
        AbProgressDialogFragment f = new AbProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("drawable", indeterminateDrawable);
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ProgressDialog d = new ProgressDialog(getActivity());
        d.setIndeterminate(true);
        int drawable = args.getInt("drawable");
        if (drawable != 0) d.setIndeterminateDrawable(getActivity().getResources().getDrawable(drawable));
        d.setMessage(args.getString("message"));
        d.setCanceledOnTouchOutside(false);
        return d;
    }
}
