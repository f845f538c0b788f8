/*
 * Maps eraser indices 0 to 4, in the same order, to a catalogue image and to a new eraser
 * instance, and builds the diagonal line used by the preview bitmaps.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Path;

import com.drarofen.paintart.R;

public class Utils
{
    /**
     * Matches the indices handled below. Any other index gives drawable id 0 or a null eraser.
     */
    public static int ERASE_COUNT = 5;

    public static int getCatalogDrawableId(int index)
    {
        int drawableId = 0;
        if (index == 0)
        {
            drawableId = R.drawable.normalerase;
        }
        else if (index == 1)
        {
            drawableId = R.drawable.shape1erase;
        }
        else if (index == 2)
        {
            drawableId = R.drawable.shape2erase;
        }
        else if (index == 3)
        {
            drawableId = R.drawable.shape3erase;
        }
        else if (index == 4)
        {
            drawableId = R.drawable.shape4erase;
        }

        return drawableId;
    }

    /**
     * Each call constructs a new eraser, which also replaces the static history lists and density
     * held in BaseErase.
     */
    public static BaseErase getErase(Context context, int index)
    {
        BaseErase erase = null;
        if (index == 0)
        {
            erase = new NormalErase(context);
        }
        else if (index == 1)
        {
            erase = new Shape1Erase(context);
        }
        else if (index == 2)
        {
            erase = new Shape2Erase(context);
        }
        else if (index == 3)
        {
            erase = new Shape3Erase(context);
        }
        else if (index == 4)
        {
            erase = new Shape4Erase(context);
        }

        return erase;
    }

    public static Path getLineSamplePath(int paintWidth, int paintHeight, int margin)
    {
        Path path = new Path();
        // The line runs from 20% to 80% of each side, inset by margin at both ends. For 200x100
        // with margin 20 it goes from (60,40) to (140,60).
        float left = (float)paintWidth * 0.2f + (float)margin;
        float top = (float)paintHeight * 0.2f + (float)margin;
        float right = (float)paintWidth * 0.8f - (float)margin;
        float bottom = (float)paintHeight * 0.8f - (float)margin;
        path.moveTo(left, top);
        path.lineTo(right, bottom);

        return path;
    }
}
