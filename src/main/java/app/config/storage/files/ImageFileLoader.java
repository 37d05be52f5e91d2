/*
 * Lists the image files directly in one folder, with no recursion, as absolute paths in reverse
 * string order.
 */
package app.config.storage.files;

import app.ads.ReverseStringComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the saved images of one of the app's folders.
 */
public class ImageFileLoader {

    /**
     * Returns the full paths of the .png, .jpg and .jpeg files in the folder. The files are named
     * by the time they were saved, so the descending order puts the newest first. A missing or
     * unreadable folder gives an empty list.
     */
    public static ArrayList<String> loadImagePaths(File folder) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the path is not a directory or cannot be read.
        File[] files = folder.listFiles();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            // Lower-casing with Locale.US keeps the match the same in every locale, so .JPG also
            // matches.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        // All the paths share the folder prefix, so the order depends only on the file names.
        Collections.sort(paths, new ReverseStringComparator());
        return paths;
    }
}
