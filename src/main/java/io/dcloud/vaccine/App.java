package io.dcloud.vaccine;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$account;
import com.raldenex.base.activity.AWebActivity;
import com.raldenex.utils.AppUtils;

import java.util.Map;

/**
 * The application: hands itself to the base library and starts ARouter, whose generated route
 * tables it finds by itself; the "account" group and the web page route "/xmain/simpleweb" are
 * in no root table, so they are added here.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$account());
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/xmain/simpleweb",
                        RouteMeta.build(RouteType.ACTIVITY, AWebActivity.class, "/xmain/simpleweb", "xmain", null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
