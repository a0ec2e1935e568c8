/*
 * A SurfaceView that paints camera frames and turns touches into pan, pinch-zoom, tap and swipe
 * actions. attachCamera registers the view as a listener on a Camera and starts a DrawThread;
 * receiveFrameData stores each matching frame in bmp, and the thread repaints it into displayRect
 * about every 33 ms. surfaceChanged, setScreenSize and frame arrival recompute displayRect and
 * save its unzoomed bounds in the base fields; touch handling then moves or scales displayRect
 * against those bounds. While displayRect equals its base bounds, a fling sends a PTZ command
 * through the camera or, when remoteMode is not 1, notifies registered monitor listeners, who also
 * hear about taps. The draw thread reads bmp and displayRect while touch and frame callbacks write
 * them.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selnerel.platform.utils.AppUtils;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MonitorF01 extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback,
		View.OnTouchListener, IRegisterIOTCListener {

	public final static String TAG = "mon0315";
	/**
	 * Latest frame; replaced by receiveFrameData and painted by DrawThread while not null and not
	 * recycled.
	 */
	private Bitmap bmp;
	/**
	 * Destination rectangle for the frame in view coordinates; it may extend past the view when
	 * zoomed, and the canvas clips it.
	 */
	private Rect displayRect = new Rect();
	/**
	 * View bounds as (0, 0, w, h), set in surfaceChanged; width and height decide portrait or
	 * landscape handling.
	 */
	private Rect viewRect = new Rect();

	private Paint paint = new Paint();
	/**
	 * Set by setScreenSize and copied into videoWidth/videoHeight when a frame arrives, which
	 * gives the aspect ratio used for fitting.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private Rect screenRect = new Rect();
	private GestureDetector gestureDetector;

	private SurfaceHolder surfaceHolder = null;

	private Camera camera = null;
	private int sessionId = -1;

	private final static int TOUCH_STATUS_NULL = 0;
	private final static int TOUCH_STATUS_SINGLE_MOVE = 1;
	private final static int TOUCH_STATUS_SINGLE_ZOOM = 2;

	/**
	 * Minimum milliseconds between handled move events, so pan and zoom run at most about 30 times
	 * a second.
	 */
	private final static int DEFAULT_NO_TOUCH_TIME_SPAN = 33;
	private final static float DEFAULT_ZOOM_SCALE_MAX = 2.0f;

	/**
	 * TOUCH_STATUS_SINGLE_MOVE is entered on a down while displaced, TOUCH_STATUS_SINGLE_ZOOM on a
	 * second finger, and TOUCH_STATUS_NULL on up at scale 1.
	 */
	private int touchMode = TOUCH_STATUS_NULL;
	private PointF lastTouchPoint = new PointF();
	private PointF frameCenter = new PointF();
	private PointF viewCenter = new PointF();
	/**
	 * Finger distance at the last handled pinch step; the ratio of the new distance to it is that
	 * step's scale factor.
	 */
	private float lastPinchSpan = 0;
	/**
	 * Cumulative scale against the base rectangle, kept between 1 and maxZoom.
	 */
	private float zoomScale = 1.0f;
	private float maxZoom = DEFAULT_ZOOM_SCALE_MAX;
	// 最小分辨率
	private int baseLeft, baseTop, baseRight, baseBottom;
	private Lock viewLock = new ReentrantLock();
	private boolean touchDown = false;
	private long lastEventTime;
	/**
	 * A value above 1 makes the tap-up message reset it to 0 and return without notifying
	 * listeners.
	 */
	private int scrollCounter = 0;
	/**
	 * Where the current gesture started; an up within 20 px of it in both axes counts as a tap.
	 */
	private PointF downPoint = new PointF();
	private List<MRegisterMonitiorListener> monitorListeners = Collections.synchronizedList(new Vector<MRegisterMonitiorListener>());

	private DrawThread drawThread = null;
	int ptzSpeed = 100;

	/**
	 * Stays -1 until setScreenSize with a mode is called; mode 1 lets a single finger pan even
	 * when touchMode is TOUCH_STATUS_NULL.
	 */
	int displayMode = -1;
	/**
	 * -1 after construction and 0 once a camera is attached.
	 */
	public int init;
	/**
	 * 1 sends fling PTZ commands straight to the camera; any other value passes them to monitor
	 * listeners instead.
	 */
	private int remoteMode = 1;

	public MonitorF01(Context context,
					  AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		this.init = -1;
		displayMode = -1;
		gestureDetector = new GestureDetector(this);

		setOnTouchListener(this);
		setLongClickable(true);
	}

	/**
	 * Runs on the thread that created the view: message 0 marks a finger down, and message 1
	 * reports a tap to every listener as receiveMonitorInfo(2, 0, 0).
	 */
	private Handler touchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				touchDown = true;
			} else if (msg.what == 1) {
				touchDown = false;
				if (scrollCounter > 1) {
					scrollCounter = 0;
					return;
				}
				for (int i = 0; i < monitorListeners.size(); i++) {
					monitorListeners.get(i).receiveMonitorInfo(2, 0, 0);
				}
			}
		}
	};

	public void setMaxZoom(float nmaxZoom) {
		maxZoom = nmaxZoom;
	}

	/**
	 * Fits displayRect to the new surface size. With no video size yet it uses 4:3, so 1920x1080
	 * gives right = 1440, shifted by (1920-1440)/2 = 240 to (240, 0, 1680, 1080). With 1280x720
	 * video on a 1000x1000 surface the else branch gives bottom = 1000/1.777 = 562, shifted by 219
	 * to (0, 219, 1000, 781).
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		synchronized (this) {
			viewRect.set(0, 0, w, h);
			displayRect.set(0, 0, w, h);
			//视频分辨率为空
			if (videoWidth == 0 || videoHeight == 0) {
				if (h < w) {
					displayRect.right = h * 4 / 3;
					displayRect.offset((w - displayRect.right) / 2, 0);
				} else {
					displayRect.bottom = w * 3 / 4;
					displayRect.offset(0, (h - displayRect.bottom) / 2);
				}
			} else if (viewRect.bottom - viewRect.top < viewRect.right
					- viewRect.left) {
				double zoom = (double) videoWidth / (double) videoHeight;
				displayRect.right = (int) (viewRect.bottom * zoom);
				displayRect.offset((viewRect.right - displayRect.right) / 2, 0);
			} else {
				double zoom = (double) videoWidth / (double) videoHeight;
				displayRect.bottom = (int) (viewRect.right / zoom);
				displayRect.offset(0, (viewRect.bottom - displayRect.bottom) / 2);
			}
			// The fitted rectangle becomes the unzoomed reference that onTouch and onFling compare
			// against, and zoom restarts at 1.
			baseLeft = displayRect.left;
			baseTop = displayRect.top;
			baseRight = displayRect.right;
			baseBottom = displayRect.bottom;
			zoomScale = 1.0f;
			setCenter(frameCenter, baseLeft, baseTop, baseRight, baseBottom);
			setCenter(viewCenter, baseLeft, baseTop, baseRight, baseBottom);
		}
	}

	/**
	 * Replaces the alpha of every pixel and keeps its RGB, returning a new ARGB_8888 bitmap.
	 * number is a percentage: 50 becomes 50*255/100 = 127.
	 */
	public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
				sourceImg.getWidth(), sourceImg.getHeight());
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
		}
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
				sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
		return sourceImg;
	}

	/**
	 * Frames are accepted only for the given sessionId; the draw thread is started only if none is
	 * running.
	 */
	public void attachCamera(Camera camera, int sessionId) {
		this.camera = camera;
		camera.registerIOTCListener(this);
		this.sessionId = sessionId;
		if (null == drawThread) {
			drawThread = new DrawThread();
			drawThread.start();
		}
		this.init = 0;
	}

	/**
	 * Same as the two-argument form, and also sets remoteMode, which decides where fling commands
	 * go.
	 */
	public void attachCamera(Camera camera, int sessionId, int mode) {
		this.remoteMode = mode;
		this.camera = camera;
		camera.registerIOTCListener(this);
		this.sessionId = sessionId;
		if (null == drawThread) {
			drawThread = new DrawThread();
			drawThread.start();
		}
		init = 0;
	}

	/**
	 * Setting sessionId to -1 makes receiveFrameData and the PTZ methods ignore later input; the
	 * last bmp is kept.
	 */
	public void deattachCamera() {
		sessionId = -1;
		if (null != camera) {
			camera.unregisterIOTCListener(this);
			camera = null;
		}
		if (null != drawThread) {
			drawThread.stopDrawing();
			drawThread = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionId, int avChannel,
			byte[] data) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionId, int avChannel) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionId,
			Bitmap bmpHD) {
		// Frames from another session are dropped by the check below.
		if (null == bmpHD) {
			return;
		}
		if (this.sessionId == sessionId) {
			Log.d("MonitorF01", "receiveFrameData: 1111111");
			bmp = AppUtils.adjustPhotoRotation(bmpHD,90);
			// Refits only when the screen size differs from the stored video size; copying screen
			// size into video size makes this run once per size change. For a 1920x1080 view and a
			// 1280x720 screen size, zoom = 1.777, right = (int)(1080*1.777) = 1920 and the offset
			// is 0.
			if ((bmp.getWidth() > 0 && bmp.getHeight() > 0 && screenHeight != videoHeight)
					|| screenWidth != videoWidth) {
				videoWidth = screenWidth;
				videoHeight = screenHeight;
				displayRect.set(0, 0, viewRect.right, viewRect.bottom);
				if (viewRect.bottom - viewRect.top < viewRect.right
						- viewRect.left) {
					double zoom = (double) videoWidth / (double) videoHeight;
					displayRect.right = (int) (viewRect.bottom * zoom);
					displayRect.offset(
							(viewRect.right - displayRect.right) / 2, 0);
				} else {
					double zoom = (double) videoWidth / (double) videoHeight;
					displayRect.bottom = (int) (viewRect.right / zoom);
					displayRect.offset(
							0,
							(viewRect.bottom - displayRect.bottom) / 2);
				}
				baseLeft = displayRect.left;
				baseTop = displayRect.top;
				baseRight = displayRect.right;
				baseBottom = displayRect.bottom;
				zoomScale = 1.0f;
				setCenter(frameCenter, baseLeft, baseTop, baseRight, baseBottom);
				setCenter(viewCenter, baseLeft, baseTop, baseRight, baseBottom);
			}
		}
	}

	private  void saveBitmap(Bitmap bitmap) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture detector is fed first so that onFling still fires; onTouch always returns
		// true to keep receiving the gesture.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {

			switch (touchMode) {
			case TOUCH_STATUS_SINGLE_MOVE: {
				long now = System.currentTimeMillis();
				// Events closer than 33 ms are consumed without moving, and lastTouchPoint stays
				// put, so the next handled event applies the full delta.
				if (now - lastEventTime < DEFAULT_NO_TOUCH_TIME_SPAN) {
					return true;
				}
				PointF cloPointTouch = new PointF();
				cloPointTouch.set(event.getX(), event.getY());
				int dx = (int) cloPointTouch.x - (int) lastTouchPoint.x;
				int dy = (int) cloPointTouch.y - (int) lastTouchPoint.y;
				lastTouchPoint = cloPointTouch;
				Rect cloPicSize = new Rect();
				cloPicSize.set(displayRect);
				cloPicSize.offset(dx, dy);
				int width = cloPicSize.right - cloPicSize.left;
				int heigth = cloPicSize.bottom - cloPicSize.top;
				// The rectangle is shifted by the finger delta, keeping its size. In a taller
				// view, left and right edges that would leave a gap are pinned to the view and top
				// and bottom fall back to the current position. In a wider view the roles swap.
				if (viewRect.bottom - viewRect.top > viewRect.right
						- viewRect.left) {
					if (cloPicSize.left > viewRect.left) {
						cloPicSize.left = viewRect.left;
						cloPicSize.right = cloPicSize.left + width;
					}
					if (cloPicSize.top > viewRect.top) {
						cloPicSize.top = displayRect.top;
						cloPicSize.bottom = cloPicSize.top + heigth;
					}
					if (cloPicSize.right < viewRect.right) {
						cloPicSize.right = viewRect.right;
						cloPicSize.left = cloPicSize.right - width;
					}
					if (cloPicSize.bottom < viewRect.bottom) {
						cloPicSize.bottom = displayRect.bottom;
						cloPicSize.top = cloPicSize.bottom
								- heigth;
					}
				} else {
					if (cloPicSize.left > viewRect.left) {
						cloPicSize.left = displayRect.left;
						cloPicSize.right = cloPicSize.left + width;
					}
					if (cloPicSize.top > viewRect.top) {
						cloPicSize.top = viewRect.top;
						cloPicSize.bottom = cloPicSize.top + heigth;
					}
					if (cloPicSize.right < viewRect.right) {
						cloPicSize.right = displayRect.right;
						cloPicSize.left = cloPicSize.right - width;
					}
					if (cloPicSize.bottom < viewRect.bottom) {
						cloPicSize.bottom = viewRect.bottom;
						cloPicSize.top = cloPicSize.bottom
								- heigth;
					}
				}
				displayRect.set(cloPicSize);
				lastEventTime = System.currentTimeMillis();
				break;
			}

			// Each step scales by span/lastPinchSpan around the view centre. From 200 to 240 px,
			// cScale = 1.2 and zoomScale goes from 1 to 1.2. A 1440 px base width becomes 1728,
			// and newLeft = cx - (cx - left)*1.2 keeps the centre point fixed.
			case TOUCH_STATUS_SINGLE_ZOOM: {
				// 正在放大
				// 判断事件间隔时间，如果很短的话，则直接返回
				long now = System.currentTimeMillis();
				if (now - lastEventTime < DEFAULT_NO_TOUCH_TIME_SPAN) {
					return true;
				}
				// pointerSpan reads pointer index 1, so a single remaining finger is ignored.
				if (event.getPointerCount() == 1) {
					return true;
				}
				float span = pointerSpan(event);// 双指间距离
				float cScale = span / lastPinchSpan;
				zoomScale *= cScale;
				lastPinchSpan = span;
				// At the limit the scale is clamped and the rectangle is left unchanged for this
				// event.
				if (zoomScale > maxZoom) {
					zoomScale = maxZoom;
					return true;
				} else if (zoomScale < 1) {
					zoomScale = 1;
				}
				// The 3x cap on size only applies if maxZoom is 3 or more, since zoomScale is
				// clamped to maxZoom above.
				int cur_max_width = 3 * (baseRight - baseLeft);
				int cur_max_height = 3 * (baseBottom - baseTop);
				int newWidth = (int) ((baseRight - baseLeft) * zoomScale);
				int newHeight = (int) ((baseBottom - baseTop) * zoomScale);
				int viewCenterX = viewRect.width() / 2;// 视图的中点X坐标
				int viewCenterY = viewRect.height() / 2;// 视图的中点Y坐标
				int newLeft = (int) (viewCenterX - (viewCenterX - displayRect.left)
						* cScale);
				int newTop = (int) (viewCenterY - (viewCenterY - displayRect.top)
						* cScale);
				int newRight = newLeft + newWidth;
				int newBottom = newTop + newHeight;
				if (newWidth > baseRight - baseLeft
						&& newHeight > baseBottom - baseTop) {
					// 判断新的区域是否小于最大放大区域
					if (newWidth >= cur_max_width
							|| newHeight >= cur_max_height) {
						// 重新设置区域
						newLeft = displayRect.left;
						newTop = displayRect.top;
						newRight = newLeft + cur_max_width;
						newBottom = newTop + cur_max_height;
					}
				} else {
					// 重置状态
					newLeft = baseLeft;
					newTop = baseTop;
					newRight = baseRight;
					newBottom = baseBottom;
				}
				displayRect.set(newLeft, newTop, newRight, newBottom);
				lastEventTime = System.currentTimeMillis();

				break;
			}
			default: {
				// With no pan or zoom in progress, only display mode 1 lets a single finger drag
				// the frame, using the same edge rules as TOUCH_STATUS_SINGLE_MOVE.
				if (displayMode != -1 && displayMode == 1) {
					// 判断事件间隔时间，如果很短的话，则直接返回
					long now = System.currentTimeMillis();
					if (now - lastEventTime < DEFAULT_NO_TOUCH_TIME_SPAN) {
						return true;
					}
					PointF cloPointTouch = new PointF();
					cloPointTouch.set(event.getX(), event.getY());
					int dx = (int) cloPointTouch.x - (int) lastTouchPoint.x;
					int dy = (int) cloPointTouch.y - (int) lastTouchPoint.y;
					lastTouchPoint = cloPointTouch;

					Rect cloPicSize = new Rect();
					cloPicSize.set(displayRect);
					cloPicSize.offset(dx, dy);
					int width = cloPicSize.right - cloPicSize.left;
					int heigth = cloPicSize.bottom - cloPicSize.top;
					if (viewRect.bottom - viewRect.top > viewRect.right
							- viewRect.left) {
						if (cloPicSize.left > viewRect.left) {
							cloPicSize.left = viewRect.left;
							cloPicSize.right = cloPicSize.left + width;
						}
						if (cloPicSize.top > viewRect.top) {
							cloPicSize.top = displayRect.top;
							cloPicSize.bottom = cloPicSize.top + heigth;
						}
						if (cloPicSize.right < viewRect.right) {
							cloPicSize.right = viewRect.right;
							cloPicSize.left = cloPicSize.right - width;
						}
						if (cloPicSize.bottom < viewRect.bottom) {
							cloPicSize.bottom = displayRect.bottom;
							cloPicSize.top = cloPicSize.bottom
									- heigth;
						}
					} else {
						if (cloPicSize.left > viewRect.left) {
							cloPicSize.left = displayRect.left;
							cloPicSize.right = cloPicSize.left + width;
						}
						if (cloPicSize.top > viewRect.top) {
							cloPicSize.top = viewRect.top;
							cloPicSize.bottom = cloPicSize.top + heigth;
						}
						if (cloPicSize.right < viewRect.right) {
							cloPicSize.right = displayRect.right;
							cloPicSize.left = cloPicSize.right - width;
						}
						if (cloPicSize.bottom < viewRect.bottom) {
							cloPicSize.bottom = viewRect.bottom;
							cloPicSize.top = cloPicSize.bottom
									- heigth;
						}
					}
					displayRect.set(cloPicSize);
					lastEventTime = System.currentTimeMillis();
				}
				break;
			}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			float span = pointerSpan(event);
			// A second finger starts zoom only when the fingers are more than 10 px apart, which
			// also keeps the first division's denominator away from zero.
			if (span > 10f) {
				touchMode = TOUCH_STATUS_SINGLE_ZOOM;
				lastPinchSpan = span;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {

			// The mode resets only at scale 1, so a zoomed frame stays in zoom mode until it is
			// pinched back.
			if (zoomScale == 1.0f) {
				touchMode = TOUCH_STATUS_NULL;
			}
			if (Math.abs(event.getX() - downPoint.x) < 20
					&& Math.abs(event.getY() - downPoint.y) < 20) {
				touchHandler.sendEmptyMessage(1); // 通知主界面点击事件
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			// A down on a moved or zoomed frame starts a pan from this point; every down records
			// downPoint and posts message 0.
			if (displayRect.left != baseLeft || displayRect.top != baseTop
					|| displayRect.right != baseRight
					|| displayRect.bottom != baseBottom) {
				touchMode = TOUCH_STATUS_SINGLE_MOVE;
				lastTouchPoint.set(event.getX(), event.getY());
			}
			downPoint.set(event.getX(), event.getY());
			touchHandler.sendEmptyMessage(0);
			break;
		}
		default: {
			break;
		}
		}
		return true;
	}

	/**
	 * Acts only while displayRect equals its base bounds, so swipes on a zoomed or panned frame
	 * send nothing. Checks run in order up, down, left, right, and the first with more than 50 px
	 * of travel wins: up sends 2, down 1, left 6 and right 3, as command bytes or listener codes.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (displayRect.left == baseLeft && displayRect.top == baseTop
				&& displayRect.right == baseRight
				&& displayRect.bottom == baseBottom) {
			if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 0) {
				if (remoteMode == 1) {
					if (null != camera && sessionId >= 0) {
						camera.sendIOCtrl(
								sessionId,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
										.parseContent(
												(byte) 2,
												(byte) 8, (byte) 0, (byte) 0,
												(byte) 0, (byte) 0));
					}
				} else {
					for (int i = 0; i < monitorListeners.size(); i++) {
						monitorListeners.get(i).receiveMonitorInfo(1, 0, 2);
					}
				}
			} else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 0) {
				if (remoteMode == 1) {
					if (null != camera && sessionId >= 0) {
						camera.sendIOCtrl(
								sessionId,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
										.parseContent(
												(byte) 1,
												(byte) 8, (byte) 0, (byte) 0,
												(byte) 0, (byte) 0));
					}
				} else {
					for (int i = 0; i < monitorListeners.size(); i++) {
						monitorListeners.get(i).receiveMonitorInfo(1, 0, 1);
					}
				}
			} else if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
				if (remoteMode == 1) {
					if (null != camera && sessionId >= 0) {
						camera.sendIOCtrl(
								sessionId,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
										.parseContent(
												(byte) 6,
												(byte) 8, (byte) 0, (byte) 0,
												(byte) 0, (byte) 0));
					}
				} else {
					for (int i = 0; i < monitorListeners.size(); i++) {
						monitorListeners.get(i).receiveMonitorInfo(1, 0, 6);
					}
				}
			} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
				if (remoteMode == 1) {
					if (null != camera && sessionId >= 0) {
						camera.sendIOCtrl(
								sessionId,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
										.parseContent(
												(byte) 3,
												(byte) 8, (byte) 0, (byte) 0,
												(byte) 0, (byte) 0));
					}
				} else {
					for (int i = 0; i < monitorListeners.size(); i++) {
						monitorListeners.get(i).receiveMonitorInfo(1, 0, 3);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Straight-line distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private float pointerSpan(MotionEvent event) {// 获取双指距离
		float xF = event.getX(0) - event.getX(1);
		float yF = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(xF * xF + yF * yF);
	}

	private void setCenter(PointF out, float left, float top, float right,
			float bottom) {
		out.set((left + right) / 2f, (top + bottom) / 2f);
	}

	/**
	 * Repaints the current frame roughly every 33 ms until stopDrawing; the wait is on runFlagObj
	 * so a stop can end it early.
	 */
	private class DrawThread extends Thread {
		private volatile boolean runFlag = true;

		private Object runFlagObj = new Object();

		public void stopDrawing() {
			runFlag = false;
			try {
				synchronized (runFlagObj) {
					runFlagObj.notify();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			paint.setDither(true);
			while (runFlag) {
				// Without a usable frame the loop only waits, leaving the last picture on the
				// surface.
				if (bmp != null && !bmp.isRecycled()) {
					Log.d("MonitorF01", "receiveFrameData: draw");
					Canvas canvas = null;
					try {
						canvas = surfaceHolder.lockCanvas();
						if (canvas != null && paint != null) {
							// Clearing to black first fills any area that the fitted rectangle
							// does not cover.
							canvas.drawColor(Color.BLACK);
							canvas.drawBitmap(bmp, null, displayRect, paint);

						}
					} catch (Exception ex) {
					} finally {
						// Unlocking in finally keeps the surface from staying locked if drawing
						// throws.
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
				try {
					synchronized (runFlagObj) {
						// runFlag is checked under the same monitor that stopDrawing notifies on,
						// so a stop between checks does not cost a full 33 ms wait.
						if (runFlag) {
							runFlagObj.wait(33);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends PTZ command byte 3 at ptzSpeed; the first sendIOCtrl argument is 0 here, while onFling
	 * passes sessionId.
	 */
	public void TurnToLeftOn() {
		if (null != camera && sessionId >= 0) {
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) 3, (byte) 8,
							(byte) ptzSpeed, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	/**
	 * Sends PTZ command byte 6 at ptzSpeed.
	 */
	public void TurnToRightOn() {
		if (null != camera && sessionId >= 0) {
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) 6, (byte) 8,
							(byte) ptzSpeed, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	/**
	 * Sends PTZ command byte 1 at ptzSpeed.
	 */
	public void TurnToUpOn() {
		if (null != camera && sessionId >= 0) {
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) 1, (byte) 8,
							(byte) ptzSpeed, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	/**
	 * Sends PTZ command byte 2 at ptzSpeed.
	 */
	public void TurnToDownOn() {
		if (null != camera && sessionId >= 0) {
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) 2, (byte) 8,
							(byte) ptzSpeed, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	/**
	 * Sends PTZ command byte 0 at ptzSpeed.
	 */
	public void PtzStop() {
		if (null != camera && sessionId >= 0) {
			camera.sendIOCtrl(
					0,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) 0, (byte) 8,
							(byte) ptzSpeed, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	@Override
	public void receiveExtraInfo(Camera camera, int sessionId, int avChannel,
			int i, int j) {

	}

	/**
	 * Returns true only when the listener was added; a listener already in the list is not added
	 * again.
	 */
	public boolean registerMonitor(final MRegisterMonitiorListener listener) {
		if (!monitorListeners.contains(listener)) {
			monitorListeners.add(listener);
			return true;
		}
		return false;
	}
	/**
	 * Returns true only when the listener was present and removed.
	 */
	public boolean unregisterMonitor(final MRegisterMonitiorListener listener) {
		if (monitorListeners.contains(listener)) {
			monitorListeners.remove(listener);
			return true;
		}
		return false;
	}

	/**
	 * A zero width or height falls back to the stored video size. displayRect is placed at the
	 * origin at that size until the next frame refits it.
	 */
	public void setScreenSize(int width, int height) {
		screenHeight = height;
		screenWidth = width;
		if(width == 0){
			screenWidth = videoWidth;
		}
		if(screenHeight == 0){
			screenHeight = videoHeight;
		}
		screenRect.set(0, 0, screenWidth, screenHeight);
		displayRect.set(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Also sets displayMode; mode 1 turns on single-finger panning in onTouch.
	 */
	public void setScreenSize(int width, int height, int mode) {
		screenHeight = height;
		screenWidth = width;
		if(width == 0){
			screenWidth = videoWidth;
		}
		if(screenHeight == 0){
			screenHeight = videoHeight;
		}
		screenRect.set(0, 0, screenWidth, screenHeight);
		displayRect.set(0, 0, screenWidth, screenHeight);
		displayMode = mode;
	}
}
