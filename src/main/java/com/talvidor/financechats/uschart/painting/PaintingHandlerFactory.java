/*
 * Maps the numeric drawing sub types to type names and to drawing tool classes. The names live in
 * a SparseArray and the classes in a switch, and the two are kept in step by hand. A name is
 * turned back into its code by a linear search, and createHandler(String) goes from name to code
 * to switch, so an unknown name becomes 0 and then yields no tool. Code 104 appears in neither
 * table.
 */
package com.talvidor.financechats.uschart.painting;

import android.util.SparseArray;

import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.DrawFreeDrawLine;
import com.talvidor.financechats.uschart.painting.data.datahandler.DrawImageLabelHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.DrawMeasureHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.DrawNoteHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.DrawRectangleHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.DrawTextHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.FibExtensionHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.FibRetracementHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.FibTimeZoneHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.HLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.HRayLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.ParallelLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.PointLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.RayLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.StraightLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.VLineHandler;

/**
 * The drawing kinds: each sub type (101 horizontal line ... 117 note) has a type name, under which
 * its drawings are saved and grouped, and a tool class.
 */
public class PaintingHandlerFactory {
    /**
     * Sub type to type name. The names are unique, so the reverse lookup in getSliceSecondType
     * finds at most one key for any name.
     */
    private static final SparseArray<String> TYPE_NAMES = new SparseArray<>();

    static {
        TYPE_NAMES.put(101, "horizontalLine");
        TYPE_NAMES.put(102, "verticalLine");
        TYPE_NAMES.put(103, "lineSegment");
        TYPE_NAMES.put(105, "straightLine");
        TYPE_NAMES.put(106, "rayLine");
        TYPE_NAMES.put(107, "parallelLine");
        TYPE_NAMES.put(108, "fibonacciRetracementLine");
        TYPE_NAMES.put(109, "fibonacciExtensionLine");
        TYPE_NAMES.put(110, "fibonacciTimeLine");
        TYPE_NAMES.put(111, "rectangle");
        TYPE_NAMES.put(112, "text");
        TYPE_NAMES.put(113, "measure");
        TYPE_NAMES.put(114, "freeDraw");
        TYPE_NAMES.put(115, "imageLabel");
        TYPE_NAMES.put(116, "horizontalRayLine");
        TYPE_NAMES.put(117, "note");
    }

    /**
     * The type name of a sub type, or null for an unknown one.
     */
    public static String getDrawingType(int subType) {
        // SparseArray.get returns null for a missing key, so 104 or any code outside 101 to 117
        // gives null.
        return TYPE_NAMES.get(subType);
    }

    /**
     * The key the drawings of a sub type are grouped under: its type name.
     */
    public static String getDataKey(int subType) {
        // The same string serves as the saved type and as the grouping key, so changing a name in
        // TYPE_NAMES changes both.
        return getDrawingType(subType);
    }

    /**
     * The sub type of a type name, or 0 for an unknown one.
     */
    public static int getSliceSecondType(String type) {
        // A null name gives 0, which createHandler turns into null.
        if (type == null) {
            return 0;
        }
        // A linear scan over the sixteen entries. For example, "rayLine" returns 106; a name not
        // in the table falls through to 0.
        for (int i = 0; i < TYPE_NAMES.size(); i++) {
            if (type.equals(TYPE_NAMES.valueAt(i))) {
                return TYPE_NAMES.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * The tool for a saved drawing of the given type name; null for an unknown type.
     */
    public static IPaintingHandler createHandler(String type, StyledDrawing.LineStyle style, Drawing drawing) {
        // Resolves the name to its code first, so this overload and the int one always agree.
        return createHandler(getSliceSecondType(type), style, drawing);
    }

    /**
     * The tool of a sub type, for a new drawing (drawing null) or a saved one.
     */
    public static IPaintingHandler createHandler(int subType, StyledDrawing.LineStyle style, Drawing drawing) {
        // A null style is replaced with a fresh default, so every tool built here receives a
        // non-null style.
        StyledDrawing.LineStyle lineStyle = style != null ? style : new StyledDrawing.LineStyle();
        // These cases must match the keys in TYPE_NAMES. A code added to only one of the two gives
        // either a tool with no saved name or a name with no tool.
        switch (subType) {
            case 101:
                return new HLineHandler(lineStyle, drawing);
            case 102:
                return new VLineHandler(lineStyle, drawing);
            case 103:
                return new PointLineHandler(lineStyle, drawing);
            case 105:
                return new StraightLineHandler(lineStyle, drawing);
            case 106:
                return new RayLineHandler(lineStyle, drawing);
            case 107:
                return new ParallelLineHandler(lineStyle, drawing);
            case 108:
                return new FibRetracementHandler(lineStyle, drawing);
            case 109:
                return new FibExtensionHandler(lineStyle, drawing);
            case 110:
                return new FibTimeZoneHandler(lineStyle, drawing);
            case 111:
                return new DrawRectangleHandler(lineStyle, drawing);
            case 112:
                return new DrawTextHandler(lineStyle, drawing);
            case 113:
                return new DrawMeasureHandler(lineStyle, drawing);
            case 114:
                return new DrawFreeDrawLine(lineStyle, drawing);
            case 115:
                return new DrawImageLabelHandler(lineStyle, drawing);
            case 116:
                return new HRayLineHandler(lineStyle, drawing);
            case 117:
                return new DrawNoteHandler(lineStyle, drawing);
            // Codes with no tool, including 0 from an unknown name, yield null, so callers must
            // check the result.
            default:
                return null;
        }
    }
}
