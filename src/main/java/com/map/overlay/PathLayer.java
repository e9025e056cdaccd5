/*
 * Draws a path as a triangle-strip ribbon plus one point per sample. updateHistoryPath rebuilds
 * the path from a list of PathPoint, and setPose appends one sample. Both scale map coordinates by
 * MapView.screenResolution / resolution, append vertices to pointList and lineList, and copy the
 * lists into direct FloatBuffers. lastX, lastY and hasLastPose carry state between calls, and
 * disable clears them. initProgram must run on the GL thread before draw, which uses its own
 * shader program and the matrix it is given.
 */
package com.map.overlay;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.map.BaseLayer;
import com.d.util.RobotLog;
import com.d.util.ShaderHelper;
import com.robot.sdk.model.PathPoint;
import com.app.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathLayer extends GlSprite{
	private static final String TAG = PathLayer.class.getSimpleName();
	private static final int vertexShaderResId = BaseLayer.map_vertex;
	private static final int fragmentShaderResId = BaseLayer.point_fragment;
	private int programId;
	private int positionLoc;
	private int matrixLoc;
	private int pointSizeLoc;
	/**
	 * Carry the previous sample between setPose calls so the ribbon continues. addSegment updates
	 * the last point, and disable resets all three.
	 */
	private boolean hasLastPose = false;
	private float lastX;
	private float lastY;
	private float[] mvpMatrix = new float[16];
	/**
	 * Boxed Floats, three per vertex: x, y, then a size value that draw feeds in as the third
	 * position component.
	 */
	private ArrayList pointList = new ArrayList();
    private ArrayList lineList = new ArrayList();
    private FloatBuffer pointBuffer;
	private FloatBuffer lineBuffer;

	public PathLayer(Context context) {
        super(context);
    }

	/**
	 * Needs a current GL context and must precede draw, which uses these locations.
	 */
	public final void initProgram(){
		programId = ShaderHelper.createProgram(context.getResources(), vertexShaderResId, fragmentShaderResId);
		positionLoc = glGetAttribLocation(programId, "aPosition");
		pointSizeLoc = glGetUniformLocation(programId, "aPointSize");
		matrixLoc = glGetUniformLocation(programId, "aMatrix");
	}

	@Override
	public final void disable() {
		pointList.clear();
    	lineList.clear();
    	hasLastPose = false;
    	lastX = 0;
    	lastY = 0;
    	// Rebuilding after clearing leaves empty buffers, so draw's count check returns early.
    	rebuildPointBuffer();
    	rebuildLineBuffer();
	}

	public final void updateHistoryPath(List list) {
        RobotLog.info(TAG, "updateHistoryPath -> list.size() : " + list.size());
		// The path is rebuilt from scratch, with the origin as the last point.
		disable();
		if (list.size() == 0){
			return;
		}
        boolean lastIsBreak = false;
        boolean hasPrevious = false;
        float diameter;
        float width;
		Iterator itor = list.iterator();
		while (itor.hasNext()) {
			PathPoint pathPoint = (PathPoint) itor.next();
			// A type 0 point ends any run. The first non-zero point after it, or at the start,
			// counts as a break and is first emitted with size 0.6. For example, types 0, 0, 1, 1
			// emit the third point twice and the others once.
			if (pathPoint.type == 0) {
                lastIsBreak = false;
                hasPrevious = false;
                diameter = 0.6f;
                width = 0.6f;
            } else {
                lastIsBreak = !hasPrevious;
                hasPrevious = true;
                diameter = 0.4f;
                width = 0.2f;
            }

			// Same scale formula as CoverMap's vertices.
			float x = pathPoint.x * MapView.screenResolution / resolution;
			float y = pathPoint.y * MapView.screenResolution / resolution;

			if (lastIsBreak) {  //the new path start point
                addPoint(x, y, 0.6f);
                // This second addSegment at the same spot has zero direction, so its vertex pairs
                // collapse onto the point.
                addSegment(x, y, 0.6f);
            }
			addPoint(x, y, width);
			addSegment(x, y, diameter);
		}

		// The buffers are rebuilt once after the loop, not per point.
		rebuildPointBuffer();
    	rebuildLineBuffer();
	}

	@Override
    public final void setPose(float pose[]) {
		RobotLog.info(TAG, "pose x : " + pose[0] + ", y : " + pose[1] + ", z : " + pose[2]);
        float diameter;
        float width;
        boolean lastIsBreak = false;

        float x = pose[0] * MapView.screenResolution / resolution;
        float y = pose[1] * MapView.screenResolution / resolution;

        // pose[2] plays the role of PathPoint.type in updateHistoryPath.
        if (pose[2] == 0) {
            hasLastPose = false;
            diameter = 0.6f;
            width = 0.6f;
        } else {
            lastIsBreak = !hasLastPose;
            hasLastPose = true;
            diameter = 0.4f;
            width = 0.2f;
        }

        if (lastIsBreak) { //新的路径的开始端点
            addPoint(x, y, 0.6f);
            addSegment(x, y, 0.6f);
        }
        addPoint(x, y, width);
        addSegment(x, y, diameter);
        // Each sample reallocates both buffers at full size, so the cost of a call grows with the
        // path length.
        rebuildPointBuffer();
        rebuildLineBuffer();
    }

	private void addPoint(float x, float y, float size){
    	pointList.add(x);
    	pointList.add(y);
    	pointList.add(size);
    }

	private void rebuildPointBuffer() {
        float[] temp = new float[pointList.size()];
        for (int i = 0; i < pointList.size(); i++){
            temp[i] = (Float) pointList.get(i);
        }
        ByteBuffer buf = ByteBuffer.allocateDirect(temp.length * 4);
        buf.order(ByteOrder.nativeOrder());
        pointBuffer = buf.asFloatBuffer();
        pointBuffer.put(temp);
        pointBuffer.position(0);
    }

	private void addSegment(float x, float y, float diameter) {
    	float directX = 0.0F;
    	float directY = 0.0F;
        // Unit direction from the previous point. On a repeated point it stays zero and the new
        // vertices sit on the point. On the first call it is measured from the origin.
        if (x != lastX || y != lastY) {
            float length = (float) Math.sqrt(Math.pow(x - lastX, 2) + Math.pow(y - lastY, 2));
            directX = (x - lastX) / length;
            directY = (y - lastY) / length;
        }
        // Half-width of the ribbon in screen units.
        float sizep = 0.575f * MapView.screenResolution;

        // After the first pair, the previous point's edges are emitted again, turned to the new
        // direction, so each joint gets one pair per adjacent segment.
        if (lineList.size() > 0) {
            float x3 = lastX - sizep * directY;
            float y3 = lastY + sizep * directX;
            float x4 = lastX + sizep * directY;
            float y4 = lastY - sizep * directX;
            lineList.add(x3);
			lineList.add(y3);
			lineList.add(diameter);
            lineList.add(x4);
			lineList.add(y4);
			lineList.add(diameter);
        }

        // Offsets along (-directY, directX), perpendicular to the motion. From (0,0) to (10,0) the
        // direction is (1,0), giving (10, sizep) and (10, -sizep).
        float x1 = x - sizep * directY;
        float y1 = y + sizep * directX;
        float x2 = x + sizep * directY;
        float y2 = y - sizep * directX;
        lineList.add(x1);
		lineList.add(y1);
		lineList.add(diameter);
		lineList.add(x2);
		lineList.add(y2);
		lineList.add(diameter);

        lastX = x;
        lastY = y;
    }

	private void rebuildLineBuffer() {
        float[] temp = new float[lineList.size()];
        for (int i = 0; i < lineList.size(); i++){
            temp[i] = (Float) lineList.get(i);
        }
        ByteBuffer buf = ByteBuffer.allocateDirect(temp.length * 4);
        buf.order(ByteOrder.nativeOrder());
        lineBuffer = buf.asFloatBuffer();
        lineBuffer.put(temp);
        lineBuffer.position(0);
    }

	public final void draw(float[] viewMatrix, float ratio){
		// A strip needs at least two vertices. Counts come from the lists, and every change to
		// them is followed by a rebuild, so the counts match the buffers.
		if (lineList.size() / 3 <= 1){
			return;
		}
		glEnable(GL_BLEND);
		glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
		System.arraycopy(viewMatrix, 0, mvpMatrix, 0, mvpMatrix.length);
		glUseProgram(programId);
	    glUniformMatrix4fv(matrixLoc, 1, false, mvpMatrix, 0);

	    glEnableVertexAttribArray(positionLoc);
		glVertexAttribPointer(positionLoc, 3, GL_FLOAT, false, 0, lineBuffer);
		glDrawArrays(GL_TRIANGLE_STRIP, 0, lineList.size() / 3);
		glDisableVertexAttribArray(positionLoc);
		
		glEnableVertexAttribArray(positionLoc);
		glVertexAttribPointer(positionLoc, 3, GL_FLOAT, false, 0, pointBuffer);
		// Point size scales with the zoom ratio. For example, resolution equal to screenResolution
		// and ratio 100 give 1 * 100 * 0.2 = 20.
		glUniform1f(pointSizeLoc, resolution / MapView.screenResolution * ratio * 0.5f * 0.4f);
		glDrawArrays(GL_POINTS, 0, pointList.size() / 3);
		glDisableVertexAttribArray(positionLoc);
		glDisable(GL_BLEND);
	}
}
