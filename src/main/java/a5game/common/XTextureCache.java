/*
 * Caches Bitmaps by string key behind weak references, so an entry disappears once the bitmap is
 * collected and reloads on the next request. A miss loads through XTool.createImage with the key
 * and stores a new reference. purgeTextureCache empties the map and drops the shared instance, so
 * getInstance builds a fresh one.
 */
package a5game.common;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class XTextureCache{
	static XTextureCache instance = null;
	private HashMap<String, WeakReference<Bitmap>> cache;
	private boolean defaultQuality = false;
	
	public static XTextureCache getInstance(){
		if(instance == null)instance = new XTextureCache();
		return instance;
	}
	
	protected Bitmap getBMP(String key) {
		WeakReference<Bitmap> ref = cache.get(key);
		// Returns null both for a missing key and for a collected bitmap.
		return ref == null ? null : ref.get(); 
	}
	
	public XTextureCache(){
		cache = new HashMap<String, WeakReference<Bitmap>>();
	}
	
	public Bitmap getBitmap(String key){
		Bitmap bmp = getBMP(key);
		if(bmp == null){
			bmp = XTool.createImage(key,defaultQuality);
			WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bmp);
			cache.put(key, ref);
		}
		return bmp;
	}
	
	/**
	 * The quality flag matters only on a miss; a cached bitmap is returned whatever quality it was
	 * loaded with.
	 */
	public Bitmap getBitmap(String key, boolean bQuality){
		Bitmap bmp = getBMP(key);
		if (bmp == null){
			bmp = XTool.createImage(key, bQuality);
			cache.put(key, new WeakReference<Bitmap>(bmp));
		}
		return bmp;
	}
	
	public synchronized void purgeTextureCache(){
		cache.clear();
		// Any caller still holding the old instance keeps using its now empty map.
		instance = null;
	}
	
	public void removeTexture(String key){
		cache.remove(key);
	}

	public void setDefaultQuality(boolean val) {
		defaultQuality = val;
	}
}
