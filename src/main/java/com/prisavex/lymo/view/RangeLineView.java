/*
 * Draws a fixed horizontal scale: six text labels spread evenly across the width, a dot under each
 * label and a line joining the outer dots. Colours and the side inset come from the RangeLine
 * styled attributes at construction, the tallest label sets the text baseline, and onDraw lays
 * everything out from the current width. The inset and the colours are also saved to and restored
 * from a Bundle. onMeasure falls back to 500 by 150 px when it is unconstrained.
 */
package com.prisavex.lymo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.util.Utils;

public class RangeLineView extends View{

    private Paint textPaint;
    private Paint dotPaint;
    private Paint linePaint;
    private float textHeight = 0;
    private int defaultWidth = 500;
    private int defaultHeight = 150;
    private float expandedRadius;
    private int textColor;
    private int dotColor;
    private float strokeWidth;
    private float dotRadius;


    /**
     * The labels are drawn from left to right. The height loop and onDraw both index 0 to 5, so
     * the array must keep six entries.
     */
    String[] labels =  {"0" , "25", "50", "75", "100","\u221e"};



    private Rect textBounds = new Rect();

    public RangeLineView(Context context){
        super(context);
        initFromAttributes(context, null);
    }

    public RangeLineView(Context context, AttributeSet attrs){
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public RangeLineView(Context context, AttributeSet attrs, int defaultStyle){
        super(context, attrs, defaultStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs){
       // Attributes are read by index: 0 is the text colour, 1 the dot colour and 2 the side
       // inset, with a 14 dp default. The array is recycled in the finally block even if a read
       // throws.
       TypedArray typedArray = context.obtainStyledAttributes(attrs, com.prisavex.lymo.R.styleable.RangeLine, 0,0);
        this.dotRadius = Utils.dp2px(context, 1);
        try{
            this.textColor = typedArray.getColor(0, getResources().getColor(R.color.black));
            this.dotColor = typedArray.getColor(1, getResources().getColor(R.color.black));
            this.expandedRadius = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
            this.strokeWidth = Utils.dp2px(context, 1);



            this.textPaint = new Paint();


            this.textPaint.setTextSize(Utils.dp2px(context, 12));
            this.textPaint.setAntiAlias(true);
            this.textPaint.setColor(this.textColor);
            this.textPaint.setStyle(Paint.Style.FILL);

            // textHeight becomes the tallest of the six label bounds and serves as the shared
            // baseline in onDraw, so labels of uneven height still sit on one line.
            for(int i=0; i <= 5; i++){
                String label = labels[i];
                textPaint.getTextBounds(label, 0, label.length(), textBounds);
                if (textBounds.height() > textHeight){
                    textHeight = textBounds.height();
                }
            }
            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setColor(this.dotColor);
            dotPaint.setStyle(Paint.Style.FILL);

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(this.dotColor);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(this.strokeWidth);



        } finally{
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);


        String label;
        // The inset is removed from both ends and the rest is split into five gaps. For example, a
        // 500 px width with a 28 px inset leaves 444, so the dots sit every 88.8 px from 28 to
        // 472, each with its label centred above it.
        float workRadius = getWidth() - expandedRadius * 2;
        float space = workRadius / 5;

        for(int i=0; i<=5; i++){
            label = labels[i];
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            canvas.drawText(label, i * space - ((textBounds.width() /2)) + expandedRadius, textHeight, textPaint);
            // The dots and the line sit nine dot radii below the label baseline, which is 9 dp
            // with the 1 dp radius.
            canvas.drawCircle(i * space + expandedRadius, textHeight+dotRadius *9, dotRadius, dotPaint);
        }
        canvas.drawLine(expandedRadius, textHeight+dotRadius *9, expandedRadius + workRadius, textHeight+dotRadius*9,linePaint);

    }


    @Override
    protected Parcelable onSaveInstanceState(){
        // The superclass state is nested under its own key so that onRestoreInstanceState can hand
        // it back unchanged after reading the three fields.
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER_STATE", super.onSaveInstanceState());
        bundle.putFloat("EXPANDED_RADIUS", expandedRadius);
        bundle.putInt("TEXT_COLOR", textColor);
        bundle.putInt("DOT_COLOR", dotColor);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            expandedRadius = bundle.getFloat("EXPANDED_RADIUS");
            textColor = bundle.getInt("TEXT_COLOR");
            dotColor = bundle.getInt("DOT_COLOR");
            super.onRestoreInstanceState(bundle.getParcelable("SUPER_STATE"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasure, int heightMeasure) {
        int widthMode = MeasureSpec.getMode(widthMeasure);
        int heightMode = MeasureSpec.getMode(heightMeasure);

        int widthSize = MeasureSpec.getSize(widthMeasure);
        int heightSize = MeasureSpec.getSize(heightMeasure);

        int calculatedWidth = 0;
        int calculatedHeight = 0;

        // Width takes the offered size under AT_MOST or EXACTLY and 500 otherwise. Height takes
        // the offered size under EXACTLY, the smaller of 150 and the offer under AT_MOST, and 150
        // when unspecified. For example, AT_MOST 100 gives a height of 100, while AT_MOST 400
        // gives 150.
        if(widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY){
            calculatedWidth = widthSize;
        } else {
            calculatedWidth = defaultWidth;
        }

        if(heightMode == MeasureSpec.AT_MOST) {
            calculatedHeight = Math.min(defaultHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY){
            calculatedHeight = heightSize;
        } else {
            calculatedHeight = defaultHeight;
        }
        setMeasuredDimension(calculatedWidth, calculatedHeight);
    }
}
