/*
 * Serializes lists of items to files named name plus ".dat" in the app's private files directory,
 * and reads them back. load and save always use the name autoon, while the static read and write
 * accept any name.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Auto On/Off list (AutoOnItem) in a private file. read and write serve any other
 * stored list of Serializable items, such as the filter list.
 */
public final class AutoOnStore {
    private final Context context;

    public AutoOnStore(Context context) {
        this.context = context;
    }

    public final List load() {
        return read(context, "autoon");
    }

    public final void save(List items) {
        write(context, "autoon", items);
    }

    /** An absent or unreadable file gives an empty list. */
    public static List read(Context context, String name) {
        // read(context, "autoon") opens autoon.dat inside getFilesDir().
        File file = new File(context.getFilesDir(), name + ".dat");
        if (!file.exists()) {
            return new ArrayList();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A file holding something other than a List fails the cast, and that is caught like
            // any other error, giving an empty list.
            return (List) in.readObject();
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    public static void write(Context context, String name, List items) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), name + ".dat")))) {
            // Copying into an ArrayList means the file always holds an ArrayList, whatever List
            // type the caller passed.
            out.writeObject(new ArrayList(items));
        } catch (Exception e) {
            // Write failures are only printed, and the caller is not told.
            e.printStackTrace();
        }
    }
}
