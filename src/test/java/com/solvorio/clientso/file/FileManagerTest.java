/*
 * Checks that UserManager keeps one file per account that is read back after AppTest.newProcess,
 * and that CartManager gives null when its file holds bytes it cannot read as an object.
 */
package com.solvorio.clientso.file;

import android.content.Context;

import com.solvorio.clientso.AppTest;
import com.solvorio.clientso.entities.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @After
    public void clear() throws Exception {
        AppTest.newProcess();
    }

    @Test
    public void savedObjectIsReadByTheNextProcessAndAnUnreadableFileGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starting from a new process before writing keeps an instance cached by an earlier test
        // from taking part.
        AppTest.newProcess();
        UserInfo user = new UserInfo();
        user.setPoint(5);
        UserManager.getInstance(context, "9").setObject(user);

        // A second new process forces the point of 5 to come from account "9"'s file instead of
        // memory.
        AppTest.newProcess();
        assertEquals(5, UserManager.getInstance(context, "9").getObject().getPoint());
        // Another account reads and writes its own file.
        assertNull(UserManager.getInstance(context, "10").getObject());
        UserManager.getInstance(context, "10").setObject(new UserInfo());
        assertEquals(5, UserManager.getInstance(context, "9").getObject().getPoint());

        // Plain text written over the cart file cannot be read back as an object.
        try (FileOutputStream out = context.openFileOutput(CartManager.FILE_NAME, Context.MODE_PRIVATE)) {
            out.write("not an object".getBytes("UTF-8"));
        }
        assertNull(CartManager.getInstance(context).getObject());
    }
}
