// Replacement of library Matisse (com.zhihu.matisse, not served): opens the system's picture picker for a result and reads the chosen pictures back (as Uris and as paths).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }

    /** The chosen pictures' Uris, or an empty list. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Null data gives an empty list here, where Matisse reads its selection extra straight
        // from the intent and so fails on null data.
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The chosen pictures' file paths (null where a picture has no file), or an empty list. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) paths.add(pathOf(uri));
        return paths;
    }

    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Context context = SelectionCreator.appContext;
        if (context == null) return null;
        // Paths come from MediaStore's DATA column, unlike Matisse's own path extra; no stored app
        // context or a query failure gives null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
