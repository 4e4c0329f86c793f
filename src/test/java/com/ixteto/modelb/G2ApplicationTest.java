/*
 * Checks that the manifest's application class is G2Application. It also checks that an error
 * logged through IxtetoLog ends up in exactly one file under DragonFish/LogCat on external
 * storage.
 */
package com.ixteto.modelb;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ixteto.xlog.IxtetoLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class G2ApplicationTest {

    @Test
    public void startsFromTheManifestAndLogsToTheFileItSetUp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof G2Application);

        IxtetoLog.e("line from the test");

        File dir = new File(Environment.getExternalStorageDirectory(), "DragonFish/LogCat");
        // listFiles returns null when the directory does not exist, and the assertion then reports
        // the path.
        File[] files = dir.listFiles();
        assertTrue("no log file in " + dir, files != null && files.length == 1);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The whole file text serves as the assertion message, so a failure shows what was
        // actually written.
        assertTrue(text, text.contains("line from the test"));
    }
}
