/*
 * Sets up a GLSurfaceView for OpenGL ES 2.0 on a translucent surface. The constructor also records
 * display metrics in static fields.
 */
package com.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.d.util.RobotLog;

/**
 * 地图控件
 */
public class MapGLView extends GLSurfaceView {

    /**
     * These are static, so every instance shares them, and the most recently constructed view sets
     * their values.
     */
    public static float screenResolution;
    public static int screenWidth;
    public static int screenHeight;

    private PointF downPoint;
    private PointF movePoint;
    private PointF scalePoint;
    private PointF upPoint;
    private PointF centerPoint;
    private PointF offsetPoint;


    public MapGLView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(255,218,219,227));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 根据屏幕的分辨率，计算实际米与像素的对应关系。
        screenResolution = 1.0f / dm.xdpi * 1.8f;
        // For example, an xdpi of 400 gives 1 / 400 * 1.8 = 0.0045.
        RobotLog.info("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + screenResolution);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        downPoint = new PointF(0, 0);
        movePoint = new PointF(0, 0);
        scalePoint = new PointF(0, 0);
        upPoint = new PointF(0, 0);
        centerPoint = new PointF(0, 0);
        offsetPoint = new PointF(0, 0);

        // The config chooser asks for 8 bits per RGBA channel, a 16-bit depth buffer and no
        // stencil buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // The translucent format keeps an alpha channel, so uncovered pixels can show what lies
        // behind the surface.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
    }
}
