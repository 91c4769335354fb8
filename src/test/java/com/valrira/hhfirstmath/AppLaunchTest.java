/*
 * Starts MainActivity on a 360×720 dp xhdpi screen with native graphics and lets its loading
 * finish. It then checks the banner, the free-course list, the module tabs and the first tab
 * page's chapter list against the server's data. Finally it walks the visible view tree to print
 * every text shown and draws the whole window into a PNG, so the screen can be viewed outside the
 * test.
 */
package com.valrira.hhfirstmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.valrira.hhfirstmath.activity.MainActivity;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher against the server stand-in. Prints what the screen shows and writes
 * target/main-screen.png (the README's start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLaunchTest {

    @Test
    public void launcherShowsTheServersHomeData() throws Exception {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the server replies be applied before anything is counted.
        TestSupport.settle();

        ConvenientBanner banner = activity.findViewById(R.id.banner);
        RecyclerView tasteCourses = activity.findViewById(R.id.rvTasteCourse);
        TabLayout tabs = activity.findViewById(R.id.tab_course);
        ViewPager pages = activity.findViewById(R.id.vp_course);
        assertEquals(6, banner.getViewPager().getAdapter().getCount());
        assertEquals(3, tasteCourses.getAdapter().getItemCount());
        assertEquals(3, tabs.getTabCount());
        assertEquals("函数", tabs.getTabAt(0).getText());
        assertEquals("立体几何", tabs.getTabAt(2).getText());
        // The ViewPager's first child is the first tab's page, and its ListView lists that
        // module's chapters.
        ListView chapters = pages.getChildAt(0).findViewById(R.id.lv_course);
        assertEquals("函数的单调性", chapters.getAdapter().getItem(0));

        View screen = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(screen, shown);
        System.out.println("The home screen shows:" + shown);
        assertTrue(shown.toString().contains("集合与函数入门"));

        // At xhdpi one dp is 2 pixels, so a decor view filling the 360×720 dp screen gives a
        // 720×1440 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Works depth-first in child order and appends each shown TextView's non-empty text on its own
     * indented line. A hidden view's whole subtree is skipped, because isShown() is false for the
     * view and all of its descendants.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses are included, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
