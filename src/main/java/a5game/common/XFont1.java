package a5game.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

public class XFont1
{
	public static final byte FONT_TYPE_NULL = 0;
	public static final byte FONT_TYPE_EDGE = 1;
	public static final byte FONT_TYPE_SHADOW = 2;
	
	//锚点常量
	public static final int	LEFT 	  = 1 << 2;
	public static final int	RIGHT 	  = 1 << 3;
	public static final int HCENTER	  = 1 << 0;
	public static final int VCENTER	  = 1 << 1;
	public static final int TOP       = 1 << 4;
	public static final int BOTTOM    = 1 << 5;
	public static final int BASELINE  = 1 << 6;

	private Paint paint;
	private int size;
	private int height; //字体的高度
	private Paint.FontMetricsInt fontM; //字体尺寸结构
	private int lineSpace = 0; //行间距，默认0
	
	
	/**
	 * 构造方法
	 * @param size 字号
	 */
	public XFont1(int size)
	{
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setSize(size);
	}
    
    /**
     * Measures one char as a char array. A surrogate half measures on its own.
     */
    public float charWidth(char c)
    {
    	char[] ca = { c };
    	return paint.measureText(ca, 0, ca.length);
    }

	/**
	 * 在Canvas上写字
	 * @param canvas
	 * @param str 字符串
	 * @param x
	 * @param y
	 * @param c 色彩
	 */
	public void drawString(Canvas canvas, String str, float x, float y, int c)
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
	public void drawString(Canvas canvas, String str, float x, float y, int c, int tag)
	{
		/**
		 * 调整Y轴
		 * Canvas的drawText如果左下角为锚点，
		 * 则y坐标为字符串的baseline
		 */
		
		if(tag == 0) //默认锚点
			tag = LEFT|TOP;
		
		// TOP, then BOTTOM, then VCENTER: only the first flag found is applied. x and y are floats
		// here, so an offset of half a pixel is kept.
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
		canvas.drawText(str, x, y, paint);
	}
	
	/**
	 * 字符串效果绘制
	 * @param canvas
	 * @param str
	 * @param x
	 * @param y
	 * @param strColor
	 * @param edgeColor
	 * @param fontType
	 */
	public void drawString(Canvas canvas, String str, float x, float y, int strColor, int edgeColor, byte fontType)
	{
		// Edge mode draws 4 offsets, not 8, so the corners are left open. Shadow mode draws one
		// copy at +1,+1. The text is drawn last in every mode. These calls always use the default
		// anchor LEFT|TOP.
		if(fontType == FONT_TYPE_EDGE)
		{
			drawString(canvas, str, x, y-1, edgeColor);
			drawString(canvas, str, x, y+1, edgeColor);
			drawString(canvas, str, x-1, y, edgeColor);
			drawString(canvas, str, x+1, y, edgeColor);
		}
		else if(fontType == FONT_TYPE_SHADOW)
		{
			drawString(canvas, str, x+1, y+1, edgeColor);
		}
		drawString(canvas, str, x, y, strColor);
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
					y2 += rect.height() + lineSpace; //计算高度
					
					if (nCount >= arr[i].length()) //到头了，退出
						arr[i] = "";
					else //没到头，去掉已经取完的行，继续
						arr[i] = arr[i].substring(nCount,arr[i].length());
				}
			}
			else //没有超过一行，直接绘制，并换行
			{
				drawString(canvas,arr[i],x,y+y2,color,tag);
				//计算高度并换行
				paint.getTextBounds(arr[i], 0, arr[i].length(), rect); //设定好text
				y2 += rect.height() + lineSpace; //计算高度
			}
		}
	}
    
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
		// The lineSpace is restored afterwards, so it applies to this call only.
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
			y2 += rect.height() + lineSpace; //计算高度
		}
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
	
	
	//在一个范围内写带透明度的描边文字（lineSpace参数不起作用）
	public void drawStrokeString(Canvas canvas, String str, int x, int y, int width,int lineSpace, int a, int fontColor, int edgeColor, int tag)
{
	// Alpha replaces the alpha byte of both colors. lineSpace is ignored.
	drawStrokeString(canvas, str, x, y, width, Color.argb(a, Color.red(fontColor), Color.green(fontColor), Color.blue(fontColor)), Color.argb(a, Color.red(edgeColor), Color.green(edgeColor), Color.blue(edgeColor)), tag);
}

	
	public int getHeight()
	{
		return height;
	}
	
	/**
	 * 测试字符排版长度
	 * @param str
	 * @return
	 */
	public float measureText(String str)
	{
		return paint.measureText(str);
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
		// The height spans from ascent to descent, so it excludes the top and bottom padding. The
		// values are already ints, so ceil changes nothing. For example, descent 5 and ascent -19
		// give 24.
		height = (int)Math.ceil(fontM.descent - fontM.ascent);
	}
	
	/**
	 * 返回字符串高度
	 * @param str
	 * @return
	 */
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
		return (int)paint.measureText(str, offset, offset + len);
	}
	
	
	
    
    
	/**
	 * 以某个字符为分隔符取得数组，空字符串返回null
	 * @param str
	 * @param tag
	 * @return
	 */
	public static String[] getStringArray(String str, char tag)
	{
		String[] arr = null;
		// An empty string returns null rather than an empty array.
		if(str.length()!=0)
		{
	        int index = 0;
	        int index2 = 0;
	        Vector v = new Vector();
	        // Unlike split, empty pieces are kept. "a,,b" gives three entries and "a," gives "a"
	        // and "".
	        while((index2 = str.indexOf(tag, index)) != -1)
	        {
	        	v.addElement(str.substring(index, index2));
	        	index = index2 + 1;
	        }
	        
	        //到了最后一行
	        v.addElement(str.substring(index));
	        arr = new String[v.size()];
	        v.copyInto(arr);
		}

        return arr;		
	}
	

}
