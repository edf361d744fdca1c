// Stand-in for ARouter's launcher (small working replacement: routes come from the app's route tables, not from a dex scan).
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a route through the root table {@code ARouter$$Root$$app} (group name to group class)
 * and the group tables it names, then starts the target activity with the postcard's extras.
 */
public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String ROOT_TABLE = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";

    private static final ARouter INSTANCE = new ARouter();
    private static volatile Context appContext;

    // group name -> group table class, filled once by init
    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    // path -> route, filled group by group on first use
    private final Map<String, RouteMeta> routes = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        synchronized (INSTANCE) {
            INSTANCE.groupsIndex.clear();
            INSTANCE.routes.clear();
            try {
                IRouteRoot root = (IRouteRoot) Class.forName(ROOT_TABLE).newInstance();
                root.loadInto(INSTANCE.groupsIndex);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Route root table " + ROOT_TABLE + " could not be loaded", e);
            }
        }
    }

    public static ARouter getInstance() {
        if (appContext == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid: path [" + path + "]");
        }
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    /**
     * Starts the route of the postcard from the given context, or from the application context
     * (in a new task) when it is null. Calls off the main thread are posted to it.
     */
    public Object navigation(Context context, final Postcard postcard) {
        RouteMeta meta = findRoute(postcard);
        if (meta == null || meta.getType() != RouteType.ACTIVITY) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        final Context from = context == null ? appContext : context;
        final Intent intent = new Intent(from, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            from.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> from.startActivity(intent));
        }
        return null;
    }

    private synchronized RouteMeta findRoute(Postcard postcard) {
        String path = postcard.getPath();
        RouteMeta meta = lookUp(routes, path);
        if (meta != null) {
            return meta;
        }
        Class<? extends IRouteGroup> groupClass = groupsIndex.get(postcard.getGroup());
        if (groupClass == null) {
            for (Map.Entry<String, Class<? extends IRouteGroup>> e : groupsIndex.entrySet()) {
                if (e.getKey().equalsIgnoreCase(postcard.getGroup())) {
                    groupClass = e.getValue();
                    break;
                }
            }
        }
        if (groupClass == null) {
            return null;
        }
        try {
            groupClass.newInstance().loadInto(routes);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Route group " + groupClass.getName() + " could not be loaded", e);
            return null;
        }
        return lookUp(routes, path);
    }

    // The tables key routes by the path as written and keep a lower-cased copy in the meta.
    private static RouteMeta lookUp(Map<String, RouteMeta> routes, String path) {
        RouteMeta meta = routes.get(path);
        if (meta != null) {
            return meta;
        }
        for (Map.Entry<String, RouteMeta> e : routes.entrySet()) {
            if (e.getKey().equalsIgnoreCase(path) || path.equalsIgnoreCase(e.getValue().getPath())) {
                return e.getValue();
            }
        }
        return null;
    }
}
