/*
 * An ImageView that draws its bitmap itself through a scale matrix instead of the default drawing.
 * setImageBitmap keeps the bitmap, and onDraw builds a new matrix on each draw. It leaves the
 * scale at 1 when the bitmap width equals the screen width, uses MyApplication.getScale() for a
 * 640-pixel-wide bitmap, and otherwise uses the screen width minus 10 dp divided by the bitmap
 * width. setImageMatrix copies a matrix into the same field. Two private helpers resize or
 * recompress a bitmap.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.pelnodor.yugou.util.MyApplication;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class MyImageView extends ImageView {

	private Context context;

	public MyImageView(Context context) {
		super(context);
		this.context = context;

	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private int imageHeight;
	// 获取缩放的Matrix
	private Matrix matrix;
	private Bitmap bitmap;

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The field holds the bitmap so that onDraw can draw it; with a null bitmap onDraw draws
		// nothing.
		bitmap = bm;

	}

	private void initialize() {

		matrix = new Matrix();

		float scale = MyApplication.getScale();
		matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (bitmap != null) {

			// A new identity matrix on each draw means no scale carries over from an earlier draw
			// or from setImageMatrix.
			matrix = new Matrix();

			if (bitmap.getWidth() == WindowManagerUtil.getWith(context)) {// 宽适应

			}else{
				float scale;
				if (bitmap.getWidth() == 640) {
					scale = MyApplication.getScale();
				}else{
					// For example, if the screen width minus the margin is 1050 pixels and the
					// bitmap is 525 pixels wide, the scale is 2.0.
					scale = ((float) (WindowManagerUtil.getWith(context) - ZZScUtil
							.dip2px(context, 10))) / bitmap.getWidth();  
				}
				matrix.setScale(scale, scale);
			} 
			matrix.postTranslate(0, 0);
			// super.onDraw is not called, so ImageView's own scaleType drawing is bypassed.
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}
	/**
	 * 大图适应屏幕
	 * @param bmp
	 * @return
	 */
	private  Bitmap big(Bitmap bmp){  
		    //获得宽高  
		    int bmpWidth=bmp.getWidth();  
		    int bmpHeight=bmp.getHeight();  
		    float scale=MyApplication.getScale();
		    Matrix matrix=new Matrix();  
		    if (bmpWidth==640) {
		    	scale=MyApplication.getScale();
		    }else{
		    	// For example, a 720-pixel screen and a 360-pixel bitmap give a scale of 2, so the
		    	// height grows by the same factor as the width.
		    	scale=WindowManagerUtil.getWith(context)/(float)(bmpWidth);  
		    	
		    }
		    //长宽同时放大  
		    matrix.postScale(scale, scale);   
		    //得到位图  
		    Bitmap resizeBmp=Bitmap.createBitmap(bmp,0, 0,bmpWidth,bmpHeight,matrix,true);  
		    return resizeBmp;  
	}

	/**
	 * 压缩图片
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {  
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		
		int options = 100;  
		
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
		 Log.e("xj",    (baos.toByteArray().length / 1024) + ".....");
		// Bytes over 800 KB at quality 100 are re-encoded at quality 30; otherwise the quality-100
		// bytes are decoded unchanged.
		if (baos.toByteArray().length / 1024 > 800) {  
			options = 30;  
		}  
		if (options < 100)   
		{  
		//重置baos即清空baos
			baos.reset();
		//这里压缩options,把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);   
		}  
		Log.e("xj",    (baos.toByteArray().length / 1024) + "Updata.....");
		ByteArrayInputStream isBm = new ByteArrayInputStream(  
			baos.toByteArray());  
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null); 
		 
		return bitmap;  
	}
	
	@Override
	public void setImageMatrix(Matrix matrix) {
		// The matrix is updated only when null is passed while the stored matrix is not identity,
		// or when a non-null matrix differs from it; set(null) resets to identity.
		if (matrix == null && this.matrix != null && !this.matrix.isIdentity()
				|| matrix != null && !matrix.equals(this.matrix)) {
			if (this.matrix == null) {
				this.matrix = new Matrix();
			}
			this.matrix.set(matrix);
			invalidate();
		}
	}

}
