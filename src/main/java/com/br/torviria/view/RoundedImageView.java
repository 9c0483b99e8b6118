/*
 * Draws the current drawable as a circle framed by a border circle. On each draw it turns the
 * drawable into a bitmap, scales that to the smaller canvas side and paints it through a
 * BitmapShader. Border width, border color and an optional shadow come from styled attributes in
 * the three-argument constructor and can be changed later through the setters. onDraw writes
 * diameter and the measure helpers read it, so it stays 0 until the first draw.
 */
package com.br.torviria.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.br.lanvelia.R;

public class RoundedImageView extends AppCompatImageView {

    // Attributes
    private Paint borderPaint;
    private Paint imagePaint;
    private int borderWidth;
    private int diameter;
    private Bitmap image;

    public RoundedImageView(Context context) {
        this(context, null);
        if (isInEditMode()) return;
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        // Uses R.attr.circularImageViewStyle as the default style attribute.
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode this returns before either paint exists, leaving both null; onDraw also
        // returns early in edit mode, and setBorderColor checks for null.
        if (isInEditMode()) return;
        this.imagePaint = new Paint();
        this.imagePaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView,
                defStyle, 0);
        if (attributes.getBoolean(R.styleable.CircularImageView_border, true)) {
            // With a factor of 0 this evaluates to (int) 0.5 = 0, so the border is 0 px wide
            // unless border_width is given.
            int defaultBorderSize = (int) (0 * getContext().getResources()
                    .getDisplayMetrics().density + 0.5f);
            this.setBorderWidth(attributes.getDimensionPixelOffset(R.styleable.CircularImageView_border_width,
                    defaultBorderSize));
            this.setBorderColor(attributes.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
        }
        // The border is on by default, in white; the shadow is off unless requested.
        if (attributes.getBoolean(R.styleable.CircularImageView_shadow, false))
            this.enableShadow();
    }

    private int measureHeight(int measureSpecHeight) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpecHeight);
        int specSize = View.MeasureSpec.getSize(measureSpecHeight);

        // EXACTLY and AT_MOST both take the full spec size; only UNSPECIFIED falls back to
        // diameter. For an EXACTLY spec of 100, the height returned is 102, because 2 is added
        // here but not in measureWidth.
        if (specMode == View.MeasureSpec.EXACTLY || specMode == View.MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = this.diameter;
        }

        return result+2;
    }

    private int measureWidth(int measureSpecWidth) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpecWidth);
        int specSize = View.MeasureSpec.getSize(measureSpecWidth);

        if (specMode == View.MeasureSpec.EXACTLY || specMode == View.MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = this.diameter;
        }

        return result;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable's own bitmap is returned without drawing; any other drawable is
        // rendered into an ARGB_8888 bitmap at its intrinsic size, and Bitmap.createBitmap rejects
        // a width or height that is not positive.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public void enableShadow() {
        // Sets a software layer for the view, so the shadow layer on borderPaint is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, this.borderPaint);
        this.borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) return;

        // load the bitmap
        image = drawableToBitmap(getDrawable());
        if (image == null) return;

        // init shader
        diameter = canvas.getWidth();
        if (canvas.getHeight() < this.diameter) {
            diameter = canvas.getHeight();
        }
        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(image, diameter, diameter,
                false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);

        // circleCenter is the inner radius; the view's center lies at circleCenter + borderWidth
        // the border circle is drawn first, then the image circle textured by the shader
        int circleCenter = (diameter - (this.borderWidth * 2)) / 2;
        canvas.drawCircle(
                circleCenter + borderWidth,
                circleCenter + borderWidth,
                ((diameter - (borderWidth * 2)) / 2) + borderWidth - 4.0f,
                borderPaint);
        canvas.drawCircle(
                this.borderWidth + circleCenter,
                this.borderWidth + circleCenter,
                ((diameter - (borderWidth * 2)) / 2) - 4.0f,
                imagePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null)
            this.borderPaint.setColor(borderColor);
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // requestLayout and invalidate make the next draw use the new width; measurement itself
        // never reads borderWidth.
        this.borderWidth = borderWidth;
        this.requestLayout();
        this.invalidate();
    }
}
