/*
 * Custom view whose style attributes set the text, colours, widths, radius, speed and bar length,
 * each falling back to the field default. onSizeChanged fits the drawing box into the view. onDraw
 * paints the fill circle and the full rim, then either a fixed-length bar starting at progress
 * while spinning, or an arc from twelve o'clock covering progress degrees, and finally the centred
 * text. The state fields are package-visible and the handler is built with this view;
 * startSpinning and setProgress both post an empty message to it.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import mobi.ixtevan.app.R;

/**
 * Circular progress: a rim with a bar over it. progress is in degrees (0-360); while spinning,
 * WheelHandler moves a barLength-degree bar by spinSpeed every delayMillis (one frame unless set).
 */
public class ProgressWheel extends View {

	boolean isSpinning = false;
	int progress = 0;
	int spinSpeed = 2;
	int delayMillis = 16;
	Handler spinHandler = new WheelHandler(this);

	private String text = "";
	private int barLength = 60;
	private int radius = 80;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		// A missing text attribute keeps the "" default, so drawText never receives null.
		if (a.getString(R.styleable.ProgressWheel_text) != null) {
			text = a.getString(R.styleable.ProgressWheel_text);
		}
		textPaint.setColor(a.getColor(R.styleable.ProgressWheel_textColor, 0xFF000000));
		textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel_textSize, 20));
		textPaint.setTextAlign(Paint.Align.CENTER);
		barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, 0xAA000000));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_barWidth, 20));
		rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, 0xAADDDDDD));
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_rimWidth, 20));
		circlePaint.setColor(a.getColor(R.styleable.ProgressWheel_circleColor, 0x00000000));
		spinSpeed = a.getInt(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
		delayMillis = a.getInt(R.styleable.ProgressWheel_delayMillis, delayMillis);
		// Dimensions come back in pixels and are truncated to int; the defaults 80 and 60 are used
		// as they are when the attribute is absent.
		radius = (int) a.getDimension(R.styleable.ProgressWheel_radius, radius);
		barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength, barLength);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The wheel is centred and no larger than the view, less the wider stroke.
		float stroke = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth()) / 2;
		// For example, in a 200x120 view with strokes of 20, half the stroke is 10 and r = min(80,
		// 60 - 10) = 50, which gives a box from 50 to 150 across and 10 to 110 down.
		float r = Math.min(radius, Math.min(w, h) / 2f - stroke);
		bounds.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, circlePaint);
		// A start angle of 360 is the same as 0, and a sweep of 360 draws the whole rim.
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		if (isSpinning) {
			// Arc angles start at three o'clock, so subtracting 90 puts progress 0 at the top.
			canvas.drawArc(bounds, progress - 90, barLength, false, barPaint);
		} else {
			canvas.drawArc(bounds, -90, progress, false, barPaint);
		}
		canvas.drawText(text, bounds.centerX(),
				bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	public void startSpinning() {
		isSpinning = true;
		spinHandler.sendEmptyMessage(0);
	}

	/**
	 * Stops any spinning and shows a bar of the given number of degrees.
	 */
	public void setProgress(int degrees) {
		isSpinning = false;
		progress = degrees;
		spinHandler.sendEmptyMessage(0);
	}
}
