/*
 * Holds one lazily created video proxy cache server shared by all callers. It is built on the
 * application context with a 1 GiB cache limit and file names from ProxyFileNamer.
 */
package app.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public final class ProxyCacheHolder {
    public static final ProxyCacheHolder INSTANCE = new ProxyCacheHolder();

    public static HttpProxyCacheServer proxy;

    public final HttpProxyCacheServer getProxy(Context context) {
        // Only the first call builds a server; later calls return the stored one, whatever context
        // they pass.
        Context app = context.getApplicationContext();
        HttpProxyCacheServer localProxy = proxy;
        if (localProxy == null) {
            localProxy = newProxy(app);
            proxy = localProxy;
        }
        return localProxy;
    }

    public final HttpProxyCacheServer newProxy(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        builder.maxCacheSize(1 * 1024 * 1024 * 1024);//1 GiB
        builder.fileNameGenerator(new ProxyFileNamer());
        return builder.build();
    }
}
