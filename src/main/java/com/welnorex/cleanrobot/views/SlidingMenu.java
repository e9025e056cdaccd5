/*
 * Hosts exactly two children and lets the user drag or fling between them. Child 0 sits just left
 * of the view and is revealed by a negative scroll, while child 1 fills the view at scroll 0.
 * onInterceptTouchEvent decides whether a gesture belongs to the menu by recording the down point
 * and setting scrollState and intercepting; onTouchEvent reads these to drag with scrollBy. On
 * release it picks a screen from fling velocity or the nearest position and calls snapToScreen,
 * which starts the Scroller and records targetScreen. computeScroll steps that animation through
 * scrollTo and, once it ends, commits targetScreen as the currentScreen that the touch handlers
 * and key navigation read.
 */
package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左右滑动的菜单 {@link android.widget.Scroller} and {@link android.view.VelocityTracker}.
 */
public final class SlidingMenu extends ViewGroup {
    /**
     * Animates snaps. computeScroll advances it, and a new ACTION_DOWN in onTouchEvent stops it.
     */
    private Scroller scroller;
    /**
     * Created lazily on the first handled touch. It is recycled and set to null only after an
     * ACTION_UP that ended a drag.
     */
    private VelocityTracker velocityTracker;
    /**
     * True from a down until the first move beyond touchSlop, so the current child's long press is
     * cancelled at most once per gesture.
     */
    private boolean waitingLongPress;
    /**正处于x轴滑动使用*/
    public int scrollState;
    private float downX;
    private float downY;
    /**是否正在被拦截*/
    private boolean intercepting;
    /**判定为滑动的最小移动距离*/
    private int touchSlop;
    /**是否被锁定*/
    private boolean locked;
    /**
     * Index of the child in view. It starts at 1 (child 1 at scroll x 0) and changes only in
     * computeScroll when a snap finishes.
     */
    private int currentScreen = 1;
    /**
     * -1 means no snap is pending. snapToScreen sets it, and computeScroll copies it into
     * currentScreen and resets it.
     */
    private int targetScreen = -1;
    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Child 0 gets the parent's width spec narrowed by its own layout width, so it can be a
        // narrower panel; child 1 gets the full specs and fills the view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View appSelectView = getChildAt(0);
        final LayoutParams params = appSelectView.getLayoutParams();
        int appSelectWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, params.width);
        appSelectView.measure(appSelectWidthMeasureSpec, heightMeasureSpec);
        getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onLayout(final boolean changed, final int l, final int t,
                                  final int r, final int b) {
        // Both children are placed at fixed positions, so any other child count is rejected here.
        if (getChildCount() != 2) {
            throw new IllegalStateException("The childCount of SlidingMenu must be 2");
        }
        final View appSelect = getChildAt(0);
        // Places child 0 wholly left of x=0, so it shows only when scroll x is negative. For
        // example, a 300 px panel spans -300..0 and is fully visible at scroll x -300.
        appSelect.layout(-appSelect.getMeasuredWidth(), 0, 0, appSelect.getMeasuredHeight());
        final View appDetail = getChildAt(1);
        appDetail.layout(0, 0, appDetail.getMeasuredWidth(), appDetail.getMeasuredHeight());
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Every child becomes focusable, which lets dispatchUnhandledMove move between them with
        // keys, and clickable, so each child receives taps itself.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            final View view = getChildAt(i);
            view.setFocusable(true);
            view.setClickable(true);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean intercept;
        // While locked, every event is intercepted. onTouchEvent then reports it handled but does
        // not move anything.
        if (locked) {
            intercepting = true;
            intercept = true;
        } else {
            int action = ev.getAction();
            // A move that arrives while a drag is already under way is taken at once, without the
            // slop checks below.
            if ((action == MotionEvent.ACTION_MOVE) && (scrollState != 0)) {
                intercepting = true;
                intercept = true;
            } else {
                float x = ev.getX();
                float y = ev.getY();
                // On screen 1 a gesture counts only if it starts within 100 px of the left edge. A
                // down at x=40 goes on below; a down at x=250 is left to the children, and because
                // intercepting stays false, so is the rest of that gesture.
                if (currentScreen == 1) {
                    if (action == MotionEvent.ACTION_DOWN && x > 100) {
                        intercepting = false;//在第二屏上按下点x>100时不拦截
                        return false;
                    } else if (action != MotionEvent.ACTION_DOWN && !intercepting) {//不是down，而且没有在拦截中，return false
                        return false;
                    }
                }
                intercepting = true;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        waitingLongPress = true;
                        // A down during an unfinished snap counts as scrolling already, so the
                        // finger catches the moving panel immediately.
                        scrollState = scroller.isFinished() ? 0 : 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distances are measured from the down point, not from the last event.
                        // With touchSlop 16, a 20 px sideways move sets scrollState to 1, while a
                        // 20 px vertical move only cancels the long press.
                        int deltaX = (int) Math.abs(x - downX);
                        int deltaY = (int) Math.abs(y - downY);
                        boolean xMoved = deltaX > touchSlop;//deltax大于规定的slop时认为是滑动。
                        boolean yMoved = deltaY > touchSlop;
                        if (xMoved || yMoved) {//move了
                            if (xMoved) {
                                scrollState = 1;
                                enableChildDrawingCache();
                            }
                            if (waitingLongPress) {
                                waitingLongPress = false;
                                getChildAt(currentScreen).cancelLongPress();//取消当前子视图的长按
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        disableChildDrawingCache();
                        scrollState = 0;
                        waitingLongPress = false;//不是长按那么longpress为否
                        break;
                    default:
                        break;
                }
                // Interception starts only once a horizontal drag is recognised. A vertical move
                // beyond the slop leaves the events with the children.
                intercept = (scrollState != 0);
            }
        }
        return intercept;
    }

    private void enableChildDrawingCache() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setDrawingCacheEnabled(true);
        }
    }

    private void disableChildDrawingCache() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setDrawingCacheEnabled(false);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;
        // Handles events after interception, or a down that no child consumed. Any other event is
        // declined by returning false.
        if (intercepting || (event.getAction() == MotionEvent.ACTION_DOWN)) {
            result = true;
            if (!locked) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();//拿到一个跟踪器
                }
                velocityTracker.addMovement(event);
                int deltaX;
                final int action = event.getAction();

                final float x = event.getX();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops a running snap so the finger takes over from the current scroll
                        // position.
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                        downX = x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (scrollState == 1) {
                            // Delta from the previous move, since downX is reset on each move. A
                            // positive value means the finger moved left, which scrolls toward
                            // child 1.
                            deltaX = (int) (downX - x);
                            downX = x;
                            if (deltaX < 0) {
                                // A leftward step is applied only if the result stays at or beyond
                                // minus child 0's width, and it is never clipped. With width 300
                                // and scroll -290, a delta of -20 would reach -310, so the whole
                                // step is skipped.
                                if (getScrollX() + deltaX >= -getChildAt(0).getWidth()) {
                                    scrollBy(deltaX, 0);
                                }
                            } else if (deltaX > 0) {
                                // Room left on the right side, measured from child 1's right edge.
                                // With child 1 as wide as the view, this is 300 at scroll -300 and
                                // 0 at scroll 0, so content never moves past its resting position.
                                int availableToScroll
                                        = getChildAt(getChildCount() - 1).getRight()
                                        - getScrollX() - getWidth();
                                if (availableToScroll > 0) {
                                    scrollBy(Math.min(availableToScroll, deltaX), 0);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        scrollState = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (scrollState == 1) {
                            final VelocityTracker velocityTracker = this.velocityTracker;
                            // Velocity is measured in pixels per 50 ms.
                            velocityTracker.computeCurrentVelocity(50);//单位为每50毫秒的像素数
                            final int xVelocity = (int) velocityTracker.getXVelocity();
                            // A fling faster than 50 px per 50 ms picks the screen by direction
                            // alone. A rightward fling on screen 1 opens child 0, and a leftward
                            // fling on screen 0 returns to child 1.
                            if (xVelocity > 50 && currentScreen == 1) {
                                snapToScreen(0);//在第二屏向右快速滑动时回到第一屏
                            } else if (xVelocity < -50 && currentScreen == 0) {
                                snapToScreen(1);//上面是从1到0，这里是从0到1
                            } else if (getScrollX() != 0) {
                                final int width = getChildAt(0).getWidth();
                                snapToScreen((getScrollX() + width + (width / 2)) / width);
                            }
                            // Released here so the next gesture obtains a fresh tracker.
                            if (this.velocityTracker != null) {
                                this.velocityTracker.recycle();
                                this.velocityTracker = null;
                            }
                        }
                        // ACTION_UP always clears the drag state, even when no drag was active.
                        scrollState = 0;
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public final void computeScroll() {
        // While the Scroller runs, its position is applied each frame. scrollTo posts an
        // invalidate, which leads to computeScroll being called again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        } else if (targetScreen != -1) {
            currentScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
            targetScreen = -1;
            // We don't need the cache anymore, disable it to save memory
            disableChildDrawingCache();
        }
    }

    @Override
    public final void scrollTo(final int x, final int y) {
        super.scrollTo(x, y);
        // Requests a redraw after every scroll change, including the ones made by scrollBy during
        // a drag.
        postInvalidate();
    }

    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        final int scroll = getScrollX();
        super.dispatchDraw(canvas);
        canvas.translate(scroll, 0);
    }

    @Override
    public final boolean dispatchUnhandledMove(final View focused, final int direction) {
        boolean result = true;
        // Left and right focus moves that no child handled switch screens when there is a screen
        // in that direction. Otherwise the default handling decides.
        if (direction == View.FOCUS_LEFT) {
            if (getCurrentScreen() > 0) {
                snapToScreen(getCurrentScreen() - 1);
                return result;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (getCurrentScreen() < getChildCount() - 1) {
                snapToScreen(getCurrentScreen() + 1);
                return result;
            }
        }
        result = super.dispatchUnhandledMove(focused, direction);
        return result;
    }

    /**
     * 滚动到第whichScreen个view.
     */
    private void snapToScreen(final int screen) {
        enableChildDrawingCache();//开启子视图绘制缓存
        // Clamped to 0..1 for the two children, so -1 becomes 0 and 2 becomes 1.
        final int whichScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        final boolean changingScreens = whichScreen != currentScreen;
        targetScreen = whichScreen;//目标视图

        final View focusedChild = getFocusedChild();//获得正在focus的视图
        // Focus is cleared only when it sits in the child being left.
        if (focusedChild != null && changingScreens && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }
        // Screen 0 maps to scroll x equal to minus child 0's width, and screen 1 maps to 0. With
        // width 300 and scroll -120, snapping to 1 gives a delta of 120.
        final int delta = (whichScreen - 1) * getChildAt(0).getWidth() - getScrollX();
        // Takes 2 ms per pixel, so a 120 px snap lasts 240 ms.
        final int duration = Math.abs(delta) * 2;
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        // The redraw calls computeScroll, which begins stepping the Scroller.
        invalidate();
    }

    public final int getCurrentScreen() {
        return currentScreen;
    }
}
