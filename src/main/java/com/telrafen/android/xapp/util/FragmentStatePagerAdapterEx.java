package com.telrafen.android.xapp.util;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment state pager whose pages carry data: each page remembers the data of its position, and
 * after notifyDataSetChanged a page stays only while its data still stands at that position;
 * otherwise the page is laid out anew.
 */
public abstract class FragmentStatePagerAdapterEx<T> extends FragmentStatePagerAdapter {

    private final Map<Object, T> mPageData = new HashMap<>();
    private final Map<Object, Integer> mPagePosition = new HashMap<>();

    public FragmentStatePagerAdapterEx(FragmentManager fm) {
        super(fm);
    }

    public abstract T getItemData(int position);

    public abstract boolean dataEquals(T data1, T data2);

    public abstract int getDataPosition(T data);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        mPageData.put(page, getItemData(position));
        mPagePosition.put(page, position);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mPageData.remove(object);
        mPagePosition.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        T data = mPageData.get(object);
        Integer oldPosition = mPagePosition.get(object);
        int position = getDataPosition(data);
        if (oldPosition != null && position == oldPosition && dataEquals(data, getItemData(position))) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }
}
