/*
 * Spinner whose tap opens an AlertDialog in place of the platform dropdown. The dialog lists the
 * names of the subjects given to setList, and picking one passes that subject's name and its id,
 * as text, to the registered callback. The list and the callback are plain fields read at tap
 * time, so both should be set before the user taps.
 */
package com.zenleren.qinglv.view.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.zenleren.qinglv.model._7zui8sheSubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Subject chooser: a tap opens the list of subjects, and the one picked is given to the callback
 * as its name and id. The chosen name is shown by the caller.
 */
public class CustomerSpinner extends Spinner {

    private List<_7zui8sheSubjectInfo> mList = new ArrayList<>();
    private CustomerSpinnerCallBack mCallBack;

    public CustomerSpinner(Context context) {
        super(context);
    }

    public CustomerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<_7zui8sheSubjectInfo> list) {
        // A null list is stored as an empty one, so performClick always has a list to read.
        mList = list == null ? new ArrayList<_7zui8sheSubjectInfo>() : list;
    }

    public void setCustomerSpinnerCallBack(CustomerSpinnerCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean performClick() {
        // Names are copied when the tap happens, so the dialog shows the list as it stood then; an
        // empty list opens a dialog with no items.
        String[] names = new String[mList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mList.get(i).name;
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mList as it is when the item is picked; the id becomes
                        // text by string concatenation, so 42 becomes "42".
                        _7zui8sheSubjectInfo subject = mList.get(which);
                        if (mCallBack != null) {
                            mCallBack.callBack(subject.name, subject.id + "");
                        }
                    }
                })
                .show();
        // Returning true without calling super keeps the platform popup from opening as well.
        return true;
    }

    public interface CustomerSpinnerCallBack {
        void callBack(String content, String subjectId);
    }
}
