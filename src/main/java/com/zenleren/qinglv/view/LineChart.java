/*
 * Draws a line chart of seven columns on top of a TextView. The first measure pass captures the
 * view size and creates the paint. Each draw pass then lays out the axes, column guides, day
 * labels, value labels and every stored series, in that order. Callers supply the column labels
 * with setWeek, the top value with setMaxY and one series per setPaintsArray call; these setters
 * only store values, so the chart shows them on the next draw. initX must run before setPaintLocus
 * because it computes the column x positions the series lines reuse, and max_y sets the shared
 * vertical scale for labels and points.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 描绘曲线
 */

public class LineChart extends TextView {

    private boolean init = false;

    private float startAngle = 0, SweepAngle = 90;

    private float bigRadius;
    private float smallRadius;

    private Paint paint;

    private int width;
    private int height;

    private static final int BackGround = Color.parseColor("#7FFF0000");
    private static final int CircleColor = 0xFFFFFF00;
    private static final int TEXTSIZE = 25;

    private float content_X, content_Y;

    private String text;

    private Map<Integer, int[]> colorArray = new HashMap();

    private Canvas this_canvas;

    private boolean clear_requested = false;

    private JSONArray week_list;

    private float x_p1, x_p2, x_p3, x_p4, x_p5, x_p6, x_p7;

    /**
     * Points and color of the series being drawn, reassigned for each series inside setPaintLocus.
     */
    private ArrayList points_list;

    private ArrayList color_list;

    private float max_y;

    /**
     * Each entry is a list whose first element is an object holding "point" (seven values) and
     * "color" (three RGB parts), as built by setPaintsArray.
     */
    private JSONArray all_points_list = new JSONArray();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The init flag limits setup to the first measure pass, so width and height keep the size
        // measured then for every later draw.
        if (!init) {
            initPaint();
        }
    }

    private void initPaint() {
        setPadding(0,0,0,0);
        paint = new Paint();
        paint.setAntiAlias(true);

        // 控件的宽度
        width = getMeasuredWidth();
        // 控件的高度
        height = getMeasuredHeight();

        content_X = 0;
        content_Y = height;

        init = true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        initCircle(canvas);

        // A clear paints white over the whole view once, on top of the chart just drawn; the flag
        // is reset here, so the following draw shows the chart again unless the series were
        // removed with clearPointList.
        if (clear_requested) {
            clear_requested = false;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0,0,width,height,paint);
        }

        // The canvas is kept; it is null until the first draw.
        this_canvas = canvas;

    }

    private void initCircle(Canvas canvas) {
        Path path = new Path();
        path.reset();

        paint.setStrokeWidth(2f);
        paint.setColor(Color.rgb(190, 190, 190));

        // The 30-pixel margin matches the offsets used by initX, initY and setPaintLocus, so axes,
        // labels and lines line up.
        int space = 30;

        //竖起
        canvas.drawLine(space,space,space,height-space,paint);
        //横向
        canvas.drawLine(space,height-space,width-space-5,height-space,paint);

        initX(canvas);
        initY(canvas);
        setPaintLocus(canvas);

    }

    public void initX(Canvas canvas) {

        // width and 60 are ints, so the division truncates before the float conversion; with width
        // 660, space is 100 and the columns fall at 30, 125, 225, 325, 425, 525 and 625.
        float space = (width - 60) / 6;
        float X0 = 30;
        float Y0 = height;

        paint.setStrokeWidth(2f);
        paint.setTextSize(20f);
        paint.setColor(Color.rgb(190, 190, 190));


        x_p1 = X0;
        x_p2 = X0 + space - 5;
        x_p3 = X0 + space * 2 - 5;
        x_p4 = X0 + space * 3 - 5;
        x_p5 = X0 + space * 4 - 5;
        x_p6 = X0 + space * 5 - 5;
        x_p7 = X0 + space * 6 - 5;

        // Labels are drawn 10 pixels left of each column on the bottom edge; the list must hold at
        // least seven entries.
        if (week_list != null) {
            canvas.drawText(week_list.get(0).toString(), x_p1 - 10, Y0, paint);
            canvas.drawText(week_list.get(1).toString(), x_p2 - 10, Y0, paint);
            canvas.drawText(week_list.get(2).toString(), x_p3 - 10, Y0, paint);
            canvas.drawText(week_list.get(3).toString(), x_p4 - 10, Y0, paint);
            canvas.drawText(week_list.get(4).toString(), x_p5 - 10, Y0, paint);
            canvas.drawText(week_list.get(5).toString(), x_p6 - 10, Y0, paint);
            canvas.drawText(week_list.get(6).toString(), x_p7 - 10, Y0, paint);
        }


        // Each guide starts at the bottom axis under its column and ends at y 30 at the column's
        // unshifted x; the first column uses the vertical axis instead.
        canvas.drawLine(x_p2, Y0 - 30, X0 + space, X0, paint);
        canvas.drawLine(x_p3, Y0 - 30, X0 + space * 2, X0, paint);
        canvas.drawLine(x_p4, Y0 - 30, X0 + space * 3, X0, paint);
        canvas.drawLine(x_p5, Y0 - 30, X0 + space * 4, X0, paint);
        canvas.drawLine(x_p6, Y0 - 30, X0 + space * 5, X0, paint);
        canvas.drawLine(x_p7, Y0 - 30, X0 + space * 6, X0, paint);
    }

    public void initY(Canvas canvas) {

        // Four rows on the same scale as the plotted points. With height 360, space is 75, and
        // the labels sit at 330, 255, 180, 105 and 30.
        float space = (height - 60) / 4f;
        float X0 = 0;
        float Y0 = height - 30;

        paint.setStrokeWidth(2f);
        paint.setTextSize(20f);
        paint.setColor(Color.rgb(190, 190, 190));

        // The cast applies to max_y before the division, so the middle labels are truncated while
        // the top label shows the whole value: max_y 10 gives 0, 2, 4, 6 and 10.
        int n = (int) max_y / 4;

        canvas.drawText("0", X0, Y0, paint);
        canvas.drawText(n + "", X0, Y0 - space, paint);
        canvas.drawText(n * 2 + "", X0, Y0 - space * 2, paint);
        canvas.drawText(n * 3 + "", X0, Y0 - space * 3, paint);
        canvas.drawText((int) max_y + "", X0, Y0 - space * 4, paint);


    }

    public void setPaintLocus(Canvas canvas) {

        paint.setStrokeWidth(2f);
        paint.setTextSize(20f);

        // Each series is drawn as six segments joining its seven points, in the order the series
        // were added.
        if (all_points_list.size() != 0) {

            for (int m = 0;m<all_points_list.size();m++){

                ArrayList j_a = (ArrayList) all_points_list.get(m);

                JSONObject ob = (JSONObject) j_a.get(0);
                points_list = (ArrayList) ob.get("point");
                color_list = (ArrayList) ob.get("color");

                paint.setColor(Color.rgb(Integer.parseInt(color_list.get(0).toString()),Integer.parseInt(color_list.get(1).toString()),Integer.parseInt(color_list.get(2).toString())));

                // A value equal to max_y lands on the top label row and 0 lands on the horizontal
                // axis; with height 360 and max_y 100, one_y is 3, so a point of 50 maps to 360 -
                // 150 - 30 = 180, the row of the middle label.
                float one_y = (height - 60) / max_y;

                float line_y1 = height - Float.parseFloat(points_list.get(0).toString()) * one_y - 30;
                float line_y2 = height - Float.parseFloat(points_list.get(1).toString()) * one_y - 30;
                float line_y3 = height - Float.parseFloat(points_list.get(2).toString()) * one_y - 30;
                float line_y4 = height - Float.parseFloat(points_list.get(3).toString()) * one_y - 30;
                float line_y5 = height - Float.parseFloat(points_list.get(4).toString()) * one_y - 30;
                float line_y6 = height - Float.parseFloat(points_list.get(5).toString()) * one_y - 30;
                float line_y7 = height - Float.parseFloat(points_list.get(6).toString()) * one_y - 30;

                canvas.drawLine(x_p1, line_y1, x_p2, line_y2, paint);
                canvas.drawLine(x_p2, line_y2, x_p3, line_y3, paint);
                canvas.drawLine(x_p3, line_y3, x_p4, line_y4, paint);
                canvas.drawLine(x_p4, line_y4, x_p5, line_y5, paint);
                canvas.drawLine(x_p5, line_y5, x_p6, line_y6, paint);
                canvas.drawLine(x_p6, line_y6, x_p7, line_y7, paint);
            }


        }

    }

    ////////////下面的方法是设置参数的方法////////////

    public void setWeek(JSONArray list) {
        this.week_list = list;
    }

    public void setAngle(float angle) {
        this.startAngle = angle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMaxY(float maxY) {
        this.max_y = maxY;
    }

    /**
     * Wraps the series and its color in the list-of-one-object shape that setPaintLocus reads and
     * appends it, so repeated calls stack lines rather than replace them.
     */
    public void setPaintsArray(ArrayList list ,ArrayList color_list){
        JSONObject ob_list = new JSONObject();
        ob_list.put("point",list);
        ob_list.put("color", color_list);

        ArrayList a_a = new ArrayList();
        a_a.add(ob_list);

        all_points_list.add(a_a);
    }

    public void clearPaints(){
        // The chart is covered in white on the next draw pass.
        clear_requested = true;
        invalidate();
    }

    public void clearPointList(){
        // Only replaces the stored series; nothing is redrawn until the next draw pass.
        all_points_list = new JSONArray();
    }


}
