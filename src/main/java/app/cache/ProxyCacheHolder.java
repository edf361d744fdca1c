package app.cache;

import android.content.Context;

import g.f.a.f_2;

public final class ProxyCacheHolder {
    public static final ProxyCacheHolder INSTANCE = new ProxyCacheHolder();

    public static f_2 proxy;

    /**
     * Built once from the application context so no Activity context is held. Later calls reuse
     * it.
     */
    public final f_2 getProxy(Context context) {
        Context app = context.getApplicationContext();
        f_2 localProxy = proxy;
        if (localProxy == null) {
            localProxy = newProxy(app);
            proxy = localProxy;
        }
        return localProxy;
    }

    public final f_2 newProxy(Context context) {
        f_2.b builder = new f_2.b(context);
        builder.d(1 * 1024 * 1024 * 1024);//1 GiB
        builder.c(new ProxyFileNamer());
        f_2 proxy = builder.a();
        return proxy;
    }
}
