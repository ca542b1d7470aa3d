package com.talvidor.library.broker.talvidor.profit.profitv6.common.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.g.t;
import com.github.mikephil.charting.h.d_2;
import com.github.mikephil.charting.h.g;
import com.github.mikephil.charting.h.j;

/**
 * Y-axis renderer: draws a label only where there is room, draws a fixed 1/0/-1 scale when there
 * are no positions, and draws a line at value 0.
 */
public class ProfitYAxisRenderer extends t {

    public ProfitYAxisRenderer(j viewPortHandler, i yAxis, g trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void a(Canvas c, float fixedPosition, float[] positions, float offset) {
        if (positions != null && positions.length > 0) {
            // positions holds x,y pairs, so entry i has its y at positions[i * 2 + 1].
            int from = g_3.N() ? 0 : 1;
            int to = g_3.M() ? g_3.d : (g_3.d - 1);

            for (int i = from; i < to; i++) {

                String text = g_3.d(i);
                // A label is drawn only when its y, shifted up by the 40f-derived offset and down
                // by the 20f-derived offset, passes both checks. The text sits 10 px above its
                // grid line.
                float y = com.github.mikephil.charting.h.i.a(40f);
                // 只绘制留有足够上下间距的标签
                if (t.i(positions[i * 2 + 1] - y) && t.j(positions[i * 2 + 1] + com.github.mikephil.charting.h.i.a(20f))) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] - 10, d);
                }
            }
        } else {
            // Without positions, placeholder labels go at fixed fractions of the height: "1" at a
            // quarter, "0" at half and "-1" at three quarters.
            c.drawText("0", fixedPosition, t.k() / 2, d);
            c.drawText("-1", fixedPosition, t.k() * 3 / 4, d);
            c.drawText("1", fixedPosition, t.k() / 4, d);
        }
    }

    @Override
    public void c(Canvas canvas) {

        if (!g_3.F())
            return;

        if (g_3.a()) {

            // The clip is saved and restored so it does not affect the zero line or later drawing.
            int clipRestoreCount = canvas.save();
            canvas.clipRect(c());

            float[] positions = d();

            // draw the horizontal grid
            c.setColor(g_3.d());
            c.setStrokeWidth(g_3.f());
            c.setPathEffect(g_3.s());

            Path gridLinePath = this.i_3;
            gridLinePath.reset();

            // Steps by 2 because positions are x,y pairs. The path is reset after each line so
            // lines do not pile up in one path.
            for (int i = 0; i < positions.length; i += 2) {
                canvas.drawPath(a(gridLinePath, i, positions), c);
                gridLinePath.reset();
            }

            // restore # of saved clipping rectangles
            canvas.restoreToCount(clipRestoreCount);
        }

        // The zero line is drawn after the grid, so it lies on top and outside the grid clip.
        if (g_3.R()) {
            d(canvas);
        }
    }

    @Override
    protected void d(Canvas canvas) {

        // The clip is widened vertically by the zero-line width, so the line is not cut when it
        // sits at an edge.
        int clipRestoreCount = canvas.save();

        m_2.set(t.l());
        m_2.inset(0.f, -g_3.T());
        canvas.clipRect(m_2);

        // The y of this transformed point is where the horizontal line is drawn.
        d_2 pts = b.b(0f, 0f);

        // 在数值0所在的位置画一条横线
        {
            h.setColor(g_3.S());
            h.setStrokeWidth(g_3.T());
            h.setPathEffect(g_3.s());

            Path zeroLinePath = this.l;
            zeroLinePath.reset();

            zeroLinePath.moveTo(t.g(), (float) pts.b);
            zeroLinePath.lineTo(t.h(), (float) pts.b);

            canvas.drawPath(zeroLinePath, h);
        }
        // Restores the clip saved at the start of this method.
        canvas.restoreToCount(clipRestoreCount);

    }
}
