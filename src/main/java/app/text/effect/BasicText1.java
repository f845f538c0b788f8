/*
 * Basic style that keeps every TextStyle default, so each line is drawn with one plain fill paint
 * in colors[0].
 */
package app.text.effect;

import android.content.Context;

/**
 * ベーシック 1
 */
public class BasicText1 extends TextStyle
{
   public BasicText1(Context context)
   {
      super(context);
      styleName = "Basic1Text";
   }
}
