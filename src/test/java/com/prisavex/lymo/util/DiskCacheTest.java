package com.prisavex.lymo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prisavex.lymo.PhiliosApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Test
    public void entrySurvivesCloseAndReopen() throws Exception {
        PhiliosApplication app = (PhiliosApplication) RuntimeEnvironment.getApplication();
        DiskLruCache cache = PhiliosApplication.getDiskLruCache(app);
        DiskLruCache.Editor editor = cache.edit("Home-20261216");
        OutputStream os = editor.newOutputStream(0);
        os.write("{\"recommended\":[]}".getBytes(StandardCharsets.UTF_8));
        os.close();
        editor.commit();
        assertNull(cache.get("Home-20261215"));
        cache.close();

        DiskLruCache reopened = DiskLruCache.open(app.getDiskCacheDir("app-cache"), 287, 1, 1024 * 1024);
        DiskLruCache.Snapshot snapshot = reopened.get("Home-20261216");
        InputStream in = snapshot.getInputStream(0);
        assertEquals("{\"recommended\":[]}", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        snapshot.close();
        reopened.close();
    }
}
