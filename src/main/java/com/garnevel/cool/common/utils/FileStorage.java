/*
 * Stores one Java-serialized object in a file in the app's private internal storage and reads it
 * back. Both methods catch every exception and print it rather than throwing. A failed load
 * therefore shows up only as null, and a failed save gives the caller no signal. The object saved
 * must be Serializable for writeObject to succeed.
 */
package com.garnevel.cool.common.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileStorage {
    // 从文件读取数据
    public static Object loadObject(Context context, String filePath) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            // openFileInput takes a plain file name inside the app's files directory, not a path
            // with separators.
            fis = context.openFileInput(filePath);
            ois = new ObjectInputStream(fis);
            // Returns whatever object graph was stored; the caller must cast it to the type that
            // was saved.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on a missing file, an I/O error or a class that cannot be deserialized.
        return null;
    }

    // 将数据写进文件
    public static void saveObject(Context context, String filePath, Object obj) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            // MODE_PRIVATE overwrites any earlier content of the file rather than appending to it.
            fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
