/*
 * Runs the paint screen. onCreate rebuilds the work either from what onDestroy put into
 * ArrayHolderViewModel during a configuration change, or from the stored T_TEMP rows, preferences
 * and layer files, and then builds a PaintCanvasView over layerList. Tool choice goes selectTool →
 * applyToolItem, which builds the catalogue item, gives it the current colours and the values kept
 * for it in its tool's map, and hands it to the canvas and the preview. Each layer edit passes
 * through addHistory, which writes a layer file into workFolder; undo and redo move historyIndex
 * and reload those files.
 */
package com.drarofen.paintart;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import app.brush.BrushFactory;
import blur.BlurTool;
import eraser.EraserSettings;
import app.dialog.ActionClickListener;
import app.dialog.ApplySettingsListener;
import app.dialog.ArrayHolderViewModel;
import app.dialog.ClearTextClick;
import app.dialog.ColorSwatchView;
import app.dialog.ConfirmListener;
import app.dialog.LayerSelectClick;
import app.dialog.LayerTitleSaveClick;
import app.dialog.LayerVisibilityClick;
import app.dialog.PaintArtActionListener;
import app.dialog.PaintArtDbHelper;
import app.dialog.PaintArtDialogClick;
import app.dialog.PaintArtExportListener;
import app.dialog.FadeMoveListener;
import app.dialog.PurchaseHistoryListener;
import app.dialog.SaveFolderListener;
import app.dialog.RangePathView;
import app.dialog.TitleInputListener;
import app.shape.ShapeFactory;
import app.text.effect.ShaderFactory;
import app.text.effect.TextStyle;
import pattern.PatternUtils;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paint screen and the app's start: it resumes the last work, hosts the canvas, the tool bars
 * and the layer list, keeps the history for undo and redo, and saves everything on exit.
 */
public class PaintArt extends AppCompatActivity implements PaintCanvasView.PaintListener,
        ColorPadView.OnPadChangeListener, ColorSliderView.OnColorChangeListener, GradientBarView.OnValueChangeListener,
        ColorPaletteView.ColorSelectListener, ColorArrayDialogFragment.OnColorArrayChangedListener,
        CursorSettingDialog.CursorSettingListener, GridSettingDialog.GridSettingListener,
        RulerSettingDialogFragment.RulerSettingListener, XyIntervalDialogFragment.XyIntervalListener,
        ImageStabilizationDialog.StabilizationListener {
    public static final int DEFAULT_VALUE = 0;
    // Request code of the image picker for the image tool (6 is the export document, 1 the permission).
    public static final int REQUEST_PICK_IMAGE = 5;
    // Request codes of the screens started from the main menu.
    public static final int REQUEST_GALLERY = 7;
    /**
     * The canvas-settings, gallery and collection answers act only on RESULT_OK with data; the
     * app-settings answer is reapplied whatever the result.
     */
    public static final int REQUEST_CANVAS_SETTINGS = 8;
    public static final int REQUEST_COLLECTION = 9;
    public static final int REQUEST_APP_SETTINGS = 10;
    public static final int REQUEST_PURCHASE = 11;
    // Item counts of the catalogues, in the order of PaintConstants.ToolType.
    public static final int[] TOOL_ITEM_COUNTS = {125, 85, 40, 35, 1, 5, 1, 1};
    // The canvas's selectionMode of each SELECT item: rectangle, freehand, circle, oval, tapped area.
    public static final int[] SELECTION_MODES = {1, 2, 3, 4, 6};
    // Swatches in one palette row of the colour panel.
    public static final int PALETTE_ROW = 8;

    /** The item chosen in one tool catalogue. */
    public static class ToolItem {
        /**
         * index is the position in the catalogue spinner and also keys the values kept for the
         * item in its tool's map; defaultIndex is what the reset methods put back.
         */
        public int index;
        public final int defaultIndex;

        /**
         * The item starts at its default, so a tool with no stored "index" row shows that entry.
         */
        ToolItem(int defaultIndex) {
            this.defaultIndex = defaultIndex;
            index = defaultIndex;
        }
    }

    /**
     * Each tool keeps its own chosen item, and its reset method returns it to defaultIndex, which
     * is 0 for every tool here.
     */
    public static final class BrushTool extends ToolItem {
        BrushTool() { super(0); }
        public void resetBrushTool() { index = defaultIndex; }
    }

    public static final class PenTool extends ToolItem {
        PenTool() { super(0); }
        public void resetPenTool() { index = defaultIndex; }
    }

    public static final class StampTool extends ToolItem {
        StampTool() { super(0); }
        public void resetStampTool() { index = defaultIndex; }
    }

    public static final class ShapeTool extends ToolItem {
        ShapeTool() { super(0); }
        public void resetShapeTool() { index = defaultIndex; }
    }

    public static final class PatternTool extends ToolItem {
        PatternTool() { super(0); }
        public void resetPatternTool() { index = defaultIndex; }
    }

    public static final class EraserTool extends ToolItem {
        EraserTool() { super(0); }
        public void resetEraserTool() { index = defaultIndex; }
    }

    // Tool items: brush = BRUSH (BrushFactory), pattern = FILL (PatternUtils), shape = SHAPE
    // (ShapeFactory), pen = TEXT (ShaderFactory), eraser = ERASE, stamp = BLUR.
    public final BrushTool brushTool = new BrushTool();
    public final PenTool penTool = new PenTool();
    public final StampTool stampTool = new StampTool();
    public final ShapeTool shapeTool = new ShapeTool();
    public final PatternTool patternTool = new PatternTool();
    public final EraserTool eraserTool = new EraserTool();
    /**
     * For SELECT the index picks the SELECTION_MODES entry the canvas uses, so index 2 gives mode
     * 3.
     */
    public final ToolItem selectionType = new ToolItem(0);

    // The T_TEMP settings rows of each tool: BrushSettings, TextSettings, BlurSettings,
    // ShapeSettings, FillSettings and EraseSettings.
    public HashMap<String, String[]> brushItems = new HashMap<>();
    /**
     * Besides the rows keyed by an item's index as a decimal string, which ItemOptions.values
     * fills, these maps carry named rows that saveSettings adds and readToolSettings reads:
     * "colors" and "tool" in brushItems, "fill" and "select" in patternItems, "text" in penItems,
     * "blur" in stampItems, and an "index" row in each map.
     */
    public HashMap<String, String[]> penItems = new HashMap<>();
    public HashMap<String, String[]> stampItems = new HashMap<>();
    public HashMap<String, String[]> shapeItems = new HashMap<>();
    public HashMap<String, String[]> patternItems = new HashMap<>();
    public HashMap<String, String[]> eraserItems = new HashMap<>();

    /**
     * On a fresh start this is seeded with PaintConstants.palette. keepColors appends to it, and
     * saveSettings stores only the colours that come after the built-in ones.
     */
    public ArrayList<Integer> paletteColors = new ArrayList<>();
    /**
     * Each set is {primary, secondary} as keepColors adds it, and an equal pair is never added
     * twice.
     */
    public ArrayList<Integer[]> colorArrayList = new ArrayList<>();
    /**
     * When true, applyToolItem replaces the brush's first two colours with the primary and
     * secondary colours; when false the brush keeps its own colours.
     */
    public boolean shareBrushColor = true;
    /**
     * Chooses the colour a shape takes: the primary colour when true, the secondary colour when
     * false.
     */
    public boolean shareShapeColor = true;
    public int primaryColor = Color.BLACK;
    public int secondaryColor = Color.BLACK;
    /**
     * Saved as the "text" row and offered as a switch only in the text tool's options.
     */
    public boolean autoDisplayInputBox = true;
    /**
     * The fill and selection thresholds reach the canvas only when createCanvasView builds it. The
     * options dialog shows the extension on a slider at twice its value.
     */
    public int fillColorJudgment = 90;
    public int fillTransmittanceJudgment = 0;
    public float fillExtension = 0f;
    public int fillReferenceLayer = 1;
    public int selectColorJudgment = 90;
    public int selectTransmittanceJudgment = 0;
    public float selectExtension = 0f;
    public int selectReferenceLayer = 1;
    /**
     * Chooses which entry the reference-layer spinner shows for the blur tool; saved as the "blur"
     * row.
     */
    public int blurReferenceLayer = 0;

    // The colour panel of showColorDialog
    public ColorSwatchView colorSwatch;
    /**
     * These views exist only after showColorDialog has built them; showPanelColor returns at once
     * while colorSwatch is null.
     */
    public ColorSliderView hueSlider;
    public ColorPadView colorPad;
    public GradientBarView contrastXBar;
    public GradientBarView contrastYBar;
    public ColorSliderView[] rgbSliders;

    /**
     * createCanvasView replaces this on start, for a new canvas, for a canvas change, when a work
     * is opened and when a canvas change is undone or redone. Each new canvas is given the tools,
     * app settings and drawing aids again.
     */
    public PaintCanvasView canvasView;
    public RangePathView rangePathView;
    /**
     * Saved by its ordinal in the "tool" row, so the stored value depends on the order of
     * PaintConstants.ToolType.
     */
    public PaintConstants.ToolType currentOption = PaintConstants.ToolType.BRUSH;
    /**
     * Set by showToolOptions and read by showSwitch and applyItemOptions, so it always belongs to
     * the last options dialog shown.
     */
    public View optionsView;
    // The sliders of the current item's own settings in the tool options.
    public ItemOptions itemOptions;
    public int pendingAction = 0;
    public boolean dialogConfirmed;
    /**
     * onDestroy saves the settings and the work only while this is false and no configuration
     * change is under way.
     */
    public boolean exitRequested;

    // Text tool
    public ListView fontListView;
    /**
     * The three generic family names. onCreate makes one Typeface for each into typefaces, and
     * applyToolItem looks the style's fontName up there.
     */
    public List<String> fontNames = new ArrayList<>(Arrays.asList("sans-serif", "serif", "monospace"));
    public TextStyle textSetting;
    public Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * The same map object as typefaces, not a copy.
     */
    public Map<String, Typeface> typefaceMap = typefaces;
    /**
     * Any message to this handler on the main thread refreshes the tool views through
     * updateToolViews, whatever the message holds.
     */
    public Handler fontHandler;
    /**
     * Prefills the text input box and is carried through a rotation by saveStateArray.
     */
    public String inputText;
    // 2 while a text is being edited on the canvas: the text input then rewrites it.
    public int editMode = 0;
    // The current tool item with its settings and colours (for text, the typed text).
    public BrushPreviewView textToolView;

    // Layers and history
    public ArrayList<HashMap<String, Object>> layerList = new ArrayList<>();
    /**
     * historyIndex is the entry the work now stands at, and -1 means there are no entries. Entries
     * after it can be redone until the next addHistory drops them.
     */
    public ArrayList<HashMap<String, Object>> historyList = new ArrayList<>();
    public int historyIndex = -1;
    /**
     * currentLayerIndex is a position in layerList, with the bottom layer first. activeLayerId is
     * that layer's KEY_LAYER_ID, which stays valid when positions shift.
     */
    public int currentLayerIndex = 0;
    public int activeLayerId = 0;
    public int backgroundColorIndex = 0;
    /**
     * Holds one file for each saved layer state and, after a canvas change, a folder of the older
     * files; startWork empties it.
     */
    public String workFolder;
    public LayerAdapter layerAdapter;

    // Save and export
    public SharedPreferences preferences;
    /**
     * Another name for the same preferences object.
     */
    public SharedPreferences prefs;
    /**
     * Preselects the export format spinner; exportPath is the document address returned by request
     * 6.
     */
    public int formatIndex = 0;
    public String exportPath;
    public boolean mediaStorePending;
    public boolean saveOptionChecked;
    public String saveFolderPath;
    // The archive the work was opened from or last saved to, replaced when saving over it.
    public String openedFilePath;

    // Ads: the purchase check sets adFree; the consent form, once dismissed, starts the ads.
    public boolean adFree;
    public ConsentInformation consentInformation = new ConsentInformation();

    // Drawing aids, as their dialogs last returned them; the canvas gets them in applyDrawingAids.
    public boolean cursorOn;
    /**
     * Each aid below is sent to the canvas by applyDrawingAids and carried through a rotation by
     * saveStateArray. Only the XY interval is also stored in the preferences.
     */
    public PaintConstants.CursorSize cursorType = PaintConstants.CursorSize.NORMAL;
    public int cursorColorIndex;
    public boolean gridOn;
    public int gridWidth = 4;
    public int gridHeight = 4;
    public int gridColorIndex;
    public boolean rulerOn;
    public PaintConstants.LineShape rulerType = PaintConstants.LineShape.STRAIGHT;
    public int rulerColorIndex;
    public int radiationAngleUnit;
    public boolean hideRulerDrawing;
    public boolean drawRulerPosition;
    public boolean xyIntervalOn;
    public int xyInterval = 10;
    public boolean stabilizationOn;
    public int stabilizationLevel = 1;
    // A collection clip waiting for the image tool.
    public Bitmap pendingImage;

    // Menus and info labels
    public LinearLayout floatingPanel;
    /**
     * Each flag records that hideMenus has hidden its bar, so hideMenus changes a bar's visibility
     * only while that bar's flag is false.
     */
    public boolean mainMenuHidden;
    public boolean subMenuHidden;
    public boolean panelHidden;
    public boolean compactMenu;
    public boolean isCanvasTouched;
    public int menuMode = 0;
    /**
     * infoState uses bit 1 while the zoom label shows and bit 2 while the rotate label shows, as
     * showInfoView sets them.
     */
    public int infoState = 0;
    public int rotateInfoMode = 0;
    public int overlayMode = 0;
    public int dragState = 0;
    public TextView zoomLabel;
    public TextView rotateLabel;

    /** The rows of the layer list, topmost layer first. */
    public class LayerAdapter extends BaseAdapter {
        /**
         * The activity, used to inflate rows and to set the visibility icon.
         */
        public final PaintArt paintArt;

        public LayerAdapter(PaintArt paintArt) {
            this.paintArt = paintArt;
        }

        @Override
        public int getCount() {
            return layerList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions count from the top layer down. With three layers, position 0 is layerList
            // index 2 and position 2 is index 0.
            return layerList.get(layerList.size() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in as the id, so ids follow the rows as shown rather than the
            // layers.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every view below is set again for it.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(paintArt).inflate(R.layout.layer_row, parent, false);
            int index = layerList.size() - 1 - position;
            HashMap<String, Object> layer = layerList.get(index);
            String title = (String) layer.get("KEY_LAYER_TITLE");
            TextView titleView = row.findViewById(R.id.txt_layerTitle);
            // A layer with no title shows the layer label followed by its id.
            titleView.setText((title == null || title.equals("")) ? getString(R.string.label_layer) + " " + layer.get("KEY_LAYER_ID") : title);
            // The current layer's row gets the highlight and every other row is made transparent,
            // which a recycled row needs.
            row.setBackgroundColor(index == currentLayerIndex ? 0xFFBBDEFB : Color.TRANSPARENT);
            ImageView visibility = row.findViewById(R.id.img_layerVisibility);
            setVisibilityIcon(paintArt, visibility, (boolean) layer.get("KEY_LAYER_VISIBILITY"));
            // Both listeners get the layerList index, not the list position.
            visibility.setOnClickListener(new LayerVisibilityClick(this, layer, index));
            row.setOnClickListener(new LayerSelectClick(this, index));
            return row;
        }
    }

    public static void setVisibilityIcon(PaintArt art, ImageView view, boolean visible) {
        // The icon follows the layer's visibility flag.
        view.setImageResource(visible ? R.drawable.ic_layer_visible : R.drawable.ic_layer_hidden);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_art);
        // prefs and preferences end up as the same object.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = preferences;
        fontHandler = new Handler(Looper.getMainLooper(), msg -> {
            updateToolViews();
            return true;
        });
        // Moves archives of older versions to the current storage.
        ProjectUtils.getStorageDirs(this);
        // Layer files and history folders live under the app's files directory.
        workFolder = getFilesDir().getPath() + "/history";
        new File(workFolder).mkdirs();

        // The holder survives a configuration change. Its cache is non-null only when onDestroy
        // filled it for one.
        ArrayHolderViewModel holder = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ArrayHolderViewModel.class);
        Object[] canvasState = null;
        if (holder.cache != null) {
            // The tool settings and each item's values, kept by onDestroy as Back keeps them.
            ProjectUtils.loadTempData(this, brushItems, patternItems, shapeItems, penItems, stampItems, eraserItems, new ArrayList<>(), new ArrayList<>());
            readToolSettings();
            // restoreState replaces paletteColors and colorArrayList with the cached lists, which
            // is why loadTempData was given throwaway lists for them. readToolSettings ran first,
            // so the cached item indices and colours override the stored rows.
            restoreState(holder.cache);
            // The canvas's own objects from saveInstanceObjects, passed on to the new canvas.
            canvasState = holder.backup;
        } else {
            // The built-in palette goes in before the stored rows are read, because saveSettings
            // keeps only the colours kept beyond it.
            for (int color : PaintConstants.palette) {
                paletteColors.add(color);
            }
            ProjectUtils.loadTempData(this, brushItems, patternItems, shapeItems, penItems, stampItems, eraserItems, paletteColors, colorArrayList);
            readToolSettings();
            // Read before the history rows are loaded, because loadHistoryAndLayers takes it as an
            // argument.
            historyIndex = preferences.getInt("history_index", -1);
            backgroundColorIndex = preferences.getInt("background_color_index", 0);
            ProjectUtils.loadHistoryAndLayers(this, workFolder, historyList, layerList, historyIndex);
            // A stored index past the loaded history drops to its last entry, so 7 with five
            // entries becomes 4.
            if (historyIndex >= historyList.size()) {
                historyIndex = historyList.size() - 1;
            }
            // With no stored layers, a blank work is made at the stored canvas size, or 1000 by
            // 1000 if no size is stored.
            if (layerList.isEmpty()) {
                startNewWork(preferences.getInt("canvas_width", 1000), preferences.getInt("canvas_height", 1000));
            }
            // The fallback is the topmost layer's id. An id that no layer has gives index -1,
            // which becomes 0. activeLayerId is then read back from that layer, so the two fields
            // always agree.
            activeLayerId = preferences.getInt("active_layer_id", (int) layerList.get(layerList.size() - 1).get("KEY_LAYER_ID"));
            currentLayerIndex = Math.max(0, findLayerIndex(activeLayerId));
            activeLayerId = (int) layerList.get(currentLayerIndex).get("KEY_LAYER_ID");
        }
        // Cleared once used, so a later creation without a configuration change reads the stored
        // rows instead.
        holder.cache = null;
        holder.backup = null;

        zoomLabel = findViewById(R.id.txt_zoom);
        rotateLabel = findViewById(R.id.txt_rotate);
        floatingPanel = findViewById(R.id.floatingPanel);
        // The XY interval is kept in the preferences; the other drawing aids last for the session.
        xyIntervalOn = preferences.getBoolean("is_xy_interval", false);
        xyInterval = preferences.getInt("xy_interval", xyInterval);
        // This must follow the label lookups above, because the canvas is built with zoomLabel and
        // rotateLabel.
        createCanvasView(canvasState);

        layerAdapter = new LayerAdapter(this);
        ((ListView) findViewById(R.id.lst_layer)).setAdapter(layerAdapter);
        // The chosen text item's style, ready before applyToolItem hands one to the canvas.
        textSetting = ShaderFactory.createStyle(this, penTool.index);
        for (String name : fontNames) {
            typefaces.put(name, Typeface.create(name, Typeface.NORMAL));
        }
        ViewGroup previewFrame = findViewById(R.id.toolPreview);
        // The preview takes the width and height that the layout gives its frame.
        textToolView = new BrushPreviewView(this, previewFrame.getLayoutParams().width, previewFrame.getLayoutParams().height, false);
        previewFrame.addView(textToolView);
        setupMenus();
        // currentOption is passed unchanged, so selectTool finds nothing newly chosen. An image
        // tool restored as current therefore opens no picker on start.
        selectTool(currentOption);
        updateColorViews(false);
        // Sets the undo and redo buttons from the loaded history.
        updateMenuState(0, false);
        // The purchase check, then the consent form; its dismissal starts the ads.
        new BillingClient().queryPurchaseHistory(new PurchaseHistoryListener(this));
        ConsentForm.show(new FadeMoveListener(this));
    }

    /** Builds the canvas for layerList and puts it into the frame in place of the one there. */
    private void createCanvasView(Object[] canvasState) {
        ViewGroup frame = findViewById(R.id.canvasFrame);
        // The first call has nothing to remove; later calls take the old canvas and its range view
        // out of the frame.
        if (canvasView != null) {
            frame.removeView(canvasView);
            frame.removeView(rangePathView);
        }
        rangePathView = new RangePathView(this);
        // The canvas size comes from the bottom layer's bitmap, so every layer is expected to
        // share that size.
        Bitmap first = (Bitmap) layerList.get(0).get("KEY_LAYER_BITMAP");
        // The fill and selection thresholds, the stored button size and a fresh brush for the
        // chosen item are fixed at construction. canvasState carries the old canvas's objects
        // after a rotation and is null otherwise.
        canvasView = new PaintCanvasView(this, this, first.getWidth(), first.getHeight(), layerList, activeLayerId,
                backgroundColorIndex, true, false, false, preferences.getString("canvas_button_size_no", "1"),
                selectColorJudgment, selectTransmittanceJudgment, selectExtension,
                fillColorJudgment, fillTransmittanceJudgment, blurReferenceLayer, fillExtension,
                selectReferenceLayer, fillReferenceLayer,
                BrushFactory.createBrush(this, preferences, brushTool.index), new EraserSettings(this),
                zoomLabel, rotateLabel, rangePathView, canvasState);
        canvasView.blurTool = new BlurTool();
        // The canvas goes in at child 0 and the range view at child 1, so the range view draws
        // over the canvas.
        frame.addView(canvasView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(rangePathView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new canvas starts without the app settings or drawing aids, so both are handed to it
        // again.
        applyAppSettings();
        applyDrawingAids();
    }

    /** The canvas settings of AppSettings: the dominant hand and the size of the canvas buttons. */
    public void applyAppSettings() {
        canvasView.setButtonSizeNo(preferences.getString("canvas_button_size_no", "1"));
        // The stored "dominant_hand" value "0" passes true.
        canvasView.setDominantHand("0".equals(preferences.getString("dominant_hand", "0")));
    }

    public void initializeAds() {
        // Ads start only when the purchase check has not set adFree.
        if (!adFree) {
            MobileAds.initialize(this);
        }
    }

    /** Starts a work with one blank layer of the given size and an empty history. */
    public void startNewWork(int width, int height) {
        ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
        // The first layer of a new work always has id 1.
        layers.add(newLayer(1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        startWork(layers);
    }

    /** Makes the given layers the work; the history restarts from them. */
    private void startWork(ArrayList<HashMap<String, Object>> layers) {
        historyList.clear();
        historyIndex = -1;
        // Every entry of the work folder is deleted, because the new history writes its own files.
        for (File file : listFiles(workFolder)) {
            // A file, or the folder of the files from before a canvas change.
            ProjectUtils.deleteFolder(workFolder, file.getName());
        }
        layerList.clear();
        for (int i = 0; i < layers.size(); i++) {
            layerList.add(layers.get(i));
            // The bottom layer is recorded as an addition and each other layer as a paint, so
            // every layer gets a file. Undo never goes below entry 0, so the bottom layer cannot
            // be undone.
            addHistory(i == 0 ? PaintConstants.EditOperation.LAYER_ADD : PaintConstants.EditOperation.PAINT, layers.get(i), i);
        }
    }

    private static File[] listFiles(String folder) {
        // listFiles gives null for a missing folder, and the caller then gets an empty array.
        File[] files = new File(folder).listFiles();
        return files != null ? files : new File[0];
    }

    private HashMap<String, Object> newLayer(int id, Bitmap bitmap) {
        // A new layer is visible, at opacity and saturation 100, unlocked and without transparency
        // protection. It has blend mode "", which the settings dialog shows as its first entry,
        // and an empty title that the layer list replaces with the label and id.
        HashMap<String, Object> layer = new HashMap<>();
        layer.put("KEY_LAYER_ID", id);
        layer.put("KEY_LAYER_VISIBILITY", true);
        layer.put("KEY_LAYER_OPACITY", 100);
        layer.put("KEY_LAYER_SATURATION", 100);
        layer.put("KEY_LAYER_BLEND_MODE", "");
        layer.put("KEY_LAYER_LOCK", false);
        layer.put("KEY_LAYER_PROTECT_TRANSPARENCY", false);
        layer.put("KEY_LAYER_TITLE", "");
        layer.put("KEY_LAYER_BITMAP", bitmap);
        return layer;
    }

    private void setupMenus() {
        Spinner tools = findViewById(R.id.spn_tool);
        // The selection is set before the listener is attached.
        tools.setSelection(currentOption.ordinal());
        tools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection made in code (updateToolViews, pasting a clip) is already applied.
                if (position != currentOption.ordinal()) {
                    selectTool(PaintConstants.ToolType.values()[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Spinner items = findViewById(R.id.spn_toolItem);
        items.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ToolItem item = currentToolItem();
                // Picking the index that is already applied, as a setSelection from code does,
                // changes nothing.
                if (item != null && item.index != position) {
                    item.index = position;
                    applyToolItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Spinner) findViewById(R.id.spn_selectAction)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The handles of the selection being edited move, rotate and scale it (1), distort it (2) or crop it (3).
                if (canvasView.editState == 3 && canvasView.actionCode != position + 1) {
                    // Spinner position 0 stands for action code 1, so the codes run from 1 to 3.
                    canvasView.actionCode = position + 1;
                    canvasView.updateHandles();
                    canvasView.invalidate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The item or selection being edited turns a quarter left or right; a shape or text goes in front of or behind the others.
        findViewById(R.id.btn_rotateLeft).setOnClickListener(v -> canvasView.rotate90(true));
        findViewById(R.id.btn_rotateRight).setOnClickListener(v -> canvasView.rotate90(false));
        findViewById(R.id.btn_toFront).setOnClickListener(v -> {
            canvasView.bringToFront();
            updateEditButtons();
        });
        findViewById(R.id.btn_toBack).setOnClickListener(v -> {
            canvasView.sendToBack();
            updateEditButtons();
        });
        // The selection as it is edited goes into the collection as a clip; it stays on the canvas.
        findViewById(R.id.btn_addCollection).setOnClickListener(v -> {
            // This is null when nothing is being edited, and the toast then reports a failure
            // without saving anything.
            Bitmap clip = canvasView.getRangeEditBitmap();
            ProjectUtils.showToast(this, clip != null && Utils.saveCollectionData(this, clip) ? R.string.msg_collection_added : R.string.msg_collection_failed);
        });
        findViewById(R.id.btn_options).setOnClickListener(v -> showToolOptions());
        findViewById(R.id.btn_mainMenu).setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(this, v);
            menu.inflate(R.menu.paint_art_menu);
            menu.setOnMenuItemClickListener(this::onMainMenuItem);
            menu.show();
        });
        // Confirming hands action 1 to PaintArtActionListener.
        findViewById(R.id.btn_exit).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.msg_exit_confirm)
                .setPositiveButton(android.R.string.ok, new PaintArtActionListener(this, 1))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show());
        findViewById(R.id.btn_color).setOnClickListener(v -> showColorDialog());
        findViewById(R.id.btn_colorSets).setOnClickListener(v -> showColorArrayDialog());
        findViewById(R.id.btn_eyedropper).setOnClickListener(v -> startColorPick());
        findViewById(R.id.btn_fit).setOnClickListener(v -> canvasView.fitToView(0f, 0f, true));
        findViewById(R.id.btn_text).setOnClickListener(v -> showTextDialog(false));
        findViewById(R.id.txt_fontName).setOnClickListener(v -> showFontDialog());
        findViewById(R.id.btn_undo).setOnClickListener(v -> undo());
        findViewById(R.id.btn_redo).setOnClickListener(v -> redo());
        findViewById(R.id.btn_menuShow).setOnClickListener(v -> showMenuView(findViewById(R.id.mainMenuBar)));
        findViewById(R.id.btn_layerAdd).setOnClickListener(v -> addLayer());
        findViewById(R.id.btn_layerRemove).setOnClickListener(v -> removeLayer());
        findViewById(R.id.btn_layerMenu).setOnClickListener(v -> showLayerMenu());
    }

    // ----------------------------------------------------------------------------------------
    // The main menu: the other screens, saving, export, the drawing aids and the purchase.

    public boolean onMainMenuItem(MenuItem item) {
        int id = item.getItemId();
        // Both canvas items open CanvasSettings. A change also sends the current size and
        // background, for the screen to start from.
        if (id == R.id.menu_newCanvas || id == R.id.menu_changeCanvas) {
            Intent intent = new Intent(this, CanvasSettings.class);
            if (id == R.id.menu_newCanvas) {
                intent.putExtra("CANVAS_OPERATION", PaintConstants.ChangeKind.NEW);
            } else {
                Bitmap first = (Bitmap) layerList.get(0).get("KEY_LAYER_BITMAP");
                intent.putExtra("CANVAS_OPERATION", PaintConstants.ChangeKind.CHANGE);
                intent.putExtra("CANVAS_WIDTH", first.getWidth());
                intent.putExtra("CANVAS_HEIGHT", first.getHeight());
                intent.putExtra("BACKGROUND_COLOR_IDX", backgroundColorIndex);
            }
            startActivityForResult(intent, REQUEST_CANVAS_SETTINGS);
        } else if (id == R.id.menu_gallery) {
            startActivityForResult(new Intent(this, GalleryMain.class), REQUEST_GALLERY);
        } else if (id == R.id.menu_saveWork) {
            showSaveDialog();
        } else if (id == R.id.menu_exportImage) {
            showExportDialog();
        } else if (id == R.id.menu_collection) {
            startActivityForResult(new Intent(this, CollectionSelect.class), REQUEST_COLLECTION);
        } else if (id == R.id.menu_appSettings) {
            startActivityForResult(new Intent(this, AppSettings.class), REQUEST_APP_SETTINGS);
        } else if (id == R.id.menu_removeAds) {
            startActivityForResult(new Intent(this, PurchaseItem.class), REQUEST_PURCHASE);
        } else if (id == R.id.menu_resetTools) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_confirm_reset_tools)
                    .setPositiveButton(android.R.string.ok, new ActionClickListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                    .show();
        } else {
            // Any other item opens a drawing-aid dialog; an id that showDrawingAidDialog does not
            // match gets the stabilization dialog.
            showDrawingAidDialog(id);
        }
        // Always returns true, so every item counts as handled.
        return true;
    }

    /** Saves the work into a save folder, as a new archive or over the one it was opened from. */
    public void showSaveDialog() {
        ArrayList<HashMap<String, String>> folders = ProjectUtils.loadFolderList(this);
        // Saving needs at least one save folder.
        if (folders.isEmpty()) {
            ProjectUtils.showErrorDialog(this, getString(R.string.msg_no_save_folder));
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.save_data_dialog, null);
        ArrayList<String> labels = new ArrayList<>();
        for (HashMap<String, String> folder : folders) {
            labels.add(folder.get("C_LABEL"));
        }
        Spinner spinner = view.findViewById(R.id.spn_saveFolder);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        int position = ProjectUtils.getDefaultSaveFolder(preferences);
        // A stored default beyond the end of the folder list falls back to the first folder.
        spinner.setSelection(position < folders.size() ? position : 0);
        RadioButton overwrite = view.findViewById(R.id.radio_saveOverwrite);
        // Overwriting is offered only for a work that was opened from an archive or already saved
        // to one.
        overwrite.setEnabled(openedFilePath != null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_save_work)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new SaveFolderListener(this, overwrite, spinner, folders))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show();
    }

    /** Exports the picture to Pictures, DCIM or a document, in the chosen format. */
    public void showExportDialog() {
        View view = getLayoutInflater().inflate(R.layout.save_image_dialog, null);
        RadioButton pictures = view.findViewById(R.id.radio_imageFolder);
        pictures.setText(getString(R.string.label_image_folder) + " (" + android.os.Environment.DIRECTORY_PICTURES + ")");
        RadioButton dcim = view.findViewById(R.id.radio_photoFolder);
        dcim.setText(getString(R.string.label_photo_folder) + " (" + android.os.Environment.DIRECTORY_DCIM + ")");
        RadioButton document = view.findViewById(R.id.radio_freeFolder);
        // "1" preselects DCIM, "2" a document, and any other value Pictures.
        String folder = preferences.getString("export_folder", "0");
        (folder.equals("1") ? dcim : folder.equals("2") ? document : pictures).setChecked(true);
        Spinner spinner = view.findViewById(R.id.spn_fileFormat);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.file_format_array)));
        spinner.setSelection(formatIndex);
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_export_image)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new PaintArtExportListener(this, spinner, pictures, dcim, document))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show();
    }

    /** Shows the cursor, grid, ruler, XY-interval or stabilization dialog with the current values. */
    public void showDrawingAidDialog(int menuId) {
        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_LAYOUT_DIRECTION_RTL", false);
        androidx.fragment.app.DialogFragment dialog;
        if (menuId == R.id.menu_cursor) {
            dialog = new CursorSettingDialog();
            args.putBoolean("KEY_SW", cursorOn);
            args.putSerializable("KEY_CURSOR_TYPE", cursorType);
            args.putInt("KEY_COLOR_IDX", cursorColorIndex);
        } else if (menuId == R.id.menu_grid) {
            dialog = new GridSettingDialog();
            args.putBoolean("KEY_SW", gridOn);
            args.putInt("KEY_GRID_W", gridWidth);
            args.putInt("KEY_GRID_H", gridHeight);
            args.putInt("KEY_COLOR_IDX", gridColorIndex);
        } else if (menuId == R.id.menu_ruler) {
            dialog = new RulerSettingDialogFragment();
            args.putBoolean("KEY_SW", rulerOn);
            args.putSerializable("KEY_RULER_TYPE", rulerType);
            args.putInt("KEY_COLOR_IDX", rulerColorIndex);
            args.putBoolean("KEY_IS_HIDE_RULER_DRAWING", hideRulerDrawing);
            args.putBoolean("KEY_IS_DRAW_RULER_POSITION", drawRulerPosition);
            args.putInt("KEY_RADIATION_ANGLE_UNIT", radiationAngleUnit);
        } else if (menuId == R.id.menu_xyInterval) {
            dialog = new XyIntervalDialogFragment();
            args.putBoolean("KEY_SW", xyIntervalOn);
            args.putInt("KEY_XY_INTERVAL", xyInterval);
        } else {
            // Every id not matched above gets the stabilization dialog.
            dialog = new ImageStabilizationDialog();
            args.putBoolean("KEY_SW", stabilizationOn);
            args.putInt("KEY_IMAGE_STABILIZATION", stabilizationLevel);
        }
        // The dialog reads its starting values from these arguments and reports back through the
        // listener methods below.
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "drawingAid");
    }

    @Override
    public void onCursorSettingChanged(boolean swOn, PaintConstants.CursorSize cursorType, int colorIndex) {
        cursorOn = swOn;
        this.cursorType = cursorType;
        cursorColorIndex = colorIndex;
        applyDrawingAids();
    }

    @Override
    public void onGridSettingChanged(boolean swOn, int gridW, int gridH, int colorIndex) {
        gridOn = swOn;
        gridWidth = gridW;
        gridHeight = gridH;
        gridColorIndex = colorIndex;
        applyDrawingAids();
    }

    @Override
    public void onRulerSettingsChanged(boolean showSwitch, PaintConstants.LineShape rulerType, int radiationAngleUnit,
            boolean hideRulerDrawing, boolean drawRulerPosition, int colorIndex) {
        rulerOn = showSwitch;
        this.rulerType = rulerType;
        this.radiationAngleUnit = radiationAngleUnit;
        this.hideRulerDrawing = hideRulerDrawing;
        this.drawRulerPosition = drawRulerPosition;
        rulerColorIndex = colorIndex;
        applyDrawingAids();
    }

    @Override
    public void onXyIntervalChanged(boolean showSwitch, int intervalXY) {
        xyIntervalOn = showSwitch;
        xyInterval = intervalXY;
        // Only the XY interval is written to the preferences, where onCreate reads it back.
        preferences.edit().putBoolean("is_xy_interval", showSwitch).putInt("xy_interval", intervalXY).apply();
        applyDrawingAids();
    }

    @Override
    public void onStabilizationChanged(boolean swOn, int value) {
        stabilizationOn = swOn;
        stabilizationLevel = value;
        applyDrawingAids();
    }

    /** Hands the drawing aids to the canvas fields that draw and apply them. */
    public void applyDrawingAids() {
        // The cursor is both shown and movable exactly when it is on.
        canvasView.cursorMovable = cursorOn;
        canvasView.cursorShown = cursorOn;
        canvasView.cursorType = cursorType;
        canvasView.cursorColorIndex = cursorColorIndex;
        if (cursorOn) {
            // The cursor's control points are placed only when the cursor is turned on.
            canvasView.updateControlPoints(true);
        }
        canvasView.gridOn = gridOn;
        canvasView.gridColumns = gridWidth;
        canvasView.gridRows = gridHeight;
        canvasView.gridColorIndex = gridColorIndex;
        // The ruler style is sent when either side has the ruler on, so turning it off reaches the
        // canvas. Nothing is sent while it is off on both sides.
        if (rulerOn || canvasView.rulerOn) {
            canvasView.setRulerStyle(rulerOn, rulerType, rulerColorIndex, hideRulerDrawing, drawRulerPosition, radiationAngleUnit);
        }
        // Points snap to multiples of gridSize.
        canvasView.gridSize = xyIntervalOn ? xyInterval : 0;
        // Stabilization: a stroke goes on only after a move of extendedSlop (level 1 to 10).
        canvasView.stabilizationOn = stabilizationOn;
        // A touch slop of 8 at level 3 gives 8 * 4 * 3 = 96.
        canvasView.extendedSlop = canvasView.touchSlop * 4 * stabilizationLevel;
        canvasView.invalidate();
    }

    /** Starts over with the given layers on a new canvas; the history restarts from them. */
    public void replaceWork(ArrayList<HashMap<String, Object>> layers, int background) {
        startWork(layers);
        // The topmost layer becomes the current one.
        currentLayerIndex = layerList.size() - 1;
        activeLayerId = (int) layerList.get(currentLayerIndex).get("KEY_LAYER_ID");
        showCanvas(background);
    }

    /** Builds the canvas again for the size of layerList's bitmaps and the given background. */
    private void showCanvas(int background) {
        backgroundColorIndex = background;
        // A null state means the new canvas starts fresh.
        createCanvasView(null);
        canvasView.setToolMode(currentOption);
        // The new canvas has none of the current tool's items, so they are built and handed to it
        // again.
        applyToolItem();
        updateLayerView(4);
    }

    /** Applies CanvasSettings' answer: a new canvas, or a new size and background. */
    private void applyCanvasSettings(Intent data) {
        int width = data.getIntExtra("CANVAS_WIDTH", 1000);
        int height = data.getIntExtra("CANVAS_HEIGHT", 1000);
        int background = data.getIntExtra("BACKGROUND_COLOR_IDX", 0);
        // Without IS_RESIZE_IMAGE the answer asks for a new canvas: one blank layer, and the
        // archive path is cleared so that saving cannot overwrite.
        if (!data.hasExtra("IS_RESIZE_IMAGE")) {
            ArrayList<HashMap<String, Object>> layers = new ArrayList<>();
            layers.add(newLayer(1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
            openedFilePath = null;
            replaceWork(layers, background);
            return;
        }
        // Whatever is being edited goes onto the layer before the bitmaps are replaced.
        applyCurrentLayer();
        boolean resize = data.getBooleanExtra("IS_RESIZE_IMAGE", false);
        Bitmap first = (Bitmap) layerList.get(0).get("KEY_LAYER_BITMAP");
        // One history entry: the layer files so far go to a folder of their own, which undo swaps back in.
        HashMap<String, Object> history = addHistory(PaintConstants.EditOperation.CANVAS_MODIFY, layerList.get(currentLayerIndex), currentLayerIndex);
        // addHistory writes no layer file for a canvas change, so this key names the folder
        // instead, and undo and redo pass it to reloadLayers.
        history.put("KEY_HISTORY_LAYER_FILE_NAME", ProjectUtils.createModifiedFolder(workFolder));
        history.put("KEY_HISTORY_CANVAS_WIDTH_BEFORE", first.getWidth());
        history.put("KEY_HISTORY_CANVAS_WIDTH_AFTER", width);
        history.put("KEY_HISTORY_CANVAS_HEIGHT_BEFORE", first.getHeight());
        history.put("KEY_HISTORY_CANVAS_HEIGHT_AFTER", height);
        history.put("KEY_HISTORY_BACKGROUND_COLOR_INDEX_BEFORE", backgroundColorIndex);
        history.put("KEY_HISTORY_BACKGROUND_COLOR_INDEX_AFTER", background);
        // Bitmap filtering smooths the picture when it is scaled.
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
        for (HashMap<String, Object> layer : layerList) {
            Bitmap old = (Bitmap) layer.get("KEY_LAYER_BITMAP");
            // Going from 1000 by 1000 to 500 by 800 scales the picture down when resizing, and
            // otherwise keeps its top-left 500 by 800. Growing without resizing leaves the new
            // right and bottom strips transparent.
            Bitmap changed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Resizing scales the picture to the new size; otherwise it keeps its place and is cut or extended.
            new Canvas(changed).drawBitmap(old, null, resize ? new Rect(0, 0, width, height)
                    : new Rect(0, 0, old.getWidth(), old.getHeight()), paint);
            layer.put("KEY_LAYER_BITMAP", changed);
            // Each new bitmap is written at once, so the work folder holds the files from after
            // the change.
            ProjectUtils.saveLayerImage(workFolder, (int) layer.get("KEY_LAYER_ID"), changed);
        }
        // The canvas is built again for the new size and background.
        showCanvas(background);
    }

    /** Opens a saved work (the gallery's EDIT answer). */
    public void openWork(String path) {
        Message message = ProjectUtils.loadProjectArchive(this, path);
        // A what of 0 means success, with obj holding {layers, background index, background
        // display}. Otherwise obj is the error that is shown below.
        Object[] result = message.what == 0 ? (Object[]) message.obj : null;
        if (result == null || ((ArrayList<?>) result[0]).isEmpty()) {
            ProjectUtils.showErrorDialog(this, String.valueOf(message.obj));
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, Object>> layers = (ArrayList<HashMap<String, Object>>) result[0];
        // replaceWork builds a new canvas, so the background display must be set after it, on the
        // new one.
        replaceWork(layers, (int) result[1]);
        canvasView.setBackgroundDisplay((boolean) result[2]);
        // Set last, so that the save dialog offers to overwrite this archive.
        openedFilePath = path;
    }

    // ----------------------------------------------------------------------------------------
    // Tools

    private ToolItem currentToolItem() {
        // IMAGE and any other tool have no catalogue item.
        switch (currentOption) {
            case BRUSH: return brushTool;
            case FILL: return patternTool;
            case SHAPE: return shapeTool;
            case TEXT: return penTool;
            case ERASE: return eraserTool;
            case BLUR: return stampTool;
            case SELECT: return selectionType;
            default: return null;
        }
    }

    /** Picks a tool; the image tool first asks for a picture. */
    public void selectTool(PaintConstants.ToolType tool) {
        // Whatever the old tool was editing is put down before the mode changes.
        applyCurrentLayer();
        // The tool already chosen, as onCreate shows it again after a rotation or a start, asks for no picture.
        boolean chosen = tool != currentOption;
        currentOption = tool;
        canvasView.setToolMode(tool);
        // The item is applied before the spinner is refilled, so when setSelection reaches the
        // item listener it finds the index unchanged.
        applyToolItem();
        Spinner items = findViewById(R.id.spn_toolItem);
        ArrayList<String> labels = new ArrayList<>();
        // Selection entries take their names from selection_type_array, and numbering continues
        // after the names. A count equal to the number of names adds no numbers; any other tool
        // gets "1" up to its count, so a count of 40 gives "1" to "40".
        if (tool == PaintConstants.ToolType.SELECT) {
            labels.addAll(Arrays.asList(getResources().getStringArray(R.array.selection_type_array)));
        }
        for (int i = labels.size(); i < TOOL_ITEM_COUNTS[tool.ordinal()]; i++) {
            labels.add(String.valueOf(i + 1));
        }
        items.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        ToolItem item = currentToolItem();
        items.setSelection(item != null ? item.index : 0);
        findViewById(R.id.txt_fontName).setVisibility(tool == PaintConstants.ToolType.TEXT ? View.VISIBLE : View.GONE);
        findViewById(R.id.spn_selectAction).setVisibility(tool == PaintConstants.ToolType.SELECT
                || tool == PaintConstants.ToolType.IMAGE ? View.VISIBLE : View.GONE);
        // A clip from the collection is pasted at once, without the picker.
        if (tool == PaintConstants.ToolType.IMAGE && pendingImage != null) {
            canvasView.loadBitmap(pendingImage, false);
            pendingImage = null;
        } else if (tool == PaintConstants.ToolType.IMAGE && chosen) {
            // The picker opens only when the image tool is newly chosen, and its answer comes back
            // as REQUEST_PICK_IMAGE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /** Hands the chosen catalogue item, with the current colours, to the canvas. */
    public void applyToolItem() {
        switch (currentOption) {
            case BRUSH:
                // A fresh brush is built each time, so settings changed earlier come back only
                // through the values restored below.
                canvasView.brushTool = BrushFactory.createBrush(this, preferences, brushTool.index);
                if (shareBrushColor) {
                    canvasView.brushTool.setColors(toolColors(canvasView.brushTool.getColors()));
                }
                break;
            case FILL:
                // Patterns always take the primary and secondary colours, whatever shareBrushColor
                // says.
                canvasView.fillTool = PatternUtils.createPattern(this, patternTool.index);
                canvasView.fillTool.setColors(toolColors(canvasView.fillTool.getColors()));
                break;
            case SHAPE:
                // A shape being edited stays itself and takes the values; a new one is the list's item.
                if (canvasView.editState != 3 || canvasView.shape == null) {
                    canvasView.shape = ShapeFactory.createShape(this, shapeTool.index);
                    canvasView.shapeCatalogIndex = shapeTool.index;
                }
                // The primary colour when shareShapeColor is set, otherwise the secondary one.
                canvasView.shape.color = shareShapeColor ? primaryColor : secondaryColor;
                break;
            case TEXT:
                // The chosen font carries over to the new style. With no font chosen, both
                // fontName and tf stay null.
                String fontName = textSetting != null ? textSetting.fontName : null;
                textSetting = ShaderFactory.createStyle(this, penTool.index);
                textSetting.fontName = fontName;
                textSetting.tf = fontName != null ? typefaces.get(fontName) : null;
                // A text being edited keeps its own style; a new one is the list's item.
                if (canvasView.editState != 3 || canvasView.textStyle == null) {
                    canvasView.textStyle = textSetting;
                    canvasView.textCatalogIndex = penTool.index;
                }
                // The style keeps its other layer colours; the first takes the primary colour.
                int[] textColors = canvasView.textStyle.colors.clone();
                textColors[0] = primaryColor;
                canvasView.textStyle.setColors(textColors);
                break;
            case ERASE:
                // The eraser and blur tools are rebuilt with their class defaults and then take
                // back their kept values below.
                canvasView.eraserTool = new EraserSettings(this);
                break;
            case BLUR:
                canvasView.blurTool = new BlurTool();
                break;
            case SELECT:
                // The selection item index maps to the canvas mode through SELECTION_MODES, so
                // index 4 gives 6.
                canvasView.selectionMode = SELECTION_MODES[selectionType.index];
                break;
            default:
                break;
        }
        // The item takes back the values it keeps in its tool's map.
        HashMap<String, String[]> items = currentItems();
        // SELECT and IMAGE have no map, so nothing is restored for them. The key is the item index
        // as a string, and a missing row leaves the item as its class builds it.
        if (items != null) {
            new ItemOptions(this, currentItem()).restore(items.get(String.valueOf(currentToolItem().index)));
        }
        if (currentOption == PaintConstants.ToolType.SHAPE) {
            // A shape being edited takes the item's values as a change of its own, kept when it is put down.
            canvasView.loadDocument(canvasView.shape, true);
        } else if (currentOption == PaintConstants.ToolType.TEXT && canvasView.editState == 3) {
            // Likewise a text being edited is drawn again with them.
            canvasView.loadTransformImage();
            canvasView.isDragging = true;
            canvasView.invalidate();
        }
        // The preview shows the item as the canvas draws with it.
        switch (currentOption) {
            case BRUSH:
                textToolView.setBrush(canvasView.brushTool, true);
                break;
            case FILL:
                textToolView.setFill(canvasView.fillTool);
                break;
            case SHAPE:
                textToolView.setShape(canvasView.shape);
                break;
            case TEXT:
                textToolView.setText(canvasView.textStyle);
                break;
            case ERASE:
                textToolView.setErase(canvasView.eraserTool, true);
                break;
            case BLUR:
                textToolView.setBlur(canvasView.blurTool);
                break;
            default:
                // Selecting and pictures have no item: the preview shows none.
                textToolView.mode = null;
                textToolView.invalidate();
                break;
        }
    }

    /** A tool's own colours, as many as it uses, with the primary colour first and the secondary second. */
    private int[] toolColors(int[] own) {
        // own must hold at least one colour. {a, b, c} becomes {primary, secondary, c} and {a}
        // becomes {primary}. The clone leaves the tool's own array unchanged.
        int[] colors = own.clone();
        colors[0] = primaryColor;
        if (colors.length > 1) {
            colors[1] = secondaryColor;
        }
        return colors;
    }

    /**
     * Refreshes each tool view from the fields, as the font handler does: the font label, both
     * spinners, the colour button and the item on the canvas.
     */
    public void updateToolViews() {
        ((TextView) findViewById(R.id.txt_fontName)).setText(
                textSetting != null && textSetting.fontName != null ? textSetting.fontName : getString(R.string.label_font));
        ((Spinner) findViewById(R.id.spn_tool)).setSelection(currentOption.ordinal());
        ToolItem item = currentToolItem();
        ((Spinner) findViewById(R.id.spn_toolItem)).setSelection(item != null ? item.index : 0);
        // Only the colour button is updated here; applyToolItem then hands the colours to the
        // item.
        updateColorViews(false);
        applyToolItem();
        canvasView.invalidate();
    }

    /** The options of the current tool, read back by ApplySettingsListener. */
    public void showToolOptions() {
        optionsView = getLayoutInflater().inflate(R.layout.tool_options_dialog, null);
        // Fill and selection share one group of sliders, but the selection reads and writes its
        // own copies of the values.
        boolean fill = currentOption == PaintConstants.ToolType.FILL;
        boolean select = currentOption == PaintConstants.ToolType.SELECT;
        boolean blur = currentOption == PaintConstants.ToolType.BLUR;
        optionsView.findViewById(R.id.grp_fillOptions).setVisibility(fill || select ? View.VISIBLE : View.GONE);
        optionsView.findViewById(R.id.txt_referenceLayer).setVisibility(fill || select || blur ? View.VISIBLE : View.GONE);
        // The reference-layer spinner is set from blurReferenceLayer for blur,
        // selectReferenceLayer for selection and fillReferenceLayer otherwise. The extension
        // slider holds twice the value, so 1.5 shows as 3.
        optionsView.findViewById(R.id.spn_referenceLayer).setVisibility(fill || select || blur ? View.VISIBLE : View.GONE);
        ((SeekBar) optionsView.findViewById(R.id.seek_fillColorJudgment)).setProgress(select ? selectColorJudgment : fillColorJudgment);
        ((SeekBar) optionsView.findViewById(R.id.seek_fillTransmittanceJudgment)).setProgress(select ? selectTransmittanceJudgment : fillTransmittanceJudgment);
        ((SeekBar) optionsView.findViewById(R.id.seek_fillExtension)).setProgress((int) ((select ? selectExtension : fillExtension) * 2f));
        ((Spinner) optionsView.findViewById(R.id.spn_referenceLayer)).setSelection(blur ? blurReferenceLayer : select ? selectReferenceLayer : fillReferenceLayer);
        // Each switch is set even when it is hidden, so a hidden switch still holds its field's
        // value.
        showSwitch(R.id.sw_shareBrushColor, currentOption == PaintConstants.ToolType.BRUSH, shareBrushColor);
        showSwitch(R.id.sw_shareShapeColor, currentOption == PaintConstants.ToolType.SHAPE, shareShapeColor);
        showSwitch(R.id.sw_autoDisplayInputBox, currentOption == PaintConstants.ToolType.TEXT, autoDisplayInputBox);
        Object item = currentItem();
        // Built again for each dialog from the item as it is now; applyItemOptions reads it on OK.
        itemOptions = item != null ? new ItemOptions(this, item) : null;
        if (itemOptions != null) {
            itemOptions.show(optionsView.findViewById(R.id.grp_itemOptions));
        }
        // Colour inversion is offered only while the canvas itself is the item, that is, while a
        // selection or picture is being edited.
        showSwitch(R.id.sw_invertColors, item == canvasView, canvasView.invertColors);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(optionsView);
        // The neutral button hands action 1 to ActionClickListener, as the reset-tools menu item
        // does.
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_options)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new ApplySettingsListener(this))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .setNeutralButton(R.string.label_reset_tools, new ActionClickListener(this, 1))
                .show();
    }

    /** The current item as the canvas draws with it; the canvas while it edits a selection or picture. */
    public Object currentItem() {
        switch (currentOption) {
            case BRUSH: return canvasView.brushTool;
            case FILL: return canvasView.fillTool;
            case SHAPE: return canvasView.shape;
            case TEXT: return canvasView.textStyle;
            case ERASE: return canvasView.eraserTool;
            case BLUR: return canvasView.blurTool;
            // SELECT and IMAGE have an item only while editState is 3.
            default: return canvasView.editState == 3 ? canvasView : null;
        }
    }

    /** The map that keeps the values of the current tool's items, by item index (none for SELECT and IMAGE). */
    public HashMap<String, String[]> currentItems() {
        switch (currentOption) {
            case BRUSH: return brushItems;
            case FILL: return patternItems;
            case SHAPE: return shapeItems;
            case TEXT: return penItems;
            case ERASE: return eraserItems;
            case BLUR: return stampItems;
            default: return null;
        }
    }

    /** OK of the tool options: the current item takes the values of its sliders and keeps them in its tool's map. */
    public void applyItemOptions() {
        if (itemOptions != null) {
            // The item's fields change first. The slider values are then kept under the item's
            // index, so applyToolItem restores them the next time the item is built.
            itemOptions.apply();
            HashMap<String, String[]> items = currentItems();
            if (items != null) {
                items.put(String.valueOf(currentToolItem().index), itemOptions.values());
            } else {
                // The selection or picture being edited shows its new look and is committed with it.
                canvasView.prepareSelection();
                // The switch is read only for the canvas, the one case where showToolOptions made
                // it visible.
                canvasView.invertColors = ((SwitchCompat) optionsView.findViewById(R.id.sw_invertColors)).isChecked();
                canvasView.invalidate();
            }
        }
    }

    private void showSwitch(int id, boolean shown, boolean checked) {
        SwitchCompat view = optionsView.findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setChecked(checked);
    }

    /**
     * The colour panel: the colour, the hue bar, the pad with its two bars, the RGB sliders and the
     * palette rows. A picked colour becomes the primary colour at once; Keep adds it to the palette
     * and the primary and secondary colours to the colour sets.
     */
    public void showColorDialog() {
        // 280 dp in pixels; the pad below is half as tall as it is wide.
        int width = (int) (280 * getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        colorSwatch = new ColorSwatchView(this);
        panel.addView(colorSwatch, (int) colorSwatch.getCellSize(), (int) colorSwatch.getCellSize());
        hueSlider = new ColorSliderView(this, ColorSliderView.BarType.PRIMARY, width, false);
        panel.addView(hueSlider, width, hueSlider.getViewHeight());
        colorPad = new ColorPadView(this, width, width / 2, false);
        panel.addView(colorPad, width, width / 2);
        contrastXBar = new GradientBarView(this, GradientBarView.Axis.X, width, false);
        panel.addView(contrastXBar, width, contrastXBar.getViewHeight());
        contrastYBar = new GradientBarView(this, GradientBarView.Axis.Y, width, false);
        panel.addView(contrastYBar, width, contrastYBar.getViewHeight());
        rgbSliders = new ColorSliderView[] {new ColorSliderView(this, ColorSliderView.BarType.RED, width, false),
                new ColorSliderView(this, ColorSliderView.BarType.GREEN, width, false),
                new ColorSliderView(this, ColorSliderView.BarType.BLUE, width, false)};
        for (ColorSliderView slider : rgbSliders) {
            panel.addView(slider, width, slider.getViewHeight());
        }
        int cell = (int) getResources().getDimension(R.dimen.small_button_size);
        // There is one row per eight colours, and the last row holds the rest, so 19 colours give
        // rows of 8, 8 and 3. Each row is told its number, which onColorSelected uses.
        for (int row = 0; row * PALETTE_ROW < paletteColors.size(); row++) {
            Bitmap[] cells = new Bitmap[Math.min(PALETTE_ROW, paletteColors.size() - row * PALETTE_ROW)];
            for (int i = 0; i < cells.length; i++) {
                // Each cell is a bitmap filled with its palette colour.
                cells[i] = Bitmap.createBitmap(cell, cell, Bitmap.Config.ARGB_8888);
                cells[i].eraseColor(paletteColors.get(row * PALETTE_ROW + i));
            }
            ColorPaletteView palette = new ColorPaletteView(this, row, cells, false);
            panel.addView(palette, palette.getViewWidth(), palette.getViewHeight());
        }
        // A null source fills every view from primaryColor.
        showPanelColor(null);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(panel);
        // Each pick is applied as it happens, so OK carries no colour; Keep calls keepColors.
        new AlertDialog.Builder(this)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, PaintArtDialogClick.INSTANCE)
                .setNeutralButton(R.string.label_keep_color, (dialog, which) -> keepColors())
                .show();
    }

    /** Shows primaryColor in the colour panel's views, except the one that was touched. */
    private void showPanelColor(View source) {
        if (colorSwatch == null) {
            return;
        }
        colorSwatch.setColor(primaryColor);
        // A change from the hue bar, the pad or a contrast bar leaves the pad and hue bar as the
        // user set them. A palette pick, an RGB slider or the first fill moves them to the new
        // colour.
        if (source == null || source instanceof ColorSliderView && source != hueSlider) {
            hueSlider.setColor(primaryColor);
            colorPad.setPrimaryColor(hueSlider.getColor());
            colorPad.setColor(primaryColor);
        }
        // The contrast bars always follow the pad.
        contrastXBar.setColorsAndValue(colorPad.getXColors(), colorPad.getContrastX());
        contrastYBar.setColorsAndValue(colorPad.getYColors(), colorPad.getContrastY());
        for (ColorSliderView slider : rgbSliders) {
            // The slider being dragged is not reset under the finger.
            if (slider != source) {
                slider.setColor(primaryColor);
            }
        }
        // Only the primary colour's swatch is framed; a framed swatch reports no tap.
        ViewGroup panel = (ViewGroup) colorSwatch.getParent();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof ColorPaletteView) {
                ColorPaletteView palette = (ColorPaletteView) panel.getChildAt(i);
                // Each row gets the colour's list index minus its own offset. Index 10 gives 10 to
                // row 0, 2 to row 1 and -6 to row 2, and a colour missing from the palette gives
                // every row a negative index.
                palette.setSelection(paletteColors.indexOf(primaryColor) - palette.paletteId * PALETTE_ROW);
            }
        }
    }

    private void pickColor(int color, View source) {
        primaryColor = color;
        showPanelColor(source);
        // applyToolItem runs, so the current item takes the colour at once.
        updateColorViews(true);
    }

    @Override
    public void onColorChanged(ColorSliderView.BarType type, int color) {
        // The hue bar changes only the pad's hue, and the colour is then read back from the pad.
        if (type == ColorSliderView.BarType.PRIMARY) {
            colorPad.setPrimaryColor(color);
            pickColor(colorPad.getColor(), hueSlider);
            return;
        }
        // An RGB slider replaces one channel of the primary colour, so (10, 20, 30) with green at
        // 200 gives (10, 200, 30).
        int red = type == ColorSliderView.BarType.RED ? Color.red(color) : Color.red(primaryColor);
        int green = type == ColorSliderView.BarType.GREEN ? Color.green(color) : Color.green(primaryColor);
        int blue = type == ColorSliderView.BarType.BLUE ? Color.blue(color) : Color.blue(primaryColor);
        // The slider index is the bar's ordinal minus one, which needs RED, GREEN and BLUE to
        // follow PRIMARY in BarType.
        pickColor(Color.rgb(red, green, blue), rgbSliders[type.ordinal() - 1]);
    }

    @Override
    public void onPadChanged(int color, int contrastX, int contrastY) {
        // The contrast values given here are unused; showPanelColor reads them back from the pad.
        pickColor(color, colorPad);
    }

    @Override
    public void onValueChanged(GradientBarView.Axis axis, int value, int color) {
        if (axis == GradientBarView.Axis.X) {
            colorPad.setContrastX(value);
        } else {
            colorPad.setContrastY(value);
        }
        // The contrast goes into the pad first, so the colour read from the pad includes it.
        pickColor(colorPad.getColor(), axis == GradientBarView.Axis.X ? contrastXBar : contrastYBar);
    }

    @Override
    public void onColorSelected(int idPalette, int index) {
        // The drawing-aid dialogs' palettes report here too; they keep their choice themselves.
        if (colorSwatch == null || !colorSwatch.isAttachedToWindow()) {
            return;
        }
        // Row and cell give the palette index, so row 1, cell 3 is colour 11.
        pickColor(paletteColors.get(idPalette * PALETTE_ROW + index), null);
    }

    /** Adds the primary colour to the palette and the primary and secondary colours to the colour sets. */
    public void keepColors() {
        // The palette gets the colour once, even when the pair below already exists.
        if (!paletteColors.contains(primaryColor)) {
            paletteColors.add(primaryColor);
        }
        Integer[] colors = {primaryColor, secondaryColor};
        for (Integer[] set : colorArrayList) {
            // Arrays.equals compares the Integer values, so an equal pair is not added again.
            if (Arrays.equals(set, colors)) {
                return;
            }
        }
        colorArrayList.add(colors);
    }

    /** The colour sets: one is chosen, reordered or removed (ColorArrayDialogFragment). */
    public void showColorArrayDialog() {
        Bundle args = new Bundle();
        args.putSerializable("KEY_COLOR_ARRAY_LIST", colorArrayList);
        args.putInt("KEY_COLOR_CELL_SIZE", (int) getResources().getDimension(R.dimen.small_button_size));
        args.putBoolean("KEY_IS_LAYOUT_DIRECTION_RTL", false);
        ColorArrayDialogFragment dialog = new ColorArrayDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "colorArray");
    }

    @Override
    public void onColorsChanged(int[] colors) {
        primaryColor = colors[0];
        // A set of one colour leaves the secondary colour as it was.
        secondaryColor = colors.length > 1 ? colors[1] : secondaryColor;
        updateColorViews(true);
    }

    /** The eyedropper: the next touch on the canvas picks its colour. */
    public void startColorPick() {
        // The colour scope samples blurBitmap: the visible layers as they are now.
        canvasView.blurBitmap = canvasView.mergeLayers(1f, false, false);
        canvasView.pickingColor = true;
        canvasView.invalidate();
    }

    public void setColorFromCanvas(int color) {
        // The old primary colour moves to secondary; the colour views are not refreshed here.
        secondaryColor = primaryColor;
        primaryColor = color;
    }

    public void updateColorViews(boolean applyToTool) {
        TextView button = findViewById(R.id.btn_color);
        button.setBackgroundColor(primaryColor);
        // Dark colours get white text and light ones black text, so black gives white text.
        button.setTextColor(ColorUtils.calculateLuminance(primaryColor) < 0.5 ? Color.WHITE : Color.BLACK);
        if (applyToTool) {
            applyToolItem();
        }
    }

    public void finishColorPick() {
        menuMode = 0;
    }

    public void onCanvasTouchStart() {
        hideMenus();
    }

    // ----------------------------------------------------------------------------------------
    // Text

    /** The text input box; isMain sets the canvas content, else only the text being edited. */
    public void showTextDialog(boolean isMain) {
        View view = getLayoutInflater().inflate(R.layout.text_input_dialog, null);
        EditText input = view.findViewById(R.id.edit_value);
        // The input starts with the last text, or empty.
        input.setText(inputText != null ? inputText : "");
        view.findViewById(R.id.btn_clear).setOnClickListener(new ClearTextClick(input));
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_text)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new TitleInputListener(this, input, isMain))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show();
    }

    public void showFontDialog() {
        fontListView = new ListView(this);
        fontListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fontListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, fontNames) {
            @Override
            public boolean hasStableIds() {
                return true;
            }
        });
        // A font name that is not in fontNames, or no font at all, leaves every row unchecked.
        int checked = textSetting.fontName != null ? fontNames.indexOf(textSetting.fontName) : -1;
        if (checked >= 0) {
            fontListView.setItemChecked(checked, true);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_font)
                .setView(fontListView)
                .setPositiveButton(android.R.string.ok, new ConfirmListener(this, 1))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show();
    }

    /** The item being edited is let go; the canvas reports the edits themselves. */
    public void onEditFinished() {
        // editMode 0 stops the input box from rewriting a text.
        editMode = 0;
        updateEditButtons();
        // A new shape or text is the list's item again.
        if (itemTool()) {
            applyToolItem();
        }
    }

    /** A shape or text was put down: it stays an item of the canvas's own history until the tool changes. */
    public void onItemEdited() {
        updateMenuState(0, false);
    }

    /** Whether the canvas is in the shape or text tool, whose placed items have their own history. */
    private boolean itemTool() {
        // This goes by the canvas's mode rather than currentOption, so it reflects the tool the
        // canvas is actually in.
        return canvasView.mode == PaintConstants.ToolType.SHAPE || canvasView.mode == PaintConstants.ToolType.TEXT;
    }

    /** Puts down what is being edited, if the canvas lets it go. */
    private void commitEdit() {
        // The edit counts as finished only when the canvas accepts the commit.
        if (canvasView.editState == 3 && canvasView.commitSelection2()) {
            onEditFinished();
        }
    }

    /**
     * In the shape and text tools, undo and redo step the canvas's item history while it has a
     * step that way; leaving the tool puts the items up to its position on the layer.
     */
    private boolean stepItems(int step) {
        if (!itemTool()) {
            return false;
        }
        commitEdit();
        // The allowed range runs from -1 to the last item's index. With three items at index 2,
        // undo gives 1, 0 and then -1; a further undo returns false, and the layer history takes
        // over.
        int index = canvasView.currentIndex + step;
        if (index < -1 || index >= canvasView.itemList.size()) {
            return false;
        }
        canvasView.currentIndex = index;
        canvasView.invalidate();
        updateMenuState(0, false);
        return true;
    }

    // ----------------------------------------------------------------------------------------
    // Layers

    public int findLayerIndex(int layerId) {
        // A linear search by id, returning -1 when no layer has that id.
        for (int i = 0; i < layerList.size(); i++) {
            if ((int) layerList.get(i).get("KEY_LAYER_ID") == layerId) {
                return i;
            }
        }
        return -1;
    }

    /** Commits what is being edited on the current layer before another layer or tool is chosen. */
    public void applyCurrentLayer() {
        commitEdit();
        // The shapes or texts placed go on the layer, as leaving their tool puts them.
        if (itemTool()) {
            PaintConstants.ToolType tool = canvasView.mode;
            // Switching the canvas to the brush and back to the same tool makes it put the items
            // down without changing the tool.
            canvasView.setToolMode(PaintConstants.ToolType.BRUSH);
            canvasView.setToolMode(tool);
            // The items' steps are gone with them: redo offers only the layer history's.
            updateMenuState(0, false);
        }
    }

    /** Shows the layer at currentLayerIndex as the active one; the mode is kept for the callers. */
    public void updateLayerView(int mode) {
        // The index is clamped: -1 after removing the bottom layer becomes 0, and a value past the
        // end becomes the top layer.
        currentLayerIndex = Math.max(0, Math.min(currentLayerIndex, layerList.size() - 1));
        activeLayerId = (int) layerList.get(currentLayerIndex).get("KEY_LAYER_ID");
        canvasView.selectLayer(activeLayerId);
        updateLayerList();
    }

    public void updateLayerList() {
        layerAdapter.notifyDataSetChanged();
    }

    public void refreshLayers(boolean redraw) {
        // The index follows the active layer's id, and becomes 0 if that id is gone.
        currentLayerIndex = Math.max(0, findLayerIndex(activeLayerId));
        updateLayerList();
        if (redraw) {
            canvasView.invalidate();
        }
    }

    public void refreshLayer(int index) {
        updateLayerList();
        canvasView.invalidate();
    }

    public void addLayer() {
        if (layerList.size() >= Defines.MAX_LAYER_NUMBER) {
            ProjectUtils.showToast(this, R.string.msg_layer_max);
            return;
        }
        applyCurrentLayer();
        // The new id is one above the highest, so ids 1 and 3 give 4, and an id is not reused
        // while a higher one exists.
        int id = 0;
        for (HashMap<String, Object> layer : layerList) {
            id = Math.max(id, (int) layer.get("KEY_LAYER_ID"));
        }
        Bitmap first = (Bitmap) layerList.get(0).get("KEY_LAYER_BITMAP");
        HashMap<String, Object> layer = newLayer(id + 1, Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888));
        // The new layer goes just above the current one and becomes current.
        currentLayerIndex++;
        layerList.add(currentLayerIndex, layer);
        // Its empty bitmap is written as the entry's file, which redo reloads.
        addHistory(PaintConstants.EditOperation.LAYER_ADD, layer, currentLayerIndex);
        updateLayerView(4);
    }

    public void removeLayer() {
        // The last remaining layer cannot be removed.
        if (layerList.size() <= 1) {
            ProjectUtils.showToast(this, R.string.msg_layer_min);
            return;
        }
        applyCurrentLayer();
        HashMap<String, Object> layer = layerList.remove(currentLayerIndex);
        // The entry keeps the layer's settings but no file. Undo rebuilds the bitmap from the
        // layer's latest file before this entry.
        addHistory(PaintConstants.EditOperation.LAYER_REMOVE, layer, currentLayerIndex);
        currentLayerIndex--;
        updateLayerView(4);
    }

    /** Moves the current layer one place up (+1) or down (-1). */
    public void moveLayer(int step) {
        // +1 moves towards the end of layerList, which is upward in the list as shown.
        int to = currentLayerIndex + step;
        if (to < 0 || to >= layerList.size()) {
            return;
        }
        applyCurrentLayer();
        HashMap<String, Object> layer = layerList.remove(currentLayerIndex);
        layerList.add(to, layer);
        HashMap<String, Object> history = addHistory(PaintConstants.EditOperation.LAYER_MOVE, layer, to);
        // Undo and redo move the layer between this index and KEY_HISTORY_LAYER_INDEX.
        history.put("KEY_HISTORY_PRE_LAYER_INDEX", currentLayerIndex);
        currentLayerIndex = to;
        updateLayerView(4);
    }

    /** Draws the current layer onto the one below it and removes it. */
    public void mergeLayerDown() {
        // The bottom layer has nothing below it.
        if (currentLayerIndex == 0) {
            return;
        }
        applyCurrentLayer();
        HashMap<String, Object> upper = layerList.get(currentLayerIndex);
        HashMap<String, Object> lower = layerList.get(currentLayerIndex - 1);
        android.graphics.Paint paint = new android.graphics.Paint();
        ProjectUtils.applyLayerPaint(paint, (int) upper.get("KEY_LAYER_OPACITY"), (int) upper.get("KEY_LAYER_SATURATION"));
        ProjectUtils.applyBlendMode(paint, (String) upper.get("KEY_LAYER_BLEND_MODE"));
        // The lower layer's bitmap is changed in place, with the upper layer's opacity, saturation
        // and blend mode applied.
        new Canvas((Bitmap) lower.get("KEY_LAYER_BITMAP")).drawBitmap((Bitmap) upper.get("KEY_LAYER_BITMAP"), 0, 0, paint);
        layerList.remove(currentLayerIndex);
        // The entry writes the merged lower layer's file. The keys below let undo put the upper
        // layer back with its id, position and settings.
        HashMap<String, Object> history = addHistory(PaintConstants.EditOperation.LAYER_JOIN, lower, currentLayerIndex - 1);
        history.put("KEY_HISTORY_JOIN1_LAYER_ID", upper.get("KEY_LAYER_ID"));
        history.put("KEY_HISTORY_JOIN1_LAYER_INDEX", currentLayerIndex);
        history.put("KEY_HISTORY_LAYER_SETTINGS", ProjectUtils.buildLayerSettingsString(this, upper));
        currentLayerIndex--;
        updateLayerView(4);
    }

    public void showLayerMenu() {
        String[] entries = {getString(R.string.label_layer_title), getString(R.string.label_layer_settings),
                getString(R.string.label_layer_up), getString(R.string.label_layer_down), getString(R.string.label_layer_merge)};
        new AlertDialog.Builder(this)
                .setItems(entries, (dialog, which) -> {
                    switch (which) {
                        case 0: showLayerTitleDialog(); break;
                        case 1: showLayerSettingsDialog(); break;
                        // Up is +1 and down is -1, in layerList order.
                        case 2: moveLayer(1); break;
                        case 3: moveLayer(-1); break;
                        default: mergeLayerDown(); break;
                    }
                })
                .show();
    }

    public void showLayerTitleDialog() {
        View view = getLayoutInflater().inflate(R.layout.text_input_dialog, null);
        EditText input = view.findViewById(R.id.edit_value);
        HashMap<String, Object> layer = layerList.get(currentLayerIndex);
        input.setText((String) layer.get("KEY_LAYER_TITLE"));
        view.findViewById(R.id.btn_clear).setOnClickListener(new ClearTextClick(input));
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_layer_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new LayerTitleSaveClick(this, layer, input))
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show();
    }

    /** Opacity, saturation, blend mode, transparency protection and lock of the current layer. */
    public void showLayerSettingsDialog() {
        View view = getLayoutInflater().inflate(R.layout.layer_settings_dialog, null);
        HashMap<String, Object> layer = layerList.get(currentLayerIndex);
        SeekBar opacity = view.findViewById(R.id.seek_layerOpacity);
        opacity.setProgress((int) layer.get("KEY_LAYER_OPACITY"));
        SeekBar saturation = view.findViewById(R.id.seek_layerSaturation);
        saturation.setProgress((int) layer.get("KEY_LAYER_SATURATION"));
        Spinner blend = view.findViewById(R.id.spn_blendMode);
        String[] modes = getResources().getStringArray(R.array.layer_blend_mode_array);
        blend.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, modes));
        // A value that is not among the entries, such as "", shows as entry 0 through Math.max.
        blend.setSelection(Math.max(0, Arrays.asList(modes).indexOf((String) layer.get("KEY_LAYER_BLEND_MODE"))));
        CheckBox protect = view.findViewById(R.id.chk_protectTransparency);
        protect.setChecked((boolean) layer.get("KEY_LAYER_PROTECT_TRANSPARENCY"));
        CheckBox lock = view.findViewById(R.id.chk_layerLock);
        lock.setChecked((boolean) layer.get("KEY_LAYER_LOCK"));
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_layer_settings)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The settings are captured before the change, for undo.
                    String before = ProjectUtils.buildLayerSettingsString(this, layer);
                    layer.put("KEY_LAYER_OPACITY", opacity.getProgress());
                    layer.put("KEY_LAYER_SATURATION", saturation.getProgress());
                    // Entry 0 is stored as "" again.
                    layer.put("KEY_LAYER_BLEND_MODE", blend.getSelectedItemPosition() == 0 ? "" : modes[blend.getSelectedItemPosition()]);
                    layer.put("KEY_LAYER_PROTECT_TRANSPARENCY", protect.isChecked());
                    layer.put("KEY_LAYER_LOCK", lock.isChecked());
                    HashMap<String, Object> history = addHistory(PaintConstants.EditOperation.LAYER_TUNE, layer, currentLayerIndex);
                    // addHistory put the new settings under this key. They are replaced here by
                    // the earlier ones, so undo reads the old settings and redo reads
                    // KEY_HISTORY_LAYER_SETTINGS_AFTER.
                    history.put("KEY_HISTORY_LAYER_SETTINGS", before);
                    history.put("KEY_HISTORY_LAYER_SETTINGS_AFTER", ProjectUtils.buildLayerSettingsString(this, layer));
                    updateLayerView(4);
                })
                .setNegativeButton(android.R.string.cancel, PaintArtDialogClick.INSTANCE)
                .show();
    }

    // ----------------------------------------------------------------------------------------
    // History: every entry names the layer file written after the edit, so undo and redo reload
    // the file of the latest entry at or before the new position. A canvas change names instead the
    // folder that the files from before it went to; undo and redo swap that folder's files in and out.

    private HashMap<String, Object> addHistory(PaintConstants.EditOperation type, HashMap<String, Object> layer, int index) {
        // An edit drops the entries that could still be redone.
        while (historyList.size() > historyIndex + 1) {
            // Five entries with historyIndex 2 lose entries 4 and 3, together with their files or
            // folders.
            HashMap<String, Object> dropped = historyList.remove(historyList.size() - 1);
            Object file = dropped.get("KEY_HISTORY_LAYER_FILE_NAME");
            if (file != null) {
                // A layer file, or a canvas change's folder of the files from before it.
                ProjectUtils.deleteFolder(workFolder, (String) file);
            }
        }
        HashMap<String, Object> history = new HashMap<>();
        history.put("KEY_HISTORY_TYPE", type);
        history.put("KEY_HISTORY_LAYER_ID", layer.get("KEY_LAYER_ID"));
        history.put("KEY_HISTORY_LAYER_INDEX", index);
        // A move or canvas change writes nothing here, and a removal or tuning records the
        // settings string. Every other type writes the layer's bitmap and names its file.
        if (type != PaintConstants.EditOperation.LAYER_MOVE && type != PaintConstants.EditOperation.CANVAS_MODIFY) {
            if (type == PaintConstants.EditOperation.LAYER_REMOVE || type == PaintConstants.EditOperation.LAYER_TUNE) {
                history.put("KEY_HISTORY_LAYER_SETTINGS", ProjectUtils.buildLayerSettingsString(this, layer));
            } else {
                Message message = ProjectUtils.saveLayerImage(workFolder, (int) layer.get("KEY_LAYER_ID"), (Bitmap) layer.get("KEY_LAYER_BITMAP"));
                // If the write fails the entry has no file, and reloadLayerBitmap skips it.
                if (message.what == 0) {
                    history.put("KEY_HISTORY_LAYER_FILE_NAME", message.obj);
                }
            }
        }
        historyList.add(history);
        historyIndex = historyList.size() - 1;
        updateMenuState(0, false);
        // Returned so the caller can add keys of its own.
        return history;
    }

    /** The canvas has drawn on a layer: the new pixels become a history entry. */
    public void onLayerContentChanged(int layerId) {
        int index = findLayerIndex(layerId);
        // An id that is no longer in the list records nothing.
        if (index >= 0) {
            addHistory(PaintConstants.EditOperation.PAINT, layerList.get(index), index);
        }
    }

    private void reloadLayerBitmap(int layerId, int upTo) {
        int index = findLayerIndex(layerId);
        if (index < 0) {
            return;
        }
        // Searches from upTo back to entry 0 for the newest entry of this layer that has a file.
        // With files at entries 1 and 3 and upTo 2, entry 1's file is loaded.
        for (int i = upTo; i >= 0; i--) {
            HashMap<String, Object> history = historyList.get(i);
            // Since a canvas change only the files written from it on are here: its layer file is the oldest.
            boolean modified = history.get("KEY_HISTORY_TYPE") == PaintConstants.EditOperation.CANVAS_MODIFY;
            if (modified || Integer.valueOf(layerId).equals(history.get("KEY_HISTORY_LAYER_ID")) && history.get("KEY_HISTORY_LAYER_FILE_NAME") != null) {
                Bitmap bitmap = ProjectUtils.loadLayerBitmap(this, new Canvas(), workFolder,
                        modified ? ProjectUtils.findLatestLayerFile(workFolder, layerId) : (String) history.get("KEY_HISTORY_LAYER_FILE_NAME"));
                // A failed load keeps the current bitmap, and the search stops either way. With no
                // matching entry at all, the layer keeps its bitmap.
                if (bitmap != null) {
                    layerList.get(index).put("KEY_LAYER_BITMAP", bitmap);
                }
                return;
            }
        }
    }

    private HashMap<String, Object> restoredLayer(int layerId, String settings) {
        // A blank bitmap of the canvas size, which reloadLayerBitmap fills where a file exists.
        Bitmap first = (Bitmap) layerList.get(0).get("KEY_LAYER_BITMAP");
        HashMap<String, Object> layer = newLayer(layerId, Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888));
        ProjectUtils.parseLayerSettings(settings, layer);
        return layer;
    }

    public void undo() {
        // The shape or text items are stepped first, while there is one to step.
        if (stepItems(-1)) {
            return;
        }
        // In the shape and text tools the items undone stay for redo; stepItems applied the edit.
        if (!itemTool()) {
            applyCurrentLayer();
        }
        // The first entry is the work's first layer, which is never undone.
        if (historyIndex <= 0) {
            return;
        }
        HashMap<String, Object> history = historyList.get(historyIndex);
        // The index drops before the reloads, so each reload searches the entries up to the new
        // position.
        historyIndex--;
        int layerId = (int) history.get("KEY_HISTORY_LAYER_ID");
        int index = (int) history.get("KEY_HISTORY_LAYER_INDEX");
        switch ((PaintConstants.EditOperation) history.get("KEY_HISTORY_TYPE")) {
            case LAYER_ADD:
                layerList.remove(findLayerIndex(layerId));
                break;
            case LAYER_REMOVE:
                // The removed layer comes back at its old position with its settings, and its
                // bitmap comes from the last file written before the removal.
                layerList.add(index, restoredLayer(layerId, (String) history.get("KEY_HISTORY_LAYER_SETTINGS")));
                reloadLayerBitmap(layerId, historyIndex);
                break;
            case LAYER_MOVE:
                // The layer at its new index goes back to where it was.
                layerList.add((int) history.get("KEY_HISTORY_PRE_LAYER_INDEX"), layerList.remove(index));
                break;
            case LAYER_TUNE:
                ProjectUtils.parseLayerSettings((String) history.get("KEY_HISTORY_LAYER_SETTINGS"), layerList.get(findLayerIndex(layerId)));
                break;
            case LAYER_JOIN:
                int upperId = (int) history.get("KEY_HISTORY_JOIN1_LAYER_ID");
                // The merged-in layer comes back, then both bitmaps are reloaded, the lower one
                // from its file from before the merge.
                layerList.add((int) history.get("KEY_HISTORY_JOIN1_LAYER_INDEX"), restoredLayer(upperId, (String) history.get("KEY_HISTORY_LAYER_SETTINGS")));
                reloadLayerBitmap(upperId, historyIndex);
                reloadLayerBitmap(layerId, historyIndex);
                break;
            case CANVAS_MODIFY:
                // The files from before the change come back, the newest of each layer loaded.
                ProjectUtils.reloadLayers(this, workFolder, (String) history.get("KEY_HISTORY_LAYER_FILE_NAME"), layerList, true);
                showCanvas((int) history.get("KEY_HISTORY_BACKGROUND_COLOR_INDEX_BEFORE"));
                break;
            default:
                // For a paint or any other entry, the layer returns to its previous file.
                reloadLayerBitmap(layerId, historyIndex);
                break;
        }
        afterHistoryMove(layerId);
    }

    public void redo() {
        // The layer's steps go forward before the items placed after them.
        if (historyIndex >= historyList.size() - 1 && stepItems(1)) {
            return;
        }
        if (!itemTool()) {
            applyCurrentLayer();
        }
        // Nothing is left to redo.
        if (historyIndex >= historyList.size() - 1) {
            return;
        }
        historyIndex++;
        HashMap<String, Object> history = historyList.get(historyIndex);
        int layerId = (int) history.get("KEY_HISTORY_LAYER_ID");
        int index = (int) history.get("KEY_HISTORY_LAYER_INDEX");
        switch ((PaintConstants.EditOperation) history.get("KEY_HISTORY_TYPE")) {
            case LAYER_ADD:
                // A blank layer with the given settings is filled from the file that this entry
                // wrote.
                layerList.add(index, restoredLayer(layerId, null));
                reloadLayerBitmap(layerId, historyIndex);
                break;
            case LAYER_REMOVE:
                layerList.remove(findLayerIndex(layerId));
                break;
            case LAYER_MOVE:
                // The layer at its old index moves to the entry's index.
                layerList.add(index, layerList.remove((int) history.get("KEY_HISTORY_PRE_LAYER_INDEX")));
                break;
            case LAYER_TUNE:
                ProjectUtils.parseLayerSettings((String) history.get("KEY_HISTORY_LAYER_SETTINGS_AFTER"), layerList.get(findLayerIndex(layerId)));
                break;
            case LAYER_JOIN:
                // The merged-in layer goes again, and the lower layer reloads the merged file that
                // this entry wrote.
                layerList.remove(findLayerIndex((int) history.get("KEY_HISTORY_JOIN1_LAYER_ID")));
                reloadLayerBitmap(layerId, historyIndex);
                break;
            case CANVAS_MODIFY:
                // The files written by the change come back, the oldest of each layer loaded.
                ProjectUtils.reloadLayers(this, workFolder, (String) history.get("KEY_HISTORY_LAYER_FILE_NAME"), layerList, false);
                showCanvas((int) history.get("KEY_HISTORY_BACKGROUND_COLOR_INDEX_AFTER"));
                break;
            default:
                reloadLayerBitmap(layerId, historyIndex);
                break;
        }
        afterHistoryMove(layerId);
    }

    private void afterHistoryMove(int layerId) {
        int index = findLayerIndex(layerId);
        // When the entry's layer is gone, as after undoing an addition, the index stays where it
        // was within the shorter list.
        currentLayerIndex = index >= 0 ? index : Math.min(currentLayerIndex, layerList.size() - 1);
        updateLayerView(4);
        updateMenuState(0, false);
    }

    /** Enables the undo and redo buttons from the history position. */
    public void updateMenuState(int item, boolean enabled) {
        // item 2 with enabled is the canvas's fill request; any other values only refresh the
        // buttons.
        if (item == 2 && enabled) {
            // The canvas asks for a fill at the touched point: find the area, then paint it.
            Message message = canvasView.composeResultMessage();
            canvasView.paintOverDraw();
            if (message.what != 0) {
                ProjectUtils.showErrorDialog(this, String.valueOf(message.obj));
            }
        }
        Button undo = findViewById(R.id.btn_undo);
        Button redo = findViewById(R.id.btn_redo);
        boolean items = canvasView != null && itemTool();
        // Undo is on when there is a layer step back, a fill has just been made or an item can be
        // undone. Redo is on when either history has a step ahead.
        undo.setEnabled(historyIndex > 0 || (item == 2 && enabled) || items && canvasView.currentIndex >= 0);
        redo.setEnabled(historyIndex < historyList.size() - 1 || items && canvasView.currentIndex < canvasView.itemList.size() - 1);
    }

    // ----------------------------------------------------------------------------------------
    // Canvas callbacks

    public void onExitFilling(int actionCode) {
        // actionCode is the selection's action, 1 to 3, while the spinner's entries start at 0.
        menuMode = actionCode;
        // A text being edited lets the input box rewrite it.
        editMode = currentOption == PaintConstants.ToolType.TEXT ? 2 : 0;
        ((Spinner) findViewById(R.id.spn_selectAction)).setSelection(actionCode - 1);
        updateEditButtons();
        // A shape or text picked again shows its own item in the list and the preview.
        if (itemTool()) {
            boolean shape = currentOption == PaintConstants.ToolType.SHAPE;
            // The list shows the catalogue item that the picked shape or text was made from.
            currentToolItem().index = shape ? canvasView.shapeCatalogIndex : canvasView.textCatalogIndex;
            ((Spinner) findViewById(R.id.spn_toolItem)).setSelection(currentToolItem().index);
            if (shape) {
                textToolView.setShape(canvasView.shape);
            } else {
                textToolView.setText(canvasView.textStyle);
            }
        }
    }

    public void onSelectionFinished() {
        onEditFinished();
        menuMode = 0;
    }

    /** The turn buttons show while something is edited; front and back only for a shape or text, each off where the item already is; adding to the collection only for a selection. */
    private void updateEditButtons() {
        boolean items = itemTool();
        findViewById(R.id.grp_itemEdit).setVisibility(canvasView.editState == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_toFront).setVisibility(items ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_toBack).setVisibility(items ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_addCollection).setVisibility(currentOption == PaintConstants.ToolType.SELECT ? View.VISIBLE : View.GONE);
        // atTop and atBottom come from the canvas for the item being edited.
        findViewById(R.id.btn_toFront).setEnabled(!canvasView.atTop);
        findViewById(R.id.btn_toBack).setEnabled(!canvasView.atBottom);
    }

    /** The ruler's settings handle was tapped: the Ruler dialog, as from the main menu. */
    public void onShapeHandleTap() {
        showDrawingAidDialog(R.id.menu_ruler);
    }

    public void onGuideHandleTap() {
        showToolOptions();
    }

    public void onCanvasFitted() {
        updateOverlay();
    }

    public void onCanvasRotateStart() {
        showInfoView(false, true);
    }

    public void onTouchMoved(float[] point) {
        hideMenus();
    }

    /** Hides the bars while a stroke runs; the canvas shows them again on release. */
    public void hideMenus() {
        if (!mainMenuHidden) {
            findViewById(R.id.mainMenuBar).setVisibility(View.INVISIBLE);
            mainMenuHidden = true;
        }
        if (!subMenuHidden) {
            findViewById(R.id.subMenuBar).setVisibility(View.INVISIBLE);
            subMenuHidden = true;
        }
        if (!panelHidden) {
            floatingPanel.setVisibility(View.INVISIBLE);
            panelHidden = true;
        }
    }

    public void showMenuView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void showInfoView(boolean zoom, boolean rotate) {
        // With both labels shown infoState is 3.
        infoState = (zoom ? 1 : 0) | (rotate ? 2 : 0);
        zoomLabel.setVisibility(zoom ? View.VISIBLE : View.INVISIBLE);
        rotateLabel.setVisibility(rotate ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideInfo() {
        infoState = 0;
        zoomLabel.setVisibility(View.INVISIBLE);
        rotateLabel.setVisibility(View.INVISIBLE);
    }

    public void updateRotateInfo(boolean zoom, boolean rotate) {
        showInfoView(zoom, rotate);
    }

    public void setOverlayShown(boolean zoom, boolean rotate) {
        showInfoView(zoom, rotate);
    }

    public void updateOverlay() {
        if (overlayMode == 0) {
            hideInfo();
        }
    }

    /** Action 4 saves the work as an archive in saveFolderPath; action 6 exports the image to exportPath. */
    public void runAction(int action, boolean showResult) {
        // Whatever is being edited goes onto the layer before saving or exporting.
        applyCurrentLayer();
        Message message;
        if (action == 4) {
            message = ProjectUtils.saveProjectArchive(this, layerList, backgroundColorIndex, true,
                    canvasView.getPreviewBitmap(), saveFolderPath, saveOptionChecked, openedFilePath);
            if (message.what == 0) {
                // The returned path becomes the archive that a later save can overwrite.
                openedFilePath = (String) message.obj;
            }
        } else if (action == 6) {
            message = ProjectUtils.saveImageToGallery(this, canvasView.getSaveBitmap(), exportPath, formatIndex, mediaStorePending);
        } else {
            // Any other action does nothing.
            return;
        }
        if (message.what != 0) {
            ProjectUtils.showErrorDialog(this, String.valueOf(message.obj));
        } else if (showResult) {
            ProjectUtils.showToast(this, R.string.msg_saved);
        }
    }

    public void confirmAction() {
        dialogConfirmed = true;
    }

    // ----------------------------------------------------------------------------------------
    // Activity results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the export document request, and its address becomes exportPath.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            exportPath = data.getData().toString();
            runAction(6, true);
        }
        if (requestCode == REQUEST_CANVAS_SETTINGS && resultCode == RESULT_OK && data != null) {
            applyCanvasSettings(data);
        }
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("REQUEST_ACTION") == PaintConstants.PaletteMode.EDIT) {
            openWork(data.getStringExtra("DATA_FILE_PATH"));
        }
        if (requestCode == REQUEST_COLLECTION && resultCode == RESULT_OK && data != null) {
            // The clip is pasted with the image tool, as a picked image is.
            pendingImage = BitmapFactory.decodeFile(data.getStringExtra("DATA_FILE_PATH"));
            // If the file fails to decode, the tool stays as it was.
            if (pendingImage != null) {
                selectTool(PaintConstants.ToolType.IMAGE);
                ((Spinner) findViewById(R.id.spn_tool)).setSelection(currentOption.ordinal());
            }
        }
        // Reapplied whatever the result.
        if (requestCode == REQUEST_APP_SETTINGS) {
            applyAppSettings();
        }
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap first = (Bitmap) layerList.get(0).get("KEY_LAYER_BITMAP");
            try {
                // The picture is decoded, sampled down towards the canvas size.
                Bitmap image = ProjectUtils.decodeSampledBitmap(this, data.getData(), first.getWidth(), first.getHeight());
                if (image != null) {
                    canvasView.loadBitmap(image, false);
                }
            } catch (java.io.FileNotFoundException e) {
                ProjectUtils.showExceptionDialog(this, e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request 1 is granted, the export runs again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            runAction(6, true);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Keeping the work: the rows that loadTempData and loadHistoryAndLayers read back.

    private void readToolSettings() {
        // Rows that are missing or too short leave the fields at their defaults.
        String[] colors = brushItems.get("colors");
        if (colors != null && colors.length >= 4) {
            primaryColor = Integer.parseInt(colors[0]);
            secondaryColor = Integer.parseInt(colors[1]);
            shareBrushColor = colors[2].equals("1");
            shareShapeColor = colors[3].equals("1");
        }
        brushTool.index = readIndex(brushItems, brushTool.index);
        patternTool.index = readIndex(patternItems, patternTool.index);
        shapeTool.index = readIndex(shapeItems, shapeTool.index);
        penTool.index = readIndex(penItems, penTool.index);
        stampTool.index = readIndex(stampItems, stampTool.index);
        eraserTool.index = readIndex(eraserItems, eraserTool.index);
        String[] fill = patternItems.get("fill");
        // A "fill" row {"90", "0", "1.5", "1"} sets judgment 90, transmittance 0, extension 1.5
        // and reference layer 1.
        if (fill != null && fill.length >= 4) {
            fillColorJudgment = Integer.parseInt(fill[0]);
            fillTransmittanceJudgment = Integer.parseInt(fill[1]);
            fillExtension = Float.parseFloat(fill[2]);
            fillReferenceLayer = Integer.parseInt(fill[3]);
        }
        String[] select = patternItems.get("select");
        if (select != null && select.length >= 4) {
            selectColorJudgment = Integer.parseInt(select[0]);
            selectTransmittanceJudgment = Integer.parseInt(select[1]);
            selectExtension = Float.parseFloat(select[2]);
            selectReferenceLayer = Integer.parseInt(select[3]);
        }
        String[] text = penItems.get("text");
        if (text != null && text.length >= 1) {
            autoDisplayInputBox = text[0].equals("1");
        }
        String[] blur = stampItems.get("blur");
        if (blur != null && blur.length >= 1) {
            blurReferenceLayer = Integer.parseInt(blur[0]);
        }
        String[] tool = brushItems.get("tool");
        if (tool != null && tool.length >= 1) {
            // The stored ordinal picks the tool, so it depends on the order of ToolType.
            currentOption = PaintConstants.ToolType.values()[Integer.parseInt(tool[0])];
        }
    }

    private static int readIndex(HashMap<String, String[]> items, int fallback) {
        // The "index" row holds the chosen item; the fallback applies when the row is absent.
        String[] index = items.get("index");
        return index != null && index.length >= 1 ? Integer.parseInt(index[0]) : fallback;
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /** Writes the palette, the colour sets and each tool's settings into T_TEMP. */
    public void saveSettings() {
        // The named rows go into the maps beside the per-item rows, so saveItems writes all of
        // them together.
        brushItems.put("colors", new String[] {String.valueOf(primaryColor), String.valueOf(secondaryColor), flag(shareBrushColor), flag(shareShapeColor)});
        brushItems.put("tool", new String[] {String.valueOf(currentOption.ordinal())});
        brushItems.put("index", new String[] {String.valueOf(brushTool.index)});
        patternItems.put("index", new String[] {String.valueOf(patternTool.index)});
        shapeItems.put("index", new String[] {String.valueOf(shapeTool.index)});
        penItems.put("index", new String[] {String.valueOf(penTool.index)});
        stampItems.put("index", new String[] {String.valueOf(stampTool.index)});
        eraserItems.put("index", new String[] {String.valueOf(eraserTool.index)});
        patternItems.put("fill", new String[] {String.valueOf(fillColorJudgment), String.valueOf(fillTransmittanceJudgment), String.valueOf(fillExtension), String.valueOf(fillReferenceLayer)});
        patternItems.put("select", new String[] {String.valueOf(selectColorJudgment), String.valueOf(selectTransmittanceJudgment), String.valueOf(selectExtension), String.valueOf(selectReferenceLayer)});
        penItems.put("text", new String[] {flag(autoDisplayInputBox)});
        stampItems.put("blur", new String[] {String.valueOf(blurReferenceLayer)});

        PaintArtDbHelper helper = new PaintArtDbHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // This is one transaction: if anything fails, endTransaction runs without success and the
        // old rows stay.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // The kept palette row is replaced, and with no colours beyond the built-in ones there
            // is no row at all.
            db.delete("T_TEMP", "C_TAG = ?", new String[] {"MyColorPalette"});
            if (paletteColors.size() > PaintConstants.palette.length) {
                StringBuilder colors = new StringBuilder();
                // Only the colours after PaintConstants.palette are joined, with ";" between them.
                for (int i = PaintConstants.palette.length; i < paletteColors.size(); i++) {
                    colors.append(colors.length() == 0 ? "" : ";").append(paletteColors.get(i));
                }
                values.put("C_TAG", "MyColorPalette");
                values.put("C_KEY", "");
                values.put("C_DATA", colors.toString());
                db.insert("T_TEMP", null, values);
            }
            db.delete("T_TEMP", "C_TAG = ?", new String[] {"ColorArrayList"});
            for (int i = 0; i < colorArrayList.size(); i++) {
                StringBuilder colors = new StringBuilder();
                for (Integer color : colorArrayList.get(i)) {
                    colors.append(colors.length() == 0 ? "" : ";").append(color);
                }
                values.clear();
                values.put("C_TAG", "ColorArrayList");
                // Zero-padded keys, 000, 001 and so on, keep the sets in order when compared as
                // text.
                values.put("C_KEY", String.format("%03d", i));
                values.put("C_DATA", colors.toString());
                db.insert("T_TEMP", null, values);
            }
            saveItems(db, "BrushSettings", brushItems);
            saveItems(db, "FillSettings", patternItems);
            saveItems(db, "ShapeSettings", shapeItems);
            saveItems(db, "TextSettings", penItems);
            saveItems(db, "BlurSettings", stampItems);
            saveItems(db, "EraseSettings", eraserItems);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
            helper.close();
        }
    }

    private static void saveItems(SQLiteDatabase db, String tag, HashMap<String, String[]> items) {
        // Replaces every row of the tag with one row for each map key.
        db.delete("T_TEMP", "C_TAG = ?", new String[] {tag});
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String[]> item : items.entrySet()) {
            values.clear();
            values.put("C_TAG", tag);
            values.put("C_KEY", item.getKey());
            // The values are joined with tabs, so {"90", "0", "1.5", "1"} becomes "90\t0\t1.5\t1";
            // an empty value leaves an empty field.
            values.put("C_DATA", String.join("\t", item.getValue()));
            db.insert("T_TEMP", null, values);
        }
    }

    /** Writes the history (HL) and layer (LS) rows; the layer files are already in the work folder. */
    public void saveWorkData() {
        // Edits in progress go onto the layer first, so the rows match the files.
        applyCurrentLayer();
        PaintArtDbHelper helper = new PaintArtDbHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("T_TEMP", "C_TAG = ?", new String[] {"HL"});
            ContentValues values = new ContentValues();
            // Each entry becomes "key/value" pairs, each followed by a tab, with values written
            // through String.valueOf and a null value written as empty.
            for (int i = 0; i < historyList.size(); i++) {
                StringBuilder history = new StringBuilder();
                for (Map.Entry<String, Object> entry : historyList.get(i).entrySet()) {
                    history.append(entry.getKey()).append("/").append(entry.getValue() != null ? String.valueOf(entry.getValue()) : "").append("\t");
                }
                values.clear();
                values.put("C_TAG", "HL");
                values.put("C_KEY", String.format("%03d", i));
                values.put("C_DATA", history.toString());
                db.insert("T_TEMP", null, values);
            }
            ProjectUtils.saveLayerRows(db, layerList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
            helper.close();
        }
        preferences.edit()
                .putInt("history_index", historyIndex)
                .putInt("active_layer_id", activeLayerId)
                .putInt("background_color_index", backgroundColorIndex)
                .apply();
    }

    // ----------------------------------------------------------------------------------------
    // Rotation: the state goes through ArrayHolderViewModel.

    private Object[] saveStateArray() {
        // restoreState reads these back by position, so both orders must stay the same. The int
        // array holds the six item indices, then the primary and secondary colours.
        return new Object[] {layerList, historyList, historyIndex, currentLayerIndex, activeLayerId, backgroundColorIndex,
                paletteColors, colorArrayList, currentOption, new int[] {brushTool.index, penTool.index, stampTool.index,
                shapeTool.index, patternTool.index, eraserTool.index, primaryColor, secondaryColor}, inputText,
                new Object[] {cursorOn, cursorType, cursorColorIndex, gridOn, gridWidth, gridHeight, gridColorIndex, rulerOn,
                rulerType, rulerColorIndex, radiationAngleUnit, hideRulerDrawing, drawRulerPosition, stabilizationOn, stabilizationLevel}};
    }

    @SuppressWarnings("unchecked")
    private void restoreState(Object[] state) {
        // The lists themselves are replaced with the cached ones; their contents are not copied.
        layerList = (ArrayList<HashMap<String, Object>>) state[0];
        historyList = (ArrayList<HashMap<String, Object>>) state[1];
        historyIndex = (int) state[2];
        currentLayerIndex = (int) state[3];
        activeLayerId = (int) state[4];
        backgroundColorIndex = (int) state[5];
        paletteColors = (ArrayList<Integer>) state[6];
        colorArrayList = (ArrayList<Integer[]>) state[7];
        currentOption = (PaintConstants.ToolType) state[8];
        int[] values = (int[]) state[9];
        brushTool.index = values[0];
        penTool.index = values[1];
        stampTool.index = values[2];
        shapeTool.index = values[3];
        patternTool.index = values[4];
        eraserTool.index = values[5];
        primaryColor = values[6];
        secondaryColor = values[7];
        inputText = (String) state[10];
        Object[] aids = (Object[]) state[11];
        cursorOn = (boolean) aids[0];
        cursorType = (PaintConstants.CursorSize) aids[1];
        cursorColorIndex = (int) aids[2];
        gridOn = (boolean) aids[3];
        gridWidth = (int) aids[4];
        gridHeight = (int) aids[5];
        gridColorIndex = (int) aids[6];
        rulerOn = (boolean) aids[7];
        rulerType = (PaintConstants.LineShape) aids[8];
        rulerColorIndex = (int) aids[9];
        radiationAngleUnit = (int) aids[10];
        hideRulerDrawing = (boolean) aids[11];
        drawRulerPosition = (boolean) aids[12];
        stabilizationOn = (boolean) aids[13];
        stabilizationLevel = (int) aids[14];
    }

    @Override
    protected void onDestroy() {
        if (isChangingConfigurations()) {
            // The canvas's shape or text items are not carried over: they go on the layer first.
            applyCurrentLayer();
            // The same holder that onCreate reads, where a non-null cache tells it that a
            // configuration change happened.
            ArrayHolderViewModel holder = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ArrayHolderViewModel.class);
            holder.cache = saveStateArray();
            holder.backup = canvasView.saveInstanceObjects();
            // The tool settings are stored too, because onCreate reads them through loadTempData
            // in both branches.
            saveSettings();
        } else if (!exitRequested) {
            // Left by Back rather than the exit button, whose listener has kept the work already.
            saveSettings();
            saveWorkData();
        }
        super.onDestroy();
    }
}
