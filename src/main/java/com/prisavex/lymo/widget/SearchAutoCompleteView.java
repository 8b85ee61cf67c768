package com.prisavex.lymo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.prisavex.lymo.model.Keyword;

/**
 * Auto-complete that waits for a pause in typing before it filters, and reports drop-down picks to
 * a listener.
 */
public class SearchAutoCompleteView extends RobotoAutoCompleteView {

    /**
     * Each keystroke restarts this wait. Typing every 300ms with 750ms delay filters only after
     * typing stops.
     */
    private int autoCompleteDelay = 750; // delay in milliseconds before filtering runs
    /**
     * Bound to the main looper, so the delayed filtering runs on the UI thread.
     */
    private Handler handler;
    /** Listener which is called when someone select a value from drop down */
    private OnDropDownItemSelected dropDownListener;

    public SearchAutoCompleteView(Context context) {
        super(context);
        handler = genHandler();
    }

    public SearchAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = genHandler();
    }

    public SearchAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = genHandler();
    }

    /**
     * Delay time to call filter. Increase this to filter less often while typing.
     */
    public void setAutoCompleteDelay(int delay) {
        autoCompleteDelay = delay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Cancels the pending filter, so only the text from the last keystroke in a burst gets
        // filtered.
        handler.removeMessages(100);
        // The keyCode is not stored, so the delayed filter always receives arg1 0.
        handler.sendMessageDelayed(handler.obtainMessage(100, text), autoCompleteDelay);
    }

    @Override
    public boolean enoughToFilter() {
        // Lets filtering run for any length of text, including empty.
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        finish();
        handler = null;
        super.finalize();
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Runs when a drop-down item is chosen. The listener gets the converted text only after it
        // is placed in the field.
        super.replaceText(text);
        if (dropDownListener != null)
            dropDownListener.onSelected(text);
    }

    /**
     * Drops any pending filter. Call it when the view goes away so no late filtering runs.
     */
    public void finish() {
        handler.removeMessages(100);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Keyword items insert their name; any other type uses the default conversion.
        if (selectedItem instanceof Keyword)
            return ((Keyword) selectedItem).name;
        return super.convertSelectionToString(selectedItem);

    }

    private Handler genHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // run the real filtering once the delay has passed
                SearchAutoCompleteView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
            }
        };
    }

    /** Sets the listener which will be called when an value item is selected in drop down */
    public void setOnDropDownItemSelected(OnDropDownItemSelected listener) {
        dropDownListener = listener;
    }

    /** Listener called when an item is selected from drop down list of {@link SearchAutoCompleteView} */
    public interface OnDropDownItemSelected {
        void onSelected(CharSequence value);
    }
}
