package com.zenleren.qinglv.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once and keeps it in the row's tag for the next binds.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag is taken by this map; a tag of another type set elsewhere makes this cast
        // fail.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A null result is stored as well, and null reads as a miss, so a missing id is looked
            // up again on each call.
            holder.put(id, child);
        }
        // Unchecked: the caller's T must match the view's type, or the cast fails at the call
        // site.
        return (T) child;
    }
}
