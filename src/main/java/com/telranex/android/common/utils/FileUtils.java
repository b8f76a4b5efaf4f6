/*
 * Static file helpers: whole-stream reads, Java serialization of objects into the app's private
 * files or into a given folder, existence and download checks, recursive deletion, asset copying
 * and zip unpacking. The write, copy and unzip methods catch IOException, print it and return
 * normally, so a caller can't tell a failed write from a good one; the object readers return null
 * instead.
 */
package com.telranex.android.common.utils;

import com.telranex.android.common.application.ApplicationData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and stream helpers.
 */
public class FileUtils {

    /**
     * Reads until the stream reports -1 and leaves it open, which unzipFile relies on, since on a
     * ZipInputStream -1 marks the end of the current entry.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The object serialized under path + tag in the app's private files, or null when there is none
     * or it can't be read.
     */
    public static Object readObject(String path, String tag, Class<?> type) {
        File file = new File(ApplicationData.context.getFilesDir(), path + tag);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // type.cast turns an object of another class into a ClassCastException, which is
            // caught below, so a wrong type reads as null just like a missing file does.
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** Serializes the object under path + tag in the app's private files (null leaves nothing to read). */
    public static void writeObject(Object object, String path, String tag) {
        File file = new File(ApplicationData.context.getFilesDir(), path + tag);
        // Makes any folders named inside path first; for example, "books/" + "list" needs
        // filesDir/books to exist before the stream can open.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Whether the folder holds a file of that name. */
    public static boolean isFileExistInDir(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** Serializes the object into the file name in the folder dir (a full path). */
    public static void writeObjectToFile(Object object, String dir, String name) {
        new File(dir).mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The object serialized in the file (a full path), or null when it can't be read. */
    public static Object readObjectFromFile(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** 3 when the file, relative to the storage path, is downloaded in full; else 0. */
    public static int getFileStatus(String path) {
        File file = new File(AppUtils.getStoragePath() + path);
        // The two parts are joined by plain concatenation, so one of them must supply the
        // separator. A plain file of at least one byte gives 3; a missing file, a folder or an
        // empty file gives 0.
        return file.isFile() && file.length() > 0 ? 3 : 0;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion. Children are deleted first because a folder can only be deleted once it is
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result of delete is ignored, so anything that can't be removed stays without notice.
        file.delete();
    }

    /**
     * Copies an asset file into destDir under its own file name.
     */
    public static void copyAssetToDir(String assetPath, String destDir) {
        new File(destDir).mkdirs();
        // Takes the text after the last '/': "fonts/a.ttf" gives "a.ttf", and a path with no '/'
        // gives -1 + 1 = 0, which is the whole path.
        String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
        try (InputStream in = ApplicationData.context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(new File(destDir, name))) {
            out.write(readBytes(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks a zip file into destDir.
     */
    public static void unzipFile(String zipPath, String destDir) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            // Each getNextEntry moves on to the next entry, so the readBytes call below reads one
            // entry only.
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here too, because a file entry can come without, or
                // before, an entry for its folder.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(readBytes(zip));
                }
            }
        } catch (IOException e) {
            // An error stops the unpacking at that point, and entries already written stay in
            // destDir.
            e.printStackTrace();
        }
    }
}
