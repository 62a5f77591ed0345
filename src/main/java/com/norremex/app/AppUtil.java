/*
 * Converts JSONObject to Bundle and back, recursing into nested objects, and prepares bitmaps. It
 * can draw the app icon into a bitmap of fixed size, scale a thumbnail with optional recycling of
 * the source, and fetch an image by URL through SimpleHTTPClient.
 */
package com.norremex.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.norremex.app.cordova_plugin.SimpleHTTPClient;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {

    /**
     * Each value keeps its type; a nested object becomes a nested Bundle.
     */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * Each value keeps its type; a nested Bundle becomes a nested object.
     */
    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                // A nested Bundle is converted by recursion rather than handed to JSONObject.wrap.
                // Arrays and collections go through wrap.
                json.put(key, value instanceof Bundle ? toJSONObject((Bundle) value) : JSONObject.wrap(value));
            } catch (JSONException e) {
                // A value that put rejects is skipped after logging, and the remaining keys are
                // still copied. One example is a NaN or infinite double.
                e.printStackTrace();
            }
        }
        return json;
    }

    public static Bitmap getImageData(Context context, String url) {
        return SimpleHTTPClient.getBitmap(url);
    }

    public static Bitmap getPackageIcon(Context context) {
        // Drawn into a bitmap of its own, which a caller may recycle.
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A drawable with no intrinsic size reports -1, as a plain color drawable does. Each side
        // is clamped to at least 1 pixel, because createBitmap rejects a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    public static Bitmap thumbImage(Bitmap bitmap, int width, int height, boolean filter, boolean recycle) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, filter);
        // createScaledBitmap may return the same object when the size already matches. So the
        // source is recycled only when a new bitmap came back, never the one being returned.
        if (recycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }
}
