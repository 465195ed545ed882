/*
 * Renders text from a one-row glyph strip: the texture is cut into total_char_count equal cells,
 * and each character maps to cell (char - startChar). freshTexture composes the cells into a new
 * bitmap and passes it to XSprite.setTexture. In this class, setTexture is overridden to replace
 * the glyph strip. Changing the text, strip, anchor or scale rebuilds the composed bitmap.
 */
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class XLabelAtlas extends XSprite{
	private int startChar;
	private int total_char_count;
	private float char_width;
	private float char_height;
	private String text;
	private Bitmap[] chars_tex;
	
	public XLabelAtlas(int startChar, String texture_path, String text, int total_char_count){
		Bitmap texture = XTextureCache.getInstance().getBitmap(texture_path);
		this.text = "";
		this.total_char_count = total_char_count;
		this.text = text;
		// Example: a 320 px strip of 10 characters gives 32 px cells.
		char_width = (float)(texture.getWidth()) / (float)this.total_char_count;
		char_height =  (float)(texture.getHeight());
		this.startChar = startChar;
		chars_tex = null;
		createBitmapArr(texture, total_char_count);	
		freshTexture();
	}
	
	protected void createBitmapArr(Bitmap texture, int total_char_count){
	 	chars_tex = new Bitmap[total_char_count];
		for(int i=0; i<total_char_count; i++){
			// The width is truncated before multiplying, so a 32.5 px cell width puts cell i at 32
			// * i.
			chars_tex[i] = Bitmap.createBitmap(texture,(int)char_width*i, 0,
					(int)char_width, (int)char_height);
		}
	}
	
	protected void freshTexture(){
		// Sized for every character, but skipped characters leave blank space at the right; an
		// empty text gets one blank pixel, as a bitmap can't be 0 wide.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int)(text.length()*char_width)), 
				(int)char_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		int temp_count = 0;
		for(int i=0; i<text.length(); i++){
			// Example: with startChar '0', the text "42" uses cells 4 and 2.
			int texOffset = text.charAt(i) - startChar;
			// Characters outside the strip are skipped and don't advance the drawing position.
			if(texOffset >= chars_tex.length || texOffset < 0){
				continue; 
			}
			canvas.drawBitmap(chars_tex[texOffset], temp_count*char_width, 0, null);
			temp_count++;
		}
		// Calls super, because this class's setTexture would treat bmp as a new glyph strip.
		super.setTexture(bmp);
	}
	
	public void setString(String set){
		// Identical text skips the rebuild.
		if(!set.equals(text))
		{
			this.text = set;
			freshTexture();
		}
	}
	
	/**
	 * Re-slices the new strip with the same character count and then recomposes the text.
	 */
	@Override
	public void setTexture(Bitmap texture){
		char_width = (float)(texture.getWidth()) / (float)total_char_count;
		char_height =  (float)(texture.getHeight());
		createBitmapArr(texture, total_char_count);
		freshTexture();
	}
	
	@Override 
	public void setAnchorPoint(float x, float y){
		super.setAnchorPoint(x, y);
		freshTexture();
	}
	
	@Override
	public void setScale(float Const){
		super.setScale(Const);
		freshTexture();
	}
}
