/*
 * Static helpers shared by the brush code: builders that render sample bitmaps for blur types,
 * stroke caps and stroke joins; two lookup tables that map a list position (0 to 114) to a brush
 * instance and to its catalog drawable; and path builders that fill a Path supplied by the caller.
 * getBrush and getCatalogDrawableId use the same positions, so a brush and its catalog image stay
 * paired only while both tables keep the same order. Both tables give a null or 0 result for any
 * position outside 0 to 114, and BRUSH_COUNT holds 115 to match that range. Every path builder
 * resets the Path it is given before adding to it, so one Path can be reused across calls, and the
 * shape builders center their shapes on the origin rather than on a point of the canvas.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

import java.util.Random;

/** 各ブラシで共通で使う定義やメソッドをまとめたクラス。 */
public class Utils {
    /** ブラシの種類数。 */
    public static int BRUSH_COUNT = 115;
    
    /** ぼかしサンプルの線を描いたBitmapを作成する。 */
    public static Bitmap[] getBlurTypeBitmaps(int sampleWidth, int samleHeight,
           float ratio){
        
        // A single Paint serves all four samples; only the mask filter changes inside the loop.
        // Stroke width and blur radius scale with ratio, e.g. ratio 2 gives a 20 px stroke and a
        // 16 px blur radius.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10 * ratio);
        float radius = 8 * ratio;
        // The order of this array fixes the index of each result: 0 NORMAL, 1 SOLID, 2 INNER, 3
        // OUTER. Callers that pick a sample by index depend on it.
        BlurMaskFilter.Blur[] typeArray = {
                BlurMaskFilter.Blur.NORMAL,
                BlurMaskFilter.Blur.SOLID,
                BlurMaskFilter.Blur.INNER,
                BlurMaskFilter.Blur.OUTER};

        // The size 4 and the loop bound 4 below must match typeArray's length; adding a blur type
        // needs all three changed together.
        Bitmap[] bitmapArray = new Bitmap[4];

        for (int i = 0; i < 4; i++) {
            // Each sample gets its own ARGB_8888 bitmap, so the area around the line stays
            // transparent, and its own Canvas bound to that bitmap.
            Bitmap bitmap = Bitmap.createBitmap(sampleWidth, samleHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new BlurMaskFilter replaces the previous one on the shared Paint, so each bitmap
            // shows only its own blur type.
            paint.setMaskFilter(new BlurMaskFilter(radius, typeArray[i]));
            // The line covers the middle 30% of the width at half height, e.g. width 200 gives x
            // from 70 to 130, which leaves room on both sides for the blur and the round caps.
            canvas.drawLine(0.35f * sampleWidth, 0.5f * samleHeight,
                    0.65f * sampleWidth, 0.5f * samleHeight, paint);
            bitmapArray[i] = bitmap;
        }
        
        // The caller receives the bitmaps and holds the only references to them.
        return bitmapArray;
    }
    
    /** 指定したブラシを作成して返す。 */
    public static BaseBrush getBrush(Context context,
            SharedPreferences preferences, int listId) {

        // The position selects the brush, and the class numbering does not follow it (position 3
        // builds BorderRandom3Brush while position 5 builds BorderRandom1Brush), so entries must
        // be matched by position, never by the number in the class name.
        if (listId == 0) {
            return new BorderBasic1Brush(context);
        } else if (listId == 1) {
            return new BorderBasic2Brush(context);
        } else if (listId == 2) {
            return new BorderBasic3Brush(context);
        } else if (listId == 3) {
            return new BorderRandom3Brush(context);
        } else if (listId == 4) {
            return new BorderRandom4Brush(context);
        } else if (listId == 5) {
            return new BorderRandom1Brush(context);
        } else if (listId == 6) {
            return new BorderRandom2Brush(context);
        } else if (listId == 7) {
            return new BorderRandom5Brush(context);
        } else if (listId == 8) {
            return new BorderRandom6Brush(context);
        } else if (listId == 9) {
            return new BorderRandom7Brush(context);
        } else if (listId == 10) {
            // Positions 10 to 19 are the only ones whose brushes receive the SharedPreferences;
            // every other branch passes the Context alone.
            return new PressureSize1Brush(context, preferences);
        } else if (listId == 11) {
            return new PressureSize2Brush(context, preferences);
        } else if (listId == 12) {
            return new PressureSize3Brush(context, preferences);
        } else if (listId == 13) {
            return new PressureSize4Brush(context, preferences);
        } else if (listId == 14) {
            return new PressureSize5Brush(context, preferences);
        } else if (listId == 15) {
            return new PressureSize6Brush(context, preferences);
        } else if (listId == 16) {
            return new PressureSize7Brush(context, preferences);
        } else if (listId == 17) {
            return new PressureSize8Brush(context, preferences);
        } else if (listId == 18) {
            return new PressureSize9Brush(context, preferences);
        } else if (listId == 19) {
            return new PressureSize10Brush(context, preferences);
        } else if (listId == 20) {
            return new AlphaShape1Brush(context);
        } else if (listId == 21) {
            return new AlphaShape2Brush(context);
        } else if (listId == 22) {
            return new AlphaShape3Brush(context);
        } else if (listId == 23) {
            return new AlphaShape4Brush(context);
        } else if (listId == 24) {
            return new AlphaShape5Brush(context);
        } else if (listId == 25) {
            return new BorderDash1Brush(context);
        } else if (listId == 26) {
            return new BorderParallel1Brush(context);
        } else if (listId == 27) {
            return new DiscFillBrush(context);
        } else if (listId == 28) {
            return new BorderShape1Brush(context);
        } else if (listId == 29) {
            return new BorderShape2Brush(context);
        } else if (listId == 30) {
            return new BorderCloud1Brush(context);
        } else if (listId == 31) {
            return new BorderWave1Brush(context);
        } else if (listId == 32) {
            return new BorderJagged1Brush(context);
        } else if (listId == 33) {
            return new DiscBorder1Brush(context);
        } else if (listId == 34) {
            return new ShapeRectBrush(context);
        } else if (listId == 35) {
            return new ShapeCircleBrush(context);
        } else if (listId == 36) {
            return new ShapeTsunaBrush(context);
        } else if (listId == 37) {
            return new ShapeRingBrush(context);
        } else if (listId == 38) {
            return new ShapeChain1Brush(context);
        } else if (listId == 39) {
            return new ShapeChain2Brush(context);
        } else if (listId == 40) {
            return new BorderSum1Brush(context);
        } else if (listId == 41) {
            return new BorderSum2Brush(context);
        } else if (listId == 42) {
            return new BorderDash2Brush(context);
        } else if (listId == 43) {
            return new ColorsCircle1Brush(context);
        } else if (listId == 44) {
            return new ColorsRect1Brush(context);
        } else if (listId == 45) {
            return new TransSize1Brush(context);
        } else if (listId == 46) {
            return new TransSize2Brush(context);
        } else if (listId == 47) {
            return new TransSize3Brush(context);
        } else if (listId == 48) {
            return new TransSize4Brush(context);
        } else if (listId == 49) {
            return new TransSize5Brush(context);
        } else if (listId == 50) {
            return new TransSize6Brush(context);
        } else if (listId == 51) {
            return new TransSize7Brush(context);
        } else if (listId == 52) {
            return new TransSize8Brush(context);
        } else if (listId == 53) {
            return new TransSize9Brush(context);
        } else if (listId == 54) {
            return new TransSize10Brush(context);
        } else if (listId == 55) {
            return new AlphaHair1Brush(context);
        } else if (listId == 56) {
            return new AlphaHair2Brush(context);
        } else if (listId == 57) {
            return new AlphaSmoke1Brush(context);
        } else if (listId == 58) {
            return new AlphaSmoke2Brush(context);
        } else if (listId == 59) {
            return new DiscCloudBrush(context);
        } else if (listId == 60) {
            return new DiscCircleBrush(context);
        } else if (listId == 61) {
            return new DiscRectBrush(context);
        } else if (listId == 62) {
            return new ColorsNature1Brush(context);
        } else if (listId == 63) {
            return new ColorsNature2Brush(context);
        } else if (listId == 64) {
            return new ColorsStone1Brush(context);
        } else if (listId == 65) {
            return new ColorsStone2Brush(context);
        } else if (listId == 66) {
            return new ColorsLeaf1Brush(context);
        } else if (listId == 67) {
            return new ColorsLeaf2Brush(context);
        } else if (listId == 68) {
            return new ColorsLeaf3Brush(context);
        } else if (listId == 69) {
            return new ColorsLeaf4Brush(context);
        } else if (listId == 70) {
            return new ColorsGrass1Brush(context);
        } else if (listId == 71) {
            return new ColorsGrass2Brush(context);
        } else if (listId == 72) {
            return new ColorsGrass3Brush(context);
        } else if (listId == 73) {
            return new ColorsClover1Brush(context);
        } else if (listId == 74) {
            return new ColorsClover2Brush(context);
        } else if (listId == 75) {
            return new LeafBasic1Brush(context);
        } else if (listId == 76) {
            return new LeafCherry1Brush(context);
        } else if (listId == 77) {
            return new LeafBamboo1Brush(context);
        } else if (listId == 78) {
            return new LeafPalm1Brush(context);
        } else if (listId == 79) {
            return new LeafMaple1Brush(context);
        } else if (listId == 80) {
            return new LeafGinkgo1Brush(context);
        } else if (listId == 81) {
            return new LeafPino1Brush(context);
        } else if (listId == 82) {
            return new MultiFlower1Brush(context);
        } else if (listId == 83) {
            return new MultiFlower6Brush(context);
        } else if (listId == 84) {
            return new MultiFlower2Brush(context);
        } else if (listId == 85) {
            return new MultiFlower3Brush(context);
        } else if (listId == 86) {
            return new MultiFlower4Brush(context);
        } else if (listId == 87) {
            return new MultiFlower5Brush(context);
        } else if (listId == 88) {
            return new MultiFlower7Brush(context);
        } else if (listId == 89) {
            return new ColorsFlower3Brush(context);
        } else if (listId == 90) {
            return new ColorsFlower1Brush(context);
        } else if (listId == 91) {
            return new ColorsFlower2Brush(context);
        } else if (listId == 92) {
            return new MultiBasicBrush(context);
        } else if (listId == 93) {
            return new ColorsFoam1Brush(context);
        } else if (listId == 94) {
            return new ColorsShine1Brush(context);
        } else if (listId == 95) {
            return new MultiStar1Brush(context);
        } else if (listId == 96) {
            return new MultiStar2Brush(context);
        } else if (listId == 97) {
            return new MultiStar3Brush(context);
        } else if (listId == 98) {
            return new LightBorder1Brush(context);
        } else if (listId == 99) {
            return new LightBorder2Brush(context);
        } else if (listId == 100) {
            return new RainbowBrush(context);
        } else if (listId == 101) {
            return new GradientTrans1Brush(context);
        } else if (listId == 102) {
            return new GradientInterval1Brush(context);
        } else if (listId == 103) {
            return new GradientTrans2Brush(context);
        } else if (listId == 104) {
            return new GradientInterval2Brush(context);
        } else if (listId == 105) {
            return new LinearGradient1Brush(context);
        } else if (listId == 106) {
            return new LinearGradient2Brush(context);
        } else if (listId == 107) {
            return new LinearGradient3Brush(context);
        } else if (listId == 108) {
            return new LinearGradient4Brush(context);
        } else if (listId == 109) {
            return new LinearGradient5Brush(context);
        } else if (listId == 110) {
            return new LinearGradient6Brush(context);
        } else if (listId == 111) {
            return new LinearGradient7Brush(context);
        } else if (listId == 112) {
            return new LinearGradient8Brush(context);
        } else if (listId == 113) {
            return new LinearGradient9Brush(context);
        } else if (listId == 114) {
            return new LinearGradient10Brush(context);
        } else {
            // Any position outside 0 to 114, including negatives and BRUSH_COUNT itself, yields
            // null, so a caller must check the result before using it.
            return null;
        }
    }
    
    /** 線の先端の形状サンプルを描いたBitmapを作成する。 */
    public static Bitmap[] getCapTypeBitmaps(int sampleWidth, int samleHeight,
            float ratio){
        
        // This Paint draws the thick sample stroke; its cap is left unset here because the loop
        // sets a different cap on each pass.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(15 * ratio);
        // The guide Paint is copied from paint before any cap is set, then narrowed to a 1*ratio
        // dashed line with butt caps. Dash and gap are each 2*ratio, e.g. 4 px on and 4 px off at
        // ratio 2.
        Paint vividPaint = new Paint(paint);
        vividPaint.setStrokeCap(Paint.Cap.BUTT);
        vividPaint.setStrokeWidth(1 * ratio);
        vividPaint.setPathEffect(new DashPathEffect(
                new float[] {2 * ratio, 2 * ratio}, 0));
        // The order fixes the index of each result: 0 BUTT, 1 ROUND, 2 SQUARE.
        Paint.Cap[] typeArray = {
                Paint.Cap.BUTT,
                Paint.Cap.ROUND,
                Paint.Cap.SQUARE};

        Bitmap[] bitmapArray = new Bitmap[3];
        // One Canvas is reused; setBitmap points it at each new bitmap in turn.
        Canvas canvas = new Canvas();

        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(sampleWidth, samleHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // The dashed guide runs down the full height at half width, exactly where the thick
            // line ends. It is drawn first, so a ROUND or SQUARE cap, which reaches 7.5*ratio past
            // the end point, covers the guide, while a BUTT cap stops right at it.
            canvas.drawLine(0.5f * sampleWidth, 0, 0.5f * sampleWidth,
                    samleHeight, vividPaint);
            // The cap is changed on the shared Paint before each stroke, so each bitmap shows only
            // the cap chosen for its index.
            paint.setStrokeCap(typeArray[i]);
            canvas.drawLine(0, 0.5f * samleHeight, 0.5f * sampleWidth,
                    0.5f * samleHeight, paint);
            bitmapArray[i] = bitmap;
        }
        
        return bitmapArray;
    }
    
    /** カタログに使うDrawable IDを返す。 */
    public static int getCatalogDrawableId(int listId) {

        // Uses the same positions as getBrush, so the image shown for a position belongs to the
        // brush built for that position. Unknown positions return 0, which Android never assigns
        // as a resource id.
        if (listId == 0) {
            return R.drawable.borderbasic1brush;
        } else if (listId == 1) {
            return R.drawable.borderbasic2brush;
        } else if (listId == 2) {
            return R.drawable.borderbasic3brush;
        } else if (listId == 3) {
            return R.drawable.borderrandom3brush;
        } else if (listId == 4) {
            return R.drawable.borderrandom4brush;
        } else if (listId == 5) {
            return R.drawable.borderrandom1brush;
        } else if (listId == 6) {
            return R.drawable.borderrandom2brush;
        } else if (listId == 7) {
            return R.drawable.borderrandom5brush;
        } else if (listId == 8) {
            return R.drawable.borderrandom6brush;
        } else if (listId == 9) {
            return R.drawable.borderrandom7brush;
        } else if (listId == 10) {
            return R.drawable.pressuresize1brush;
        } else if (listId == 11) {
            return R.drawable.pressuresize2brush;
        } else if (listId == 12) {
            return R.drawable.pressuresize3brush;
        } else if (listId == 13) {
            return R.drawable.pressuresize4brush;
        } else if (listId == 14) {
            return R.drawable.pressuresize5brush;
        } else if (listId == 15) {
            return R.drawable.pressuresize6brush;
        } else if (listId == 16) {
            return R.drawable.pressuresize7brush;
        } else if (listId == 17) {
            return R.drawable.pressuresize8brush;
        } else if (listId == 18) {
            return R.drawable.pressuresize9brush;
        } else if (listId == 19) {
            return R.drawable.pressuresize10brush;
        } else if (listId == 20) {
            return R.drawable.alphashape1brush;
        } else if (listId == 21) {
            return R.drawable.alphashape2brush;
        } else if (listId == 22) {
            return R.drawable.alphashape3brush;
        } else if (listId == 23) {
            return R.drawable.alphashape4brush;
        } else if (listId == 24) {
            return R.drawable.alphashape5brush;
        } else if (listId == 25) {
            return R.drawable.borderdash1brush;
        } else if (listId == 26) {
            return R.drawable.bordersome1brush;
        } else if (listId == 27) {
            return R.drawable.discfillbrush;
        } else if (listId == 28) {
            return R.drawable.bordershape1brush;
        } else if (listId == 29) {
            return R.drawable.bordershape2brush;
        } else if (listId == 30) {
            return R.drawable.bordercloud1brush;
        } else if (listId == 31) {
            return R.drawable.borderwave1brush;
        } else if (listId == 32) {
            return R.drawable.borderjagged1brush;
        } else if (listId == 33) {
            return R.drawable.discborder1brush;
        } else if (listId == 34) {
            return R.drawable.shaperectbrush;
        } else if (listId == 35) {
            return R.drawable.shapecirclebrush;
        } else if (listId == 36) {
            return R.drawable.shapetsunabrush;
        } else if (listId == 37) {
            return R.drawable.shaperingbrush;
        } else if (listId == 38) {
            return R.drawable.shapechain1brush;
        } else if (listId == 39) {
            return R.drawable.shapechain2brush;
        } else if (listId == 40) {
            return R.drawable.bordersum1brush;
        } else if (listId == 41) {
            return R.drawable.bordersum2brush;
        } else if (listId == 42) {
            return R.drawable.borderdash2brush;
        } else if (listId == 43) {
            return R.drawable.colorscircle1brush;
        } else if (listId == 44) {
            return R.drawable.colorsrect1brush;
        } else if (listId == 45) {
            return R.drawable.transsize1brush;
        } else if (listId == 46) {
            return R.drawable.transsize2brush;
        } else if (listId == 47) {
            return R.drawable.transsize3brush;
        } else if (listId == 48) {
            return R.drawable.transsize4brush;
        } else if (listId == 49) {
            return R.drawable.transsize5brush;
        } else if (listId == 50) {
            return R.drawable.transsize6brush;
        } else if (listId == 51) {
            return R.drawable.transsize7brush;
        } else if (listId == 52) {
            return R.drawable.transsize8brush;
        } else if (listId == 53) {
            return R.drawable.transsize9brush;
        } else if (listId == 54) {
            return R.drawable.transsize10brush;
        } else if (listId == 55) {
            return R.drawable.alphahair1brush;
        } else if (listId == 56) {
            return R.drawable.alphahair2brush;
        } else if (listId == 57) {
            return R.drawable.alphasmoke1brush;
        } else if (listId == 58) {
            return R.drawable.alphasmoke2brush;
        } else if (listId == 59) {
            return R.drawable.disccloudbrush;
        } else if (listId == 60) {
            return R.drawable.disccirclebrush;
        } else if (listId == 61) {
            return R.drawable.discrectbrush;
        } else if (listId == 62) {
            return R.drawable.colorsnature1brush;
        } else if (listId == 63) {
            return R.drawable.colorsnature2brush;
        } else if (listId == 64) {
            return R.drawable.colorsstone1brush;
        } else if (listId == 65) {
            return R.drawable.colorsstone2brush;
        } else if (listId == 66) {
            return R.drawable.colorsleaf1brush;
        } else if (listId == 67) {
            return R.drawable.colorsleaf2brush;
        } else if (listId == 68) {
            return R.drawable.colorsleaf3brush;
        } else if (listId == 69) {
            return R.drawable.colorsleaf4brush;
        } else if (listId == 70) {
            return R.drawable.colorsgrass1brush;
        } else if (listId == 71) {
            return R.drawable.colorsgrass2brush;
        } else if (listId == 72) {
            return R.drawable.colorsgrass3brush;
        } else if (listId == 73) {
            return R.drawable.colorsclover1brush;
        } else if (listId == 74) {
            return R.drawable.colorsclover2brush;
        } else if (listId == 75) {
            return R.drawable.leafbasic1brush;
        } else if (listId == 76) {
            return R.drawable.leafcherry1brush;
        } else if (listId == 77) {
            return R.drawable.leafbamboo1brush;
        } else if (listId == 78) {
            return R.drawable.leafpalm1brush;
        } else if (listId == 79) {
            return R.drawable.leafmaple1brush;
        } else if (listId == 80) {
            return R.drawable.leafginkgo1brush;
        } else if (listId == 81) {
            return R.drawable.leafpino1brush;
        } else if (listId == 82) {
            return R.drawable.multiflower1brush;
        } else if (listId == 83) {
            return R.drawable.multiflower6brush;
        } else if (listId == 84) {
            return R.drawable.multiflower2brush;
        } else if (listId == 85) {
            return R.drawable.multiflower3brush;
        } else if (listId == 86) {
            return R.drawable.multiflower4brush;
        } else if (listId == 87) {
            return R.drawable.multiflower5brush;
        } else if (listId == 88) {
            return R.drawable.multiflower7brush;
        } else if (listId == 89) {
            return R.drawable.colorsflower3brush;
        } else if (listId == 90) {
            return R.drawable.colorsflower1brush;
        } else if (listId == 91) {
            return R.drawable.colorsflower2brush;
        } else if (listId == 92) {
            return R.drawable.multibasicbrush;
        } else if (listId == 93) {
            return R.drawable.colorsfoam1brush;
        } else if (listId == 94) {
            return R.drawable.colorsshine1brush;
        } else if (listId == 95) {
            return R.drawable.multistar1brush;
        } else if (listId == 96) {
            return R.drawable.multistar2brush;
        } else if (listId == 97) {
            return R.drawable.multistar3brush;
        } else if (listId == 98) {
            return R.drawable.lightborder1brush;
        } else if (listId == 99) {
            return R.drawable.lightborder2brush;
        } else if (listId == 100) {
            return R.drawable.rainbowbrush;
        } else if (listId == 101) {
            return R.drawable.gradienttrans1brush;
        } else if (listId == 102) {
            return R.drawable.gradientinterval1brush;
        } else if (listId == 103) {
            return R.drawable.gradienttrans2brush;
        } else if (listId == 104) {
            return R.drawable.gradientinterval2brush;
        } else if (listId == 105) {
            return R.drawable.lineargradient1brush;
        } else if (listId == 106) {
            return R.drawable.lineargradient2brush;
        } else if (listId == 107) {
            return R.drawable.lineargradient3brush;
        } else if (listId == 108) {
            return R.drawable.lineargradient4brush;
        } else if (listId == 109) {
            return R.drawable.lineargradient5brush;
        } else if (listId == 110) {
            return R.drawable.lineargradient6brush;
        } else if (listId == 111) {
            return R.drawable.lineargradient7brush;
        } else if (listId == 112) {
            return R.drawable.lineargradient8brush;
        } else if (listId == 113) {
            return R.drawable.lineargradient9brush;
        } else if (listId == 114) {
            return R.drawable.lineargradient10brush;
        } else {
            return 0;
        }
    }
    
    /** 円形の共通形状のパスを作成する。 */
    public static void getCommonShape1Path(Path path, float scale, float ratio) {
        
        // Reset clears whatever the reused Path held. The circle has diameter scale*ratio and is
        // centered on the origin, e.g. scale 40 at ratio 1.5 gives radius 30.
        path.reset();
        path.addCircle(0, 0, 0.5f * scale * ratio, Path.Direction.CW);
        path.close();
    }
    
    /** 曲線で囲まれた共通形状のパスを作成する。 */
    public static void getCommonShape2Path(Path path, float scale, float ratio) {

        // A closed blob of six quadratic segments whose points lie inside a box of -0.5 to 0.5
        // times scale*ratio on each axis. It is centered on the origin, so drawing it at a stroke
        // point needs a translation.
        path.reset();
        path.moveTo(-0.25f * scale * ratio, -0.25f * scale * ratio);
        path.quadTo(-0.20f * scale * ratio, -0.50f * scale * ratio,
                0, -0.50f * scale * ratio);
        path.quadTo(0.15f * scale * ratio, -0.50f * scale * ratio,
                0.15f * scale * ratio, -0.25f * scale * ratio);
        path.quadTo(0.50f * scale * ratio, -0.20f * scale * ratio,
                0.50f * scale * ratio, 0);
        path.quadTo(0.50f * scale * ratio, 0.10f * scale * ratio,
                0.30f * scale * ratio, 0.10f * scale * ratio);
        path.quadTo(0.25f * scale * ratio, 0.50f * scale * ratio,
                0, 0.50f * scale * ratio);
        // The last segment ends at the starting point (-0.25, -0.25), so the outline meets itself
        // without a gap before close.
        path.quadTo(-0.40f * scale * ratio, 0.40f * scale * ratio,
                -0.25f * scale * ratio, -0.25f * scale * ratio);
        path.close();
    }
    
    /** 曲線サンプルのパスを作成する。 */
    public static void getCurveSamplePath(Path path, int sampleWidth,
            int sampleHeight) {

        // An open S-shaped curve from 20% to 80% of the width that rises to a quarter of the
        // height and then falls to three quarters. For example, a 100 by 100 sample passes through
        // (20,50), (35,25), (50,50), (65,75) and (80,50).
        path.reset();
        path.moveTo(0.2f * sampleWidth, 0.5f * sampleHeight);
        path.quadTo(0.2f * sampleWidth, 0.25f * sampleHeight,
                0.35f * sampleWidth, 0.25f * sampleHeight);
        path.quadTo(0.5f * sampleWidth, 0.25f * sampleHeight,
                0.5f * sampleWidth, 0.5f * sampleHeight);
        path.quadTo(0.5f * sampleWidth, 0.75f * sampleHeight,
                0.65f * sampleWidth, 0.75f * sampleHeight);
        path.quadTo(0.8f * sampleWidth, 0.75f * sampleHeight,
                0.8f * sampleWidth, 0.5f * sampleHeight);
    }
    
    /** 両端が丸い縦長の形状のパスを作成する。 */
    public static void getGradientShapePath(Path path, float diameter) {

        // A capsule 0.2*diameter wide and diameter tall, centered on the origin, with straight
        // sides from -0.4 to 0.4 times diameter and quadratic rounded ends. For example, diameter
        // 50 gives width 10, height 50 and sides running from y -20 to 20.
        path.reset();
        path.moveTo(0, -0.5f * diameter);
        path.quadTo(0.1f * diameter, -0.5f * diameter,
                0.1f * diameter, -0.4f * diameter);
        path.lineTo(0.1f * diameter, 0.4f * diameter);
        path.quadTo(0.1f * diameter, 0.5f * diameter,
                0, 0.5f * diameter);
        path.quadTo(-0.1f * diameter, 0.5f * diameter,
                -0.1f * diameter, 0.4f * diameter);
        path.lineTo(-0.1f * diameter, -0.4f * diameter);
        path.quadTo(-0.1f * diameter, -0.5f * diameter,
                0, -0.5f * diameter);
    }
    
    /** 円内に粒を並べた形状のパスを作成する。 */
    public static void getGrainShape1Path(Path path, float scale, float ratio,
            Random rand) {

        // The method walks a square grid over the circle's bounding box and adds a small jittered
        // circle at every grid point inside the circle. The Random comes from the caller; each
        // added grain draws two values, so a Random seeded the same way gives the same shape.
        path.reset();
        float diameter = scale * ratio;
        float radius = 0.5f * diameter;
        // Grain radius grows with the square root of scale, while the diameter grows linearly, so
        // larger shapes hold more grains. For example, scale 100 at ratio 1 gives grain 1,
        // interval 6, limit 9 and radius 50.
        float grain = (float)(Math.sqrt(scale) * ratio * 0.1f);
        float interval = 6 * grain;
        float limit = 1.5f * interval;

        // Rows and columns start at limit inside the box edge (-41 in the example) and step by
        // interval. The loop ends once y reaches the radius. With scale or ratio 0 the radius is
        // 0, the body never runs, and the path stays empty.
        for (float y = -0.5f * diameter + limit, x = -0.5f * diameter + limit;
                y < radius; ) {

            // Grid points outside the circle are skipped and draw no random values.
            if (Math.sqrt(x * x + y * y) <= radius) {
                // Each center is moved by -2 to 2 grains on each axis. Neighbours are 6 grains
                // apart in a row or column, so the gap never falls below 2 grains, and their
                // 1-grain circles can touch but never overlap.
                path.addCircle(x + grain * (rand.nextInt(5) - 2),
                        y + grain * (rand.nextInt(5) - 2),
                        grain, Path.Direction.CW);
            }

            x += interval;
            // The x check runs after the increment, so a point exactly on x == radius is still
            // tested. Only a point past the radius moves the walk to the next row and resets x to
            // the row start.
            if (x > radius) {
                y += interval;
                x = -0.5f * diameter + limit;
            }
        }
        
        path.close();
    }
    
    /** 円内に大きさの異なる粒を並べた形状のパスを作成する。 */
    public static void getGrainShape2Path(Path path, float scale, float ratio,
            Random rand) {

        // Same grid walk as getGrainShape1Path, but with coarser spacing, larger grains and a
        // random grain size. Each added grain draws three values from the caller's Random.
        path.reset();
        float diameter = scale * ratio;
        float radius = 0.5f * diameter;
        // For example, scale 100 at ratio 1 gives grain 2, interval 8, limit 4, so the grid starts
        // at -46 and the radius is 50.
        float grain = (float)(Math.sqrt(scale) * ratio * 0.2f);
        float interval = 4 * grain;
        float limit = 0.5f * interval;

        for (float y = -0.5f * diameter + limit, x = -0.5f * diameter + limit;
                y < radius; ) {

            if (Math.sqrt(x * x + y * y) <= radius) {
                // rate is 1, 1.5 or 2, so the radius ranges from 1 to 2 grains. Centers move by -1
                // to 1 grain, so neighbours can sit 2 grains apart and their circles can overlap.
                // All circles are clockwise, so the default winding fill keeps the overlaps
                // filled.
                float rate = 1f + 0.5f * rand.nextInt(3);
                path.addCircle(x + grain * (rand.nextInt(3) - 1),
                        y + grain * (rand.nextInt(3) - 1),
                        rate * grain, Path.Direction.CW);
            }

            x += interval;
            // When a row passes the radius, y advances one interval and x restarts at the left
            // edge plus limit.
            if (x > radius) {
                y += interval;
                x = -0.5f * diameter + limit;
            }
        }
        
        path.close();
    }
    
    /** 水平線のパスを作成する。 */
    public static void getHorizontalLineSamplePath(Path path, int sampleWidth,
            int sampleHeight, int padding) {

        path.reset();
        // A horizontal line at half height from 15% to 85% of the width, pulled in by padding at
        // each end. For example, width 200 with padding 10 runs from x 40 to 160. A padding above
        // 35% of the width makes the ends cross and reverses the line.
        path.moveTo(0.15f * sampleWidth + padding, 0.5f * sampleHeight);
        path.lineTo(0.85f * sampleWidth - padding, 0.5f * sampleHeight);
    }
    
    /** 線の接続サンプルを描いたBitmapを作成する。 */
    public static Bitmap[] getJoinTypeBitmaps(int sampleWidth, int samleHeight,
            float ratio){
        
        // Butt caps keep the two open ends plain, so the samples differ only at the corner.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10 * ratio);
        // The order fixes the index of each result: 0 MITER, 1 ROUND, 2 BEVEL.
        Paint.Join[] typeArray = {
                Paint.Join.MITER,
                Paint.Join.ROUND,
                Paint.Join.BEVEL};

        Bitmap[] bitmapArray = new Bitmap[3];
        // An L-shaped path is built once for all three samples. It runs from the middle of the
        // left edge to the center, then down to the bottom edge, so the right-angle corner where
        // the join shows sits at the center of the bitmap.
        Path path = new Path();
        path.moveTo(0, 0.5f * samleHeight);
        path.lineTo(0.5f * sampleWidth, 0.5f * samleHeight);
        path.lineTo(0.5f * sampleWidth, samleHeight);
        Canvas canvas = new Canvas();

        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(sampleWidth, samleHeight,
                    Bitmap.Config.ARGB_8888);
            // One Canvas is reused across the samples; setBitmap points it at each new bitmap
            // before drawing.
            canvas.setBitmap(bitmap);
            paint.setStrokeJoin(typeArray[i]);
            canvas.drawPath(path, paint);
            bitmapArray[i] = bitmap;
        }
        
        return bitmapArray;
    }
    
    /** 線のパスを作成する。 */
    public static void getLineSamplePath(Path path, int sampleWidth,
            int sampleHeight, int padding) {

        path.reset();
        // A diagonal from the upper left to the lower right, between 20% and 80% of each
        // dimension, with padding applied on both axes. For example, 100 by 100 with padding 5
        // runs from (25,25) to (75,75).
        path.moveTo(0.2f * sampleWidth + padding, 0.2f * sampleHeight + padding);
        path.lineTo(0.8f * sampleWidth - padding, 0.8f * sampleHeight - padding);
    }
}
