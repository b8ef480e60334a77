/*
 * Main screen hosting three bottom-navigation tabs, each mapped through bindIds to a fragment
 * class and a category id. Selecting a tab updates the title bar and calls doTabChanged, which
 * hides the current fragment and then shows, or lazily adds, the one for that tab, found again by
 * its tag. handleData starts a version check that can open an update URL. A QR scan result posts
 * an order write-off with the scanned serial number. Two back presses within two seconds end the
 * process.
 */
package io.dcloud.vaccine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telrafen.android.xapp.fragment.PostFragment;
import com.telrafen.android.xapp.fragment.WorkFragment;
import com.telrafen.android.xapp.network.api.ServiceAPI;
import com.raldenex.base.activity.XCompatActivity;
import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XHttp;
import com.raldenex.net.base.XResponse;
import com.raldenex.utils.AlertUtils;
import com.raldenex.utils.AppUtils;
import com.raldenex.utils.ToastUtils;
import com.raldenex.utils.network.NetworkUtils;
import com.raldenex.widget.LayoutTitle;
import com.raldenex.widget.dialog.ProgressDialogUtils;

import io.dcloud.vaccine.account.MyFragment;
import io.dcloud.vaccine.bean.AppVersion;
import io.dcloud.vaccine.network.api.UpGradeAPI;
import io.dcloud.vaccine.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends XCompatActivity implements NetworkUtils.OnNetworkStatusChangedListener {

    private static String TAG = MainActivity.class.getSimpleName();
    BottomNavigationView navView;
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * The fragment currently shown; doTabChanged hides it before showing the next one and then
     * replaces it.
     */
    Fragment active = null;
    public static final int REQ_QR_CODE = 11002; // 扫码结果请求码
    protected LayoutTitle mLayoutTitle;
    private RelativeLayout rnlTitle;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Set from a scan result just before orderWriteOff reads it.
     */
    private String serialNumber;
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // When doTabChanged finds no binding it returns null, so this returns false and the view
        // rejects the selection; a menu item without a bindIds entry therefore cannot become
        // selected.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (item.getItemId() == R.id.navigation_my) {
                mLayoutTitle.setCenter_txt("个人中心");
                // The auto-title view is hidden only on the personal tab and shown again for the
                // other two.
                mLayoutTitle.getAutotitle().setVisibility(View.GONE);
            } else if (item.getItemId() == R.id.navigation_dub) {
                mLayoutTitle.setCenter_txt("工作台");
                mLayoutTitle.getAutotitle().setVisibility(View.VISIBLE);
            } else if (item.getItemId() == R.id.navigation_study) {
                mLayoutTitle.setCenter_txt("学习");
                mLayoutTitle.getAutotitle().setVisibility(View.VISIBLE);
            }
            return doTabChanged(item.getItemId()) != null;
        }
    };

    /**
     * Only the first entry of the returned list is checked. An update is offered when its
     * versionCode string, read as a number, is greater than AppUtils.getVersionCode and its url is
     * not empty. For example, installed 5 and server "6" with a url prompts, while server "5" or
     * an empty url does nothing.
     */
    private void upgrade() {
        XHttp.postNormal(UpGradeAPI.class).upgrade()
                .enqueue(new XCallback<List<AppVersion>>() {


                    @Override
                    public void onSuccess(List<AppVersion> data) {
                        Log.d(TAG, "onSuccess: upgrade" + data);
                        if (data != null && data.size() > 0) {
                            AppVersion versionInfo = data.get(0);
                            long versionCode = AppUtils.getVersionCode();
                            if (!TextUtils.isEmpty(versionInfo.versionCode)
                                    && Long.parseLong(versionInfo.versionCode) > versionCode){
                                if (!TextUtils.isEmpty(versionInfo.url)) {
                                    yesOrNoUpgrade(versionInfo.isForce, versionInfo.url);
                                }

                            }
                        }

                    }

                    @Override
                    public void onErrCode(String code, String msg, List<AppVersion> data) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * isForce 1 offers only the update button, 0 adds a decline button whose handler does nothing,
     * and any other value shows no dialog.
     */
    public void yesOrNoUpgrade(int isForce, String url) {
        if (isForce == 1) {
            AlertUtils.showAlert(this, "提示", "是否需要更新版本?", "立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toUpgradeUrl(url);
                }
            });
        } else if (isForce == 0) {
            AlertUtils.showAlert(this, "提示",
                    "是否需要更新版本?",
                    "立即更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toUpgradeUrl(url);
                        }
                    },
                    "不，暂不更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    private void toUpgradeUrl(String url) {
        Intent intent = new Intent();
        // 1、设置请求查询活动  非必须
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the viewer open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 2、设置请求的网址
        intent.setData(Uri.parse(url));
        // 3、开启页面
        startActivity(intent);
    }

    @Override
    public Object getContentView() {
        return R.layout.activity_main;

    }

    @Override
    public void bindViews() {

        navView = findViewById(R.id.nav_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.statusBarLightMode(this);
        // mLayoutTitle must exist before the listener is attached, because selecting a tab below
        // calls the listener, which sets the title text.
        mLayoutTitle = new LayoutTitle(MainActivity.this);
        mLayoutTitle.setCenter_txt("工作台");

        // navView is assigned only in bindViews, so it has to be set before this point.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.tab_nav_bottom_seletor);
        navView.setItemTextColor(colorStateList);
        // The second argument becomes the fragment's category_id argument. Every tab must be bound
        // before any selection, or doTabChanged returns null for it.
        bindIds(R.id.navigation_my, 2, MyFragment.class, null); // 我的
        bindIds(R.id.navigation_dub, 0, WorkFragment.class, null); // 工作台
        bindIds(R.id.navigation_study, 1, PostFragment.class, null); // 学习

        // Selecting the work tab fires the listener, which adds the first fragment and sets
        // active.
        navView.setSelectedItemId(R.id.navigation_dub);
        // A null tint list keeps the icons' own colors instead of tinting them.
        navView.setItemIconTintList(null);



    }

    @Override
    public void handleData() {
        super.handleData();
        // The version check runs after the base handleData, and its errors surface only as toasts.
        upgrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_QR_CODE is handled. result_type 1 carries the scanned text in result_string, 2
        // reports a decode failure, and other types or a missing bundle are ignored.
        switch (requestCode) {
            case REQ_QR_CODE:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        serialNumber = bundle.getString("result_string");
                        orderWriteOff();
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtils.show("解析二维码失败");
                    }
                }
                break;
        }
    }

    private void orderWriteOff() {
        // The progress HUD shown here is closed in each of the three callbacks: success, error
        // code and failure.
        ProgressDialogUtils.showHUD(mContext, "处理中...");
        XHttp.postJson(ServiceAPI.class).orderWriteOff(serialNumber)
                .enqueue(new XCallback<XResponse>() {


                    @Override
                    public void onSuccess(XResponse data) {
                        Log.d(TAG, "onSuccess: orderWriteOff" + data);
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.showLong("核销成功!");

                    }

                    @Override
                    public void onErrCode(String code, String msg, XResponse data) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ProgressDialogUtils.closeHUD();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * For a tab without a binding, it returns null and commits nothing. Otherwise one transaction
     * hides the active fragment and then either shows the fragment already tagged for this tab or
     * creates and adds a new one. Each tab thus keeps a single instance, and its state survives
     * while hidden.
     */
    private Fragment doTabChanged(int tabId) {
        FragmentBind bind = mBinds.get(tabId);
        if (bind == null) {
            return null;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (active != null) {
            ft.hide(active);
        }

        // The tag is the fragment class name, a dash and the menu id. Lookup by this tag also
        // finds fragments the manager restored after the activity was recreated, so they are not
        // added twice.
        String name = String.format("%s-%d", bind.fragmentCls.getName(), tabId);
        Fragment fragment = fm.findFragmentByTag(name);
        if (fragment == null) {
            fragment = fm.getFragmentFactory().instantiate(getClassLoader(), bind.fragmentCls.getName());
            // Without a supplied bundle, the fragment gets category_id = categoryId (0, 1 or 2 from
            // onCreate). The bundle is kept in the binding so later instances reuse it.
            if (bind.bundle == null) {
                // 设置参数
                Bundle bundle = new Bundle();
                bundle.putInt("category_id", bind.categoryId);
                bind.bundle = bundle;
            }
            fragment.setArguments(bind.bundle);
            ft.add(R.id.main_container, fragment, name);
        } else {
            ft.show(fragment);
        }
        active = fragment;
        // commit schedules the transaction rather than running it at once, while active is already
        // updated.
        ft.commit();
        return active;
    }

    /**
     * Keyed by menu item id and filled by bindIds in onCreate.
     */
    private HashMap<Integer, FragmentBind> mBinds = new HashMap<>();

    /**
     * Per-tab record of the fragment class, category id and arguments bundle; doTabChanged stores
     * its generated default bundle back here.
     */
    public class FragmentBind {
        // tabId
        Integer id;
        Integer categoryId;
        Class<? extends Fragment> fragmentCls;
        Bundle bundle;
        Fragment fragment;
    }

    /**
     * A tab id that is already bound is left unchanged, so the first binding wins.
     */
    protected void bindIds(int tabId, int categoryId, Class<? extends Fragment> fragmentCls, Bundle bundle) {
        if (mBinds.get(tabId) != null) {
            return;
        }
        FragmentBind bind = new FragmentBind();
        bind.id = tabId;
        bind.categoryId = categoryId;
        bind.fragmentCls = fragmentCls;
        bind.bundle = bundle;
        mBinds.put(tabId, bind);
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a press when more than 2000 ms have passed shows the toast and records the
        // time, and a second press 1500 ms later exits. Returning true consumes the key, so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //两次返回键间隔小于2秒时退出应用
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.show("再按一次返回键退出应用");
                mExitTime = System.currentTimeMillis();
            } else {
                // System.exit ends the whole process at once rather than finishing the activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
