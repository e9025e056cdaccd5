/*
 * Acts as a touch pad for driving the robot rather than drawing anything itself. A press is
 * classed by where it lands, the background image is swapped to highlight the chosen arrow, and
 * the resulting code is passed to the ControlDirectionListener. While the finger stays down, a
 * ControlRepeatTask re-sends the direction, and release or cancel sends stop. The centre and
 * radius used for hit-testing are filled in by onDraw, and both listener and language must be set
 * before the first touch because they are used without checks.
 */
package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.irobotix.whirlpool.R;

public class ControlView extends View {
    private static final String TAG = ControlView.class.getSimpleName();
    /**
     * Besides the codes listed in ControlDirectionListener, this listener also receives -1 for a
     * press on the centre button.
     */
    public ControlDirectionListener listener;
    private float sectorAngle;
    private int centerX;
    private int centerY;
    private int radius;
    /**
     * Starts at -2 (stop) and is read by ControlRepeatTask on each repeat.
     */
    public int direction = -2;
    /**
     * Set on press and cleared on release or cancel, and ControlRepeatTask keeps looping while it
     * is true.
     */
    public boolean touching;
    public String language;

    public ControlView(Context context) {
        super(context);
    }

    public ControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    public ControlView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setControlViewClickListener(ControlDirectionListener listener) {

        this.listener = listener;

    }

    public void setControlViewLanguage(String language) {

        this.language = language;
        // Only the exact code "zh" selects the Chinese-labelled images, and any other language
        // uses the default set.
        if(language.equals("zh")){
            setBackground(getResources().getDrawable(R.mipmap.img_remote_cn));
        }else{

            setBackground(getResources().getDrawable(R.mipmap.img_remote));
        }

    }

    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The centre button has a fixed radius of 60 pixels whatever the view size.
        radius = 60;
        sectorAngle = 90;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // dx is the absolute horizontal distance; its sign doesn't matter, because only
                // the squared distance is used, and that distance is truncated to whole pixels.
                float dx = x > ((float) centerX) ? x - ((float) centerX) : ((float) centerX) - x;
                float dy = y - ((float) centerY);
                int dr = (int) Math.sqrt(dx * dx + dy * dy);
                // There are three zones: within 60 px of the centre is the centre button (-1),
                // from there out to half the view width is the arrow ring, and anything beyond
                // that counts as stop (-2).
                boolean inCircle = dr <= radius;
                if (inCircle) {
                    direction = -1;
                    if (language.equals("zh")) {
                        setBackground(getResources().getDrawable(R.mipmap.img_remote_cn));
                    } else {
                        setBackground(getResources().getDrawable(R.mipmap.img_remote));
                    }
                } else if (dr <= getWidth() / 2) {
                    // angle of the touch point, clockwise from straight up, in degrees
                    double angle = 0.0d;
                    // k is always 0 because its numerator is centerY minus itself, so the formula
                    // reduces to the atan of |k1|, the absolute slope of the touch from the
                    // centre, in degrees. When x equals centerX the slope is infinite, but those
                    // cases get their angle set directly below.
                    double k = ((double) (((float) centerY) - ((float) centerY))) / ((double) ((((float) 2) * ((float) centerX)) - ((float) centerX)));
                    double k1 = ((double) (y - ((float) centerY))) / ((double) (x - ((float) centerX)));
                    double atan = Math.atan(Math.abs(k - k1) / ((k * k1) + 1.0d)) / 3.141592653589793d * 180.0d;

                    // Example: a touch 30 px right of and 30 px above the centre gives atan 45 and
                    // angle 45.
                    // A touch level with the centre (y == centerY) counts as right or left.
                    if (x > ((float) centerX) && y <= ((float) centerY)) {
                        angle = 90.0d - atan;

                    } else if (x > ((float) centerX) && y > ((float) centerY)) {

                        // Example: a touch 30 px right of and 30 px below the centre gives 90 + 45
                        // = 135 degrees.
                        angle = 90.0d + atan;
                    } else if (x < ((float) centerX) && y >= ((float) centerY)) {

                        // On the left half, below the centre gives 270 minus atan and above gives
                        // 270 plus atan, so a touch 30 px left and 30 px above gives 315.
                        angle = 270.0d - atan;
                    } else if (x < ((float) centerX) && y < ((float) centerY)) {

                        angle = 270.0d + atan;
                    } else if (x == ((float) centerX) && y < ((float) centerY)) {

                        // Touches straight up or straight down have an infinite slope, so their
                        // angles are set directly.
                        angle = 0.0d;
                    } else if (x == ((float) centerX) && y > ((float) centerY)) {
                        angle = 180.0d;
                    }
                    // four 90 degree sectors centred on up, right, down and left
                    direction = (int) (((float) ((((int) angle) + 360) + 45) % 360) / 90.0f);
                    if (language.equals("zh")) {
                        if (direction == 0) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_forward_cn));
                        } else if (direction == 1) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_right_cn));
                        } else if (direction == 2) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_back_cn));
                        } else if (direction == 3) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_left_cn));
                        } else {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_cn));
                        }
                    } else {
                        if (direction == 0) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_forward));
                        } else if (direction == 1) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_right));
                        } else if (direction == 2) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_back));
                        } else if (direction == 3) {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote_left));
                        } else {
                            setBackground(getResources().getDrawable(R.mipmap.img_remote));
                        }
                    }
                } else {
                    direction = -2;
                    if (language.equals("zh")) {
                        setBackground(getResources().getDrawable(R.mipmap.img_remote_cn));
                    } else {
                        setBackground(getResources().getDrawable(R.mipmap.img_remote));
                    }
                }
                // The listener hears the direction at once on press, and repeats then follow every
                // 500 ms from ControlRepeatTask.
                listener.onDirectionSelected(direction);
                touching = true;
                // Each press starts its own repeat task.
                new ControlRepeatTask(this).execute(new Void[0]);
                break;
            // Release (ACTION_UP) or cancel (ACTION_CANCEL) restores the idle image and sends
            // stop (-2). Move events are not handled.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (language.equals("zh")) {
                    setBackground(getResources().getDrawable(R.mipmap.img_remote_cn));
                } else {
                    setBackground(getResources().getDrawable(R.mipmap.img_remote));
                }
                direction = -2;
                listener.onDirectionSelected(direction);
                invalidate();
                break;
        }
        // Returning true for every action keeps this view as the target for the rest of the
        // gesture, so it receives the up or cancel event that sends stop.
        return true;
    }
}
