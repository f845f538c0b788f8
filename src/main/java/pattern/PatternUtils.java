/*
 * Holds static helpers shared by the pattern classes. These are a per-channel color mean and path
 * builders that reset a Path and trace a shape centred on the origin, sized by its full width.
 * There is also a factory that turns type codes into pattern objects, and a routine that finds
 * where a line through a rectangle's centre at a given angle meets its edges. The path builders
 * overwrite whatever the given Path held, so the same Path can be passed in again for each shape.
 */
package pattern;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * Pattern utility functions.
 */
public final class PatternUtils {

  /**
   * Each channel is summed over the array and divided by its length with integer division, so the
   * result truncates: red 200 and 101 average to 150. Alpha is averaged too, so mixing an opaque
   * color with a fully transparent one gives alpha 127.
   */
  public static int averageColor(int[] colors) {
    int a = 0;
    int r = 0;
    int g = 0;
    int b = 0;
    for (int c : colors) {
      a += Color.alpha(c);
      r += Color.red(c);
      b += Color.blue(c);
      g += Color.green(c);
    }
    return Color.argb(a / colors.length, r / colors.length, g / colors.length, b / colors.length);
  }

  /**
   * Makes four petals by drawing one petal above the origin, turning the whole path a quarter
   * turn, and repeating. Earlier petals turn again on each pass, ending at the four compass
   * points. Each petal is its own contour because it starts with moveTo just above the centre.
   */
  public static void drawPetals(Path path, float size) {
    float radius = size * 0.5f;

    path.reset();
    Matrix matrix = new Matrix();
    matrix.setRotate(90, 0, 0);
    float x[] = new float[4];
    float y[] = new float[4];

    for (int i = 0; i < 4; i++) {
      x[0] = - radius * 0.5f;
      y[0] = - radius * 0.7f;
      // The petal's reference points are its shoulders at 0.7 radius up, half a radius to each
      // side, and its outer edge at full radius.
      x[1] = - radius * 0.25f;      y[1] = - radius;
      x[3] = radius * 0.5f;         y[3] = y[0];

      path.moveTo(0, - radius * 0.03f);
      path.quadTo(- radius * 0.3f, - radius * 0.25f, x[0], y[0]);
      path.quadTo(x[0], y[1], x[1], y[1]);
      // The tip dips back to 0.75 radius between two rounded lobes before the outline curves down
      // the right side.
      path.quadTo(0, y[1], 0, - radius * 0.75f);
      path.quadTo(0, y[1], radius * 0.25f, y[1]);
      path.quadTo(radius * 0.5f, y[1], x[3], y[3]);
      path.quadTo(radius * 0.3f, - radius * 0.25f, 0, - radius * 0.03f);

      path.transform(matrix);
    }
  }

  /**
   * Traces a square turned 45 degrees, with its corners half the size from the origin. It ends
   * back at the top corner with a line rather than close().
   */
  public static void drawDiamond(Path path, float size) {
    float radius = size * 0.5f;
    path.reset();
    path.moveTo(0, - radius);
    path.lineTo(radius, 0);
    path.lineTo(0, radius);
    path.lineTo(- radius, 0);
    path.lineTo(0, - radius);
  }

  /**
   * Maps type codes 0 to 84 to new pattern objects, each built with the given context; any other
   * code returns null. Reordering the branches changes which pattern a given code yields.
   */
  public static PatternBase createPattern(Context context, int type) {
    PatternBase pattern = null;

    if (type == 0) {
      pattern = new SimpleColorFill(context);
    } else if (type == 1) {
      pattern = new SolidGradientFill(context);
    } else if (type == 2) {
      pattern = new MultiColorGradientFill(context);
    } else if (type == 3) {
      pattern = new LinearGradient6Fill(context);
    } else if (type == 4) {
      pattern = new LongGradientFill(context);
    } else if (type == 5) {
      pattern = new MirroredGradientFill(context);
    } else if (type == 6) {
      pattern = new LinearGradient5Fill(context);
    } else if (type == 7) {
      pattern = new RadialGradient1Fill(context);
    } else if (type == 8) {
      pattern = new RadialGradient3Pattern(context);
    } else if (type == 9) {
      pattern = new RadialGradient2Fill(context);
    } else if (type == 10) {
      pattern = new RadialGradientPattern(context);
    } else if (type == 11) {
      pattern = new SweepGradientPattern(context);
    } else if (type == 12) {
      pattern = new SweepGradientRepeatPattern(context);
    } else if (type == 13) {
      pattern = new SweepGradient3Fill(context);
    } else if (type == 14) {
      pattern = new SweepGradient4Fill(context);
    } else if (type == 15) {
      pattern = new LineStraight1Pattern(context);
    } else if (type == 16) {
      pattern = new LineDottedPattern(context);
    } else if (type == 17) {
      pattern = new LineMeshPattern(context);
    } else if (type == 18) {
      pattern = new LineMesh2Fill(context);
    } else if (type == 19) {
      pattern = new LineMesh3Fill(context);
    } else if (type == 20) {
      pattern = new LineMesh4Fill(context);
    } else if (type == 21) {
      pattern = new LineSweepPattern(context);
    } else if (type == 22) {
      pattern = new SweepColorFill(context);
    } else if (type == 23) {
      pattern = new SweepColorPattern(context);
    } else if (type == 24) {
      pattern = new LinearColorPattern(context);
    } else if (type == 25) {
      pattern = new StripeFillV1(context);
    } else if (type == 26) {
      pattern = new StripeFillV2(context);
    } else if (type == 27) {
      pattern = new Stripe3v2Pattern(context);
    } else if (type == 28) {
      pattern = new Stripe4v2Pattern(context);
    } else if (type == 29) {
      pattern = new ChevronStripePattern(context);
    } else if (type == 30) {
      pattern = new StripeChevronFill(context);
    } else if (type == 31) {
      pattern = new PatternSquareFill(context);
    } else if (type == 32) {
      pattern = new DiamondPatternFill(context);
    } else if (type == 33) {
      pattern = new PatternTriangleFill(context);
    } else if (type == 34) {
      pattern = new PrintCirclePattern(context);
    } else if (type == 35) {
      pattern = new PrintRingPattern(context);
    } else if (type == 36) {
      pattern = new DiamondPrintFill(context);
    } else if (type == 37) {
      pattern = new CrossPrintFill(context);
    } else if (type == 38) {
      pattern = new PrintStar1Fill(context);
    } else if (type == 39) {
      pattern = new PrintHeartPattern(context);
    } else if (type == 40) {
      pattern = new PrintFlowerPattern(context);
    } else if (type == 41) {
      pattern = new CloverPattern(context);
    } else if (type == 42) {
      pattern = new CheckSimple1Fill(context);
    } else if (type == 43) {
      pattern = new CheckSimple2Fill(context);
    } else if (type == 44) {
      pattern = new CheckSimple3Pattern(context);
    } else if (type == 45) {
      pattern = new CheckSimple4Pattern(context);
    } else if (type == 46) {
      pattern = new CheckSimplePattern(context);
    } else if (type == 47) {
      pattern = new CheckOmbrePattern(context);
    } else if (type == 48) {
      pattern = new CheckShepherd1Fill(context);
    } else if (type == 49) {
      pattern = new CheckHoundsPattern(context);
    } else if (type == 50) {
      pattern = new TartanLatticeFill(context);
    } else if (type == 51) {
      pattern = new TartanGridFill(context);
    } else if (type == 52) {
      pattern = new CheckTartanPattern(context);
    } else if (type == 53) {
      pattern = new TartanCheckFill(context);
    } else if (type == 54) {
      pattern = new BurberryCheckFill(context);
    } else if (type == 55) {
      pattern = new ArgyleCheckFill(context);
    } else if (type == 56) {
      pattern = new CloisonneFill(context);
    } else if (type == 57) {
      pattern = new JpCloisonneFill(context);
    } else if (type == 58) {
      pattern = new YagasuriPattern(context);
    } else if (type == 59) {
      pattern = new QinghaiWaveFillV1(context);
    } else if (type == 60) {
      pattern = new QinghaiWaveFillV2(context);
    } else if (type == 61) {
      pattern = new RhombusWave1Pattern(context);
    } else if (type == 62) {
      pattern = new HempLeafFill(context);
    } else if (type == 63) {
      pattern = new SayagataPattern2(context);
    } else if (type == 64) {
      pattern = new SayagataPattern(context);
    } else if (type == 65) {
      pattern = new WeightConnectFill(context);
    } else if (type == 66) {
      pattern = new BasketCheck1Fill(context);
    } else if (type == 67) {
      pattern = new BasketCheck2Fill(context);
    } else if (type == 68) {
      pattern = new HigakiFill(context);
    } else if (type == 69) {
      pattern = new TurtleShellFill(context);
    } else if (type == 70) {
      pattern = new GeometricPatternFill(context);
    } else if (type == 71) {
      pattern = new PatternTileFill(context);
    } else if (type == 72) {
      pattern = new BrickPatternFill(context);
    } else if (type == 73) {
      pattern = new RoofTilePatternFill(context);
    } else if (type == 74) {
      pattern = new RoofTileTwoPatternFill(context);
    } else if (type == 75) {
      pattern = new RandomCirclePattern(context);
    } else if (type == 76) {
      pattern = new RandomSnowFill(context);
    } else if (type == 77) {
      pattern = new RandomStarFill(context);
    } else if (type == 78) {
      pattern = new RandomStoneFill(context);
    } else if (type == 79) {
      pattern = new RandomStoneTwoFill(context);
    } else if (type == 80) {
      pattern = new RandomCircleFill(context);
    } else if (type == 81) {
      pattern = new RandomRectFill(context);
    } else if (type == 82) {
      pattern = new BlurredFoamFill(context);
    } else if (type == 83) {
      pattern = new RandomFlowerFill(context);
    } else if (type == 84) {
      pattern = new SpiralFlowerFill(context);
    }

    return pattern;
  }

  /**
   * Draws a six-toothed outline by tracing one tooth above the origin and then turning the whole
   * path by −60 degrees, six times. Turning the end point (x1, y1) by −60 degrees lands it exactly
   * on (−x1, y1), so each new tooth continues the same contour. After six passes the outline has
   * made a full turn back into place. A circle of 0.3 radius is then added in the middle as a
   * separate contour.
   */
  public static void drawGear(Path path, float size) {
    path.reset();

    float radius = size * 0.5f;
    float gearRatio = 0.7f;
    float gearInnerRatio = 0.4f;
    float teethAngle = 60f;
    Matrix matrix = new Matrix();
    matrix.setRotate(- teethAngle, 0, 0);

    // With size 100 (radius 50), the inner points sit 20 from the centre and the flank points 35,
    // both 60 degrees above the horizontal.
    float x1 = (float)(Math.cos(Math.toRadians(teethAngle)) * radius * gearInnerRatio);
    float y1 = (float)(- Math.sin(Math.toRadians(teethAngle)) * radius * gearInnerRatio);
    float x2 = (float)(Math.cos(Math.toRadians(teethAngle)) * radius * gearRatio);
    float y2 = (float)(- Math.sin(Math.toRadians(teethAngle)) * radius * gearRatio);

    path.moveTo(- x1, y1);
    for (int i = 0; i < 6; i++) {
      path.quadTo(- x2, y1, - x2, y2);
      path.quadTo(- x2, - radius, 0, - radius);
      path.quadTo(x2, - radius, x2, y2);
      path.quadTo(x2, y1, x1, y1);
      path.transform(matrix);
    }

    path.addCircle(0, 0, radius * 0.3f, Path.Direction.CCW);
  }

  /**
   * Returns {x1, y1, x2, y2}, the two points where a line through the centre of the box (sx,
   * sy)-(ex, ey) crosses the box edges. The line is tilted clockwise from vertical by rotation
   * degrees. At 0 the first point is top centre and the second is bottom centre.
   */
  public static float[] computeTangentPoints(float sx, float sy, float ex, float ey, float rotation) {
    // Angles from −360 up to 0 are moved into 0 to 360 by a single turn.
    if (rotation < 0) rotation += 360;

    float w = ex - sx;
    float h = ey - sy;
    float halfW = w * 0.5f;
    float halfH = h * 0.5f;

    // The bounds are the clockwise angles from straight up, in whole degrees, at which the line
    // meets each box corner. For a 100 by 100 box they are 45, 135, 225 and 315. They split the
    // turn by which edge the first point lands on.
    float boundTop = (float) Math.round(Math.atan2(-w, -h) * (180d / Math.PI)) + 180;
    float boundRight = (float) Math.round(Math.atan2(-w, h) * (180d / Math.PI)) + 180;
    float boundBottom = (float) Math.round(Math.atan2(w, h) * (180d / Math.PI)) + 180;
    float boundLeft = (float) Math.round(Math.atan2(w, -h) * (180d / Math.PI)) + 180;

    float x1 = 0;
    float y1 = 0;
    float x2 = 0;
    float y2 = 0;

    // Top sector: the first point is on the top edge and the second on the bottom. h / tan(90 − r)
    // equals h·tan(r), the horizontal shift across the full height. At r = 30 with h = 100 this is
    // about 57.7, so the points sit 28.9 right and left of centre.
    if (rotation <= boundTop || boundLeft < rotation) {
      float atanValue = (float) (h / Math.tan(Math.toRadians(90f - rotation)));
      x1 = sx + halfW + atanValue * 0.5f;
      x2 = sx + halfW - atanValue * 0.5f;
      y1 = sy;
      y2 = ey;
    } else if (rotation <= boundRight) {
      float atanValue = (float) (w / Math.tan(Math.toRadians(rotation)));
      x1 = ex;
      x2 = sx;
      y1 = sy + halfH - atanValue * 0.5f;
      y2 = sy + halfH + atanValue * 0.5f;
    } else if (rotation <= boundBottom) {
      float atanValue = (float) (h / Math.tan(Math.toRadians(90f -rotation)));
      x1 = sx + halfW - atanValue * 0.5f;
      x2 = sx + halfW + atanValue * 0.5f;
      y1 = ey;
      y2 = sy;
    } else if (rotation <= boundLeft) {
      float atanValue = (float) (w / Math.tan(Math.toRadians(rotation)));
      x1 = sx;
      x2 = ex;
      y1 = sy + halfH + atanValue * 0.5f;
      y2 = sy + halfH - atanValue * 0.5f;
    }

    return new float[]{x1, y1, x2, y2};
  }

  /**
   * Traces an outline that is symmetric about the vertical axis. It starts at the bottom point and
   * runs up the left side, then over two rounded lobes that meet in a dip half the radius above
   * the centre. It comes back down the right side to the start.
   */
  public static void drawLeaf(Path path, float size) {
    path.reset();

    float radius = size * 0.5f;
    path.moveTo(0, radius);
    path.quadTo(- radius * 0.9f, radius * 0.6f, - radius, - radius * 0.3f);
    path.quadTo(- radius, - radius, - radius * 0.5f, - radius);
    path.quadTo(- radius * 0.2f, - radius, 0, - radius * 0.5f);
    path.quadTo(radius * 0.2f, - radius, radius * 0.5f, - radius);
    path.quadTo(radius, - radius, radius, - radius * 0.3f);
    path.quadTo(radius * 0.9f, radius * 0.6f, 0, radius);
  }

  /**
   * Builds a five-pointed star. The outer points lie half the size out, starting straight up and
   * stepping 72 degrees. The inner points lie a quarter of the size out, halfway between them. y
   * is negated because screen y grows downward.
   */
  public static void drawStar(Path path, float size) {
    int starNum = 5;
    float radiusOut = size * 0.5f;
    float radiusIn = size * 0.25f;
    ArrayList<float[]> pointsOut = new ArrayList<>();
    ArrayList<float[]> pointsIn = new ArrayList<>();
    float angleStep = 360f / starNum;
    float angle = 90f;      // Top position

    while (pointsOut.size() < starNum) {
      float x0 = (float) (Math.cos(Math.toRadians(angle)) * radiusOut);
      float y0 = (float) (- Math.sin(Math.toRadians(angle)) * radiusOut);
      float x1 = (float) (Math.cos(Math.toRadians(angle + angleStep * 0.5f)) * radiusIn);
      float y1 = (float) (- Math.sin(Math.toRadians(angle + angleStep * 0.5f)) * radiusIn);

      pointsOut.add(new float[]{x0, y0});
      pointsIn.add(new float[]{x1, y1});

      angle += angleStep;
    }

    path.reset();
    // Running one step past the last index wraps both lists to index 0, which brings the outline
    // back to the top point.
    for (int i = 0; i <= pointsOut.size(); i++) {
      float[] point0 = pointsOut.get(i < pointsOut.size() ? i : 0);
      float[] point1 = pointsIn.get(i < pointsIn.size() ? i : 0);
      if (i == 0) {
        path.moveTo(point0[0], point0[1]);
        path.lineTo(point1[0], point1[1]);
      } else {
        path.lineTo(point0[0], point0[1]);
        path.lineTo(point1[0], point1[1]);
      }
    }
  }
}
