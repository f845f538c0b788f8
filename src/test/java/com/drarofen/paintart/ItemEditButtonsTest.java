/*
 * Drives PaintArt with native graphics on a 1080 by 1920 dp screen, placing lines with the shape
 * tool and checking the item-edit buttons on them. Each test taps a placed line to pick it,
 * presses a front, back or rotate button, and taps an empty corner to put it down. It then reads
 * pixels of the layer or of a rendered bitmap. The line() helper ends with that same corner tap,
 * so each line is put down before the next one is drawn.
 */
package com.drarofen.paintart;

import static com.drarofen.paintart.PaintCanvasViewTest.layer;
import static com.drarofen.paintart.PaintCanvasViewTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class ItemEditButtonsTest {

    /** Draws a line of the given colour and puts it down with a tap elsewhere. */
    private static void line(PaintArt art, int color, float... xy) {
        // The colour is set before applyToolItem, so the tool item applied next is made with it;
        // the width of 9 is set on the shape afterwards.
        art.primaryColor = color;
        art.applyToolItem();
        art.canvasView.shape.lineWidth = 9;
        stroke(art.canvasView, xy);
        // A tap in the top-right corner, away from every line drawn here, puts the line down, so
        // the next call starts a new item.
        stroke(art.canvasView, 950, 50);
    }

    @Test
    public void frontAndBackReorderThePickedShape() {
        PaintArt art = Robolectric.buildActivity(PaintArt.class).setup().get();
        art.selectTool(PaintConstants.ToolType.SHAPE);
        // Red runs across y 500 from x 300 to 700 and blue runs down x 500 from y 300 to 700. They
        // cross at (500,500), where the later blue line lies on top.
        line(art, Color.RED, 300, 500, 500, 500, 700, 500);
        line(art, Color.BLUE, 500, 300, 500, 500, 500, 700);
        View front = art.findViewById(R.id.btn_toFront);
        View back = art.findViewById(R.id.btn_toBack);
        assertEquals(View.GONE, art.findViewById(R.id.grp_itemEdit).getVisibility());
        // The red line, under the blue one, is picked and brought to the front.
        stroke(art.canvasView, 350, 500);
        assertEquals(View.VISIBLE, art.findViewById(R.id.grp_itemEdit).getVisibility());
        // With the red line lowest of two, only bringing it forward is possible, so toFront is
        // enabled and toBack not.
        assertTrue(front.isEnabled() && !back.isEnabled());
        assertEquals(View.GONE, art.findViewById(R.id.btn_addCollection).getVisibility());
        front.performClick();
        assertTrue(!front.isEnabled() && back.isEnabled());
        stroke(art.canvasView, 950, 50);
        assertEquals(View.GONE, art.findViewById(R.id.grp_itemEdit).getVisibility());
        Bitmap shown = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        // drawItems with false renders the placed items into a 1000 by 1000 bitmap; the crossing
        // pixel is now red, so the red line moved above the blue one.
        art.canvasView.drawItems(new Canvas(shown), false);
        assertEquals(Color.RED, shown.getPixel(500, 500));
        // Then it is picked again and sent back.
        stroke(art.canvasView, 350, 500);
        art.findViewById(R.id.btn_toBack).performClick();
        stroke(art.canvasView, 950, 50);
        art.selectTool(PaintConstants.ToolType.BRUSH);
        // After the red line is sent back and the brush tool chosen, the layer shows blue at the
        // crossing again.
        assertEquals(Color.BLUE, layer(art).getPixel(500, 500));
    }

    @Test
    public void turnRotatesThePickedShapeAndTheSelection() {
        PaintArt art = Robolectric.buildActivity(PaintArt.class).setup().get();
        art.selectTool(PaintConstants.ToolType.SHAPE);
        line(art, Color.RED, 300, 500, 500, 500, 700, 500);
        // The placed line, picked again, turns a quarter about its middle.
        stroke(art.canvasView, 350, 500);
        art.findViewById(R.id.btn_rotateRight).performClick();
        stroke(art.canvasView, 950, 50);
        art.selectTool(PaintConstants.ToolType.BRUSH);
        // Turned a quarter about its middle (500,500), the line from x 300 to 700 runs down x 500
        // from y 300 to 700. So (500,350) is red and the old point (350,500) is transparent, 0.
        assertEquals(Color.RED, layer(art).getPixel(500, 350));
        assertEquals(0, layer(art).getPixel(350, 500));
        // A selection of a wide bar turns about its centre into a tall one.
        art.selectTool(PaintConstants.ToolType.SELECT);
        PaintCanvasViewTest.paint(art, Color.BLUE, 100, 250, 300, 350, false);
        // The drag from (50,150) to (350,450) spans a box around the bar, selecting it.
        stroke(art.canvasView, 50, 150, 200, 300, 350, 450);
        art.findViewById(R.id.btn_rotateLeft).performClick();
        stroke(art.canvasView, 950, 50);
        // If the bar covers x 100–300 and y 250–350, its centre is (200,300). A quarter turn makes
        // it x 150–250 and y 200–400, so (200,210) is blue and (120,300), inside the old bar, is
        // empty.
        assertEquals(Color.BLUE, layer(art).getPixel(200, 210));
        assertEquals(0, layer(art).getPixel(120, 300));
    }
}
