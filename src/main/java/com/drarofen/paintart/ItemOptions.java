package com.drarofen.paintart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brush.BrushBase;
import app.shape.Shape;
import app.text.effect.TextStyle;
import blur.BlurTool;
import eraser.EraserSettings;
import pattern.PatternBase;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The settings of one tool item as the tool options show them, a slider row each: the label and
 * unit that its class gives, its range {min, max, step, current} from the class (a setting without
 * a range is not offered), and the field that OK writes. The values kept for an item in its tool's
 * map (PaintArt) are the current value of each setting in this order, "" for one not offered.
 */
public final class ItemOptions {
    private final ArrayList<String[]> labels = new ArrayList<>();
    private final ArrayList<float[]> ranges = new ArrayList<>();
    private final ArrayList<Consumer<Float>> setters = new ArrayList<>();
    private final ArrayList<SeekBar> bars = new ArrayList<>();

    public ItemOptions(Context context, Object item) {
        if (item instanceof BrushBase) {
            BrushBase b = (BrushBase) item;
            add(b.sizeLabel, b.emptyLabelA, b.getSizeParams(), v -> b.sizeCurrent = v);
            add(b.intervalLabel, b.emptyLabelB, b.getAngleParams(), v -> b.angleCurrent = v);
            add(b.deviationLabel, b.emptyLabelC, b.getSpreadParams(), v -> b.spreadCurrent = v);
            add(b.angleLabel, b.degreeUnit, b.getShapeRateParams(), v -> b.shapeRateCurrent = v);
            add(b.randomAngleLabel, b.percentUnitShadow, b.getShadowParams(), v -> b.shadowCurrent = v);
            String[] blur = b.getUnitLabelsArray();
            add(blur[0], blur[1], b.getBlurParams(), v -> b.blurCurrent = v);
            add(b.transformRangeLabel, b.percentUnitTransform, b.getOpacityParams(), v -> b.opacityCurrent = v);
            add(b.shadowLabel, b.percentUnit, b.getJitterParams(), v -> b.jitterCurrent = v);
            add(b.blurLabel, b.percentUnitBlur, b.getGlowParams(), v -> b.glowCurrent = v);
            add(context.getString(R.string.label_line_width), "", b.getStrokeWidthParams(), v -> b.strokeWidthCurrent = v);
        } else if (item instanceof PatternBase) {
            PatternBase p = (PatternBase) item;
            add(p.sizeLabel, "", p.getSizeRange(), v -> p.size = v);
            add(context.getString(R.string.label_color_quantity), "", p.getColorCountRange(), v -> p.colorCount = v);
            add(context.getString(R.string.label_angle), p.getUnitLabels()[1], p.getRotationValues(), p::setRotation);
            add(p.lineWidthLabel, p.percentUnit, p.getScaleRange(), v -> p.scale = v);
            add(p.horizontalSizeLabel, p.widthUnit, p.getWidthRange(), v -> p.width = v);
            add(p.verticalSizeLabel, p.heightUnit, p.getHeightRange(), v -> p.height = v);
            add(p.intervalLabel, p.spacingUnit, p.getSpacingRange(), v -> p.spacing = v);
            add(p.randomScaleLabel, p.scaleUnit, p.getRandomScaleRange(), v -> p.randomScale = v);
            add(p.blurLabel, p.transformUnit, p.getTransformValues(), v -> p.transform = v);
            add(p.transformRangeLabel, p.offsetUnit, p.getBlurRange(), v -> p.blur = v);
        } else if (item instanceof Shape) {
            Shape s = (Shape) item;
            add(s.lineWidthLabel, s.sizeUnit, s.getLineWidthRange(), v -> s.lineWidth = v);
            add(s.blurLabel, s.percentUnit, s.getBlurRange(), v -> s.blur = v);
            add(s.cornerRoundLabel, s.lineUnit, s.getCornerRange(), v -> s.cornerRound = v);
            add(s.discreteDeviationLabel, s.offsetUnit, s.getDiscreteDeviationRange(), v -> s.discreteDeviation = v);
            add(s.intervalLabel, s.suffixUnit, s.getDiscreteIntervalRange(), v -> s.discreteInterval = v);
        } else if (item instanceof TextStyle) {
            TextStyle t = (TextStyle) item;
            add(t.sizeLabel, t.unitLabel, t.sizeRange(), v -> t.textSize = v);
            add(context.getString(R.string.label_color_quantity), "", t.layerRange(), v -> t.layerCount = v);
            add(t.angleLabel, t.angleUnit, t.angleRange(), v -> t.angle = v);
            add(t.boldSizeLabel, t.boldUnit, t.blurRange(), v -> t.blur = v);
            add(t.blurLabel, t.blurUnit, t.shadowBlurRange(), v -> t.shadowBlur = v);
            add(t.lineSpacingLabel, t.lineSpacingUnit, t.lineSpacingRange(), v -> t.lineSpacing = v);
            add(t.charSpacingLabel, t.charSpacingUnit, t.charSpacingRange(), v -> t.charSpacing = v);
            add(t.repetitionLabel, t.repetitionValue, t.gradientRange(), v -> t.repetitionCount = v);
        } else if (item instanceof EraserSettings) {
            // The eraser's width in dp and its blur in % of the width.
            EraserSettings e = (EraserSettings) item;
            add(context.getString(R.string.label_size), "", new float[] {1, 100, 1, e.strokeWidth}, v -> e.strokeWidth = v);
            add(context.getString(R.string.label_blur), "%", new float[] {0, 100, 1, e.blurRadius}, v -> e.blurRadius = v);
        } else if (item instanceof BlurTool) {
            // The blur brush's width in px and the blur radius that Toolkit.blur takes (1 to 25).
            BlurTool b = (BlurTool) item;
            add(context.getString(R.string.label_size), "", new float[] {1, 200, 1, b.strokeWidth}, v -> b.strokeWidth = v);
            add(context.getString(R.string.label_blur), "", new float[] {1, 25, 1, b.blurRadius}, v -> b.blurRadius = Math.round(v));
        } else if (item instanceof PaintCanvasView) {
            // The selection or picture being edited: its opacity, the colour adjustments of
            // ProjectUtils.createColorPaint (100 leaves a colour as it is) and a blur radius for
            // Toolkit.blur (0 for none).
            PaintCanvasView c = (PaintCanvasView) item;
            add(context.getString(R.string.label_opacity), "%", new float[] {0, 100, 1, c.opacity}, v -> c.opacity = Math.round(v));
            add(context.getString(R.string.label_range_hue), "°", new float[] {0, 360, 1, c.adjustHue}, v -> c.adjustHue = Math.round(v));
            add(context.getString(R.string.label_range_saturation), "%", new float[] {0, 200, 1, c.adjustSaturation}, v -> c.adjustSaturation = Math.round(v));
            add(context.getString(R.string.label_range_lightness), "%", new float[] {0, 200, 1, c.adjustBrightness}, v -> c.adjustBrightness = Math.round(v));
            add(context.getString(R.string.label_range_red_scale), "%", new float[] {0, 200, 1, c.redScale}, v -> c.redScale = Math.round(v));
            add(context.getString(R.string.label_range_green_scale), "%", new float[] {0, 200, 1, c.greenScale}, v -> c.greenScale = Math.round(v));
            add(context.getString(R.string.label_range_blue_scale), "%", new float[] {0, 200, 1, c.blueScale}, v -> c.blueScale = Math.round(v));
            add(context.getString(R.string.label_blur), "", new float[] {0, 25, 1, c.blurRadius}, v -> c.blurRadius = Math.round(v));
        }
    }

    private void add(String label, String unit, float[] range, Consumer<Float> setter) {
        labels.add(new String[] {label, unit != null ? unit : ""});
        ranges.add(range);
        setters.add(setter);
    }

    /** Inflates a row into the group for each offered setting: its label, the slider from its current value, the value. */
    public void show(ViewGroup group) {
        for (int i = 0; i < ranges.size(); i++) {
            float[] range = ranges.get(i);
            String unit = labels.get(i)[1];
            if (range == null) {
                bars.add(null);
                continue;
            }
            View row = LayoutInflater.from(group.getContext()).inflate(R.layout.tool_option_row, group, false);
            ((TextView) row.findViewById(R.id.txt_optionLabel)).setText(labels.get(i)[0]);
            TextView value = row.findViewById(R.id.txt_optionValue);
            SeekBar bar = row.findViewById(R.id.seek_option);
            SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    value.setText(PaintConstants.ratioFormat.format(range[0] + progress * range[2]) + unit);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            bar.setMax(Math.round((range[1] - range[0]) / range[2]));
            bar.setProgress(Math.round((range[3] - range[0]) / range[2]));
            listener.onProgressChanged(bar, bar.getProgress(), false);
            bar.setOnSeekBarChangeListener(listener);
            group.addView(row);
            bars.add(bar);
        }
    }

    /** OK: the item takes the value of each slider shown. */
    public void apply() {
        for (int i = 0; i < bars.size(); i++) {
            if (bars.get(i) != null) {
                float[] range = ranges.get(i);
                range[3] = range[0] + bars.get(i).getProgress() * range[2];
                setters.get(i).accept(range[3]);
            }
        }
    }

    /** The values to keep for the item: the current value of each offered setting, "" for the others. */
    public String[] values() {
        String[] values = new String[ranges.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ranges.get(i) != null ? String.valueOf(ranges.get(i)[3]) : "";
        }
        return values;
    }

    /** Puts kept values back into the item; with none kept it stays as its class builds it. */
    public void restore(String[] values) {
        for (int i = 0; values != null && i < Math.min(values.length, setters.size()); i++) {
            if (!values[i].isEmpty()) {
                setters.get(i).accept(Float.parseFloat(values[i]));
            }
        }
    }
}
