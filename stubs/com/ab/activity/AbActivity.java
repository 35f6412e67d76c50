// Stand-in for AndBase (com.ab), not served by any registry: base activity whose setAbContentView injects @AbIocView fields.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;

public class AbActivity extends FragmentActivity {

    /** The root that holds the content set by setAbContentView; made in onCreate. */
    protected RelativeLayout ab_base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ab_base = new RelativeLayout(this);
    }

    /**
     * Sets the layout inside ab_base, then fills every @AbIocView field of this class and its
     * superclasses up to AbActivity.
     */
    public void setAbContentView(int layoutResID) {
        ab_base.removeAllViews();
        getLayoutInflater().inflate(layoutResID, ab_base, true);
        setContentView(ab_base);
        injectViews();
    }

    private void injectViews() {
        for (Class<?> c = getClass(); c != null && c != AbActivity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                AbIocView ioc = f.getAnnotation(AbIocView.class);
                if (ioc == null) continue;
                View v = findViewById(ioc.id());
                try {
                    f.setAccessible(true);
                    f.set(this, v);
                } catch (Exception e) {
                    Log.e("AbActivity", "cannot inject " + c.getName() + "." + f.getName(), e);
                }
            }
        }
    }
}
