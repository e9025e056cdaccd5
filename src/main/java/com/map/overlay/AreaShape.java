/*
 * An editable map region, either an axis-aligned rectangle or a line segment, whose geometry lives
 * in pose and is pushed to a set of GL layers: fill, wall, outline, four corner handles and a
 * delete label. initNew builds a rectangle near a tapped point, and initFromServer rebuilds either
 * shape from map-unit coordinates. Both set the scale, the minimum size and the corner and label
 * layers' resolution, so one of them must run before any drawing or editing. Textures are uploaded
 * once by loadTextures on the GL thread, and the draw methods then render whatever the last
 * setPose or updateLine wrote. Touch editing runs hitTestCorner first, which records editCornerId
 * or reports a delete tap, then dragCorner, moveBy or snapToWall; each of these changes pose in
 * place and re-pushes it.
 */
package com.map.overlay;

import android.content.Context;

import com.d.util.RobotLog;
import com.map.view.MapSurfaceView;

import java.util.Arrays;
import java.util.Random;

/* 区域对象
 */

public class AreaShape {
	private static final String TAG = AreaShape.class.getSimpleName();

	/**
	 * Set to 0 by either init method and to -1 when the delete label is hit.
	 */
	public int selectedIndex = -1;
	/**
	 * -1 means no id yet; initNew generates one only while this is still -1 and fromServer is
	 * false.
	 */
	public int areaId = -1;
	public int shapeKind; // slot index in the renderer's list

	/**
	 * A rectangle is 8 floats: the top-left, bottom-left, bottom-right and top-right corners as
	 * x,y pairs, with the top at the larger y. A line is 4 floats: two endpoints. Units are map
	 * units times screenResolution divided by scale, the inverse of setPose's conversion.
	 */
	public float[] pose;
	/**
	 * The smallest side (rectangle) or length (line) that dragCorner allows.
	 */
	private float minSize;
	/**
	 * Reference point for wall placement; snapToWall replaces it with each new position.
	 */
	private float[] target;
	private float[] bounds;
	/**
	 * Written only by updateLine; hitTestCorner reads them to locate a line's label.
	 */
	private float offsetX, offsetY; // 用于计算宽边，反方向
	private boolean isWall;
	/**
	 * Filled only by initFromServer with the converted starting pose; later edits change pose, not
	 * this array.
	 */
	public float[] poseCopy;
	public boolean finished;
	public float scale;
	public int areaType;
	public boolean selectable;
	public boolean fromServer;
	/**
	 * Static, so every AreaShape shares it. The latest setPose or updateLine on any instance sets
	 * it to 8 (scale 0.05) or 16, and every instance's label hit test uses that value.
	 */
	private static int labelOffsetScale = 16;
	public int shapeType; // 1 矩形, 2 线段

	private Context context;
	public WallLayer wallDrawer;
	private BitmapOverlay areaDrawer;
	private OutlineLayer edgeDrawer;
	private BottomRightLayer cornerBottomRight;
	private BottomLeftLayer cornerBottomLeft;
	private TopLeftLayer cornerTopLeft;
	private TopRightLayer cornerTopRight;
	private DeleteLayer labelView; // 标签，用于删除

	/**
	 * Index from the last successful hit: 0-3 for rectangle corners, 0-1 for line endpoints. It
	 * keeps its value when a later hit test misses, and dragCorner reads it.
	 */
	public int editCornerId = -1;

	/**
	 * Creates every layer up front; geometry and resolution stay unset until an init method runs.
	 */
	public AreaShape(Context context) {
		this.context = context;
		this.cornerBottomRight = new BottomRightLayer(context);
		this.cornerBottomLeft = new BottomLeftLayer(context);
		this.cornerTopLeft = new TopLeftLayer(context);
		this.cornerTopRight = new TopRightLayer(context);
		this.labelView = new DeleteLayer(context);
		this.wallDrawer = new WallLayer(context);
		this.areaDrawer = new BitmapOverlay(context);
		this.edgeDrawer = new OutlineLayer(context);
	}

	/**
	 * Always builds a rectangle, because shapeType is forced to 1. Its top-left corner is point
	 * and its side is 0.4 at scale 0.02, or 0.16 otherwise. point, target and bounds must be in
	 * pose units; target and bounds are used only for walls.
	 */
	public final void initNew(boolean isWall, float scale, float[] point,
			float[] target, float[] bounds) {
		// 新建区域时生成随机 id
		if (!fromServer && areaId == -1) {
			Random random = new Random();
			long now = System.currentTimeMillis();
			// A random value from 0 to 255 goes into bits 16-23 and is ORed with the clock's low
			// 16 bits cast to short. Math.abs below keeps the stored id non-negative.
			int randomId = random.nextInt((int) Math.pow(2.0, 8.0)) << 16
					| (short) (int) now;
			RobotLog.info("MapUtils", "getRandomId : " + Math.abs(randomId));
			areaId = Math.abs(randomId);
			fromServer = false;
		}
		selectedIndex = 0;
		this.isWall = isWall;
		shapeType = 1;
		this.areaType = 0;
		this.scale = scale;
		this.target = target;// 用于初始化墙的标准位置
		this.bounds = bounds;
		cornerBottomRight.setResolution(scale);
		cornerBottomLeft.setResolution(scale);
		cornerTopLeft.setResolution(scale);
		cornerTopRight.setResolution(scale);
		labelView.setResolution(scale);
		// Only a scale exactly equal to 0.02f gets the larger 0.2 minimum for non-wall areas.
		if (isWall) {
			minSize = 0.04f;
		} else {
			if (this.scale == 0.02f) {
				minSize = 0.2f;
			} else {
				minSize = 0.1f;
			}
		}

		if (shapeType == 2) {
			pose = new float[] { point[0], point[1] + 0.15f,
					point[0] - 0.125f, point[1] };
			updateLine(pose);
			selectedIndex = 0;
		} else {
			// The return skips the init log below for this scale.
			if (this.scale == 0.02f) {
				initPose(point[0], point[1], point[0] + 0.4f,
						point[1] - 0.4f);
				return;
			} else {
				initPose(point[0], point[1], point[0] + 0.16f,
						point[1] - 0.16f);
			}
		}
		RobotLog.warn(
				TAG,
				"init mId : " + areaId + ", mIsWall : " + isWall + ", mPose : "
						+ Arrays.toString(pose) + " ,mMinSize: " + minSize);

	}

	/**
	 * Each coordinate is divided by scale and multiplied by screenResolution; with scale 0.05, a
	 * value of 1.0 becomes 20 × screenResolution. Eight values make a rectangle and four make a
	 * line. Any other length leaves shapeType unchanged and pushes nothing to the layers. bounds
	 * is not set here.
	 */
	public final void initFromServer(boolean isWall, int areaId,
			int areaType, float[] point, float scale, float[] target) {
		this.areaId = areaId;
		this.isWall = isWall;
		this.scale = scale;
		selectedIndex = 0;
		this.areaType = areaType;
		this.fromServer = true;
		this.finished = false;
		this.target = target;
		pose = new float[point.length];
		poseCopy = new float[point.length];
		cornerBottomRight.setResolution(scale);
		cornerBottomLeft.setResolution(scale);
		cornerTopLeft.setResolution(scale);
		cornerTopRight.setResolution(scale);
		labelView.setResolution(scale);

		for (int i = 0; i < point.length; i++) {
			pose[i] = point[i] / scale * MapSurfaceView.screenResolution;
			poseCopy[i] = pose[i];
		}
		if (pose.length == 8) {
			shapeType = 1;
			setPose(pose);
		} else if (pose.length == 4) {
			shapeType = 2;
			updateLine(pose);
		}
		if (this.isWall) {
			minSize = 0.04f;
		} else {
			if (this.scale == 0.02f) {
				minSize = 0.2f;
			} else {
				minSize = 0.1f;
			}
		}
		RobotLog.info(TAG, "initFromServer - > mId : " + areaId
				+ ", mIsWall : " + isWall + ", mPose : "
				+ Arrays.toString(pose));

	}

	/**
	 * Uploads every drawer's bitmap; runs on the GL thread when the surface is created.
	 */
	public final void loadTextures() {
		wallDrawer.loadTexture();
		areaDrawer.loadTexture();
		edgeDrawer.loadTexture();
		labelView.loadTexture();

		cornerBottomRight.loadTexture();
		cornerBottomLeft.loadTexture();
		cornerTopLeft.loadTexture();
		cornerTopRight.loadTexture();
	}

	/**
	 * For walls, the rectangle is placed one grid step beside target horizontally, then one grid
	 * step from bounds[1] vertically. The second nearestCorner call uses the already shifted x, so
	 * the two steps must stay in this order.
	 */
	private void initPose(float cornerX, float cornerY, float diagonalX,
			float diagonalY) {
		// (cornerX, cornerY) becomes the top-left corner and (diagonalX, diagonalY) the
		// bottom-right.
		float[] tempPose = new float[] { cornerX, cornerY, cornerX, diagonalY,
				diagonalX, diagonalY, diagonalX, cornerY };
		RobotLog.info(TAG, "initPose: " + Arrays.toString(tempPose));

		if (isWall) {
			// grid is 0.2 map units in pose units, e.g. 10 × screenResolution at scale 0.02. The
			// wall keeps its width and height while being moved.
			float grid = 0.2f * MapSurfaceView.screenResolution / scale;
			float wallWidth = Math.abs(tempPose[4] - tempPose[0]);
			float wallHeight = Math.abs(tempPose[1] - tempPose[5]);

			// Edge 0 (target more than a grid step outside) leaves x as built. Edges 1 and 2 put
			// the wall's left side one grid step right of target: target x 5, grid 1 and width 0.4
			// give x from 6 to 6.4.
			int edge = nearestCorner(tempPose, target);
			if (edge == 1 || edge == 2) {
				float temp = target[0] + grid;
				tempPose[0] = temp;
				tempPose[2] = temp;
				tempPose[4] = temp + wallWidth;
				tempPose[6] = temp + wallWidth;
			} else if (edge == 3 || edge == 4) {
				float temp = target[0] - grid;
				tempPose[0] = temp - wallWidth;
				tempPose[2] = temp - wallWidth;
				tempPose[4] = temp;
				tempPose[6] = temp;
			}
			// Top corners (1 or 4) hang the wall with its top one grid step below bounds[1].
			// Bottom corners (2 or 3) put its bottom one grid step above. Edge 0 leaves y
			// unchanged.
			edge = nearestCorner(tempPose, bounds);
			if (edge == 1 || edge == 4) {
				tempPose[1] = bounds[1] - grid;
				tempPose[7] = bounds[1] - grid;
				tempPose[3] = bounds[1] - grid - wallHeight;
				tempPose[5] = bounds[1] - grid - wallHeight;
			} else if (edge == 2 || edge == 3) {
				tempPose[1] = bounds[1] + grid + wallHeight;
				tempPose[7] = bounds[1] + grid + wallHeight;
				tempPose[3] = bounds[1] + grid;
				tempPose[5] = bounds[1] + grid;
			}
		}

		this.pose = tempPose;
		setPose(tempPose);
		this.selectedIndex = 0;
	}

	/**
	 * Returns 0 when point lies more than grid outside the box with left pose[0], top pose[1],
	 * right pose[4] and bottom pose[5]. Otherwise it returns 1-4 for the nearest of top-left,
	 * bottom-left, bottom-right and top-right by squared distance, with ties going to the lower
	 * number. Example: box (0,0)-(1,-1), grid 0.5, point (0.9,0.2) gives 4.
	 */
	public final int nearestCorner(float[] pose, float[] point) {
		int status = 0;
		float grid = 0.2f * MapSurfaceView.screenResolution / scale;
		float pX = point[0];
		float pY = point[1];
		if (pX < pose[0] - grid || pY > pose[1] + grid
				|| pX > pose[4] + grid || pY < pose[5] - grid) {
			return status;
		}

		double weight1 = Math.pow(pX - pose[0], 2)
				+ Math.pow(pose[1] - pY, 2);
		double weight2 = Math.pow(pX - pose[2], 2)
				+ Math.pow(pY - pose[3], 2);
		double weight3 = Math.pow(pose[4] - pX, 2)
				+ Math.pow(pY - pose[5], 2);
		double weight4 = Math.pow(pose[6] - pX, 2)
				+ Math.pow(pose[7] - pY, 2);
		double minWeight = Math.min(Math.min(Math.min(weight1, weight2),
				weight3), weight4);

		if (minWeight == weight1) {
			status = 1;
		} else if (minWeight == weight2) {
			status = 2;
		} else if (minWeight == weight3) {
			status = 3;
		} else if (minWeight == weight4) {
			status = 4;
		}
		return status;

	}

	/**
	 * Reads all eight values, so it needs a rectangle pose. Fill, wall and outline layers take
	 * pose as is. Corner and label layers get map units (pose × scale / screenResolution), which
	 * their processPose converts back through the resolution set to scale.
	 */
	public final void setPose(float[] pose) {
		float gmappingScale = scale / MapSurfaceView.screenResolution;
		wallDrawer.setPose(pose);
		areaDrawer.setPose(pose);
		edgeDrawer.setPose(pose);
		// At scale 0.05 the label is half-size (r 4 instead of the default 8) and sits 8 rather
		// than 16 screenResolution steps above the top edge's midpoint.
		if (scale == 0.05f) {
			labelOffsetScale = 8;
			labelView.processPose(new float[] {
					(pose[0] + pose[4]) / 2 * gmappingScale,
					(pose[1] + labelOffsetScale
							* MapSurfaceView.screenResolution)
							* gmappingScale, 0 }, 4);
		} else {
			labelOffsetScale = 16;
			labelView
					.setPose(new float[] {
							(pose[0] + pose[4]) / 2 * gmappingScale,
							(pose[1] + labelOffsetScale
									* MapSurfaceView.screenResolution)
									* gmappingScale, 0 });
		}

		// Angle π/2 cancels processPose's −π/2, so each handle is an unrotated square centred on
		// its corner.
		cornerTopLeft.setPose(new float[] { pose[0] * gmappingScale,
				pose[1] * gmappingScale, (float) Math.PI / 2 });
		cornerBottomLeft.setPose(new float[] { pose[2] * gmappingScale,
				pose[3] * gmappingScale, (float) Math.PI / 2 });
		cornerBottomRight.setPose(new float[] { pose[4] * gmappingScale,
				pose[5] * gmappingScale, (float) Math.PI / 2 });
		cornerTopRight.setPose(new float[] { pose[6] * gmappingScale,
				pose[7] * gmappingScale, (float) Math.PI / 2 });
	}

	/**
	 * Draws the line as a thin quad. (offsetX, offsetY) is a perpendicular of length
	 * screenResolution, and pose2 puts corners one offset either side of each endpoint. A
	 * horizontal segment has k 0, so the band reaches screenResolution above and below. A vertical
	 * one divides by zero in float and atan gives ±π/2. Equal endpoints make k NaN.
	 */
	private void updateLine(float[] pose) {
		float gmappingScale = scale / MapSurfaceView.screenResolution;
		// 线段的垂直方向偏移
		float k = (float) Math.atan((pose[1] - pose[3])
				/ (pose[0] - pose[2]));
		offsetX = MapSurfaceView.screenResolution * (float) Math.sin(k);
		offsetY = MapSurfaceView.screenResolution * (float) Math.cos(k);
		labelOffsetScale = (scale == 0.05f) ? 8 : 16;
		// The midpoint moved labelOffsetScale offsets sideways; hitTestCorner tests this same
		// point for a delete tap.
		float xx = (pose[0] + pose[2]) / 2 - labelOffsetScale * offsetX;
		float yy = (pose[1] + pose[3]) / 2 + labelOffsetScale * offsetY;
		float[] pose2 = new float[] { pose[0] - 1 * offsetX,
				pose[1] + 1 * offsetY, pose[0] + 1 * offsetX,
				pose[1] - 1 * offsetY, pose[2] + 1 * offsetX,
				pose[3] - 1 * offsetY, pose[2] - 1 * offsetX,
				pose[3] + 1 * offsetY };

		// Only the outline and wall layers get the band; the fill layer keeps its earlier
		// geometry.
		edgeDrawer.setPose(pose2);
		wallDrawer.setPose(pose2);
		if (scale == 0.05f) {
			labelOffsetScale = 8;
			labelView.processPose(new float[] { xx * gmappingScale,
					yy * gmappingScale, 0 }, 4);
		} else {
			labelOffsetScale = 16;
			labelView.setPose(new float[] { xx * gmappingScale,
					yy * gmappingScale, 0 });
		}
	}

	public final void drawOutline(int positionLoc, int colorLoc, int pointSizeLoc,
			float viewScale) {
		edgeDrawer.setColors(OutlineLayer.defaultColors);
		edgeDrawer.drawLines(positionLoc, colorLoc, pointSizeLoc, viewScale);
	}

	public final void draw(int positionAttribute, int texCoordAttribute) {
		if (isWall) {
			wallDrawer.drawWall(positionAttribute, texCoordAttribute);
		} else {
			areaDrawer.drawTextured(positionAttribute, texCoordAttribute);
		}
	}

	public final void drawCorners(int positionAttribute, int texCoordAttribute) {
		// Lines get no handles; their endpoints are hit-tested directly in hitTestCorner.
		if (shapeType == 1) {
			cornerTopLeft.draw(positionAttribute, texCoordAttribute);
			cornerBottomLeft.draw(positionAttribute, texCoordAttribute);
			cornerBottomRight.draw(positionAttribute, texCoordAttribute);
			cornerTopRight.draw(positionAttribute, texCoordAttribute);
		}
	}

	public final void drawLabel(int positionAttribute, int texCoordAttribute) {
		labelView.draw(positionAttribute, texCoordAttribute);
	}

	/**
	 * Returns -1 when nothing is hit or selectable is false. Returns 0-3 for a corner or endpoint,
	 * which is also stored in editCornerId. Returns 4 for the delete label, which also clears
	 * selectable and selectedIndex. The hit radius is 0.05 pose units.
	 */
	public final int hitTestCorner(float x, float y) {
		int cornerId = -1;
		if (!selectable) {
			return cornerId;
		}

		if (shapeType == 2) {
			// Endpoint 0, endpoint 1 and then the label are tried in order, and the first within
			// 0.05 wins. For rectangles the nearest candidate wins instead.
			for (int i = 0; i < 3; i++) {
				float x0, y0;
				if (i != 2) {
					x0 = pose[i * 2];
					y0 = pose[i * 2 + 1];
				} else {
					x0 = (pose[0] + pose[2]) / 2 - labelOffsetScale * offsetX;
					y0 = (pose[1] + pose[3]) / 2 + labelOffsetScale * offsetY;
				}
				double d0 = Math.pow(x0 - x, 2);
				double d1 = Math.pow(y0 - y, 2);
				double d = Math.sqrt(d0 + d1);
				if (d < 0.05f) {
					if (i != 2) {
						editCornerId = i;
						RobotLog.info(TAG, "isInLineCircle mEditLineCornerId : "
								+ editCornerId);
						cornerId = editCornerId;
					} else {
						selectable = false;
						selectedIndex = -1;
						RobotLog.info(TAG, "isInLineCircle delete");
						cornerId = 4;
					}
					break;
				}
			}
		} else {
			cornerId = hitTestRect(x, y);
		}
		return cornerId;
	}

	/**
	 * Picks the closest of the four corners and the label point, then accepts it only within 0.05.
	 * With corner 0 at 0.03 and the label at 0.02, the label wins and 4 is returned.
	 */
	private int hitTestRect(float x, float y) {
		int cornerId = -1;
		// 判断是否删除点击
		double minDistance = Double.MAX_VALUE;
		int index = -1;
		float x0, y0;
		for (int i = 0; i < 5; i++) {
			if (i != 4) {
				x0 = pose[i * 2];
				y0 = pose[i * 2 + 1];
			} else {
				// The label point: the top edge's midpoint, labelOffsetScale screenResolution
				// steps above, matching setPose.
				x0 = (pose[4] + pose[0]) / 2;
				y0 = pose[1] + labelOffsetScale
						* MapSurfaceView.screenResolution;
			}

			double d0 = Math.pow(x0 - x, 2);
			double d1 = Math.pow(y0 - y, 2);
			double d = Math.sqrt(d0 + d1);
			if (minDistance > d) {
				minDistance = d;
				index = i;
			}
		}

		if (minDistance < 0.05f) {
			if (index != 4) {
				editCornerId = index;
				RobotLog.info(TAG, "isInRectCircle mEditCornerId : "
						+ editCornerId);
				cornerId = editCornerId;
			} else {
				selectable = false;
				selectedIndex = -1;
				RobotLog.warn(TAG, "isInRectCircle delete : " + areaId);
				cornerId = 4;
			}
		}
		return cornerId;
	}

	public final boolean containsPoint(float x, float y) {
		if (shapeType == 2) {
			// The point must lie within 0.05 of the infinite line Ax + By + C = 0 through both
			// endpoints. Its distances to the two ends must also sum below a bound slightly above
			// the length, which rejects points past either end. Equal endpoints give NaN, so the
			// result is false.
			float A = pose[3] - pose[1];
			float B = pose[0] - pose[2];
			float C = pose[1] * pose[2] - pose[0] * pose[3];
			double distance = Math.abs((A * x + B * y + C))
					/ Math.sqrt(A * A + B * B);
			if (distance < 0.05f) {
				float lineLength = (float) Math.sqrt(Math.pow(
						(pose[2] - pose[0]), 2)
						+ Math.pow((pose[3] - pose[1]), 2));
				double disthrehold = Math.sqrt(lineLength * lineLength
						+ 0.0025000002f);
				float distance1 = (float) Math.sqrt(Math.pow((x - pose[0]), 2)
						+ Math.pow((y - pose[1]), 2));
				float distance2 = (float) Math.sqrt(Math.pow((x - pose[2]), 2)
						+ Math.pow((y - pose[3]), 2));
				// 在线的容差范围内
				if ((distance1 + distance2) < (disthrehold + 0.05f)) {
					return true;
				}
			}
		} else {
			// An inclusive box test with 0.0001 slack; it needs pose[0] ≤ pose[4] and pose[5] ≤
			// pose[1].
			if (x >= pose[0] - 0.0001f && y <= pose[1] + 0.0001f
					&& x <= pose[4] + 0.0001f && y >= pose[5] - 0.0001f) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Translates this.pose in place by target − anchor. A rectangle is rebuilt from its top-left
	 * and bottom-right corners, so it stays axis-aligned. Anchor (1,1) and target (1.5,0.8) move
	 * every corner by (0.5,−0.2).
	 */
	public final void moveBy(float[] anchor, float[] target) {
		float[] pose = this.pose;
		if (shapeType == 2) {
			pose[0] += target[0] - anchor[0];
			pose[1] += target[1] - anchor[1];
			pose[2] += target[0] - anchor[0];
			pose[3] += target[1] - anchor[1];
			updateLine(pose);
		} else {
			float beginX = pose[0] + (target[0] - anchor[0]);
			float beginY = pose[1] + (target[1] - anchor[1]);
			float endX = pose[4] + (target[0] - anchor[0]);
			float endY = pose[5] + (target[1] - anchor[1]);
			pose[0] = beginX;
			pose[1] = beginY;
			pose[2] = beginX;
			pose[3] = endY;
			pose[4] = endX;
			pose[5] = endY;
			pose[6] = endX;
			pose[7] = beginY;
			setPose(pose);
		}
	}

	/**
	 * Moves the corner or endpoint named by editCornerId by target − anchor. Any other id changes
	 * nothing but still re-pushes the pose.
	 */
	public final void dragCorner(float[] anchor, float[] target) {
		float[] pose = this.pose;
		if (shapeType == 2) {
			if (editCornerId == 0) {
				pose[0] += target[0] - anchor[0];
				pose[1] += target[1] - anchor[1];
				double distance = Math.sqrt(Math.pow((pose[2] - pose[0]), 2)
						+ Math.pow((pose[3] - pose[1]), 2));
				// A line shorter than minSize puts the dragged end exactly minSize from the other
				// along the same direction. atan keeps cos(k) positive, so the larger x picks the
				// side. With a fixed end at (0,0), a dragged end at (0.05,0) and minSize 0.1, the
				// end moves to (0.1,0).
				if (distance < minSize) {
					float k = (float) Math.atan((pose[1] - pose[3])
							/ (pose[0] - pose[2]));
					if (pose[0] > pose[2]) {
						pose[0] = pose[2] + minSize * (float) Math.cos(k);
						pose[1] = pose[3] + minSize * (float) Math.sin(k);
					} else {
						pose[0] = pose[2] - minSize * (float) Math.cos(k);
						pose[1] = pose[3] - minSize * (float) Math.sin(k);
					}
				}
			} else if (editCornerId == 1) {
				pose[2] += target[0] - anchor[0];
				pose[3] += target[1] - anchor[1];
				double distance = Math.sqrt(Math.pow((pose[2] - pose[0]), 2)
						+ Math.pow((pose[3] - pose[1]), 2));
				if (distance < minSize) {
					float k = (float) Math.atan((pose[1] - pose[3])
							/ (pose[0] - pose[2]));
					if (pose[2] > pose[0]) {
						pose[2] = pose[0] + minSize * (float) Math.cos(k);
						pose[3] = pose[1] + minSize * (float) Math.sin(k);
					} else {
						pose[2] = pose[0] - minSize * (float) Math.cos(k);
						pose[3] = pose[1] - minSize * (float) Math.sin(k);
					}
				}
			}
			updateLine(pose);
		} else {
			// Each corner clamps x and then y against the opposite corner, so width and height
			// stay at least minSize. It then copies into the two neighbouring corners to stay
			// axis-aligned. Example: with pose[4] 1 and minSize 0.1, dragging top-left to x 0.95
			// gives a width of 0.05, so x becomes 0.9.
			if (editCornerId == 0) {
				pose[0] += target[0] - anchor[0];
				pose[0] = (pose[4] - pose[0] > minSize) ? pose[0] : pose[4]
						- minSize;

				pose[1] += target[1] - anchor[1];
				pose[1] = (pose[1] - pose[5] > minSize) ? pose[1] : pose[5]
						+ minSize;

				pose[2] = pose[0];
				pose[7] = pose[1];
			} else if (editCornerId == 1) {
				pose[2] += target[0] - anchor[0];
				pose[2] = (pose[6] - pose[2] > minSize) ? pose[2] : pose[6]
						- minSize;

				pose[3] += target[1] - anchor[1];
				pose[3] = (pose[7] - pose[3] > minSize) ? pose[3] : pose[7]
						- minSize;

				pose[0] = pose[2];
				pose[5] = pose[3];
			} else if (editCornerId == 2) {
				pose[4] += target[0] - anchor[0];
				pose[4] = (pose[4] - pose[0] > minSize) ? pose[4] : pose[0]
						+ minSize;

				pose[5] += target[1] - anchor[1];
				pose[5] = (pose[1] - pose[5] > minSize) ? pose[5] : pose[1]
						- minSize;

				pose[3] = pose[5];
				pose[6] = pose[4];
			} else if (editCornerId == 3) {
				pose[6] += target[0] - anchor[0];
				pose[6] = (pose[6] - pose[2] > minSize) ? pose[6] : pose[2]
						+ minSize;

				pose[7] += target[1] - anchor[1];
				pose[7] = (pose[7] - pose[3] > minSize) ? pose[7] : pose[3]
						+ minSize;

				pose[4] = pose[6];
				pose[1] = pose[7];
			}
			setPose(pose);
		}
	}

	/**
	 * Shifts the rectangle sideways to sit one grid step beside position, keeping its width and y
	 * values, and returns true. It returns false and leaves pose alone when position is more than
	 * a grid step outside. position becomes target either way.
	 */
	public final boolean snapToWall(float[] position) {
		boolean endDrag = false;
		float[] pose = this.pose;
		float width = Math.abs(pose[4] - pose[0]);
		target = position;

		// skip 约为一个格子的距离
		float grid = 0.2f * MapSurfaceView.screenResolution / scale;
		int edge = nearestCorner(pose, position);
		if (edge == 1 || edge == 2) {
			pose[0] = position[0] + grid;
			pose[2] = position[0] + grid;
			pose[4] = position[0] + grid + width;
			pose[6] = position[0] + grid + width;
			this.pose = pose;
			setPose(pose);
			endDrag = true;
		} else if (edge == 3 || edge == 4) {
			pose[0] = position[0] - grid - width;
			pose[2] = position[0] - grid - width;
			pose[4] = position[0] - grid;
			pose[6] = position[0] - grid;
			this.pose = pose;
			setPose(pose);
			endDrag = true;
		}
		return endDrag;
	}

	/**
	 * Frees every drawer's bitmap and texture.
	 */
	public final void release() {
		cornerBottomRight.release();
		cornerBottomLeft.release();
		cornerTopLeft.release();
		cornerTopRight.release();
		labelView.release();
		wallDrawer.release();
		areaDrawer.release();
		edgeDrawer.release();
	}
}
