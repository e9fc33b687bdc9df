package com.solvorio.clientso.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Collects resources as they are opened so that one close() in a finally block closes them all,
 * last opened first. The first failure is thrown after every resource has been tried.
 */
public class Closer implements Closeable {
    private final ArrayList<Closeable> mCloseables = new ArrayList<>();

    public <T extends Closeable> T add(T closeable) {
        mCloseables.add(closeable);
        return closeable;
    }

    @Override
    public void close() throws IOException {
        IOException failure = null;
        for (int i = mCloseables.size() - 1; i >= 0; i--) {
            try {
                mCloseables.get(i).close();
            } catch (IOException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        mCloseables.clear();
        if (failure != null) {
            throw failure;
        }
    }
}
