/*
 * Base for each drawable outline. A subclass constructor sets name and style flags, and buildPath
 * writes path in a 100-unit drawing space; buildPolygon or fitToBounds then moves the path to the
 * origin and sets width and height. buildPaint turns the style fields into a fresh Paint for
 * drawing that path. The static density, paint, pathMeasure, matrix and random are shared by all
 * shapes and reassigned by each constructor, so a Shape must be constructed before
 * appendDiscreteSegments is used.
 */
package app.shape;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.DiscretePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

public abstract class Shape implements Cloneable
{
    /**
     * Shared across all instances and overwritten by each new Shape, so density follows the
     * Context of the most recently constructed shape.
     */
    public static float density;
    public static Paint paint;
    public static PathMeasure pathMeasure;
    public static Matrix matrix;
    public static Random random;

    /**
     * Replaced by each buildPath call; width and height are set alongside it, either directly or
     * by fitToBounds.
     */
    public Path    path;
    public float   width,
                   height,
                   lineWidth         = 1,
                   blur              = 0,
                   cornerRound       = 0,
                   discreteDeviation = 0,
                   discreteInterval  = 0;
    /**
     * buildPaint picks fill or stroke from filled and strokeOnly; the int fillMode is read only by
     * isFillMode and reset to defaultFillMode.
     */
    public boolean filled            = false,
                   strokeOnly        = false,
                   cornerEditable    = false,
                   visible           = true;
    public int     fillMode          = 0,
                   defaultFillMode   = 0,
                   blurType          = 0,
                   joinStyle         = 0,
                   defaultJoinStyle  = 0,
                   capStyle          = 0,
                   defaultCapStyle   = 0,
                   color             = 0xFF000000;
    public String  name              = null;
    public boolean joinEnabled       = true,
                   capEnabled        = false;
    public String  lineWidthLabel,
                   blurLabel,
                   cornerRoundLabel,
                   discreteDeviationLabel,
                   intervalLabel,
                   sizeUnit,
                   percentUnit,
                   offsetUnit,
                   suffixUnit,
                   lineUnit;

    public Shape(Context context)
    {
        // Default size matching the 0..100 drawing space the subclasses use; fitted paths replace
        // it.
        this.width   = 100;
        this.height  = 100;

        density           = context.getResources().getDisplayMetrics().density;
        // Base paint that buildPaint copies; every constructor replaces it.
        paint             = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        lineWidthLabel         = context.getString(R.string.label_line_width);
        blurLabel              = context.getString(R.string.label_blur);
        cornerRoundLabel       = context.getString(R.string.label_corner_round);
        discreteDeviationLabel = context.getString(R.string.label_discrete_deviation);
        intervalLabel          = context.getString(R.string.label_interval);
        sizeUnit               = "";
        percentUnit            = "%";
        offsetUnit             = "";
        suffixUnit             = "";
        lineUnit               = "%";
        pathMeasure            = new PathMeasure();
        matrix                 = new Matrix();
        random                 = new Random();
    }

    /**
     * Each range holds four numbers: fixed lower bound, upper bound and step, then the field's
     * current value. Line width runs from 0.1 to 50 in steps of 0.1.
     */
    public final float[] getLineWidthRange()
    {
        return new float[]{0.1f, 50, 0.1f, lineWidth};
    }

    public final float[] getBlurRange()
    {
        return new float[]{0, 100, 1, blur};
    }

    public final float[] getDiscreteDeviationRange()
    {
        return new float[]{0, 20, 0.2f, discreteDeviation};
    }

    public final float[] getDiscreteIntervalRange()
    {
        return new float[]{0, 20, 0.2f, discreteInterval};
    }

    public final float[] getCornerRange()
    {
        // Null signals that this shape offers no corner control; otherwise cornerRound runs from 0
        // to 100 in whole steps.
        if (cornerEditable)
        {
            return new float[]{0, 100, 1, cornerRound};
        }

        return null;
    }

    public final boolean isFillMode()
    {
        return fillMode == 1;
    }

    public final boolean isStrokeOnly()
    {
        return strokeOnly;
    }

    /**
     * Each call creates a new Paint from the shared base, so changing the result leaves other
     * shapes alone. Stroke width and jitter lengths are multiplied by density: lineWidth 2 at
     * density 3 gives a 6-pixel stroke.
     */
    public final Paint buildPaint()
    {
        final float   strokeWidth      = lineWidth;
        // Holds the boolean filled, not the int fillMode field.
        final boolean fillMode         = this.filled;
        final float   blur             = this.blur;
        final int     blurType         = this.blurType;
        final float   discreteDev      = this.discreteDeviation;
        final float   discreteInterval = this.discreteInterval;
        final boolean joinEnabled      = this.joinEnabled;
        final int     joinStyle        = this.joinStyle;
        final boolean capEnabled       = this.capEnabled;
        final int     capStyle         = this.capStyle;
        final int     color            = this.color;
        final Paint   result           = new Paint(paint);

        // strokeOnly overrides filled and forces an outline.
        if (!strokeOnly)
        {
            result.setStyle(fillMode ? Style.FILL : Style.STROKE);
        }
        else
        {
            result.setStyle(Style.STROKE);
        }

        result.setStrokeWidth(strokeWidth * density);


        if (joinEnabled)
        {
            // joinStyle 0, 1 and 2 select miter, round and bevel joins; with joins disabled, miter
            // is used.
            result.setStrokeJoin
            (
                switch (joinStyle)
                {
                    default -> null;
                    case 0  -> Paint.Join.MITER;
                    case 1  -> Paint.Join.ROUND;
                    case 2  -> Paint.Join.BEVEL;
                }
            );
        }
        else
        {
            result.setStrokeJoin(Paint.Join.MITER);
        }

        if (capEnabled)
        {
            // capStyle 0, 1 and 2 select butt, round and square caps; butt is used when caps are
            // disabled.
            result.setStrokeCap
            (
                    switch (capStyle)
                    {
                        default -> null;
                        case 0  -> Cap.BUTT;
                        case 1  -> Cap.ROUND;
                        case 2  -> Cap.SQUARE;
                    }
            );
        }
        else
        {
            result.setStrokeCap(Cap.BUTT);
        }

        // The jitter effect needs both a segment length and a deviation above zero; either one at
        // 0 leaves the stroke smooth.
        if (discreteInterval > 0 && discreteDev > 0)
        {
            result.setPathEffect
            (
                new DiscretePathEffect
                (
                    discreteInterval * density,
                    discreteDev      * density
                )
            );
        }

        if (blur > 0)
        {
            // Stroke blur scales with the drawn stroke width: lineWidth 4, density 2 and blur 50
            // give radius 4*2*50/100 = 4.
            if (!fillMode)
            {
                result.setMaskFilter
                (
                    new BlurMaskFilter
                    (
                        strokeWidth * density * blur / 100f,
                        toBlurType(blurType)
                    )
                );
            }
            else
            {
                // Fill blur scales with the shape width instead, without density: width 100 and
                // blur 20 give radius 20.
                result.setMaskFilter
                (
                    new BlurMaskFilter
                    (
                        width * blur / 100,
                        toBlurType(blurType)
                    )
                );
            }
        }

        result.setColor(color);

        return result;
    }

    /**
     * Maps the stored blur codes 0 to 3 onto NORMAL, SOLID, INNER and OUTER.
     */
    public final BlurMaskFilter.Blur toBlurType(int type)
    {
        return switch (type)
        {
            default -> null;
            case 0  -> BlurMaskFilter.Blur.NORMAL;
            case 1  -> BlurMaskFilter.Blur.SOLID;
            case 2  -> BlurMaskFilter.Blur.INNER;
            case 3  -> BlurMaskFilter.Blur.OUTER;
        };
    }

    public abstract void buildPath();

    /**
     * Restores style values only, with fill, join and cap going back to the defaults set by the
     * subclass constructor. filled, strokeOnly, visible, size and path are untouched, so buildPath
     * must run again before a reset cornerRound reshapes the path.
     */
    public final void resetParams()
    {
        this.lineWidth         = 1;
        this.blur              = 0f;
        this.cornerRound       = 0f;
        this.discreteDeviation = 0f;
        this.discreteInterval  = 0f;
        this.fillMode          = this.defaultFillMode;
        this.blurType          = 0;
        this.joinStyle         = this.defaultJoinStyle;
        this.capStyle          = this.defaultCapStyle;
        this.color             = 0xFF000000;
    }

    @Override
    public final Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    // Appends to vecPath a jagged line along segmentPath, each point shifted randomly by up to discreteDev
    public static void appendDiscreteSegments(final Path  vecPath,
                                              final Path  segmentPath,
                                              final float discreteDev,
                                              final float discreteInterval)
    {
        // Points are collected first and then appended as straight lines from vecPath's current
        // point, so the caller positions vecPath at the segment start.
        final ArrayList<float[]> points = new ArrayList<>();

        float startLength = 0,
              endLength   = 0;

        // With either value at zero nothing is appended.
        if (discreteInterval > 0 && discreteDev > 0)
        {
            endLength += discreteInterval;
            // Uses the shared pathMeasure, which exists only after some Shape has been
            // constructed; the path is measured as open.
            pathMeasure.setPath(segmentPath, false);

            float[] startSize = new float[]{0, 0},
                    endSize   = new float[]{0, 0};
            pathMeasure.getPosTan(startLength, startSize, new float[]{0, 0});

            // Each pass takes the stretch from startLength to endLength and offsets its end point
            // sideways. Length 35 with interval 10 yields points at 10, 20 and 30; the exact end
            // at 35 is added after the loop.
            while (pathMeasure.getLength() >= endLength)
            {
                final Random random = new Random();
                // The offset runs from 0 to 0.99 times discreteDev, in hundredths.
                final float rd = random.nextInt(100) * 0.01f * discreteDev;
                pathMeasure.getPosTan(startLength, startSize, new float[]{0, 0});
                final float sx = startSize[0],
                            sy = startSize[1];
                pathMeasure.getPosTan(endLength,   endSize,   new float[]{0, 0});
                final float ex = endSize[0],
                            ey = endSize[1];
                // atan2 with x and y swapped, combined with the (cos, -sin) offset below, gives a
                // vector perpendicular to the stretch; adding 0 or 180 degrees at random picks the
                // side.
                final double  degree = Math.toDegrees(Math.atan2(ex - sx, ey - sy)),
                             radian = Math.toRadians(degree + random.nextInt(2) * 180);
                points.add(new float[]{ex + (float)  Math.cos(radian) * rd,
                                       ey + (float) -Math.sin(radian) * rd});
                startLength = endLength;
                endLength  += discreteInterval;
            }

            // Appending the true end point makes the jagged line finish where segmentPath does.
            pathMeasure.getPosTan(pathMeasure.getLength(), endSize, new float[]{0, 0});
            points.add(new float[]{endSize[0], endSize[1]});

            for (int i = 0; i < points.size(); i++)
            {
                final float[] p = points.get(i);
                vecPath.lineTo(p[0], p[1]);
            }
        }
    }

    /**
     * Bounds are as computeBounds reports them, control points included. Bounds (10,5)-(90,85)
     * give width 80 and height 80, and the path shifts by (-10,-5) so its top-left corner sits at
     * the origin.
     */
    public final void fitToBounds()
    {
        final RectF bounds = new RectF();
        path.computeBounds(bounds, false);

        width  = bounds.right  - bounds.left;
        height = bounds.bottom - bounds.top;

        // Uses the shared static matrix.
        matrix.setTranslate(-bounds.left, -bounds.top);
        path.transform(matrix);
    }

    // Builds a closed polygon through verts, rounding its corners by cornerRound percent
    public final void buildPolygon(final float[][] verts)
    {
        path = new Path();

        if (cornerRound == 0)
        {
            // Runs one step past the last vertex so the outline returns to the first vertex before
            // close.
            for (int index = 0; index <= verts.length; index++)
            {
                final float[] p = verts[index < verts.length ? index : 0];

                if (index == 0)
                {
                    path.moveTo(p[0], p[1]);
                }
                else
                {
                    path.lineTo(p[0], p[1]);
                }
            }
        }
        else
        {
            // Each pass rounds vertex p, curving from the cut before p to the cut after p with p
            // as control point, then runs straight to the cut before the next vertex n. Pass 0
            // only moves to the cut before vertex 1; the final pass rounds vertex 0 and ends on
            // that same point.
            for (int index = 0; index <= verts.length; index++)
            {
                final float[] p = verts[index < verts.length     ? index : 0],
                              n = verts[index + 1 < verts.length ? index + 1 : index + 1 - verts.length];
                // Cuts lie cornerRound percent of half an edge from each vertex. An edge 100 long
                // with cornerRound 40 is cut 20 units from each end; cornerRound 100 meets at the
                // midpoint and leaves no straight part.
                final float   d = cornerRound / 100f;
                float         dx = (n[0] - p[0]) * 0.5f,
                              dy = (n[1] - p[1]) * 0.5f;
                dx *= d;
                dy *= d;

                if (index == 0)
                {
                    path.moveTo( n[0] - dx,  n[1] - dy);
                }
                else
                {
                    path.quadTo(p[0], p[1],  p[0] + dx,  p[1] + dy);
                    path.lineTo(n[0] - dx, n[1] - dy);
                }
            }
        }

        path.close();
        // The vertices remain as control points, so the fitted size equals that of the sharp
        // polygon.
        fitToBounds();
    }
}
