/*
 * Draws a 90-day price chart. setPriceHistory turns a price list into one entry per day, date
 * labels and padded price bounds, stores them in fields and calls invalidate. onDraw then reads
 * those fields to paint the price labels, three grid lines, the date axis, the price polyline and
 * an optional highlighted day. Until setPriceHistory runs, the day map is empty and onDraw paints
 * nothing. Days are counted as whole days since the epoch.
 */
package com.prisavex.lymo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.model.ProductPrice;
import com.prisavex.lymo.util.Utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PriceTrendView extends View {


    /**
     * Number of consecutive days plotted, ending with today; onDraw spreads them across
     * TOTAL_LINE_DAYS - 1 = 89 equal horizontal gaps.
     */
    public static final int TOTAL_LINE_DAYS = 90;

    private float maxPrice = 0;
    private float minPrice = 0;
    private float labelWidth = 0;
    private float labelPadding;
    private float lastX = 0;
    private float lastY = 0;

    private String maxPriceText;
    private String minPriceText;

    Paint textPaint;
    Paint priceLinePaint;
    Paint gridPaint;
    private Rect textBounds;

    private List<String> dateLabels;


    /**
     * Keys are days since the epoch, one entry per plotted day. The LinkedHashMap keeps insertion
     * order, which onDraw relies on to place the entries from left to right.
     */
    private Map<Long,ProductPrice> pricesByDay;


    private Date selectedDate;
    Paint highlightPaint;
    Paint dotPaint;


    public PriceTrendView(Context context) {
        super(context);
        initPaints(context);
    }

    public PriceTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PriceTrendView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context){
        // Text paint

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(Utils.dp2px(context.getApplicationContext(), 14));
        textPaint.setColor(getResources().getColor(R.color.text_black_light));

        // Grid Paint
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#AAABABAB"));
        gridPaint.setStrokeWidth(Utils.dp2px(context.getApplicationContext(), 1));

        // Price line paint
        priceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        priceLinePaint.setColor(getResources().getColor(R.color.red));
        priceLinePaint.setStrokeWidth(Utils.dp2px(context.getApplicationContext(), 1));

        // Dot Paint
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getResources().getColor(R.color.red));

        // text bounds
        textBounds = new Rect();

        // highlight paint
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(getResources().getColor(R.color.primary));

        labelPadding = Utils.dp2px(context.getApplicationContext(), 8);
        priceLinePaint.setStrokeWidth(Utils.dp2px(context.getApplicationContext(), 1));

        pricesByDay = new LinkedHashMap<Long, ProductPrice>();
        dateLabels = new ArrayList<String>();

    }



    public void setPriceHistory(List<ProductPrice> productPriceList, Date selectedDate){
        this.selectedDate = selectedDate;

        float range = 0;
        maxPrice = 0;
        minPrice = 0;
        for(ProductPrice price : productPriceList){
            maxPrice = Math.max(maxPrice, price.getPrice());
            minPrice = minPrice == 0 ? price.getPrice() : Math.min(minPrice, price.price);
        }
        // The bounds are padded by an eighth of the spread on both sides and rounded to two
        // decimals, and a spread of 10 is assumed when all prices are equal. For example, prices
        // 40 and 56 give a spread of 16 and bounds of 58.00 and 38.00, while a lone price of 20
        // gives 21.25 and 18.75.
        range = maxPrice - minPrice;
        range = range == 0 ? 10 : range;
        maxPrice = new BigDecimal(maxPrice+ range / 8f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        minPrice = new BigDecimal(minPrice - range / 8f).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();


        maxPriceText = NumberFormat.getInstance().format(maxPrice);
        minPriceText = NumberFormat.getInstance().format(minPrice);

        labelWidth = textPaint.measureText(maxPriceText);
        labelWidth = Math.max(textPaint.measureText(minPriceText), labelWidth);

        SystemClock.elapsedRealtime();
        final Calendar today = Calendar.getInstance();


        pricesByDay.clear();
        dateLabels.clear();
        ProductPrice lastPrice = null;
        // Whole days since the epoch, from integer division. Day i of the loop is todayInDays - 89
        // + i, so i = 0 is 89 days ago and i = 89 is today.
        long todayInDays = (long) Math.ceil(today.getTimeInMillis() / (1000 * 60 * 60 * 24));
        for(int i=0; i< TOTAL_LINE_DAYS; i++){
            long timeStamp = todayInDays - (TOTAL_LINE_DAYS -1 - i);
            ProductPrice nearestPrice = null;
            // The scan expects the list in ascending time order, because it stops at an exact day
            // match or at the first later entry. For the first plotted day only, a price dated
            // before that day followed by one dated after it makes the earlier price the value in
            // force at the start of the window.
            for(final ProductPrice price : productPriceList) {

                if (price.time != null){

                    if (price.getTimeStamp() == timeStamp){
                        pricesByDay.put(timeStamp,price);
                        lastPrice = price;
                        break;
                    } else if ( i == 0 && nearestPrice != null) {
                        if (timeStamp > nearestPrice.getTimeStamp() && timeStamp<price.getTimeStamp()){
                            pricesByDay.put(timeStamp, nearestPrice);
                            lastPrice = nearestPrice;
                            break;
                        }
                    } else if (timeStamp < price.getTimeStamp()){
                        break;
                    }
                    nearestPrice = price;
                }
            }

            // The first day falls back to the list's first element when nothing matched, and each
            // later day without an exact match repeats the last known price. A non-empty list
            // therefore yields exactly 90 entries, while an empty list leaves the map empty.
            if ( i== 0 && !pricesByDay.containsKey(timeStamp)){
                if (productPriceList.size()>0){
                    pricesByDay.put(timeStamp, productPriceList.get(0));
                    lastPrice = productPriceList.get(0);
                }
            } else if (i>0 && lastPrice != null && !pricesByDay.containsKey(timeStamp)){
                pricesByDay.put(timeStamp, lastPrice);
            }
            // Labels are taken at i = 0, 29, 59 and 89, giving four "MM/dd" labels: the first day
            // of the window, then every 30th day up to today.
            if (i ==0 ||(i+1) % 30 == 0){
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(timeStamp * 1000 * 60 * 60 * 24);
                dateLabels.add(String.format("%02d/%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pricesByDay != null && pricesByDay.size()>0){
            // desiredWidth holds the vertical content size, and the local labelWidth, a quarter of
            // it, is the row unit for the whole chart. For example, a content height of 200 px
            // gives a unit of 50, with grid lines at top + 25, 75 and 125.
            int desiredWidth = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int desiredHeight = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int top = getPaddingTop();
            int left = getPaddingLeft();
            int labelWidth = desiredWidth / 4;
            int halfTextHeight;

            float textSpace;
            float textY;
            float textX;


            // draw line label
            halfTextHeight = labelWidth / 2;
            textPaint.getTextBounds(this.maxPriceText, 0, maxPriceText.length(), textBounds);
            textSpace = (labelWidth - textBounds.height()) / 2f;
            textY = top + halfTextHeight + textSpace;
            textX = left + this.labelWidth - textBounds.width();
            canvas.drawText(this.maxPriceText, textX, textY, textPaint);


            textPaint.getTextBounds(this.minPriceText, 0, minPriceText.length(), textBounds);
            textSpace = (labelWidth - textBounds.height()) / 2f;
            textY = top + labelWidth * 2 + halfTextHeight + textSpace;
            textX = left + this.labelWidth - textBounds.width();
            canvas.drawText(this.minPriceText, textX, textY, textPaint);


            // draw grid
            int lineStartX = (int) (left + this.labelWidth + labelPadding);
            int lineEndX = getMeasuredWidth() - getPaddingRight();

            canvas.drawLine(lineStartX, top + halfTextHeight, lineEndX, top + halfTextHeight, gridPaint);
            canvas.drawLine(lineStartX, top + halfTextHeight + labelWidth, lineEndX, top + halfTextHeight + labelWidth, gridPaint);
            canvas.drawLine(lineStartX, top + halfTextHeight + labelWidth * 2, lineEndX, top + halfTextHeight + labelWidth * 2, gridPaint);

            // draw label x
            int labelCount = dateLabels.size();
            textY = top + halfTextHeight + labelWidth * 2 + labelPadding * 2;
            textX = lineStartX - (textBounds.width() / 2);
            // Both ends subtract the same half width, so spaceX is the line length divided by
            // labelCount - 1. With four labels, the first three are centred at the start and at
            // each third of the line, and the last is right-aligned to its end.
            float spaceX = ((lineEndX - (textBounds.width() / 2)) - textX) / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                String lineLabel = this.dateLabels.get(i);
                textPaint.getTextBounds(lineLabel, 0, lineLabel.length(), textBounds);

                if (i == labelCount - 1){
                    textX = lineStartX - textBounds.width() + (spaceX * i);
                    canvas.drawText(lineLabel, textX, textBounds.height() + textY, textPaint);
                } else {
                    textX = lineStartX - (textBounds.width() / 2) + (spaceX * i);
                    canvas.drawText(lineLabel, textX, textBounds.height() + textY, textPaint);
                }
            }



            int step = TOTAL_LINE_DAYS -1;
            // spaceY converts price to pixels so that minPrice lands on the bottom grid line and
            // maxPrice on the top one. For example, bounds of 38 and 58 with a 50 px unit give a
            // spaceY of 5, and a price of 48 is drawn on the middle line.
            float spaceY = 2 * labelWidth / (this.maxPrice - this.minPrice);
            float pointX;
            float pointY;
            float selectedX = -1;
            float selectedY = -1;
            int i=0;
            for (long timestamp : pricesByDay.keySet()){
                pointY = top + halfTextHeight + 2 * labelWidth - (pricesByDay.get(timestamp).price - this.minPrice) * spaceY;
                // The 90 daily entries are spread over 89 gaps, so they exactly span the grid.
                // Dots mark only the first and last points, and each point after the first is
                // joined to the previous one through lastX and lastY.
                pointX = lineStartX + i * ((lineEndX - lineStartX) / (float) step);
                if (i==0){
                    canvas.drawCircle(pointX, pointY, Utils.dp2px(getContext().getApplicationContext(), 2), dotPaint);
                }  else {
                    if ( i == pricesByDay.size() -1){
                        canvas.drawCircle(pointX, pointY, Utils.dp2px(getContext().getApplicationContext(), 2), dotPaint);
                    }
                    canvas.drawLine(lastX, lastY, pointX, pointY, priceLinePaint);
                }

                // The selected date is reduced to whole epoch days in the same way as the keys.
                // Its point is remembered so that the larger highlight dot can be drawn after the
                // price line, and therefore on top of it.
                if(selectedDate != null && timestamp == (long)Math.floor(selectedDate.getTime() / (1000 * 60 * 60 * 24)))   {
                    selectedX = pointX;
                    selectedY = pointY;
                }

                lastX = pointX;
                lastY = pointY;
                i ++;

            }


            // Draw selected day dot
            if (selectedX > -1 && selectedY > -1){
                canvas.drawCircle(selectedX, selectedY, Utils.dp2px(getContext().getApplicationContext(), 3), highlightPaint);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
