package com.raldenex.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment. onCreateView sets mContext (the host activity) and mRootView from getContentView
 * (a layout id or a View), then runs bindViews and handleData. handleData may run again later, so
 * it does no one-time work. EventBus registration follows isUseEventBus, from the view's creation
 * to its destruction, hidden or not.
 */
public abstract class XFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        Object content = getContentView();
        if (content instanceof Integer) {
            mRootView = inflater.inflate((Integer) content, container, false);
        } else {
            mRootView = (View) content;
        }
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews();
        handleData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public abstract Object getContentView();

    public abstract void bindViews();

    public void handleData() {
    }

    public boolean isUseEventBus() {
        return false;
    }
}
