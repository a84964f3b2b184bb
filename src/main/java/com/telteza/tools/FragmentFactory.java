package com.telteza.tools;

import android.support.v4.app.Fragment;

import com.telteza.fragment.JD_AllFragment1;

/** Pages of the JD brand page (Pptj_jindActivity): a new JD_AllFragment1 for each category index. */
public class FragmentFactory {

    public static Fragment createFragment(int index) {
        return new JD_AllFragment1();
    }
}
