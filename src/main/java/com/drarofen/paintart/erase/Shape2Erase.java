/*
 * A diamond-shaped variant of the square stamp eraser. Settings and painting come from the parent;
 * only the stamp outline differs.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Path;

public class Shape2Erase extends Shape1Erase
{
    //==============================================================
    // コンストラクタ・インスタンス化
    //==============================================================
    public Shape2Erase(Context context)
    {
        super(context);

        this.eraseName = "Shape2Erase";
    }

    //==============================================================
    // 形のパス生成（ひし形）
    //==============================================================
    @Override
    protected Path getShapePath(float width)
    {
        // The vertices lie on the axes at half the width, e.g. width 40 gives (0,-20), (-20,0),
        // (0,20), (20,0). The final lineTo returns to the top to close the outline.
        this.shapePath.reset();
        this.shapePath.moveTo(0, -0.5f * width);
        this.shapePath.lineTo(-0.5f * width, 0);
        this.shapePath.lineTo(0, 0.5f * width);
        this.shapePath.lineTo(0.5f * width, 0);
        this.shapePath.lineTo(0, -0.5f * width);

        return this.shapePath;
    }
}
