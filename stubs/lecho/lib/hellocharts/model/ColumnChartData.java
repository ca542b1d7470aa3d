// Plain stand-in for the app's modified hellocharts ColumnChartData, whose fork is not served: the served
// library's class (hellocharts-library 1.5.8) with the two members the app calls that only the fork had.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a column chart, as the served library keeps them, plus the fork's value-label height and
 * column width (c and d, the names the app calls them by). The library's renderer does not read those two:
 * they are kept for what reads them back.
 */
public class ColumnChartData extends AbstractChartData {
    public static final float DEFAULT_FILL_RATIO = 0.75f;
    public static final float DEFAULT_BASE_VALUE = 0.0f;
    private float fillRatio = DEFAULT_FILL_RATIO;
    private float baseValue = DEFAULT_BASE_VALUE;
    private List<Column> columns = new ArrayList<>();
    private boolean isStacked = false;
    private int valueLabelHeight;
    private float columnWidth;

    public ColumnChartData() {
    }

    public ColumnChartData(List<Column> columns) {
        setColumns(columns);
    }

    public ColumnChartData(ColumnChartData data) {
        super(data);
        this.isStacked = data.isStacked;
        this.fillRatio = data.fillRatio;
        this.valueLabelHeight = data.valueLabelHeight;
        this.columnWidth = data.columnWidth;
        for (Column column : data.columns) {
            this.columns.add(new Column(column));
        }
    }

    public static ColumnChartData generateDummyData() {
        ColumnChartData data = new ColumnChartData();
        List<Column> columns = new ArrayList<>(4);
        for (int i = 1; i <= 4; i++) {
            List<SubcolumnValue> values = new ArrayList<>(4);
            values.add(new SubcolumnValue(i));
            columns.add(new Column(values));
        }
        data.setColumns(columns);
        return data;
    }

    @Override
    public void update(float scale) {
        for (Column column : columns) {
            column.update(scale);
        }
    }

    @Override
    public void finish() {
        for (Column column : columns) {
            column.finish();
        }
    }

    public List<Column> getColumns() {
        return columns;
    }

    public ColumnChartData setColumns(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<>() : columns;
        return this;
    }

    public boolean isStacked() {
        return isStacked;
    }

    public ColumnChartData setStacked(boolean isStacked) {
        this.isStacked = isStacked;
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = Math.max(0, Math.min(1, fillRatio));
        return this;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public ColumnChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }

    /** The fork's value-label height in pixels (the app passes the height of a 10sp label). */
    public ColumnChartData c(int valueLabelHeight) {
        this.valueLabelHeight = valueLabelHeight;
        return this;
    }

    /** The fork's column width (the app passes 16). */
    public ColumnChartData d(float columnWidth) {
        this.columnWidth = columnWidth;
        return this;
    }
}
