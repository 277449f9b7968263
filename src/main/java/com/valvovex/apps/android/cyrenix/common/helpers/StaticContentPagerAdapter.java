/*
 * Turns the child views declared inside a ViewPager into its fixed pages. The constructor detaches
 * each child into a list and installs itself as the adapter. After that, the pager adds and
 * removes those same View objects as pages come and go. Because the views are kept rather than
 * rebuilt, saveState and restoreState carry their view hierarchy state through one shared bundle.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class StaticContentPagerAdapter extends PagerAdapter
{
    private List<View> staticContentList;
    private int staticContentCount;

    /**
     * Always takes child 0, so the list keeps the children's original order. The pager must
     * already hold its children when this runs, and setAdapter comes last so getCount sees the
     * final size.
     */
    public StaticContentPagerAdapter(ViewPager viewPager)
    {
        staticContentList = new ArrayList<View>();
        while (viewPager.getChildCount() > 0)
        {
            staticContentList.add(viewPager.getChildAt(0));
            viewPager.removeViewAt(0);
        }

        staticContentCount = staticContentList.size();

        viewPager.setAdapter(this);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return staticContentCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View staticContent = staticContentList.get(position);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        staticContent.setLayoutParams(params);
        container.addView(staticContent);
        return staticContent;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return (object == view);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        Bundle bundle = (Bundle) state;
        SparseArray<Parcelable> container = bundle.getSparseParcelableArray("childrenStates");
        for (int i = 0; i < staticContentCount; i++)
        {
            staticContentList.get(i).restoreHierarchyState(container);
        }
    }

    @Override
    public Parcelable saveState()
    {
        final SparseArray<Parcelable> container = new SparseArray<Parcelable>();
        for (int i = 0; i < staticContentCount; i++)
        {
            staticContentList.get(i).saveHierarchyState(container);
        }
        final Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("childrenStates", container);
        return bundle;
    }
}
