/*
 * Node that draws a bitmap, either whole or as one tile of a grid sheet, placed relative to its
 * anchor point. setTexture and setTile pick the source rectangle textureRect, and every anchor
 * change rebuilds anchorPointRect, the destination box offset so the anchor sits at the node
 * origin. width and height follow the bitmap size times the world scale and are recomputed when
 * the texture or the scale chain changes. draw does nothing until a texture is set.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 精灵。可显示固定图片,图片上可有个锚点
 */
public class XSprite extends XNode {

	// Texture2D
	private Bitmap texture; 
	// Texture2D rect
	public Rect textureRect; 
	
	public int cycleCount = 0;
	// 相对锚点的绘制区域
	public RectF anchorPointRect; 
	
	
	private int tileID_ = -1;
	
	private int tileWidth_;
	private int tileHeight_;
	
	public XSprite() {
		init();
	}

	public XSprite(Bitmap texture) {
		init();
		setTexture(texture);
	}
	
	public XSprite(String resid) {
		this(XTextureCache.getInstance().getBitmap(resid));
	}
	
	/**
	 * Anchor fractions apply to the source rectangle size: a 100x50 textureRect with anchor 0.5,
	 * 0.5 gives anResultx 50, anResulty 25 and a box from (-50,-25) to (50,25).
	 */
	private void setUpAnchorPointRect() {
		if (texture != null) {
				// 俩边的中间点
				float anResultx = anchorPointX
						* Math.abs(textureRect.right - textureRect.left);
				// 上下的中间点
				float anResulty = anchorPointY
						* Math.abs(textureRect.bottom - textureRect.top);
				
				float roundx = -anResultx
						+ Math.abs(textureRect.right - textureRect.left);
				float roundy = -anResulty
						+ Math.abs(textureRect.bottom - textureRect.top);
				anchorPointRect = new RectF(-anResultx, -anResulty, roundx,	roundy);
		}
	}
	
	/**
	 * 占位方法
	 */
	public void cycle() {
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (texture != null) {
			// super.draw runs between save and restore, so whatever it does to the canvas is
			// undone when this method returns.
			canvas.save();
			super.draw(canvas, paint);
			XTool.drawImage(canvas, texture, textureRect, anchorPointRect, alpha);
			canvas.restore();
		}
	}
	
	/**
	 * 得到图片
	 * @return
	 */
	public Bitmap getTexture() {
		return texture;
	}
	
	/**
	 * 获取高度
	 * @return
	 */
	public int getTextureHeight() {
		return texture != null ? texture.getHeight() : 0;
	}

	/**
	 * 获取宽度
	 * @return
	 */
	public int getTextureWidth() {
		return texture != null ? texture.getWidth() : 0;
	}
	
	public int getTileHeight() {
		return tileHeight_;
	}

	public int getTileID() {
		return tileID_;
	}
	
	public int getTileWidth() {
		return tileWidth_;
	}
	
	
	@Override
	public void init() {
		super.init();
		alpha = 1.0f;
	}
	
	
	/**
	 * 设置原点格式为0.5--x 0.5 --y
	 */
	@Override
	public void setAnchorPoint(float x, float y) {
		super.setAnchorPointX(x);
		super.setAnchorPointY(y);
		setUpAnchorPointRect();
	}
	
	@Override
	public void setAnchorPointX(float anchorPointX) {
		super.setAnchorPointX(anchorPointX);
		setUpAnchorPointRect();
	}
	
	@Override
	public void setAnchorPointY(float anchorPointY) {
		super.setAnchorPointY(anchorPointY);
		setUpAnchorPointRect();
	}
	
	/**
	 * 水平翻转(参数不起作用)
	 */
	public void setMirror(boolean toRight) {
		setScaleX(-1.0f);
	}

	public void setTexture(Bitmap texture) {
		this.texture = texture;
		if (this.texture != null) {
			width = (int) (this.texture.getWidth() * toWorldScaleX);
			height = (int) (this.texture.getHeight() * toWorldScaleY);
		} else {
			height 	= 0;
			width 	= 0;
		}
		// Re-applies the current tile settings so textureRect and the anchor box match the new
		// bitmap.
		setTile(tileID_, tileWidth_, tileHeight_);
	}
	
	public void setTile(int tileID, int tileWidth, int tileHeight) {
		tileID_ = tileID;
		tileWidth_ = tileWidth;
		tileHeight_ = tileHeight;
		
		if (texture != null) {
			// A negative tileID selects the whole bitmap; a non-positive tile size selects an
			// empty rectangle.
			if (tileID_ < 0) {
				textureRect = new Rect(0, 0, texture.getWidth(),
						texture.getHeight());
			} else if (tileWidth_ <= 0 || tileHeight_ <= 0) {
				textureRect = new Rect(0, 0, 0, 0);
			} else {
				// rowCount is how many tiles fit across the bitmap: width 256, tile 64x32 and
				// tileID 5 give rowCount 4, x 64, y 32 and Rect(64,32,128,64). A tile wider than
				// the bitmap returns early and leaves textureRect and the anchor box as they were.
				int rowCount = texture.getWidth() / tileWidth;
				if (rowCount <= 0) {
					return;
				}
				int x = (tileID_ % rowCount) * tileWidth_;
				int y = (tileID_ / rowCount) * tileHeight_;
				textureRect = new Rect(x, y, x + tileWidth_, y 
						+ tileHeight_);
			}
		}
		setUpAnchorPointRect();
	}

	@Override
	public void setToWorldScaleX() {
		if (parent != null) {
			// World scale is the parent's world scale times this node's own scale. It is then
			// pushed to every child so the whole subtree stays consistent, and the dirty flags
			// make the transforms rebuild.
			toWorldScaleX = parent.toWorldScaleX * scaleX;
		} else {
			toWorldScaleX = scaleX;
		}
		
		if (texture != null) {
			width = (int) (texture.getWidth() * toWorldScaleX);
		} else {
			width = 0;
		}
		
		for (XNode child : children) {
			child.setToWorldScaleX();
		}
		isInverseDirty = true;
		isTransformDirty = true;
	}
	
	@Override
	public void setToWorldScaleY() {
		if (parent != null) {
			toWorldScaleY = parent.toWorldScaleY * scaleY;
		} else {
			toWorldScaleY = scaleY;
		}
		if (texture != null) {
			height = (int) (texture.getHeight() * toWorldScaleY);
		} else {
			height = 0;
		}
		for (XNode child :children) {
			child.setToWorldScaleY();
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
	}
	
}
