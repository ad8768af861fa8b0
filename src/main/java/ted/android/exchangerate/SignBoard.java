/*
 * A drawable signature pad. Touch moves extend one Path, and each redraw strokes that whole path
 * into an offscreen ARGB bitmap before copying the bitmap to the screen. The bitmap and its canvas
 * are created lazily from the measured size, either on the first draw or when an image is loaded
 * in. Callers can scale an image into the pad, read the drawing composited on white, wipe it, and
 * hear through a listener when drawing happens or the pad is cleared.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

public class SignBoard extends View
{
	private final Paint paint = new Paint();
	private final Path path = new Path();
	/**
	 * Offscreen buffer holding everything drawn; it stays null until onDraw or setBitmap creates
	 * it, and clear and getBitmap need it to exist.
	 */
	private Bitmap bitmap;
	private Canvas canvas;
	private int lastX;
	private int lastY;
	
	private OnSignedListener listener;

	public SignBoard(Context context)
    {
        super(context);
	    init();
    }

	public SignBoard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
	    init();
    }

	public SignBoard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
	    init();
    }
	
	private void init ()
	{
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(8);
	}
	
	private void measure ()
	{
		bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}
	
	@Override
	protected void onDraw (Canvas canvas)
	{
		if (bitmap == null || canvas == null)
			measure();
		else
		{
			// The path keeps every stroke since its last reset, so the whole path is redrawn onto
			// the buffer each time.
			drawPath();
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
	
	private void drawPath ()
	{
		canvas.drawPath(path, paint);
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		if (!isEnabled())
			return false;
		
		int action = event.getAction();
		// Movement threshold in pixels. From (10,10), a move to (12,15) has dy 5 > 3 and adds a
		// segment, while a move to (12,12) adds none. lastX and lastY still advance, so each step
		// is measured from the previous event.
		int move = 3;
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				lastX = x;
				lastY = y;
				path.moveTo(x, y);
				break;
			
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			
			case MotionEvent.ACTION_MOVE:
			{
				int dx = Math.abs(x - lastX);
				int dy = Math.abs(y - lastY);
				
				if (dx > move || dy > move)
					path.lineTo(x, y);
				
				lastX = x;
				lastY = y;
				// onSign fires on every move event, whether or not a segment was added.
				if (listener != null)
					listener.onSign();
			}
			break;

			default:
				// Other actions are not consumed and trigger no redraw.
				return false;
		}
		
		invalidate();
		return true;
	}
	
	public void setOnSignedListener (OnSignedListener listener)
	{
		this.listener = listener;
	}
	
	public void clear ()
	{
		// Resetting the path stops onDraw from painting the old strokes back after the wipe.
		path.reset();
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		invalidate();
		if (listener != null)
			listener.onClear();
	}
	
	public Bitmap getBitmap ()
	{
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The buffer is transparent wherever nothing was drawn, so a white base goes underneath.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return result;
	}
	
	public void setBitmap (Bitmap bitmap)
	{
		if (ViewCompat.isLaidOut(this))
		{
			if (this.bitmap == null || canvas == null)
				measure();
			
			RectF src = new RectF();
			RectF dst = new RectF();
			int srcW = bitmap.getWidth();
			int srcH = bitmap.getHeight();
			int dstW = getWidth();
			int dstH = getHeight();

			src.set(0f, 0f, srcW, srcH);
			dst.set(0f, 0f, dstW, dstH);
			
			Matrix matrix = new Matrix();
			// CENTER keeps the aspect ratio: a 200x100 image in a 400x400 view scales by the
			// smaller factor 2 to 400x200, offset 100 pixels from the top.
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			Canvas canvas = new Canvas(this.bitmap);
			canvas.drawBitmap(bitmap, matrix, null);
			invalidate();
		}
		else
		getViewTreeObserver().
				addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout ()
					{
						// Before layout the view has no size, so the load waits for a layout pass;
						// removing the listener first makes it run once.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						setBitmap(bitmap);
					}
				});
	}
	
	public interface OnSignedListener
	{
		void onSign ();
		
		void onClear ();
	}
}
