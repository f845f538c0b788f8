/*
 * Builds a star outline inside a square of side 2 * outsideRadius. The first loop computes one
 * outer tip and one inner notch per step, with the notch at half a step past its tip. These lists
 * are then joined either with straight segments or, when cornerRate is nonzero, with each tip
 * replaced by a quadratic curve. Subclasses change only the four fields.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class Star4Shape extends BaseShape {
    /**
     * The angle of the first tip. 90 puts it straight up, because y is negated below.
     */
    protected int firstAngle = 90;
    protected int stepAngle = 90;
    /**
     * Serves as the tip radius and also as the centre offset, keeping every point non-negative.
     */
    protected int outsideRadius = 50;
    protected int insideRadius = 20;

    public Star4Shape(Context context) {
        super(context);
        shapeName = "Star4Shape";
        canCornerRate = true;
    }
    @Override
    public void setShapePath() {
        shapePath = new Path();
        int angle = firstAngle;
        List<float[]> outPointList = new ArrayList<>();
        List<float[]> inPointList = new ArrayList<>();
        // The integer division gives the tip count: 360/90 = 4, 360/72 = 5, 360/60 = 6.
        while (outPointList.size() < (360 / stepAngle)) {
            float pointOutX = (float)(Math.cos(Math.toRadians(angle)) * (double) outsideRadius + (double) outsideRadius);
            float pointOutY = (float)((- Math.sin(Math.toRadians(angle)) * (double) outsideRadius + (double) outsideRadius));
            // Example for Star4: the tip at 90 degrees is (50,0), and its notch at 135 degrees is
            // about (35.86,35.86).
            float pointInX = (float)(Math.cos(Math.toRadians(angle + 0.5 * stepAngle)) * (double) insideRadius + (double) outsideRadius);
            float pointInY = (float)((-Math.sin(Math.toRadians(angle + 0.5 * stepAngle)) * (double) insideRadius + (double) outsideRadius));
            outPointList.add(new float[]{pointOutX, pointOutY});
            inPointList.add(new float[]{pointInX, pointInY});
            angle += stepAngle;
        }
        if(cornerRate == 0) {
            // One extra pass wraps both indices to 0, so the outline runs back through the first
            // tip before close().
            for (int i = 0; i <= outPointList.size(); i++) {
                int ii = i;
                if(ii >= outPointList.size()) {
                    ii = 0;
                }
                int jj = i;
                if(jj >= inPointList.size()) {
                    jj = 0;
                }
                float[] outP = outPointList.get(ii);
                float[] inP = inPointList.get(jj);
                if(i == 0) {
                    shapePath.moveTo(outP[0], outP[1]);
                } else {
                    shapePath.lineTo(outP[0], outP[1]);
                }
                shapePath.lineTo(inP[0], inP[1]);
            }
        } else {
            // The start point lies cornerRate percent of the way from the first tip toward the
            // last notch. For Star4 at a rate of 50, that is (50,0) toward (64.14,35.86), giving
            // (57.07,17.93).
            float[] preOutP = outPointList.get(0);
            float[] preInP = inPointList.get(inPointList.size() - 1);
            float prePointX = preOutP[0] - (preOutP[0] - preInP[0]) * (cornerRate / 100.0f);
            float prePointY = preOutP[1] - (preOutP[1] - preInP[1]) * (cornerRate / 100.0f);
            shapePath.moveTo(prePointX, prePointY);
            for (int i = 0; i < outPointList.size(); i++) {
                float[] outP = outPointList.get(i);
                float[] inP = inPointList.get(i);
                float pointX = outP[0] + (inP[0] - outP[0]) * (cornerRate / 100.0f);
                float pointY = outP[1] + (inP[1] - outP[1]) * (cornerRate / 100.0f);
                // The tip is the control point, and the curve ends cornerRate percent of the way
                // toward the tip's own notch.
                shapePath.quadTo(outP[0], outP[1], pointX, pointY);
                shapePath.lineTo(inP[0], inP[1]);
                float[] outP2;
                int ii = i + 1;
                if(ii < outPointList.size()) {
                    outP2 = outPointList.get(ii);
                } else {
                    outP2 = outPointList.get(0);
                }
                // This stops short of the next tip by the same fraction, which is where the next
                // quadTo begins. The last pass wraps to tip 0 and lands on the start point.
                float prePointX2 = outP2[0] - (outP2[0] - inP[0]) * (cornerRate / 100.0f);
                float prePointY2 = outP2[1] - (outP2[1] - inP[1]) * (cornerRate / 100.0f);
                shapePath.lineTo(prePointX2, prePointY2);
            }
        }
        shapePath.close();
        calcShapeSizeAndTranslate();
    }
}
