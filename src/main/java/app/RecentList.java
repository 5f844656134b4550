/*
 * Keeps a list of at most six strings, oldest first and newest last, saved in the default
 * SharedPreferences under keys built from a prefix. The constructor reloads the saved entries,
 * then records initItem through add. add moves an item to the end, trims the list and rewrites the
 * size key and every index key. Passing refresh to add also asks the activity to reload the camera
 * asynchronously.
 */
package app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prilaren.procamera.MainActivity;

import java.util.ArrayList;

public class RecentList {

    public final MainActivity activity;

    public final ArrayList<String> items = new ArrayList<>();

    public final String prefix;

    public RecentList(MainActivity activity,
            String prefix,
            String initItem) {

        this.activity = activity;
        this.prefix = prefix;

        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        items.clear();
        // A missing size key gives 0, so an unseen prefix starts empty, and entries that come back
        // null are skipped.
        final int size = prefs.getInt(prefix + "_size", 0);

        for (int i = 0; i < size; i++) {
            final String item;
            item = prefs.getString(prefix + "_" + i, null);

            if (item != null) {
                items.add(item);
            }
        }

        add(initItem, false);
    }

    public void add(String item, boolean refresh) {

        // Removing every existing copy leaves the item once, at the end; for example [a, b, a]
        // plus a becomes [b] and then [b, a].
        while (items.remove(item)) {
        }

        items.add(item);

        // The oldest entries drop from the front until six remain, so a seventh distinct item
        // evicts index 0.
        while (items.size() > 6) {
            items.remove(0);
        }

        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        final SharedPreferences.Editor editor;
        editor = prefs.edit();

        // Reading stops at this stored size, so leftover higher-index keys from a longer list are
        // never loaded.
        editor.putInt(prefix + "_size", items.size());

        for (int i = 0; i < items.size(); i++) {
            final String recentItem;
            recentItem = items.get(i);

            editor.putString(prefix + "_" + i, recentItem);
        }

        // apply writes asynchronously, so this returns before the preferences reach disk.
        editor.apply();

        if (refresh) {
            activity.loadCameraAsync(false);
        }
    }
}
