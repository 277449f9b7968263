/*
 * Extends FragmentStatePagerAdapter with two lookups, by fragment class and by page position, so
 * callers can reach a live page fragment directly. instantiateItem records each fragment it
 * returns in both maps and destroyItem removes it again, so the lookups hold only pages currently
 * created. Any other lookup returns null.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomFragmentStatePagerAdapter extends FragmentStatePagerAdapter
{
	private Map<Class<? extends Fragment>, Fragment> fragmentMap = new HashMap<>();
	private Map<Integer, Fragment> fragmentByPositionMap = new HashMap<>();

	public CustomFragmentStatePagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		super.destroyItem(container, position, object);
		// When two positions use the same fragment class, the class map keeps only the last one
		// instantiated, and destroying either position removes that class entry.
		fragmentMap.remove(object.getClass());
		fragmentByPositionMap.remove(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment f = (Fragment) super.instantiateItem(container, position);
		fragmentMap.put(f.getClass(), f);
		fragmentByPositionMap.put(position, f);
		return f;
	}

	@SuppressWarnings("unchecked")
	public <T extends Fragment> T getFragmentForClass(Class<T> fragmentClass)
	{
		return (T) fragmentMap.get(fragmentClass);
	}

	@SuppressWarnings("unchecked")
	public <T extends Fragment> T getFragmentForPosition(int position)
	{
		return (T) fragmentByPositionMap.get(position);
	}
}
