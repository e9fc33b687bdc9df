/*
 * Exercises FileUtils on files in the app's files directory: doCopy over an existing longer file,
 * and resizeFileDownSpecialMB on a large file that cannot be decoded as an image. Native graphics
 * mode makes bitmap decoding work on the file's real bytes.
 */
package com.solvorio.clientso.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/**
 * Copying a file over another, and resizing an image file that is too large.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest {

    @Test
    public void copyOverALongerFileLeavesOnlyTheSource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getFilesDir(), "short.txt");
        File destination = new File(context.getFilesDir(), "long.txt");
        Files.write(source.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        Files.write(destination.toPath(), "older content".getBytes(StandardCharsets.UTF_8));
        // The destination held 13 bytes and the source 3; the copy must truncate, so no tail of
        // the old content follows "new".
        FileUtils.doCopy(source, destination);
        assertEquals("new", new String(Files.readAllBytes(destination.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void largeFileThatIsNoImageIsUsedAsItIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "large.jpg");
        // 2 MiB of zero bytes under a .jpg name do not decode, and the same path is expected back.
        Files.write(file.toPath(), new byte[2 * 1024 * 1024]);
        assertEquals(file.getPath(), FileUtils.resizeFileDownSpecialMB(context, 1, file.getPath(), 1));
    }
}
