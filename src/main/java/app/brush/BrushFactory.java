/*
 * Static helpers for the brush classes. createBrush turns a brush index into a newly built brush.
 * buildBrushShape writes a small rounded vertical bar into a path the caller supplies.
 * adjustPressure maps a raw touch pressure through the stored weak and strong pressure settings.
 * None of them keeps state between calls.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import com.drarofen.paintart.ProjectUtils;

public final class BrushFactory {

    /**
     * Each call builds a new brush for indices 0 to 124 and returns null for any other value, so
     * callers must handle null. Indices 5 to 34 build brushes that also receive the
     * SharedPreferences; all the others get only the Context. The index is the only key, so moving
     * a case changes which brush a caller asking for that number receives.
     */
    public static BrushBase createBrush(Context context, SharedPreferences sp, int brushIndex) {
        switch (brushIndex) {
            case 0:   return new BorderBasic1Brush(context);
            case 1:   return new BorderBasic2Brush(context);
            case 2:   return new BorderGrain1Brush(context);
            case 3:   return new BorderParticle2Brush(context);
            case 4:   return new BorderParticle3Brush(context);
            case 5:   return new MajorPenBrush(context, sp);
            case 6:   return new MajorPen2Brush(context, sp);
            case 7:   return new MajorPen3Brush(context, sp);
            case 8:   return new MajorPen4Brush(context, sp);
            case 9:   return new MajorPen5Brush(context, sp);
            // MajorAlpha1Brush is built twice, with last argument 1 here and 0 at index 22.
            case 10:  return new MajorAlpha1Brush(context, sp, 1);
            case 11:  return new PenMajor7Brush(context, sp);
            case 12:  return new PencilMajorBrush(context, sp);
            case 13:  return new PencilTipBrush(context, sp);
            case 14:  return new PencilTipThreeBrush(context, sp);
            // MajorGrainBrush variant 0 is the grain preset; index 20 builds variant 1, the preset
            // named MajorWatercolor1Brush that stamps a bitmap.
            case 15:  return new MajorGrainBrush(context, sp, 0);
            case 16:  return new GrainBrush(context, sp);
            case 17:  return new MajorBump1Brush(context, sp);
            case 18:  return new MajorBump2Brush(context, sp);
            case 19:  return new MajorBump3Brush(context, sp);
            case 20:  return new MajorGrainBrush(context, sp, 1);
            case 21:  return new MajorWatercolor2Brush(context, sp);
            case 22:  return new MajorAlpha1Brush(context, sp, 0);
            case 23:  return new MajorAlpha4Brush(context, sp);
            case 24:  return new MajorAlpha3Brush(context, sp);
            case 25:  return new MajorAlpha2Brush(context, sp);
            case 26:  return new Hair1Brush(context, sp);
            case 27:  return new Hair2Brush(context, sp);
            case 28:  return new Hair3Brush(context, sp);
            case 29:  return new MajorDust1Brush(context, sp);
            case 30:  return new MajorDust2Brush(context, sp);
            case 31:  return new MajorDust3Brush(context, sp);
            case 32:  return new MajorSmokeBrush(context, sp);
            case 33:  return new MajorSmoke2Brush(context, sp);
            case 34:  return new MajorSmoke3Brush(context, sp);
            case 35:  return new BorderShape1Brush(context);
            case 36:  return new BorderShape2Brush(context);
            case 37:  return new BorderShape3Brush(context);
            case 38:  return new BorderShape4Brush(context);
            case 39:  return new DiscFillBrush(context);
            case 40:  return new CloudBorderBrush(context);
            case 41:  return new BorderWaveBrush(context);
            case 42:  return new BorderJagged1Brush(context);
            case 43:  return new DiscBorder1Brush(context);
            case 44:  return new BorderBasicDash1Brush(context);
            case 45:  return new DashBorderBrush(context);
            case 46:  return new DoubleBorderBrush(context);
            case 47:  return new BorderParallel1Brush(context);
            case 48:  return new ShapeCircleBrush(context);
            case 49:  return new SquareShapeBrush(context);
            case 50:  return new ShapeDiamondBrush(context);
            case 51:  return new ShapeStarBrush(context);
            case 52:  return new HeartShapeBrush(context);
            case 53:  return new ShapeFlowerBrush(context);
            case 54:  return new ShapeCloverBrush(context);
            case 55:  return new RectShapeBrush(context);
            case 56:  return new RopeShapeBrush(context);
            case 57:  return new RingShapeBrush(context);
            case 58:  return new ShapeBrush(context);
            case 59:  return new ShapeChainBrush(context);
            case 60:  return new BorderSum1Brush(context);
            case 61:  return new BorderSum2Brush(context);
            case 62:  return new ColorfulDashBorderBrush(context);
            case 63:  return new ColorfulDashBorderTwoBrush(context);
            case 64:  return new ColorsBasicBrush(context);
            case 65:  return new ColorsCircleBrush(context);
            case 66:  return new ColorsRect1Brush(context);
            case 67:  return new TransSize1Brush(context);
            case 68:  return new TransSize2Brush(context);
            case 69:  return new TransSize3Brush(context);
            case 70:  return new TransSize4Brush(context);
            case 71:  return new TransSize5Brush(context);
            case 72:  return new TransSize6Brush(context);
            case 73:  return new TransSize7Brush(context);
            case 74:  return new TransSize8Brush(context);
            case 75:  return new TransSize9Brush(context);
            case 76:  return new TransSize10Brush(context);
            case 77:  return new DiscCloudBrush(context);
            case 78:  return new DiscCircleBrush(context);
            case 79:  return new DiscRectBrush(context);
            case 80:  return new NatureColorsBrush(context);
            case 81:  return new ColorsNature2Brush(context);
            case 82:  return new ColorsStone1Brush(context);
            case 83:  return new ColorsStone2Brush(context);
            case 84:  return new LeafColorsBrush(context);
            case 85:  return new DiscreteLeafBrush(context);
            case 86:  return new ColorLeafThreeBrush(context);
            case 87:  return new ColorLeafFourBrush(context);
            case 88:  return new ColorsGrass1Brush(context);
            case 89:  return new ColorsGrass2Brush(context);
            case 90:  return new GrassColorsBrush(context);
            case 91:  return new CloverBrush1(context);
            case 92:  return new CloverBrush2(context);
            case 93:  return new LeafBasic1Brush(context);
            case 94:  return new LeafCherry1Brush(context);
            case 95:  return new LeafBamboo1Brush(context);
            case 96:  return new LeafPalmBrush(context);
            case 97:  return new MapleLeafBrush(context);
            case 98:  return new GinkgoLeafBrush(context);
            case 99:  return new LeafPineBrush(context);
            case 100: return new MultiFlower1Brush(context);
            case 101: return new MultiFlower6Brush(context);
            case 102: return new MultiFlower2Brush(context);
            case 103: return new MultiFlower3Brush(context);
            case 104: return new MultiFlower4Brush(context);
            case 105: return new MultiFlower5Brush(context);
            case 106: return new MultiFlower7Brush(context);
            case 107: return new FlowerColorsBrush(context);
            case 108: return new ColorsFlower1Brush(context);
            case 109: return new ColorsFlower2Brush(context);
            case 110: return new MultiBasicBrush(context);
            case 111: return new ColorsFoam1Brush(context);
            case 112: return new ColorsShine1Brush(context);
            case 113: return new MultiStarBrush(context);
            case 114: return new MultiStarBrush2(context);
            case 115: return new MultiStarBrush3(context);
            case 116: return new LightBorderBrush(context);
            case 117: return new LightBorder2Brush(context);
            case 118: return new GradientTransBrush(context);
            case 119: return new GradientIntervalBrush(context);
            case 120: return new GradientLinearBrush(context);
            case 121: return new MirrorGradientBrush2(context);
            case 122: return new GradientBrush3(context);
            case 123: return new RainbowBrush(context);
            case 124: return new GradientLinear5Brush(context);
            default:  return null;
        }
    }

    /**
     * Resets the path and traces, from the top centre (0, −size/2) going right, a bar 0.2 × size
     * wide and size tall. Its straight sides run from y = −0.4 × size to 0.4 × size, and quadratic
     * curves round both ends. Example: size 60 gives a bar from x = −6 to 6 and y = −30 to 30,
     * with straight sides between y = −24 and 24. The outline ends at its start point.
     */
    public static void buildBrushShape(Path path, float size) {
        path.reset();
        path.moveTo(0f, -0.5f * size);
        float innerTop = -0.4f * size;
        float innerBottom = 0.4f * size;
        float sx = 0.1f * size;
        path.quadTo(sx, -0.5f * size, sx, innerTop);
        path.lineTo(sx, innerBottom);
        path.quadTo(sx, 0.5f * size, 0f * size, 0.5f * size);
        float ex = -0.1f * size;
        path.quadTo(ex, 0.5f * size, ex, innerBottom);
        path.lineTo(ex, innerTop);
        path.quadTo(ex, -0.5f * size, 0f * size, -0.5f * size);
    }

    /**
     * Returns 1 when ProjectUtils.migratePressureSetting returns false. In any mode other than
     * CANVAS it returns the raw pressure. Otherwise it remaps the raw value linearly so that the
     * weak setting maps to 0 and the strong setting maps to 1.
     */
    public static float adjustPressure(SharedPreferences sp, float _pressure, BrushBase.DrawMode mode) {
        float ret;
        if (ProjectUtils.migratePressureSetting(sp)) {
            if (mode == BrushBase.DrawMode.CANVAS) {
                // With neither key stored, the defaults 0 and 1 make the remap an identity before
                // clamping.
                float pressure1 = sp.getFloat("touch_weak_pressure", 0.0f);
                float pressure2 = sp.getFloat("touch_strong_pressure", 1.0f);
                // Equal settings would divide by zero, so the raw pressure is returned here,
                // unclamped.
                if (pressure1 == pressure2) {
                    return _pressure;
                }
                // Example: weak 0.2 and strong 0.8 turn pressure 0.5 into 0.5 and 0.9 into 1.17,
                // which is capped at 1. They turn 0.1 into −0.17, which the floor below lifts to
                // 0.05.
                ret = Math.min(1.0f, (1.0f / (pressure2 - pressure1)) * (_pressure - pressure1));
                // The floor is applied after the cap, so a remapped result always lies between
                // 0.05 and 1.
                if (ret < 0.05f) {
                    ret = 0.05f;
                }
            } else {
                ret = _pressure;
            }
        } else {
            ret = 1.0f;
        }
        return ret;
    }
}
