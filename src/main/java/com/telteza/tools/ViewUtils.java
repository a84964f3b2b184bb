/*
 * Binds click callbacks to views found by id in one activity; each getViewUtils call returns a new
 * binder.
 */
package com.telteza.tools;

import android.app.Activity;
import android.view.View;

/** Click wiring for views of one activity. */
public class ViewUtils {

    public interface OnViewUtilsClick {
        void onClick(View v);
    }

    private final Activity activity;

    private ViewUtils(Activity activity) {
        this.activity = activity;
    }

    public static ViewUtils getViewUtils(Activity activity) {
        return new ViewUtils(activity);
    }

    public void setOnclick(int viewId, final OnViewUtilsClick click) {
        // The id must exist in the activity's current layout; otherwise view is null and
        // setOnClickListener throws.
        View view = activity.findViewById(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
            }
        });
    }
}
