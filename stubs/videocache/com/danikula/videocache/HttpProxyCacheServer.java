// Stand-in for AndroidVideoCache (com.danikula.videocache), which Maven Central does not serve: keeps
// copies of played media in the app's cache folder. getProxyUrl answers the local copy of a URL once
// it has been fetched completely; until then it answers the URL itself and fetches the copy in the
// background. (It runs no local HTTP proxy.)
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final Set<String> fetching = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            return new File(cacheDir, String.valueOf(url.hashCode()));
        }
    }

    public String getProxyUrl(final String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        final File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        synchronized (fetching) {
            if (!fetching.add(url)) {
                return url;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File partial = new File(file.getPath() + ".download");
                try {
                    cacheDir.mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    partial.renameTo(file);
                } catch (IOException e) {
                    partial.delete();
                } finally {
                    synchronized (fetching) {
                        fetching.remove(url);
                    }
                }
            }
        }).start();
        return url;
    }
}
