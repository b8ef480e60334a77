/*
 * Shows the signed-in user's organizations, one per row, and lets a tap switch to one of them.
 * bindViews builds the title bar and the list. Each row holder keeps the Organization it last
 * bound, so the click listener, set once per holder, hands the row's current item to choose.
 * choose saves it through UserManager, posts the same object on the default EventBus and finishes,
 * so the screen closes right after the switch.
 */
package io.dcloud.vaccine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.base.adapter.base.IBaseViewHolder;
import com.raldenex.base.adapter.simple.SimpleRcAdapter;
import com.raldenex.superrecyclerview.SuperRecyclerView;
import com.raldenex.user.Organization;
import com.raldenex.user.UserManager;
import com.raldenex.utils.StatusBarUtil;
import com.raldenex.widget.LayoutTitle;
import com.telrafen.android.xapp.adapter.LineTextViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the user's organizations. A tap makes that organization the current one, posts it on
 * EventBus (the profile label follows it) and closes the screen.
 */
public class OrganizationListActivity extends XCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the light status-bar mode is set again each time this screen
        // comes back to the front.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public Object getContentView() {
        // The shared title-plus-list layout; it must contain the superRy view that bindViews looks
        // up.
        return R.layout.base_default_title_ry;
    }

    @Override
    public void bindViews() {
        new LayoutTitle(this).setCenter_txt("切换机构")
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        SuperRecyclerView superRy = findViewById(R.id.superRy);
        // The list cannot lay out rows without a layout manager; a vertical linear one gives one
        // organization per row.
        superRy.setLayoutManager(new LinearLayoutManager(this));
        SimpleRcAdapter<Organization> adapter = new SimpleRcAdapter<Organization>() {
            @Override
            public IBaseViewHolder bridge_createViewHolder(int viewType) {
                return new LineTextViewHolder() {
                    // Holders are recycled, so this field is overwritten on each bind; the click
                    // listener reads it at tap time instead of capturing the item when the holder
                    // is created.
                    private Organization organization;

                    @Override
                    public void bindViews(View convertView) {
                        super.bindViews(convertView);
                        // Set once per holder view; because it reads the field, a recycled row
                        // reports the organization it shows at that moment.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choose(organization);
                            }
                        });
                    }

                    @Override
                    public void handleData(Organization data, int pos) {
                        super.handleData(data, pos);
                        // Stored after super's binding so the listener above sees the item this
                        // row now displays.
                        organization = data;
                    }
                };
            }
        };
        superRy.setAdapter(adapter);
        // Rows come from the user UserManager holds when the screen binds; nothing here reloads
        // them if that list changes later.
        adapter.set(UserManager.getUser().organizations);
    }

    private void choose(Organization organization) {
        // Saved before the post, so a subscriber that reads UserManager when the event arrives
        // already sees the new organization.
        UserManager.saveOrganization(organization);
        EventBus.getDefault().post(organization);
        finish();
    }
}
