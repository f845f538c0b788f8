/*
 * Holds ranges and defaults: weight and width run from 0 to 1000 (defaults 400 and 100), and
 * italic runs from 0 to 1 (default 0).
 */
package com.drarofen.paintart;

public class Constants {

    static final int WEIGHT_MAX = 1000;
    static final int WEIGHT_MIN = 0;
    static final int WEIGHT_DEFAULT = 400;
    static final int WIDTH_MAX = 1000;
    static final int WIDTH_MIN = 0;
    static final int WIDTH_DEFAULT = 100;
    static final float ITALIC_MAX = 1.0f;
    static final float ITALIC_MIN = 0.0f;
    static final float ITALIC_DEFAULT = 0.0f;

};
