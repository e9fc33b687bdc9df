/*
 * Caches one Serializable object in memory, backed by an app-private file written with Java
 * serialization. The constructor loads the file, getObject returns the cached copy, and setObject
 * replaces it and overwrites the file. Every I/O error is swallowed: a missing or unreadable file
 * loads as null, and a failed save changes only the memory copy. Subclasses bind the type and file
 * name and keep their own instances.
 */
package com.solvorio.clientso.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileManager<T extends Serializable> {

    private Context mContext;

    private String mFileName;

    private T mObject;

    private static FileManager sInstance;

    public static FileManager getInstance(Context context, String fileName) {
        // Holds one instance at a time; asking for another file name replaces it and rereads from
        // disk.
        if (sInstance == null || !sInstance.mFileName.equals(fileName)) {
            sInstance = new FileManager(context, fileName);
        }
        return sInstance;
    }

    protected FileManager(Context context, String fileName) {
        this.mContext = context;
        this.mFileName = fileName;
        // Null when the file does not exist or cannot be read.
        mObject = loadObject(context);
    }

    public T getObject() {
        return mObject;
    }

    public void setObject(T response) {
        mObject = response;
        saveObject(mContext, response);
    }

    public void saveObject(Context context, T response) {
        saveFile(context, mFileName, response);
    }

    public T loadObject(Context context) {
        // Unchecked cast; a file holding another type fails only where the caller uses the result.
        return (T) loadFile(context, mFileName);
    }

    public void saveFile(Context context, String fileName, Serializable object) {
        FileOutputStream outFile = null;
        ObjectOutputStream outObject = null;
        try {
            // MODE_PRIVATE truncates any existing file, so each save replaces the previous
            // content.
            outFile = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outObject = new ObjectOutputStream(
                    outFile);
            outObject.writeObject(object);
            outObject.close();
            outFile.close();
        } catch (Exception e) {
            if (outObject != null) {
                try {
                    outObject.close();
                } catch (IOException eIO) {
                }
            }
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (IOException eIO) {
                }
            }
        }
    }

    public Object loadFile(Context context, String fileName) {
        Object object = null;
        FileInputStream inFile = null;
        ObjectInputStream inObject = null;
        try {
            File file = context.getFileStreamPath(fileName);

            // A missing file skips the read and returns null.
            if (file.exists()) {
                inFile = context.openFileInput(fileName);
                inObject = new ObjectInputStream(
                        inFile);
                object = inObject.readObject();
                inObject.close();
                inFile.close();
            }
        } catch (Exception e) {
            if (inObject != null) {
                try {
                    inObject.close();
                } catch (IOException eIO) {
                }
            }
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (IOException eIO) {
                }
            }

        }
        return object;
    }
}
