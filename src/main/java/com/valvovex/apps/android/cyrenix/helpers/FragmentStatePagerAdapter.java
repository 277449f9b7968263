/*
 * Base for state-keeping page adapters that resume only the currently shown fragment, holding the
 * fragment manager so subclasses can find existing pages by tag.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {


    //region Members

    private final FragmentManager fragmentManager;

    //endregion


    //region Constructor

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour, pages other than the current one are kept started but not resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
    }

    //endregion


    //region Methods

    protected Fragment getFragmentByTag(String tag) {
        return this.fragmentManager.findFragmentByTag(tag);
    }

    //endregion
}
