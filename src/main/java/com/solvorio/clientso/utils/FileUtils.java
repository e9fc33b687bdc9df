/*
 * Static Android helpers for reading and copying bundled assets, extracting a zip archive, copying
 * and recursively deleting files, requesting media rescans, and shrinking or re-orienting photos
 * by their EXIF orientation. The image path starts at resizeFileDownSpecialMB, which gets a Matrix
 * from checkRotateBitmap and then either writes a downsampled PNG itself or passes the file to
 * rotateBitmap for a rotated JPEG copy. Both writers name their output temp_<userId>_<millis> in
 * the app's files directory, and deleteImageTemp removes files by that prefix. The methods share
 * no state, and several catch their own exceptions instead of throwing.
 */
package com.solvorio.clientso.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Decodes the asset as UTF-8 and appends each line trimmed, with no separator, so the lines "
     * a " and "b" give "ab". Returns null only for a null context; a failure while opening or
     * reading returns whatever was collected, possibly an empty string.
     */
    public static String readFromfile(String fileName, Context context) {
        if (context == null) {
            return null;
        }
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets()
                    .open(fileName, 0);
            isr = new InputStreamReader(fIn, "UTF-8");
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line.trim());
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                // Each reference is null-checked because an exception in open or in a reader
                // constructor leaves the later ones unassigned.
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

    /**
     * Copies an asset to the file at path, creating or overwriting it. A null context or any
     * exception, such as a missing asset, just ends the call, so callers must check the
     * destination themselves.
     */
    public static void copyFileFromAsset(Context context, String filename, String path) {
        if (context == null)
            return;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream in = null;
            OutputStream out = null;
            in = assetManager.open(filename);
            out = new FileOutputStream(path);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, and writing only the bytes read handles a short
            // last chunk: a 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {

        }
    }


    /**
     * Extracts every file entry under unzipDestinationDirectory, overwriting existing files, then
     * deletes the archive. A failure to open the archive is printed and leaves it in place; a
     * failure on one entry is printed and extraction goes on with the next.
     */
    public static void unZip(String pathZip, String unzipDestinationDirectory) {
        try {
            final int BUFFER = 2048;

            List<String> zipFiles = new ArrayList<String>();
            File sourceZipFile = new File(pathZip);
            File unzipDestinationDirectoryFile = new File(unzipDestinationDirectory);
            // mkdir creates only the last level, so the destination's parent must already exist.
            unzipDestinationDirectoryFile.mkdir();
            ZipFile zipFile;
            // Open Zip file for reading
            zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

            // Create an enumeration of the entries in the zip file
            Enumeration<?> zipFileEntries = zipFile.entries();

            // Process each entry
            while (zipFileEntries.hasMoreElements()) {
                // grab a zip file entry
                ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
                String currentEntry = entry.getName();
                File destFile = new File(unzipDestinationDirectoryFile, currentEntry);
                // skip entries that would be written outside the destination directory
                if (!destFile.getCanonicalPath().startsWith(unzipDestinationDirectoryFile.getCanonicalPath() + File.separator)) {
                    // The appended separator matters: for destination /d/out, an entry resolving
                    // to /d/outside/x would pass a bare prefix test. An entry resolving to the
                    // destination itself is skipped too.
                    continue;
                }
                if (currentEntry.endsWith(".zip")) {
                    zipFiles.add(destFile.getAbsolutePath());
                }
                // grab file's parent directory structure
                File destinationParent = destFile.getParentFile();

                // create the parent directory structure if needed
                destinationParent.mkdirs();

                try {

                    // Directory entries write nothing; file entries are copied through a 2048-byte
                    // buffer.
                    if (!entry.isDirectory()) {
                        BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                        int currentByte;
                        // establish buffer for writing file
                        byte data[] = new byte[BUFFER];

                        // write the current file to disk
                        FileOutputStream fos = new FileOutputStream(destFile);
                        BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);

                        // read and write until last byte is encountered
                        while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, currentByte);
                        }
                        dest.flush();
                        dest.close();
                        is.close();
                    }


                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

            }
            zipFile.close();

            if (sourceZipFile.exists())
                sourceZipFile.delete();

        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Copies source into destination through file channels, creating destination if absent. Each
     * file and channel goes through closer.add as soon as it exists, and closer.close runs in
     * finally whether or not the copy succeeded; IOExceptions reach the caller.
     */
    public static void doCopy(File source, File destination) throws IOException {
        Closer closer = new Closer();

        try {
            RandomAccessFile in = closer.add(new RandomAccessFile(source.getCanonicalFile(), "r"));
            RandomAccessFile out = closer.add(new RandomAccessFile(destination.getCanonicalFile(), "rw"));

            FileChannel sourceChannel = closer.add(in.getChannel());
            FileChannel destinationChannel = closer.add(out.getChannel());
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
            // A longer file already at destination loses its bytes past the copied content.
            destinationChannel.truncate(sourceChannel.size());
            // force(false) pushes the content to the storage device before closing, without
            // requiring metadata to be written.
            destinationChannel.force(false);
        } finally {
            closer.close();
        }
    }

    /**
     * Deletes depth-first, children before their directory, since a non-empty directory cannot be
     * deleted. File.delete results are not checked, so a child that stays leaves its ancestors in
     * place without an error.
     */
    public static void delete(File file) throws IOException {

        if (file.isDirectory()) {
            if (file.list().length == 0) {
                file.delete();
            } else {
                String files[] = file.list();
                for (String temp : files) {
                    File fileDelete = new File(file, temp);
                    delete(fileDelete);
                }
                // Listing again after the recursion shows whether every child went; only then is
                // the directory removed.
                if (file.list().length == 0) {
                    file.delete();
                }
            }

        } else {
            file.delete();
        }
    }

    @SuppressWarnings("deprecation")
    public static void reScanMedia(Context context) {
        // From KitKat on, ACTION_MEDIA_MOUNTED is a protected broadcast apps cannot send, so newer
        // versions ask for a scan of the external storage root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        else
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the path to use in place of srcPath: a downsampled, re-oriented PNG when the file on
     * disk is larger than desiredSize megabytes, otherwise rotateBitmap's result or srcPath
     * itself. A failed PNG write falls through to that second step.
     */
    public static String resizeFileDownSpecialMB(Context context, int userId, String srcPath, int desiredSize) throws RuntimeException {
        File orgin = new File(srcPath);
        double MAX_IMAGE_SIZE = desiredSize * 1024 * 1024;
        Matrix checkRotateImageMatrix = checkRotateBitmap(orgin);
        if (orgin.length() > MAX_IMAGE_SIZE) {
            // The sample size is length / limit rounded up: a 5 MB file with desiredSize 2 gives
            // 2.5, truncated to 2 here and raised to 3 below, while 4 MB stays 2.
            int inSampleSize = (int) (orgin.length() / MAX_IMAGE_SIZE);

            if (orgin.length() / MAX_IMAGE_SIZE - inSampleSize > 0) {
                inSampleSize++;
            }

            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            bmpOptions.inSampleSize = inSampleSize;
            Bitmap bmpPic = BitmapFactory.decodeFile(srcPath, bmpOptions);
            // A file that cannot be decoded is used as it is, as rotateBitmap does.
            if (bmpPic == null) {
                return orgin.getPath();
            }
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            if (checkRotateImageMatrix != null) {
                bmpPic = Bitmap.createBitmap(bmpPic, 0, 0, bmpPic.getWidth(), bmpPic.getHeight(), checkRotateImageMatrix, true);
            }
            bmpPic.compress(Bitmap.CompressFormat.PNG, 100, bmpStream);
            byte[] bmpPicByteArray = bmpStream.toByteArray();

            // deleteImageTemp matches the temp_<userId>_ prefix; the millisecond time varies the
            // name between calls.
            String timeStamp = "temp_" + userId + "_" + System.currentTimeMillis();
            File f = new File(context.getFilesDir() + File.separator + timeStamp + ".png");

            try {
                f.createNewFile();
                BufferedOutputStream fo = new BufferedOutputStream(new FileOutputStream(f));
                fo.write(bmpPicByteArray);
                fo.close();
                return f.getPath();
            } catch (IOException e) {
            }
        }
        // checkRotateBitmap returns a Matrix for any file ExifInterface can open, even with normal
        // orientation, so such files are re-encoded by rotateBitmap; null comes only when EXIF
        // reading failed.
        if (checkRotateImageMatrix != null) {
            File file = rotateBitmap(orgin, context, checkRotateImageMatrix, userId);
            return file.getPath();
        } else {
            return orgin.getPath();
        }
    }

    /**
     * Deletes files in the files directory whose name starts with temp_<userId>_, the copies made
     * by resizeFileDownSpecialMB and rotateBitmap.
     */
    public static void deleteImageTemp(Context context, int userId) {
        File f = context.getFilesDir();
        for (String path : f.list()) {
            // The trailing underscore keeps user 1 from matching user 12's files, since temp_12_x
            // starts with temp_1 but not temp_1_. Failed deletions are ignored.
            if (path.startsWith("temp_" + userId + "_")) {
                try {
                    File file = new File(context.getFilesDir() + File.separator + path);
                    file.delete();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns null for a null file or when ExifInterface throws, the identity for normal,
     * undefined or unknown orientations, and a rotation, mirror or both for the six other values.
     */
    public static Matrix checkRotateBitmap(File targetFile) {
        Matrix matrix = null;
        if (targetFile != null) {
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(targetFile.getAbsolutePath());
            } catch (IOException e) {
                return matrix;
            }
            matrix = new Matrix();
            // A missing tag reads as ORIENTATION_UNDEFINED and reaches default, leaving the
            // identity.
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1f, 1f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1,-1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // post operations apply after those already set, so transpose is a 90-degree
                    // rotation followed by a left-right mirror; transverse uses -90 the same way.
                    matrix.postRotate(90);
                    matrix.postScale(-1,1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(-90);
                    matrix.postScale(-1,1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(-90);
                    break;
            }
        }
        return matrix;
    }

    /**
     * Decodes at full size, applies matrix and writes a quality-85 JPEG under the temp_<userid>_
     * prefix. Returns null for a null file, the input file when decoding or writing fails, and the
     * new file otherwise.
     */
    public static File rotateBitmap(File file, Context context, Matrix matrix, int userid) {
        Bitmap bmpPic;
        if (file == null)
            return null;
        bmpPic = BitmapFactory.decodeFile(file.getPath());
        if (bmpPic == null)
            return file;
        ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
        bmpPic = Bitmap.createBitmap(bmpPic, 0, 0, bmpPic.getWidth(), bmpPic.getHeight(), matrix, true);
        bmpPic.compress(Bitmap.CompressFormat.JPEG, 85, bmpStream);
        byte[] bmpPicByteArray = bmpStream.toByteArray();
        String timeStamp = "temp_" + userid + "_" + System.currentTimeMillis();
        File f = new File(context.getFilesDir() + File.separator + timeStamp + ".jpg");
        try {
            f.createNewFile();
            BufferedOutputStream fo = new BufferedOutputStream(new FileOutputStream(f));
            fo.write(bmpPicByteArray);
            fo.close();
            file = f;
        } catch (IOException e) {

        }

        return file;
    }
}
