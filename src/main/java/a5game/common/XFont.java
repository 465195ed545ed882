package a5game.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class XFont
{
	//锚点常量
	public static final int	LEFT 	  = 1 << 2;
	public static final int	RIGHT 	  = 1 << 3;
	public static final int HCENTER	  = 1 << 0;
	public static final int VCENTER	  = 1 << 1;
	public static final int TOP       = 1 << 4;
	public static final int BOTTOM    = 1 << 5;
	public static final int BASELINE  = 1 << 6;
	public static final int CENTER	  = HCENTER|VCENTER;

	private Paint paint;
	private int size;
	private int height; //字体的高度
	private Paint.FontMetricsInt fontM; //字体尺寸结构
	private int lineSpace = 0; //行间距，默认0
	
	
	/**
	 * 构造方法
	 * @param size 字号
	 */
	public XFont(int size)
	{
		// The paint is shared by every draw call, so text align, color and scale set by one call
		// stay set for the next.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setSize(size);
	}
    

	/**
	 * 在Canvas上写字
	 * @param canvas
	 * @param str 字符串
	 * @param x
	 * @param y
	 * @param c 色彩
	 */
	public void drawString(Canvas canvas, String str, int x, int y, int c)
	{
		drawString(canvas, str, x, y, c, 0);
	}
	
	/**
	 * 在Canvas上写字
	 * @param canvas
	 * @param str 字符串
	 * @param x
	 * @param y
	 * @param c 色彩
	 * @param tag 标签
	 */
	public void drawString(Canvas canvas, String str, int x, int y, int c, int tag)
	{
		/**
		 * 调整Y轴
		 * Canvas的drawText如果左下角为锚点，
		 * 则y坐标为字符串的baseline
		 */
		if(tag == 0) //默认锚点
			tag = LEFT|TOP;
		
		// Only one vertical adjustment applies; TOP wins over BOTTOM, and BOTTOM over VCENTER.
		// FontMetricsInt.ascent is negative, so subtracting it moves the baseline down by the
		// ascent. For example, ascent -20 and y 10 draws on baseline 30.
		if ((tag & TOP) != 0)
			y -= fontM.ascent;
		else if ((tag & BOTTOM) != 0)
			y -= fontM.descent;
		else if ((tag & VCENTER) != 0)
			y -= (fontM.ascent + fontM.descent)/2;
		
		/** 
		 * 调整X轴
		 * Canvas的drawText如果左下角为锚点，
		 * 则x坐标为字符串的左端
		 */
		if ((tag & HCENTER) != 0)
			paint.setTextAlign(Paint.Align.CENTER);
		else if ((tag & RIGHT) != 0)
			paint.setTextAlign(Paint.Align.RIGHT);
		else
			paint.setTextAlign(Paint.Align.LEFT);
        
		//绘制文字
		paint.setColor(c);
		// Any color passed in replaces the paint's color, so the alpha comes from c.
		canvas.drawText(str, x, y, paint);
	}
	
	/**
	 * 在某个范围内写文字（换行用 \n 表示）
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param width 文字占的宽度，超过这个宽度换行写
	 * @param color
	 * @param tag 锚点
	 */
	public void drawString(Canvas canvas, String str, int x, int y, int width, int color, int tag)
	{
		Rect rect = new Rect();
		// String.split drops trailing empty pieces, so "a\n\n" gives one line. A string made only
		// of "\n" gives an empty array and draws nothing.
		String[] arr = str.split("\n"); //分段

		paint.setColor(color);

		for (int i = 0, y2 = 0;i < arr.length; i++)
		{
			if (paint.measureText(arr[i]) > width)
			{
				//如果这段话的宽度超过了最大宽度，说明需要换行
				while (arr[i].length() > 0)
				{
					int nCount = 0;
					// A line keeps adding characters while its width stays strictly below width.
					while ((nCount + 1 <= arr[i].length()) && (paint.measureText(arr[i].substring(0, nCount + 1)) < width))
					{
						//逐个字(单字节或双字节)地尝试是否超过指定宽度，如超过，换行
						nCount++;
					}
					// always take at least one character per line
					if (nCount == 0)
						nCount = 1;
					drawString(canvas, arr[i].substring(0, nCount), x, y + y2, color, tag); //截取并绘制当前行
					
					//计算高度并换行
					paint.getTextBounds(arr[i], 0, arr[i].length(), rect); //设定好text
					// The step comes from the bounds of the whole remaining paragraph, not of the
					// line just drawn. The gap therefore depends on the ink of the text still
					// left, not on the font height.
					y2 += rect.height() + lineSpace; //计算高度
					
					if (nCount >= arr[i].length()) //到头了，退出
						arr[i] = "";
					else //没到头，去掉已经取完的行，继续
						arr[i] = arr[i].substring(nCount, arr[i].length());
				}
			}
			else //没有超过一行，直接绘制，并换行
			{
				drawString(canvas, arr[i], x, y + y2, color, tag);
				//计算高度并换行
				paint.getTextBounds(arr[i], 0, arr[i].length(), rect); //设定好text
				y2 += rect.height() + lineSpace; //计算高度
			}
		}
	}

    
	/**
	 * alpha replaces the alpha byte of c. Only the red, green and blue of c are kept.
	 */
	public void drawString(Canvas canvas, String str, int x, int y, int width, int c, int alpha, int tag)
	{
		drawString(canvas, str, x, y, width, Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c)) , tag);
	}
	
	
	/**
	 *  在某个范围内写文字(设置行间距lineSpace, 换行用 \n 表示)
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param width 文字占的宽度，超过这个宽度换行写
	 * @param color
	 * @param tag
	 */
	public void drawString(Canvas canvas, String str, int x, int y, int width, int lineSpace, int color, int alpha, int tag)
	{
		// The field is swapped for one call and put back afterwards, so the lineSpace given here
		// does not persist. An exception thrown during drawing leaves the temporary value in
		// place.
		int temp = this.lineSpace;
		this.lineSpace = lineSpace;
		drawString(canvas, str, x, y, width, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)) , tag);
		this.lineSpace = temp;
	}
	
	
	/**
	 * 直接以str中的\n为换行符写文字
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param color
	 */
	public void drawStringWithLineBreak(Canvas canvas, String str, int x, int y, int color)
	{
		drawStringWithLineBreak(canvas, str, x, y, color, 0);
	}



	/**
	 * 直接以str中的\n为换行符写文字
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param color
	 * @param tag
	 */
	public void drawStringWithLineBreak(Canvas canvas, String str, int x, int y, int color, int tag)
	{
		Rect rect = new Rect();
		String[] arr = str.split("\n"); //分段

		paint.setColor(color);

		for (int i = 0, y2 = 0;i < arr.length; i++)
		{
			drawString(canvas, arr[i], x, y + y2, color, tag);
			//计算高度并换行
			paint.getTextBounds(arr[i], 0, arr[i].length(), rect); //设定好text
			// Each line advances by its own ink height, so an empty line advances by lineSpace
			// only.
			y2 += rect.height() + lineSpace; //计算高度
		}
	}
	
	public void drawStringWithLineBreak(Canvas canvas, String str, int x, int y, int c, int alpha, int tag)
	{
		drawStringWithLineBreak(canvas, str, x, y, Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c)) , tag);
	}

	
	/**
	 * 写描边文字(不换行)
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param scaleX
	 * @param alpha
	 * @param fontColor
	 * @param edgeColor
	 * @param tag
	 */
	public void drawStrokeString(Canvas canvas, String str, int x, int y, float scaleX, int alpha, int fontColor, int edgeColor, int tag)
	{
		// The scale is restored after drawing so later calls on this shared paint are not
		// stretched.
		float temp = paint.getTextScaleX();
		paint.setTextScaleX(scaleX);
		drawStrokeString(canvas, str, x, y, Color.argb(alpha, Color.red(fontColor), Color.green(fontColor), Color.blue(fontColor)), Color.argb(alpha, Color.red(edgeColor), Color.green(edgeColor), Color.blue(edgeColor)), tag);
		paint.setTextScaleX(temp);
	}	

	
	/**
	 * 写描边文字(不换行)
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param fontColor
	 * @param edgeColor
	 * @param tag
	 */
	public void drawStrokeString(Canvas canvas, String str, int x, int y, int fontColor, int edgeColor, int tag)
	{
		// Eight copies offset by one pixel in each direction form a 1-pixel outline. The fill is
		// drawn last so that it lies on top.
		drawString(canvas, str, x-1, y-1, edgeColor, tag); //左上
		drawString(canvas, str, x-1, y, edgeColor, tag); //左
		drawString(canvas, str, x-1, y+1, edgeColor, tag); //左下
		
		drawString(canvas, str, x, y-1, edgeColor, tag); //上
		drawString(canvas, str, x, y+1, edgeColor, tag); //下
		
		drawString(canvas, str, x+1, y-1, edgeColor, tag); //右上
		drawString(canvas, str, x+1, y, edgeColor, tag); //右
	    drawString(canvas, str, x+1, y+1, edgeColor, tag); //右下

	    drawString(canvas, str, x, y, fontColor, tag);
	}
	
	
	/**
	 * 在某个范围内写描边文字(换行用 \n 表示)
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param width
	 * @param fontColor
	 * @param edgeColor
	 * @param tag
	 */
	public void drawStrokeString(Canvas canvas, String str, int x, int y, int width, int fontColor, int edgeColor, int tag)
	{
		// Each offset copy runs the wrapping independently. All nine copies see the same width and
		// so break at the same characters.
		drawString(canvas, str, x-1, y-1, width, edgeColor, tag); //左上
		drawString(canvas, str, x-1, y, width, edgeColor, tag); //左
		drawString(canvas, str, x-1, y+1, width, edgeColor, tag); //左下
		
		drawString(canvas, str, x, y-1, width, edgeColor, tag); //上
		drawString(canvas, str, x, y+1, width, edgeColor, tag); //下
		
		drawString(canvas, str, x+1, y-1, width, edgeColor, tag); //右上
		drawString(canvas, str, x+1, y, width, edgeColor, tag); //右
	    drawString(canvas, str, x+1, y+1, width, edgeColor, tag); //右下
	    drawString(canvas, str, x, y, width, fontColor, tag);
	}
	
	
	/**
	 * 在某个范围内写描边文字(换行用 \n 表示)
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param width
	 * @param lineSpace 行间距
	 * @param fontColor
	 * @param edgeColor
	 * @param tag
	 */
	public void drawStrokeString(Canvas canvas, String str, int x, int y, int width, int lineSpace, int fontColor, int edgeColor, int tag)
	{
		int temp = this.lineSpace;
		this.lineSpace = lineSpace;
		drawStrokeString(canvas, str, x, y, width, fontColor, edgeColor, tag);
		this.lineSpace = temp;
	}	
	
	//在一个范围内写带透明度的描边文字（lineSpace参数不起作用）
	public void drawStrokeString(Canvas canvas, String str, int x, int y, int width, int lineSpace, int a, int fontColor, int edgeColor, int tag)
{
	// lineSpace is not used here; the current field value applies.
	drawStrokeString(canvas, str, x, y, width, Color.argb(a, Color.red(fontColor), Color.green(fontColor), Color.blue(fontColor)), Color.argb(a, Color.red(edgeColor), Color.green(edgeColor), Color.blue(edgeColor)), tag);
}

	
	public int getHeight()
	{
		return height;
	}
    
	/**
	 * 设置字号
	 * @param size
	 */
	public void setSize(int size)
	{
		this.size = size;
		paint.setTextSize(this.size);
		fontM = paint.getFontMetricsInt();
		// The height spans from top to bottom, which is wider than ascent to descent. It is fixed
		// when the size is set, so it does not follow a later typeface change.
		height = fontM.bottom - fontM.top;
	}
    
	/**
	 * 设置字型
	 * @param name
	 */
	public void setTTF(String name)
	{
		// name is ignored; the asset file is fixed. A missing asset makes createFromAsset fail.
		Typeface typeFace = Typeface.createFromAsset(XTool.getAssets(), "fonts/YOUNGATHEART.ttf");     
	    paint.setTypeface(typeFace);
	}
	
	
	//返回字符串高度
	public int stringHeight(String str)
	{
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.height();
	}

	/**
	 * 返回字符串宽度
	 * @param str
	 * @return
	 */
	public int stringWidth(String str)
	{
		return (int)paint.measureText(str);
	}
    
	public int substringWidth(String str, int offset, int len)
	{
		// The end index is offset + len, so the range must lie within str.
		return (int)paint.measureText(str, offset, offset + len);
	}
}
