/*
 * Text view that shows the current time as a 24-hour HH:mm string. Attaching to a window draws the
 * time once and starts a chain in which each setTime queues an update message one second later,
 * and the handler answers that message by calling setTime again. Detaching clears the queue and
 * ends the chain.
 */
package com.alvilin.newfilebrowser.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

public class DateTextView extends AppCompatTextView {

    private static final int MSG_UPDATE = 1;

    /**
     * Bound to the main looper so setText always runs on the UI thread, whichever thread queued
     * the message.
     */
    private Handler mH = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                setTime();
            }
        }
    };

    public DateTextView(Context context) {
        super(context);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so the loop ends; the next attach starts it again.
        mH.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTime();
    }

    public void setTime() {
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String time = "";
        // Pads single digits by hand: 9 hours 5 minutes becomes "09:05", while 14 and 30 give
        // "14:30".
        if (hour < 10) {
            time = "0" + hour + ":";
        } else {
            time = hour + ":";
        }
        if (minutes < 10) {
            time = time + "0" + minutes;
        } else {
            time = time + minutes;
        }
        setText(time);
        // Each call queues exactly one follow-up, which keeps the loop going at one-second steps.
        mH.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
    }
}
