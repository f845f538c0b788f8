/*
 * A variant of the square stamp eraser whose stamp is a thin vertical bar; only the shape differs
 * from the parent.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Path;

public class Shape4Erase extends Shape1Erase
{
    //==============================================================
    // コンストラクタ・インスタンス化
    //==============================================================
    public Shape4Erase(Context context)
    {
        super(context);

        this.eraseName = "Shape4Erase";
    }

    //==============================================================
    // 形のパス生成（縦線）
    //==============================================================
    @Override
    protected Path getShapePath(float width)
    {
        this.shapePath.reset();
        // The bar stays a fixed 2 density pixels wide, and strokeWidth sets only its height. Width
        // 40 at density 2 spans x -2..2 and y -20..20.
        this.shapePath.addRect(-1.0f * Shape4Erase.density, -0.5f * width, 1.0f * Shape4Erase.density,
                0.5f * width, Path.Direction.CW);

        return this.shapePath;
    }
}
