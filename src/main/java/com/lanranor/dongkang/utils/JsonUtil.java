/*
 * Wraps one shared Gson instance: both parse methods return the parsed value, or null after
 * logging any exception; getJson reads an asset file fully as UTF-8 text, or returns "" after
 * logging an I/O failure.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解析，解析失败返回null
 */
public class JsonUtil {

    /**
     * Gson holds no per-call state here, so one instance serves every parse.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.e("JsonUtil", "Json解析出错 " + e.getMessage());
            return null;
        }
    }

    /**
     * @param type 如 new TypeToken<ArrayList<Bean>>(){}.getType()
     */
    public static List parseJsonToList(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.e("JsonUtil", "Json解析出错 " + e.getMessage());
            return null;
        }
    }

    /**
     * 读取assets目录下的文件，读取失败返回""
     */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getAssets().open(fileName);
            byte[] buffer = new byte[4096];
            // Copies 4 KB chunks until read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after all bytes are gathered keeps a multi-byte character split across
            // two chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("JsonUtil", "读取" + fileName + "出错 " + e.getMessage());
            return "";
        }
    }
}
