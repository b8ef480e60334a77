package com.raldenex.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base activity of every screen. onCreate runs the hooks in this order: handleIntent, handleCreate,
 * the content view from getContentView (a layout id or a View), bindViews, then handleData.
 * Screens that return true from isUseEventBus stay registered on EventBus from creation to
 * destruction, so they also receive events while another screen covers them.
 */
public abstract class XCompatActivity extends AppCompatActivity {

    protected Context mContext;

    /**
     * Touches no Context, so an instance can be made with new to build its inner view holders.
     */
    public XCompatActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        handleIntent();
        handleCreate();
        Object content = getContentView();
        if (content instanceof Integer) {
            setContentView((Integer) content);
        } else if (content instanceof View) {
            setContentView((View) content);
        }
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews();
        handleData();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract Object getContentView();

    public abstract void bindViews();

    public void handleIntent() {
    }

    public void handleCreate() {
    }

    public void handleData() {
    }

    public boolean isUseEventBus() {
        return false;
    }
}
