/*
 * Configures a plain one-colour fill with rotation turned off. It adds no drawing code of its own,
 * so painting is inherited from PatternBase.
 */
package pattern;

import android.content.Context;

public final class SimpleColorFill extends PatternBase {
    public SimpleColorFill(Context context) {
        super(context);
        this.patternName = "SimpleColorFill";
        this.rotationEnabled = false;
        this.defaultColors = new int[]{-16735512};
        this.colors = new int[]{-16735512};
    }
}
