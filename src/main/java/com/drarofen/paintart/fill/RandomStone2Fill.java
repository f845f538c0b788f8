/*
 * Replaces the ellipse with a randomly chosen outline: a circle for draws 0 to 5, a square turned
 * 0 to 89 degrees for 6 to 8, and a triangle for 9. The outline is built in the class-wide path
 * field, which every instance shares, and is then handed to getDiscretePath with discreteNum, the
 * radius and the caller's path.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;

public class RandomStone2Fill extends RandomStone1Fill {

    public RandomStone2Fill(Context context) {
        super(context);

        fillName = "RandomStone2Fill";

        isRandomRotate = false;
        isRandomShape = true;
        canTransRate = false;
    }

    @Override
    protected void getShapePath(Path path, float s) {

        path.reset();

        // The class-qualified path is the shared scratch outline, separate from the path parameter
        // that was reset just above.
        RandomStone2Fill.path.reset();

        float r = s * 0.5f;

        int shape = random.nextInt(10);

        // discreteNum is 0.3 r, or 0.1 r for the triangle, so s = 30 gives 4.5 or 1.5.
        float discreteNum = r * 0.3f;

        if (shape <= 5) {
            RandomStone2Fill.path.addCircle(0f, 0f, r, Path.Direction.CW);

        } else if (shape <= 8) {

            float size = r * 0.9f;

            RandomStone2Fill.path.addRect(-size, -size, size, size, Path.Direction.CW);

            matrix.setRotate(random.nextInt(90));
            RandomStone2Fill.path.transform(matrix);

        } else {

            float size = r * 0.9f;

            RandomStone2Fill.path.moveTo(0f, -size);
            RandomStone2Fill.path.lineTo(r, size);
            RandomStone2Fill.path.lineTo(-r, size);
            RandomStone2Fill.path.lineTo(0f, -size);

            discreteNum = r * 0.1f;

            matrix.setRotate(random.nextInt(90));
            RandomStone2Fill.path.transform(matrix);
        }

        getDiscretePath(path, RandomStone2Fill.path, discreteNum, r);
    }
}
