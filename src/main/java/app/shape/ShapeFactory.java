/*
 * Maps an integer index to a newly constructed Shape and returns it. Indices 0 through 39 each
 * produce one shape, and any other value, including negatives, yields null. Several classes appear
 * under more than one index with different variant arguments, so the index rather than the class
 * decides which outline is drawn.
 */
package app.shape;

import android.content.Context;

public final class ShapeFactory {

    /**
     * One class can answer several indices. RectStraightShape gives the straight segment at 0 and
     * the rectangle at 1, and GinkgoSquareShape gives the square at 2 and the leaf at 39.
     * HeartSpeechBubbleShape gives the heart at 17 and the bubble at 26, HouseSpeechBubbleShape
     * gives the house at 11 and the bubble at 28, and CloverSemiCircleShape gives the semicircle
     * at 13 and the three-leaf clover at 36. The flower outlines sit together at 31 to 35.
     */
    public static Shape createShape(Context context, int which) {
        Shape shape;
        // Each branch constructs a new instance, so two calls never return the same Shape object.
        if (which == 0)
            shape = new RectStraightShape(context, 1);
        else if (which == 1)
            shape = new RectStraightShape(context, 0);
        else if (which == 2)
            shape = new GinkgoSquareShape(context, 1);
        else if (which == 3)
            shape = new OvalShape(context);
        else if (which == 4)
            shape = new CircleShape(context);
        else if (which == 5)
            shape = new AnimalFace2TriangleShape(context, 1);
        else if (which == 6)
            shape = new TriangleShape(context);
        else if (which == 7)
            shape = new RhombusShape(context);
        else if (which == 8)
            shape = new PentagonShape(context);
        else if (which == 9)
            shape = new HexagonShape(context);
        else if (which == 10)
            shape = new OctagonShape(context);
        else if (which == 11)
            shape = new HouseSpeechBubbleShape(context, 0);
        else if (which == 12)
            shape = new DoorShape(context);
        else if (which == 13)
            shape = new CloverSemiCircleShape(context, 1);
        else if (which == 14)
            shape = new ArrowSectorShape(context, 1);
        else if (which == 15)
            shape = new ConeShape(context);
        else if (which == 16)
            shape = new AnimalFaceTrapezoidShape(context, 1);
        else if (which == 17)
            shape = new HeartSpeechBubbleShape(context, 0);
        else if (which == 18)
            shape = new ArrowSectorShape(context, 0);
        else if (which == 19)
            shape = new ArrowSectorShape(context, 2);
        else if (which == 20)
            shape = new StarShape(context);
        else if (which == 21)
            shape = new Star5Shape(context);
        else if (which == 22)
            shape = new Star6Shape(context);
        else if (which == 23)
            shape = new ParallelogramShape(context);
        else if (which == 24)
            shape = new PlusShape(context);
        else if (which == 25)
            shape = new Shine3Shape(context);
        else if (which == 26)
            shape = new HeartSpeechBubbleShape(context, 1);
        else if (which == 27)
            shape = new SpeechBubble2Shape(context);
        else if (which == 28)
            shape = new HouseSpeechBubbleShape(context, 1);
        else if (which == 29)
            shape = new AnimalFaceTrapezoidShape(context, 0);
        else if (which == 30)
            shape = new AnimalFace2TriangleShape(context, 0);
        else if (which == 31)
            shape = new FlowerShape(context);
        else if (which == 32)
            shape = new NinetyPetalFlowerShape(context);
        else if (which == 33)
            shape = new SeventyTwoPetalFlowerShape(context);
        else if (which == 34)
            shape = new RandomPetalFlowerShape(context);
        else if (which == 35)
            shape = new TwentyPetalFlowerShape(context);
        else if (which == 36)
            shape = new CloverSemiCircleShape(context, 0);
        else if (which == 37)
            shape = new CloverShape(context);
        else if (which == 38)
            shape = new MapleLeafShape(context);
        else if (which == 39)
            shape = new GinkgoSquareShape(context, 0);
        else
            shape = null;
        // Callers must check for null, which is returned for any index outside 0..39.
        return shape;
    }

}
