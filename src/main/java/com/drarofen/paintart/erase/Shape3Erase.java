/*
 * A variant of the square stamp eraser whose stamp is a thin horizontal bar; only the shape
 * differs from the parent.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Path;

public class Shape3Erase extends Shape1Erase
{
    //==============================================================
    // コンストラクタ・インスタンス化
    //==============================================================
    public Shape3Erase(Context context)
    {
        super(context);

        this.eraseName = "Shape3Erase";
    }

    //==============================================================
    // 形のパス生成（横線）
    //==============================================================
    @Override
    protected Path getShapePath(float width)
    {
        // The bar spans the full width but stays a fixed 2 density pixels tall, so strokeWidth
        // changes only its length. Width 40 at density 2 spans x -20..20 and y -2..2.
        this.shapePath.reset();
        this.shapePath.addRect(-0.5f * width, -1.0f * Shape3Erase.density, 0.5f * width,
                1.0f * Shape3Erase.density, Path.Direction.CW);

        return this.shapePath;
    }
}
