/*
 * Paints a colouring page: touches on this view become strokes, stamped brush dabs, dots or flood
 * fills on an ARGB_8888 bitmap the size of the view, while a separate image view shows the outline
 * bitmap from the colouring book. onSizeChanged runs initialize once, and that must happen before
 * any touch, since it creates the bitmap, its canvas, both paths and the paints. onTouch sorts
 * each gesture with gestureActive, multiTouch and gestureMoved: a one-finger drag past 15 pixels
 * paints or pans, a two-finger move zooms when the ZoomFlag preference is set, and a release with
 * no movement is a tap. Screen points are mapped to bitmap points through transform, and
 * overlayTransform is zoomed to the same centre and scale so the outline crop matches the
 * painting. Finished strokes and bitmap snapshots go into undoHistory, which undo replays onto a
 * white background.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ColouringBookView extends ZoomableImageView implements View.OnTouchListener {

	/**
	 * Used for the painting, for each snapshot copy and for the decoded brush images, so all of
	 * them share one pixel format.
	 */
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	static final String TAG = ColouringBookView.class.getSimpleName();
	/**
	 * Brush images loaded in initialize; for the current tool, drawStrokePoint scales the whole
	 * image, given by the matching rect, into a square of side 2r around each dab.
	 */
	private Bitmap airbrushBitmap;
	private Bitmap airbrushBitmap2;
	/**
	 * Replaced whenever bitmap is (initialize, resetCanvas, release of a stamp or dot tool) and
	 * set to null by recycle.
	 */
	Canvas bitmapCanvas;
	private ColoringBook coloringBook;
	private Bitmap fountainBitmap;
	
	private Bitmap fountainBitmap2;
	/**
	 * Normalizes the summed pressure and touch size in plot before pressureExponent is applied.
	 */
	private StrokeCalculator strokeCalculator;
	private Rect airbrushRect;
	private Rect airbrushRect2;
	private Rect fountainRect;
	private Rect fountainRect2;
	
	/**
	 * Preview of the stroke in screen coordinates, drawn on top by onDraw with strokePaint;
	 * bitmapStrokePath follows the same points in bitmap coordinates and is what gets committed on
	 * release.
	 */
	private Path strokePath;
	private Path bitmapStrokePath;
	/**
	 * Previous dab of strokeTo; a negative lastRadius means the next call starts a new stroke with
	 * one dab, and resetStroke restores that state.
	 */
	private float lastStrokeX = 0;
	private float lastStrokeY = 0;
	private float lastRadius = -1;
	/**
	 * The same object is returned by every strokeTo call, so a caller that keeps the dirty area
	 * sees it overwritten by the next call.
	 */
	private final RectF strokeRect = new RectF();
	final RectF pointBounds = new RectF();

	/**
	 * Draws the painting to screen, replays undo entries, copies snapshots and paints dots;
	 * setColor gives it the current colour at full alpha.
	 */
	final Paint bitmapPaint = new Paint();
	/**
	 * penPaint is the configured pen that setPenColor and setPencilSize change; ACTION_DOWN copies
	 * it, eraserPaint or whiteboardPaint into activePaint, which commits to the bitmap, and into
	 * strokePaint, which previews on screen.
	 */
	private final Paint eraserPaint = new Paint();
	private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint activePaint = new Paint();
	private Paint strokePaint = new Paint();
	private Paint whiteboardPaint = new Paint();
	private MaskFilter embossFilter;

	
	/**
	 * The last FloodFillTask started; each fill tap replaces it.
	 */
	public AsyncTask fillTask;
	/**
	 * Outline captured from the colouring book on the first touch; overlayPixels wraps it and is
	 * released with it.
	 */
	Bitmap overlayBitmap;
	BitmapPixels overlayPixels;
	// How far, per channel, an outline pixel may be from the tapped one and still be filled: low
	// enough that the anti-aliased edge of a line stops the fill.
	int tolerance = 32;
	
	UndoHistory undoHistory = new UndoHistory();
	/**
	 * The painting, canvasWidth by canvasHeight, addressed in bitmap coordinates.
	 */
	Bitmap bitmap;
	int canvasWidth;
	int canvasHeight;
	
	/**
	 * Selected tool: it decides the paint chosen on ACTION_DOWN, what a drag does and what a
	 * release commits.
	 */
	PaintTool controlType;

	
	/**
	 * Lets onTouch capture the outline only on the very first event.
	 */
	private boolean  overlaySet = false;
	/**
	 * Destination of the zoomed draw in onDraw; right and bottom are w - 1 and h - 1.
	 */
	private final Rect canvasRect = new Rect();
	 double moveX;
	 double moveY;
	 /**
	  * Screen position of ACTION_DOWN, the origin for the 15-pixel drag threshold.
	  */
	 private float downRawX;
	 private float downRawY;
	
	/**
	 * Brush radius: stroke widths are twice it, and dots and dabs use it as their radius.
	 * initialize loads it from the PenSize preference.
	 */
	private float pencilSize = 10.0f;
	 private SharedPreferences prefs;
	 private SharedPreferences.Editor prefsEditor;
	 /**
	  * Alpha that setPenColor picks per tool and gives to penPaint.
	  */
	 int alpha=255;
	int penColor;
	/**
	 * Gesture state: gestureActive is 1 from a first finger down until a release; multiTouch
	 * becomes 1 when a second finger lands during it; gestureMoved records a drag or zoom, which
	 * turns the release from a tap into the end of a stroke.
	 */
	private int multiTouch = 0;
	private int gestureActive = 0;
	private boolean gestureMoved = false;
	/**
	 * Captured on ACTION_POINTER_DOWN; zoom multiplies startScale by the ratio of the current
	 * finger distance to startDistance.
	 */
	private double startScale;
	private int lastBitmapX;
	private int lastBitmapY;
	protected ProgressDialog progressDialog;
	/**
	 * Screen to painting mapping: painting x = screen x / scale + offsetX. overlayTransform is
	 * zoomed to the same centre and scale to crop the outline.
	 */
	private ViewTransform transform = new ViewTransform();
	private ViewTransform overlayTransform = new ViewTransform();
	/**
	 * Pinch midpoint in painting coordinates, fixed on ACTION_POINTER_DOWN.
	 */
	private PointF zoomCenter = new PointF();
	private float startDistance;
	/**
	 * Current event position in screen pixels; lastX and lastY hold the last point added to the
	 * preview path, or the last pan position.
	 */
	private int touchX;
	private int touchY;
	private int lastY;
	private int lastX;
	private float strokeLength = 0;
	private float pressureExponent = 2f;
	private Handler handler = new Handler();
	/**
	 * Copied from each event in onTouch so dragStroke can walk the batched samples.
	 */
	private int historySize;
	private int pointerCount;
	 public long timestamp=0;
	 double pivotX=0;
	 double pivotY =0;
	 int anchorX=0;
	 int anchorY=0;

	 int tapState = 0;
	
	 /**
	  * Makes onSizeChanged call initialize only for the first size; later size changes keep the
	  * existing bitmap and canvasRect.
	  */
	 boolean needsInit = true;
	 
	 
/**
 * Registers the view as its own touch listener; drawing state is built later by initialize, once
 * the size is known.
 */
public ColouringBookView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		
	
		
		    setOnTouchListener(this);
		
	}
	
	 

	 
	 /**
	  * Screen x to painting x: at scale 2 with offsetX 100, screen 300 maps to 300 / 2 + 100 =
	  * 250. toBitmapY does the same for y.
	  */
	 private double toBitmapX(double x){
			return x/transform.getScale() + transform.getOffsetX();
		}
		
		private double toBitmapY(double y){
			return y/transform.getScale() + transform.getOffsetY();
		}

		
		/**
		 * Handles one drag event for the current tool: path tools extend both paths, stamp tools
		 * plot every historical and current sample of every pointer, and any other tool pans a
		 * zoomed view. Out-of-memory clears DrawingState.fillFlag and is logged; other exceptions
		 * are printed.
		 */
		private void dragStroke(float x, float y,MotionEvent ev){
			try
			{
				if (controlType == PaintTool.DRAW||controlType == PaintTool.ERASE||controlType == PaintTool.WHITEBOARD_MARKER||controlType == PaintTool.FELTTIP_MARKER) {
					
					float dx = Math.abs(x - lastX);
					float dy = Math.abs(y - lastY);
					// Points closer than 5 pixels on both axes are skipped. Example: last point
					// (100,100) and finger at (110,104) add a curve with control (100,100) ending
					// at (105,102), and (110,104) becomes the last point.
					if (dx >= 5 || dy >= 5) {
						strokePath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
				
						bitmapStrokePath.quadTo(lastBitmapX, lastBitmapY,(float)((toBitmapX(x) + lastBitmapX)/2),(float)((toBitmapY(y) + lastBitmapY)/2));
						lastX = (int)x;
						lastY = (int)y;
						// Kept as ints, so the bitmap path drops fractions of a pixel at each
						// step.
						lastBitmapX = (int)toBitmapX(x);
						lastBitmapY = (int)toBitmapY(y);
						
					}
				}  else if (controlType == PaintTool.AIRBRUSH_MARKER ||controlType == PaintTool.FOUNTAINPEN_MARKER ||controlType == PaintTool.AIRBRUSH_MARKER_2 ||controlType == PaintTool.FOUNTAINPEN_MARKER_2){
					for (int j = 0; j < historySize; j++) {
				           //Even if the ACTION_MOVE event isn't called, there can be "historic" on the MotionEvent object coorinates. If many touches were made in a small time, those are packaged together here instead of creating a new event
				          for (int i = 0; i < pointerCount; i++) {
				        	  // Pressure and touch size are summed into one value that plot
				        	  // normalizes.
				        	  plot(ev.getHistoricalX(i,j),  ev.getHistoricalY(i,j), ev.getHistoricalPressure(i,j) + ev.getHistoricalSize(i,j));
				        	  
				          }
				      }
					 for (int i = 0; i < pointerCount; i++) {
				    	    plot(ev.getX(i), ev.getY(i), ev.getPressure(i) + ev.getSize(i));
				    	
				    	} 
				}
				else{
					// Panning only applies while zoomed; at scale 1 the whole painting is already
					// shown.
					if(transform.getScale() != 1){
					   // pan the zoomed view by the finger movement
					   float relX = (float)((x - lastX)/transform.getScale()); 
					   float relY = (float)((y - lastY)/transform.getScale());
					   // The finger move is divided by the scale and applied against it: at scale
					   // 2 a 20-pixel swipe right moves the source rect centre 10 bitmap pixels
					   // left.
					   Rect sourceRect = transform.getSourceRect();
					   int midX = (sourceRect.left + sourceRect.right)/2;
					   int midY = (sourceRect.top + sourceRect.bottom)/2;
					   transform.panTo((int)(midX - relX), (int)(midY - relY), transform.getScale());
					   // The outline view gets a fresh crop of overlayBitmap matching the new
					   // source rect; Bitmap.createBitmap throws if the rect leaves the outline,
					   // which lands in the catch.
					   Rect currentRect = transform.getSourceRect();
					   Bitmap source = Bitmap.createBitmap(overlayBitmap, currentRect.left, currentRect.top, currentRect.width(), currentRect.height());
					   showBitmap(coloringBook.outlineView, source);
					   lastX = (int)x;
					   lastY = (int)y;
					}
				}	
			}
			catch (OutOfMemoryError e) {
				DrawingState.fillFlag = false;
				Log.d(TAG, "Exception In drag() : " + e.getMessage());
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
       /**
        * Averages the screen positions of pointers 0 and 1 and converts that midpoint to painting
        * coordinates; the event must hold at least two pointers.
        */
       private void computeMidpoint(PointF mid, MotionEvent e) {
				float x = e.getX(0) + e.getX(1);
				float y = e.getY(0) + e.getY(1);
				
					mid.set((float)toBitmapX(x / 2), (float)toBitmapY(y / 2));
			}
		
		/**
		 * Scales around zoomCenter, clamped to 1..5, then shows the matching outline crop.
		 * Example: startScale 1.5, fingers 200 apart at the start and 300 now give 1.5 * 1.5 =
		 * 2.25; spreading to 800 would give 6, clamped to 5.
		 */
		private void zoom(MotionEvent event){
			try
			{
				float newDist = pointerSpread(event);
				double tempzoom = ((startScale * (newDist/startDistance)));
				Log.d(TAG, "newDist=="+newDist);
				Log.d(TAG, "oldDist=="+startDistance);
				Log.d(TAG, "tempzoom=="+tempzoom);
				if(tempzoom <= 1 ){
					tempzoom = 1;
				}
				else if(tempzoom >= 5){
					tempzoom = 5;
				}
				transform.zoomAt(zoomCenter.x, zoomCenter.y, tempzoom);
				overlayTransform.zoomAt(zoomCenter.x, zoomCenter.y, tempzoom);
				Rect sourceRect = overlayTransform.getSourceRect();
				Bitmap bm = Bitmap.createBitmap(overlayBitmap, sourceRect.left, sourceRect.top, sourceRect.width(), sourceRect.height());
				showBitmap(coloringBook.outlineView, bm);
				
			}
			catch (OutOfMemoryError e) {
				DrawingState.fillFlag = false;
				Log.d(TAG, "Exception In zoom() : " + e.getMessage());
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}

		/**
		 * Puts a crop of the outline into the given image view.
		 */
		private static void showBitmap(ImageView view, Bitmap bitmap) {
			view.setImageBitmap(bitmap);
		}

	 /**
	  * Straight-line distance in screen pixels between pointers 0 and 1; points (0,0) and (30,40)
	  * give 50.
	  */
	 private float pointerSpread(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}
	 
		 /**
		  * Stamps toward one screen point, converted to painting coordinates when zoomed. Because
		  * lerp runs from pencilSize to pencilSize, r equals pencilSize whatever the pressure:
		  * pencilSize 10 gives 10 + t * 0 = 10.
		  */
		 private void plot(float x, float y, float pressure) {
			 try
				{
				 float r = lerp(pencilSize, pencilSize, (float)Math.pow(strokeCalculator.normalizePressure(pressure), pressureExponent));
				 if(transform.getScale() != 1){
					 strokeTo(bitmapCanvas,(float)toBitmapX(x) ,(float)toBitmapY(y), r);
				 }
				 else{
					 strokeTo(bitmapCanvas, x , y , r);
				 }
				}
				catch (OutOfMemoryError e) {
					DrawingState.fillFlag = false;
					Log.d(TAG, "Exception In plot() : " + e.getMessage());
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	/**
	 * Fills the whole painting with opaque white, wiping it; undo depends on this before replaying
	 * history.
	 */
	private void clearBackground(){
		Paint p = new Paint(Paint.DITHER_FLAG);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		bitmapCanvas.drawPaint(p);
			}
	
	/**
	 * Linear interpolation: amount 0 gives min, 1 gives max, 0.25 between 10 and 20 gives 12.5;
	 * amounts outside 0..1 extrapolate.
	 */
	public float lerp(double min, double max, float amount) {
		return (float) (min + amount*(max-min));
	}
	
	final float distance (float x1, float y1, float x2, float y2) {
		float x = x2-x1;
		float y = y2-y1;
		return (float)Math.sqrt(x*x + y*y);
	}
	
	/**
	 * Draws dabs from the previous point to (x, y) and returns the union of their squares. The
	 * first call after resetStroke draws one dab; later calls walk the segment, interpolating
	 * position and radius. The traveled == 0 check keeps a zero-length segment from dividing 0 by
	 * 0, so it still draws one dab.
	 */
	public RectF strokeTo (Canvas canvas, float x, float y, float radius) {
		Log.d(TAG, "strokeTo() : ");
		RectF dirty = strokeRect;
		dirty.setEmpty();
		Log.d(TAG, "x : "+x);
		Log.d(TAG, "y : "+y);
		Log.d(TAG, "r : "+radius);
		if (lastRadius < 0) {
			drawStrokePoint(canvas, x, y, radius, dirty);
		} else {
			// stamp points along the segment from the last point, spacing them by radius
			strokeLength = distance(lastStrokeX, lastStrokeY, x, y);
			float traveled = 0;
			while (traveled <= strokeLength) {
				float t = traveled == 0 ? 0 : traveled / strokeLength;
				float r = lerp(lastRadius, radius , t);
				float px = lerp(lastStrokeX, x, t);
				float py = lerp(lastStrokeY, y, t);
				drawStrokePoint(canvas, px, py, r, dirty);
				// Radii up to 16 step one pixel; larger ones step sqrt((r - 16)^2 * 0.1 + 1), so r
				// = 26 steps sqrt(11), about 3.3 pixels, and big brushes are stamped less densely.
				if (r > 16) {
					traveled += Math.sqrt(Math.pow(r - 16f, 2f) * 0.1f + 1);
				} else {
					traveled++;
				}
			}
		}
		lastStrokeX = x;
		lastStrokeY = y;
		lastRadius = radius;
		return dirty;
	}
	
/**
 * Drops the latest entry, then rebuilds the painting by whitening it and replaying what remains of
 * the history at the origin through bitmapPaint.
 */
public void undo(){
	undoHistory.undo();
	clearBackground();
	undoHistory.draw(bitmapCanvas, 0, 0, bitmapPaint);
	invalidate();
			}
	
	/**
	 * Builds all drawing state for a w by h view: the brush images, a white painting with an empty
	 * history, the pen size and the paints.
	 */
	public void initialize(int w,int h) {
		System.out.println("call initilize");
		canvasWidth = w;
		canvasHeight = h;
		
		canvasRect.left = 0;
		canvasRect.top = 0;
		canvasRect.right = w - 1;
		canvasRect.bottom = h - 1;
	
		strokeCalculator = new StrokeCalculator(getContext());
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = BITMAP_CONFIG;

		airbrushBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.airbrush_light, opts);
				 if (airbrushBitmap == null) Log.e(TAG, "SmoothStroker: Couldn't load airbrush bitmap"); 

			       airbrushRect = new Rect(0, 0, airbrushBitmap.getWidth(), airbrushBitmap.getHeight());
			       
		airbrushBitmap2 = BitmapFactory.decodeResource(getResources(),
			    R.drawable.airbrush_light2, opts);
	    if (airbrushBitmap2 == null) Log.e(TAG, "SmoothStroker: Couldn't load airbrush bitmap");
	        airbrushRect2 = new Rect(0, 0, airbrushBitmap2.getWidth(), airbrushBitmap2.getHeight());
	       
			         fountainBitmap = BitmapFactory.decodeResource(getResources(),
			      R.drawable.fountainpen, opts);
			 if (fountainBitmap == null) Log.e(TAG, "SmoothStroker: Couldn't load fountainpen bitmap");
			         fountainRect = new Rect(0, 0, fountainBitmap.getWidth(), fountainBitmap.getHeight());
			         
			fountainBitmap2 = BitmapFactory.decodeResource(getResources(),
			        R.drawable.fountainpen2, opts);
			 if (fountainBitmap2 == null) Log.e(TAG, "SmoothStroker: Couldn't load fountainpen bitmap");
			         fountainRect2 = new Rect(0, 0, fountainBitmap2.getWidth(), fountainBitmap2.getHeight());
			         
		bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, BITMAP_CONFIG);
		bitmapCanvas = new Canvas(bitmap);
		clearBackground();
		undoHistory.clear();
		
		
		prefs = getContext().getSharedPreferences("PenEditorDialogSharePref", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// A stored size of 0 counts as missing, so the default 10 is written back; any other
		// stored value becomes pencilSize.
		if(prefs.getFloat("PenSize",0) == 0.0f)
		{
			pencilSize = 10.0f;
			prefsEditor.putFloat("PenSize", pencilSize);
			prefsEditor.commit();
		}
		else
		{
			pencilSize =prefs.getFloat("PenSize",0);
		}
		
	 // Used only by the whiteboard marker, which setPenColor gives it.
	 embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
		  
		
		whiteboardPaint.setAntiAlias(true);
		whiteboardPaint.setDither(true);
		whiteboardPaint.setStyle(Paint.Style.STROKE);
		whiteboardPaint.setStrokeJoin(Paint.Join.ROUND);
		whiteboardPaint.setStrokeCap(Paint.Cap.ROUND);
		// Stroke width is a diameter, twice pencilSize, matching dots and dabs of radius
		// pencilSize.
		whiteboardPaint.setStrokeWidth(pencilSize *2 );
		
		
		eraserPaint.setColor(0xFFFFFFFF);
		eraserPaint.setAntiAlias(true);
		eraserPaint.setDither(true);
		eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeWidth(pencilSize *2 );
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);

		
		penPaint.setAntiAlias(true);
		penPaint.setDither(true);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeWidth(pencilSize * 2);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		
		// Both start as copies of the pen; ACTION_DOWN sets them again for each stroke.
		activePaint.set(penPaint);
		strokePaint.set(penPaint);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		 strokePath = new Path() ;
		 bitmapStrokePath = new Path();
		 
		// Only transform gets the painting here; overlayTransform gets its bitmap in setOverlay.
		transform.setBitmap(bitmap);
	}
	
	/**
	 * Draws one dab of radius r at (x, y): stamp tools scale their brush image into the 2r square
	 * with activePaint, whose colour filter from setPenColor tints it. Every other tool draws
	 * nothing, but the dab square is still added to dirty.
	 */
	final void drawStrokePoint (Canvas canvas, float x, float y, float r, RectF dirty) {
		Log.d(TAG, "drawStrokePoint() : "+getControlType());
		switch (getControlType()) {
		case AIRBRUSH_MARKER :
			pointBounds.set(x - r, y - r, x + r, y + r);
		       if (airbrushBitmap == null || airbrushRect == null) throw new RuntimeException("Slate.drawStrokePoint: no airbrush bitmap" + " - frame=" + airbrushRect); 
		      canvas.drawBitmap(airbrushBitmap, airbrushRect, pointBounds, activePaint);
		       Log.d(TAG, "currentPaint : "+activePaint.getColor());
			break;
		case FOUNTAINPEN_MARKER :
			pointBounds.set(x - r, y - r, x + r, y + r);
			       if (fountainBitmap == null || fountainRect == null) throw new RuntimeException("Slate.drawStrokePoint: no fountainpen bitmap" + " - frame=" + fountainRect); 
			         canvas.drawBitmap(fountainBitmap, fountainRect, pointBounds, activePaint);
		break;
		case AIRBRUSH_MARKER_2 :
			pointBounds.set(x - r, y - r, x + r, y + r);
		       if (airbrushBitmap2 == null || airbrushRect2 == null) throw new RuntimeException("Slate.drawStrokePoint: no airbrush bitmap" + " - frame=" + airbrushRect); 
		      canvas.drawBitmap(airbrushBitmap2, airbrushRect2, pointBounds, activePaint);
		       Log.d(TAG, "currentPaint : "+activePaint.getColor());
			break;
		case FOUNTAINPEN_MARKER_2 :
			pointBounds.set(x - r, y - r, x + r, y + r);
			       if (fountainBitmap2 == null || fountainRect2 == null) throw new RuntimeException("Slate.drawStrokePoint: no fountainpen bitmap" + " - frame=" + fountainRect2); 
			         canvas.drawBitmap(fountainBitmap2, fountainRect2, pointBounds, activePaint);
		break;
		default:
			break;
		}
		
		dirty.union(x - r, y - r, x + r, y + r);
	}
	
	/**
	 * Starts a FloodFillTask at painting point (fillX, fillY) through AsyncTask.execute and keeps
	 * it in fillTask.
	 */
	public void startFill(View v, int fillX, int fillY) {
			fillTask = new FloodFillTask(this, fillX, fillY);
			fillTask.execute(new String[0]);
	}
	
	
	/**
	 * Swaps in a fresh white painting of the same size, clears the history and returns to
	 * unzoomed. While the size is still zero it only recycles the old bitmap and returns.
	 */
	public void resetCanvas(){
		if(bitmap != null) bitmap.recycle();
		if(canvasWidth == 0 || canvasHeight == 0) return;
		bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, BITMAP_CONFIG);
		bitmapCanvas = new Canvas(bitmap);
		undoHistory.clear();
		Paint p = new Paint(Paint.DITHER_FLAG);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		bitmapCanvas.drawPaint(p);
		// Both transforms return to scale 1 together with the new blank bitmap, and a zoomed
		// outline view shows the whole outline again.
		if (transform.getScale() != 1) showBitmap(coloringBook.outlineView, Bitmap.createBitmap(overlayBitmap));
		transform.setTransform(1, 1, 1);
		overlayTransform.setTransform(1, 1, 1);
		invalidate();
	}
	
	/**
	 * Frees the painting, the outline and its pixel wrapper and clears the history; bitmapCanvas
	 * becomes null.
	 */
	public void recycle() {
		if(bitmap != null){ 
		bitmap.recycle();
		}
		undoHistory.clear();
		bitmapCanvas = null;
		if(overlayBitmap != null) {
			overlayBitmap.recycle();
		}
		
		if(overlayPixels != null){
			overlayPixels.release();
		}
	}
	/**
	 * Makes the next strokeTo start a new stroke with one dab rather than joining from the last
	 * point.
	 */
	public void resetStroke(){
		lastStrokeY = 0;
		lastStrokeX = 0;
		lastRadius = -1;
	}

	public UndoHistory getUndoHistory() {
		return undoHistory;
	}


	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public int getBitmapHeight(){
		return bitmap.getHeight();
	}
	
	public int getBitmapWidth(){
		return bitmap.getWidth();
	}
	
	public PaintTool getControlType() {
		return controlType;
	}
	
	public float getPencilSize(){
		return pencilSize;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(transform.getScale() == 1){
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint);
		}
		else{
			canvas.drawBitmap(bitmap, transform.getSourceRect(), canvasRect, bitmapPaint);
		}
		canvas.drawPath(strokePath, strokePaint);
		
		
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int wasW, int wasH) {
		super.onSizeChanged(w, h, wasW, wasH);
		if (needsInit) {
			initialize(w, h);
			needsInit = false;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		Log.d(TAG, "Before Fill.FILL_FLAG -- "  + DrawingState.fillFlag);
		int xActual;
		int yActual;
		if(overlaySet == false) {
			overlaySet = true;
			setOverlay(coloringBook.captureOutline());
		}
		
		touchX = (int) ev.getX();
	    touchY = (int) ev.getY();
		
	    xActual = touchX;
		yActual = touchY;
		 historySize = ev.getHistorySize();
	          pointerCount = ev.getPointerCount();
		
		if(transform.getScale() != 1){
					xActual = (int)toBitmapX(touchX);
					yActual = (int)toBitmapY(touchY);
		}
	
		
		// ACTION_MASK strips the pointer index, so extra fingers arrive as ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:
			
			downRawX = ev.getX();
			downRawY = ev.getY();
			lastX = touchX;
			lastY = touchY;
			
			 // Both paths start with a zero-length segment, so with round caps a tap still commits
			 // a dot.
			 if (controlType == PaintTool.DRAW||controlType == PaintTool.ERASE||controlType == PaintTool.WHITEBOARD_MARKER||controlType == PaintTool.FELTTIP_MARKER||controlType == PaintTool.AIRBRUSH_MARKER ||controlType == PaintTool.FOUNTAINPEN_MARKER ||controlType == PaintTool.AIRBRUSH_MARKER_2 ||controlType == PaintTool.FOUNTAINPEN_MARKER_2) {
					
				strokePath.moveTo(touchX, touchY);
		       	strokePath.lineTo(touchX, touchY);

				bitmapStrokePath.moveTo(xActual, yActual);
				bitmapStrokePath.lineTo(xActual, yActual);

				
				lastBitmapX = xActual;
				lastBitmapY = yActual;
				lastX = touchX;
				lastY = touchY;
				
			
				 switch (controlType) {
					case ERASE:
						activePaint.set(eraserPaint);
						
						strokePaint.set(activePaint);
					    // The preview width is multiplied by the scale so the on-screen stroke
					    // matches its width in the painting: at scale 2 a 20-pixel pen previews 40
					    // pixels wide.
					    strokePaint.setStrokeWidth(activePaint.getStrokeWidth()*(float)transform.getScale());
				
						break;
						
					case DRAW:
						// A new copy rather than set(), which can leave out penPaint's colour filter.
						activePaint = new Paint(penPaint);
						strokePaint.set(activePaint);
						strokePaint.setStrokeWidth(activePaint.getStrokeWidth()*(float)(transform.getScale()));
						break;
						
						
					case WHITEBOARD_MARKER:
						
						activePaint.set(whiteboardPaint);
						strokePaint.set(activePaint);
						strokePaint.setStrokeWidth(activePaint.getStrokeWidth()*(float)transform.getScale());
						break;	
						
					  case FELTTIP_MARKER:
						  activePaint = new Paint(penPaint);
						  strokePaint.set(activePaint);
						  strokePaint.setStrokeWidth(activePaint.getStrokeWidth()*(float)(transform.getScale()));
						  break;
							
					case AIRBRUSH_MARKER :
					case AIRBRUSH_MARKER_2:
						
						activePaint = new Paint(penPaint);
						strokePaint.set(activePaint);
					    strokePaint.setStrokeWidth(activePaint.getStrokeWidth()*(float)transform.getScale());
					  
						break;
						
						case FOUNTAINPEN_MARKER : 
						case FOUNTAINPEN_MARKER_2 :
							activePaint = new Paint(penPaint);
							strokePaint.set(activePaint);
						    strokePaint.setStrokeWidth(activePaint.getStrokeWidth()*(float)transform.getScale());
						  
	                       break;
						 
				}
			}
				 // A first finger starts a gesture only when none is active; clearing gestureMoved
				 // makes the release a tap unless a drag or zoom follows.
				 if (gestureActive == 0 && multiTouch == 0) {
			            gestureActive = 1;
			            multiTouch = 0;
			            gestureMoved = false;
			        }
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A release with no drag or zoom since the down is a tap: the dot tool draws one
			// circle, fill starts a flood fill and stamp tools stamp once.
			if (gestureActive == 1 && multiTouch == 0 && gestureMoved == false) {
			
				Log.d(TAG,"TAP DFETECTED");
				tapState = 3;
				gestureActive = 0;
		        multiTouch = 0;
		        
		        if(controlType == PaintTool.DOTDRAW){
		        	bitmapCanvas.drawCircle(xActual, yActual, pencilSize, bitmapPaint);
		        }
		        else if(controlType == PaintTool.FILL){
		        	DrawingState.fillFlag = true;
		    		Log.d("Test", "xActual : "+xActual);
		    		Log.d("Test", "yActual : "+yActual);
		    		// Points on row 0 or column 0 are refused, as are negative ones.
		    		if(xActual > 0 && yActual > 0){
		    			startFill(v, xActual, yActual);
		    		}
		    		else{
		    			Log.d("Test", "Fill Not Called");
		    		}
				}
				else if(getControlType() == PaintTool.FOUNTAINPEN_MARKER || getControlType() == PaintTool.AIRBRUSH_MARKER|| getControlType() == PaintTool.FOUNTAINPEN_MARKER_2 || getControlType() == PaintTool.AIRBRUSH_MARKER_2){
					  // Uses the screen position of pointer 0; plot converts it when zoomed.
					  plot(ev.getX(0), ev.getY(0), ev.getPressure(0) + ev.getSize(0));
				}
			}
			else{
				tapState = 0;
		        gestureActive = 0;
		        multiTouch = 0;
			}
			
				  
			
			// Path tools commit on every release, tap or drag.
			if (controlType == PaintTool.DRAW||controlType == PaintTool.ERASE||controlType == PaintTool.WHITEBOARD_MARKER||controlType == PaintTool.FELTTIP_MARKER) {
				
				
				// The stroke is committed in bitmap coordinates and recorded for undo.
				bitmapCanvas.drawPath(bitmapStrokePath, activePaint);
				undoHistory.addPath(bitmapStrokePath, activePaint);
			}
		
			else if(controlType != PaintTool.DRAW && controlType != PaintTool.ERASE
					&& controlType != PaintTool.WHITEBOARD_MARKER && controlType != PaintTool.FELTTIP_MARKER && controlType != PaintTool.FILL)
			{
				try
				{
			
				// Stamp and dot tools carry on drawing into a fresh copy and hand the current bitmap
				// to the undo history. If that allocation fails, nothing is given to the history.
				Bitmap temp = bitmap;
			
				this.bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, BITMAP_CONFIG);
				bitmapCanvas = new Canvas(this.bitmap);
				bitmapCanvas.drawBitmap(temp, 0, 0, bitmapPaint);
				undoHistory.addBitmap(temp);
				}
				catch (OutOfMemoryError e) {
					DrawingState.fillFlag = false;
					Log.d(TAG, "Exception In onTouch() ACTION_UP : !OutOfMemoryError : " + e.getMessage());
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Both paths are replaced after every tool, so the next onDraw no longer shows the
			// preview and no later stroke commits this one's start point.
			strokePath = new Path();
			// resetStroke follows so the next stamp stroke begins with one dab, not a line from
			// this stroke's end.
			bitmapStrokePath = new Path();
			invalidate();
			resetStroke();
			break;
		case MotionEvent.ACTION_MOVE:
			
			 // dragDistance is the Manhattan distance from the down point: 10 right and 6 down
			 // gives 16, past the 15-pixel threshold.
			 moveX = ev.getX();
		     moveY = ev.getY();
			double dragDistance = Math.abs(moveX-downRawX) + Math.abs(moveY-downRawY); 
			
				// Only one-finger gestures paint; since the distance is measured from the down
				// point, every move after the threshold paints too.
				if(dragDistance >= 15 && gestureActive == 1 && multiTouch == 0){
				 System.out.println(gestureActive);
				System.out.println(multiTouch);
				System.out.println(dragDistance);
				Log.d(TAG, "DRAG DETECTED");
				
				// The dot tool draws a circle at each move event, not a joined line.
				if(controlType == PaintTool.DOTDRAW){
		        	bitmapCanvas.drawCircle(xActual, yActual, pencilSize, bitmapPaint);
		        }
				else{
					dragStroke(touchX, touchY,ev);
				}
				gestureMoved = true;
				
			}
			else if(gestureActive == 1 && multiTouch == 1 && ev.getPointerCount() ==2){
				Log.d(TAG, "ZOOM DETECTED");
				if(prefs.getBoolean("ZoomFlag", false)){
					zoom(ev);
				}
				gestureMoved = true;
			
			}
				
			
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			
			         // A second finger fixes the pinch baseline: finger distance, midpoint in
			         // painting coordinates and current scale.
			         startDistance = pointerSpread(ev);
			         
				           computeMidpoint(zoomCenter, ev);
			               startScale = transform.getScale();
		         
			// Only a gesture already begun by one finger becomes multi-touch.
			if (gestureActive == 1 && multiTouch == 0) {
		        gestureActive = 1;
		        multiTouch = 1;
			}
			
			
			 break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so the remaining finger neither paints nor
			// zooms until a new down.
			tapState = 0;
			gestureActive = multiTouch = 0;
			break;
	}
	
	// onTouch returns true for every event.
	invalidate();
	return true;
}
	/**
	 * Replaces the history that undo replays from; the painting is not redrawn.
	 */
	public void setUndoHistory(UndoHistory history) {
		this.undoHistory = history;
	}
	

	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
		invalidate();
	}
	
	public void setColor(int color){
		setPenColor(color);
		bitmapPaint.setColor(color);
		// The drawing is shown and replayed through this paint, so it stays opaque for colour 0.
		bitmapPaint.setAlpha(255);
		// setPenColor picks alpha from the tool selected now, so a tool chosen later keeps this
		// pen setup until setColor runs again.
		penColor = color;
	}
	
	public void setColoringBook(ColoringBook coloringBook) {
		this.coloringBook = coloringBook;
	}

	public void setControlType(PaintTool type){
		this.controlType = type;
	}

	 /**
	  * Takes an outline bitmap, recycling the previous one and its pixel wrapper. overlayTransform
	  * is given the outline and then the painting held by transform, in that order.
	  */
	 public void setOverlay(Bitmap bitmap) {
		if(overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayPixels.release();
		}
    	overlayBitmap = bitmap;
    	overlayPixels = new BitmapPixels(overlayBitmap);
    	overlayTransform.setBitmap(overlayBitmap);
    	overlayTransform.setBitmap(transform.getBitmap());
    }





	/**
	 * Sets alpha by tool: 128 for airbrush, 80 for felt tip, 255 otherwise; the whiteboard marker
	 * also gets colour, alpha and emboss on its own paint. Colour 0 switches the pen to DST_OUT,
	 * which removes what lies under it; any other colour draws black, tinted by a SRC_ATOP colour
	 * filter, at the chosen alpha.
	 */
	public void setPenColor(int color){
		Log.d(TAG, "color : "+color);
		
				switch (getControlType()) {
				
				case AIRBRUSH_MARKER:
				case AIRBRUSH_MARKER_2:
					alpha = 128;
					break;
					
				case WHITEBOARD_MARKER:
					alpha = 255;
					whiteboardPaint.setMaskFilter(embossFilter);
					whiteboardPaint.setColor(color);
					whiteboardPaint.setAlpha(alpha);
					break;
					
				case FOUNTAINPEN_MARKER :
				case FOUNTAINPEN_MARKER_2 :
					alpha = 255;
					break;
					
					case FELTTIP_MARKER: 
						alpha = 80;
						break;
					
					default:
						alpha =255;
				}
					if (color == 0) {
					
						//---------for ERASER--------//
						penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
						penPaint.setColor(Color.BLACK);
						
					
					}
					else { Log.d(TAG, "In ELSE");
						penPaint.setXfermode(null);
						penPaint.setColor(Color.BLACK);
						penPaint.setAlpha(alpha);
						penPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
							
	}
			}
	
	
	/**
	 * Updates the radius and the three stroke widths; paints already copied into activePaint keep
	 * the old width until the next down.
	 */
	public void setPencilSize(float penSize){
		pencilSize = penSize;
		penPaint.setStrokeWidth(penSize*2);
		eraserPaint.setStrokeWidth(penSize * 2);
		whiteboardPaint.setStrokeWidth(penSize *2);
	}
	
	
}
