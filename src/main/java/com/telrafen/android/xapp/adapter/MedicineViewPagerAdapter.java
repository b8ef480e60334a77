/*
 * Supplies the fragments and tab titles of a ViewPager from a list of TabColumnBean, choosing a
 * fixed set of fragment classes by the mode given at construction. getItem builds fragments by
 * reflection through each class's static newInstance and caches them by page position, reusing a
 * cached one only while that position still asks for the same class. Titles and item data come
 * straight from the tab list, and setTabList swaps that list and notifies the pager. In modes 1
 * and 4, fields of the returned fragment are set from the tab at that position on every getItem
 * call.
 */
package com.telrafen.android.xapp.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrafen.android.xapp.bean.TabColumnBean;
import com.telrafen.android.xapp.fragment.CompleteFragment;
import com.telrafen.android.xapp.fragment.IndexToBeCheckOrderFragment;
import com.telrafen.android.xapp.fragment.IndexToBeScheduleOrderFragment;
import com.telrafen.android.xapp.fragment.ListProxyToBeCheckOrderFragment;
import com.telrafen.android.xapp.fragment.ListToBeScheduleOrderFragment;
import com.telrafen.android.xapp.fragment.PostListFragment;
import com.telrafen.android.xapp.fragment.ProxyALLOrderFragment;
import com.telrafen.android.xapp.fragment.ToBeCheckReportFragment;
import com.telrafen.android.xapp.fragment.VaccineFragment;
import com.telrafen.android.xapp.util.FragmentStatePagerAdapterEx;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class MedicineViewPagerAdapter extends FragmentStatePagerAdapterEx<TabColumnBean> {

    /**
     * The source for page count, titles and item data; it is replaced, not copied, by setTabList.
     */
    List<TabColumnBean> tabColumnBeans;
    /**
     * Selects the fragment set in getItem: modes 0 to 4 have branches, and any other value yields
     * a new VaccineFragment at every position.
     */
    int mMode;

    public MedicineViewPagerAdapter(FragmentManager fm, List<TabColumnBean> tabColumnBeans,int mode) {
        super(fm);
        this.tabColumnBeans = tabColumnBeans;
        mMode = mode;
        cacheHashMap.clear();

    }

    @Override
    public int getCount() {
        return tabColumnBeans.size();
    }



    @Override
    public Fragment getItem(int pos) {
        // Mode 0: position 0 is the report check list, position 1 the schedule list, and every
        // later position the completed list.
        if (mMode==0) {
            if (pos==0) {
                // The cache is keyed by position; a cached fragment of another class at that
                // position is replaced by a new one of the class asked for.
                ToBeCheckReportFragment  fragment = (ToBeCheckReportFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.ToBeCheckReportFragment");
                return fragment;
            }
            if (pos==1) {
                ListToBeScheduleOrderFragment   fragment = (ListToBeScheduleOrderFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.ListToBeScheduleOrderFragment");
                return fragment;
            }

            CompleteFragment   fragment = (CompleteFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.CompleteFragment");
            return fragment;


        }else if (mMode==1){
            VaccineFragment  fragment;
           fragment =(VaccineFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.VaccineFragment");
           // pos and tabId are written on each call, cached or new, so a reused fragment picks up
           // the tab id now at its position.
           fragment.pos=pos;
            Log.i("Test", "getItem: fragment.pos"+fragment.pos);
           fragment.tabId=tabColumnBeans.get(pos).id;
           return fragment;
       }else if (mMode==2){
           // Mode 2 has fragments only at positions 0 and 1; higher positions fall through to the
           // uncached VaccineFragment at the end.
           if (pos==0) {
               ProxyALLOrderFragment  fragment = (ProxyALLOrderFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.ProxyALLOrderFragment");
               return fragment;
           }
            if (pos==1) {
                ListProxyToBeCheckOrderFragment  fragment = (ListProxyToBeCheckOrderFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.ListProxyToBeCheckOrderFragment");
                return fragment;
            }
        }else if (mMode==3){

            // An empty tab list skips this branch and also falls through to the final
            // VaccineFragment.
            if (tabColumnBeans.size()>0){

                // A tab id of 10 selects the review list and every other id the schedule list, so
                // tabs with ids 10 and 3 give review then schedule.
                if (tabColumnBeans.get(pos).id==10){
                    IndexToBeCheckOrderFragment   fragment = (IndexToBeCheckOrderFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.IndexToBeCheckOrderFragment");
                    return fragment;
                }

                IndexToBeScheduleOrderFragment   fragment = (IndexToBeScheduleOrderFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.IndexToBeScheduleOrderFragment");
                return fragment;
            }


        }else if (mMode==4){
            PostListFragment fragment = (PostListFragment) getFragmentByTag(pos, "com.telrafen.android.xapp.fragment.PostListFragment");
            // The tab's mode is copied onto the fragment every time the page is requested.
            fragment.mode=tabColumnBeans.get(pos).mode;
            return fragment;
        }


        // This fallback is built fresh on each call and never enters the cache.
        return VaccineFragment.newInstance();

    }

    /**
     * ViewPager的标题显示
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabColumnBeans.get(position).name;
    }

    @Override
    public TabColumnBean getItemData(int position) {
        // Out-of-range positions give null instead of throwing.
        if(position < 0 || position >= tabColumnBeans.size()) return null;
        return tabColumnBeans.get(position);
    }

    @Override
    public boolean dataEquals(TabColumnBean data1, TabColumnBean data2) {
        // Two nulls count as equal; otherwise TabColumnBean.equals decides.
        if(data1 == null){//data1为null的时候
            return data2 == null;
        }
        return data1.equals(data2);
    }


    @Override
    public int getDataPosition(TabColumnBean tabColumns) {
        // indexOf returns -1 for a tab that is not in the list, and a null list gives 0.
        if (tabColumnBeans!=null)
        return tabColumnBeans.indexOf(tabColumns);
        else
            return 0;
    }

    /**
     * Replaces the tab list only. Cached fragments stay tied to their positions, unless a position
     * now asks for another fragment class.
     */
    public void setTabList(List<TabColumnBean> tabColumnBeans){
        this.tabColumnBeans=tabColumnBeans;
        notifyDataSetChanged();

    }

    /**
     * Maps a page position to the fragment last built for it.
     */
    private HashMap<Integer,Object> cacheHashMap=new HashMap<Integer,Object>();

    /* 使用反射创建Fragment，并按位置缓存 */
    private Object getFragmentByTag(int id ,String tagName) {
        if (tagName == null || tagName.length() <= 0) {
            return null;
        }
        // Example: if position 1 holds a ListToBeScheduleOrderFragment and CompleteFragment is
        // asked for, a new CompleteFragment is built and stored over it.
        if (cacheHashMap.containsKey(id) && tagName.equals(cacheHashMap.get(id).getClass().getName())){
            return cacheHashMap.get(id);
        }
        Object object = null;
        try {
            // The named class must have a public static no-argument newInstance; invoking with a
            // null target works only for static methods.
            Class fragmentClass = Class.forName(tagName);
            Method method = fragmentClass.getMethod("newInstance");
            object = method.invoke(null);
            cacheHashMap.put(id,object);
        } catch (Exception exception) {
          // A missing class, a missing method or an exception inside newInstance all return null,
          // and nothing is cached.
          return null;
        }

        return object;
    }


}
