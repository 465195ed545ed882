/*
 * A list entry holding a data object and an icon drawn at (x, y). When built with an icon, it also
 * holds a touch button in its own button group. A press on that button reaches actionPerformed,
 * which forwards a new event whose source is the item itself, so XList can tell which entry was
 * touched. setPos and setSize keep the button's position and touch range in step with the item.
 */
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class XListItem implements XActionListener{
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected XButtonGroup buttonGroup = null;
	
	public Object data;
	public Bitmap icon;
	
	protected XActionListener listener;
	protected XButton itemButton;
	
	/**
	 * No button group here, so handleEvent always returns false and draw shows only the icon.
	 */
	public XListItem(){
		data = null;
		icon = null;
		listener = null;
		itemButton = null;
	}
	
	public XListItem(Object itemData,Bitmap icon){
		this.data = itemData;
		this.icon = icon;
		
		buttonGroup = new XButtonGroup();
		
		// icon must be non-null; x and y are still 0, so the button starts at the origin until
		// setPos moves it.
		itemButton = new XButton(x,y,this.icon.getWidth(),this.icon.getHeight());
		itemButton.setActionListener(this);
		buttonGroup.addButton(itemButton);
		
	}
	public void actionPerformed(XActionEvent ev){
		if(listener != null){
			XActionEvent send_ev = new XActionEvent(this);
			listener.actionPerformed(send_ev);
		}else{
			Log.v("\ufffd\u0431\ufffd\u0165\ufffd\ucce3", "listener\u03aanull");
		}
	}
	/**
	 * Detaches the listener, so later presses are only logged.
	 */
	public void cleanup(){
		setActionListener(null);
	}
	public void cycle(){
		if(buttonGroup != null){
			buttonGroup.cycle();
		}
	}
	public void draw(Canvas c,Paint p){
		if(icon != null){
			c.drawBitmap(icon, x, y, p);
		}
		if(buttonGroup != null){
			buttonGroup.draw(c, p);
		}	
	}
	/**
	 * 返回ListItem的高度
	 * @return ListItem的高度
	 */
	public int getHeight(){
		return height;
	}
	/**
	 * 返回ListItem的横坐标
	 * @return ListItem的横坐标
	 */
	public int getPosX(){
		return x;
	}
	/**
	 * 返回ListItem的纵坐标
	 * @return ListItem的纵坐标
	 */
	public int getPosY(){
		return y;
	}
	/**
	 * 返回ListItem的宽度
	 * @return ListItem的宽度
	 */
	public int getWidth(){
		return width;
	}
	public boolean handleEvent(XMotionEvent ev){
		boolean b = false;
		if(buttonGroup != null){
			b = buttonGroup.handleEvent(ev);
		}
		return b;
	}
	public void setActionListener(XActionListener listener){
		this.listener = listener;
	}
	/**
	 * 设置ListItem的坐标，同时设置同坐标的Touch区域
	 * @param x
	 * @param y
	 */
	public void setPos(int x,int y){
		this.x = x;
		this.y = y;
		if(itemButton != null){
			itemButton.setPos(x, y);
		}
	}
	/**
	 * 设置XListItem的大小
	 * @param width 宽度
	 * @param height 高度
	 */
	public void setSize(int width,int height){
		this.width = width;
		this.height = height;
		if(itemButton != null){
			// Touch range runs from (0, 0) to the item's size rather than the icon's.
			itemButton.setTouchRange(0,0,width, height);
		}
	}
}
