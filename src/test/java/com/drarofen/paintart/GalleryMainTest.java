package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryMainTest {
    private final android.content.Context context = RuntimeEnvironment.getApplication();

    private GalleryMain open() throws InterruptedException {
        GalleryMain gallery = Robolectric.buildActivity(GalleryMain.class,
                new Intent(context, GalleryMain.class)).setup().get();
        GalleryTestData.waitLoaded(gallery);
        return gallery;
    }

    @Test
    public void opensWithItsLayoutAndListsTheWorksOfTheChosenFolder() throws Exception {
        File local = GalleryTestData.mountLocalFolder(context);
        GalleryTestData.saveWork(context, local, 40, 30, 0xFFFF0000);
        GalleryMain gallery = open();
        GridView grid = gallery.findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
