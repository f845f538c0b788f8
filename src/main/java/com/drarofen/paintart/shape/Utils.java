/*
 * Maps a shape index from 0 to 39 to either a catalog drawable or a new BaseShape subclass, and
 * renders a path into a preview bitmap. The two index tables are separate if-chains that must stay
 * in step: the same index has to give the matching drawable and shape. SHAPE_COUNT states how many
 * indices exist. getSampleBitmap is independent of the tables and works on any path together with
 * its stated width and height.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

public class Utils {

    /**
     * Matches the indices 0 through 39 handled by both lookups. It is a public static, non-final
     * field, so other code can change it.
     */
    public static int SHAPE_COUNT = 40;

    /**
     * Chooses the drawable for an index through a chain of equality tests in the same order as
     * getShape.
     */
    public static int getCatalogDrawableId(int shapeIndex) {
        // Stays 0 when the index is outside 0 to 39, including negative values, so callers receive
        // 0 rather than an exception.
        int drawableId = 0;
        if(shapeIndex == 0) drawableId = R.drawable.straightshape;
        else if(shapeIndex == 1) drawableId = R.drawable.rectshape;
        else if(shapeIndex == 2) drawableId = R.drawable.squareshape;
        else if(shapeIndex == 3) drawableId = R.drawable.ovalshape;
        else if(shapeIndex == 4) drawableId = R.drawable.circleshape;
        else if(shapeIndex == 5) drawableId = R.drawable.righttriangleshape;
        else if(shapeIndex == 6) drawableId = R.drawable.triangleshape;
        else if(shapeIndex == 7) drawableId = R.drawable.rhombusshape;
        else if(shapeIndex == 8) drawableId = R.drawable.pentagonshape;
        else if(shapeIndex == 9) drawableId = R.drawable.hexagonshape;
        else if(shapeIndex == 10) drawableId = R.drawable.octagonshape;
        else if(shapeIndex == 11) drawableId = R.drawable.houseshape;
        else if(shapeIndex == 12) drawableId = R.drawable.doorshape;
        else if(shapeIndex == 13) drawableId = R.drawable.semicircleshape;
        else if(shapeIndex == 14) drawableId = R.drawable.sectorshape;
        else if(shapeIndex == 15) drawableId = R.drawable.coneshape;
        else if(shapeIndex == 16) drawableId = R.drawable.trapezoidshape;
        else if(shapeIndex == 17) drawableId = R.drawable.heartshape;
        else if(shapeIndex == 18) drawableId = R.drawable.arrowshape;
        else if(shapeIndex == 19) drawableId = R.drawable.waterdrop1shape;
        else if(shapeIndex == 20) drawableId = R.drawable.star4shape;
        else if(shapeIndex == 21) drawableId = R.drawable.star5shape;
        else if(shapeIndex == 22) drawableId = R.drawable.star6shape;
        else if(shapeIndex == 23) drawableId = R.drawable.shine1shape;
        else if(shapeIndex == 24) drawableId = R.drawable.shine2shape;
        else if(shapeIndex == 25) drawableId = R.drawable.shine3shape;
        else if(shapeIndex == 26) drawableId = R.drawable.speechbubble1shape;
        else if(shapeIndex == 27) drawableId = R.drawable.speechbubble2shape;
        else if(shapeIndex == 28) drawableId = R.drawable.speechbubble3shape;
        else if(shapeIndex == 29) drawableId = R.drawable.animalface1shape;
        else if(shapeIndex == 30) drawableId = R.drawable.animalface2shape;
        else if(shapeIndex == 31) drawableId = R.drawable.flower1shape;
        else if(shapeIndex == 32) drawableId = R.drawable.flower2shape;
        else if(shapeIndex == 33) drawableId = R.drawable.flower3shape;
        else if(shapeIndex == 34) drawableId = R.drawable.flower4shape;
        else if(shapeIndex == 35) drawableId = R.drawable.flower5shape;
        else if(shapeIndex == 36) drawableId = R.drawable.clover1shape;
        else if(shapeIndex == 37) drawableId = R.drawable.clover2shape;
        else if(shapeIndex == 38) drawableId = R.drawable.leafmapleshape;
        else if(shapeIndex == 39) drawableId = R.drawable.leafginkgoshape;
        return drawableId;
    }
    /**
     * Creates a new instance for each call, so callers never share shape state. Index 20 gives a
     * Star4Shape, and 21 gives a Star5Shape.
     */
    public static BaseShape getShape(Context context, int shapeIndex) {
        // Stays null for any index outside 0 to 39, so callers must check before use.
        BaseShape shape = null;
        if(shapeIndex == 0) shape = new StraightShape(context);
        else if(shapeIndex == 1) shape = new RectShape(context);
        else if(shapeIndex == 2) shape = new SquareShape(context);
        else if(shapeIndex == 3) shape = new OvalShape(context);
        else if(shapeIndex == 4) shape = new CircleShape(context);
        else if(shapeIndex == 5) shape = new RightTriangleShape(context);
        else if(shapeIndex == 6) shape = new TriangleShape(context);
        else if(shapeIndex == 7) shape = new RhombusShape(context);
        else if(shapeIndex == 8) shape = new PentagonShape(context);
        else if(shapeIndex == 9) shape = new HexagonShape(context);
        else if(shapeIndex == 10) shape = new OctagonShape(context);
        else if(shapeIndex == 11) shape = new HouseShape(context);
        else if(shapeIndex == 12) shape = new DoorShape(context);
        else if(shapeIndex == 13) shape = new SemiCircleShape(context);
        else if(shapeIndex == 14) shape = new SectorShape(context);
        else if(shapeIndex == 15) shape = new ConeShape(context);
        else if(shapeIndex == 16) shape = new TrapezoidShape(context);
        else if(shapeIndex == 17) shape = new HeartShape(context);
        else if(shapeIndex == 18) shape = new ArrowShape(context);
        else if(shapeIndex == 19) shape = new WaterDrop1Shape(context);
        else if(shapeIndex == 20) shape = new Star4Shape(context);
        else if(shapeIndex == 21) shape = new Star5Shape(context);
        else if(shapeIndex == 22) shape = new Star6Shape(context);
        else if(shapeIndex == 23) shape = new Shine1Shape(context);
        else if(shapeIndex == 24) shape = new Shine2Shape(context);
        else if(shapeIndex == 25) shape = new Shine3Shape(context);
        else if(shapeIndex == 26) shape = new SpeechBubble1Shape(context);
        else if(shapeIndex == 27) shape = new SpeechBubble2Shape(context);
        else if(shapeIndex == 28) shape = new SpeechBubble3Shape(context);
        else if(shapeIndex == 29) shape = new AnimalFace1Shape(context);
        else if(shapeIndex == 30) shape = new AnimalFace2Shape(context);
        else if(shapeIndex == 31) shape = new Flower1Shape(context);
        else if(shapeIndex == 32) shape = new Flower2Shape(context);
        else if(shapeIndex == 33) shape = new Flower3Shape(context);
        else if(shapeIndex == 34) shape = new Flower4Shape(context);
        else if(shapeIndex == 35) shape = new Flower5Shape(context);
        else if(shapeIndex == 36) shape = new Clover1Shape(context);
        else if(shapeIndex == 37) shape = new Clover2Shape(context);
        else if(shapeIndex == 38) shape = new LeafMapleShape(context);
        else if(shapeIndex == 39) shape = new LeafGinkgoShape(context);
        return shape;
    }

    /**
     * Draws the path into a new transparent ARGB_8888 bitmap, scaled to fit 60 percent of the
     * bitmap and centred. Centring assumes the path's bounds start at the origin and measure
     * pathWidth by pathHeight.
     */
    public static Bitmap getSampleBitmap(int sampleWidth, int sampleHeight, Path path, float pathWidth, float pathHeight, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(sampleWidth, sampleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Takes the smaller ratio so both axes fit. A 200 by 100 bitmap with a 100 by 100 path
        // gives min(1.2, 0.6) = 0.6. A zero pathWidth produces Infinity, so the height ratio wins.
        float scale = Math.min(sampleWidth * 0.6f / pathWidth, sampleHeight * 0.6f / pathHeight);
        // The leftover space is split equally. In the example above, (200 - 60) / 2 = 70 across
        // and (100 - 60) / 2 = 20 down.
        float translateX = (sampleWidth - scale * pathWidth) * 0.5f;
        float translateY = (sampleHeight - scale * pathHeight) * 0.5f;
        // The translation goes on the canvas, but the scaling is applied to the path itself.
        canvas.translate(translateX, translateY);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Path.transform with one argument rewrites the caller's path in place, so the passed path
        // remains scaled after this returns.
        path.transform(matrix);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
