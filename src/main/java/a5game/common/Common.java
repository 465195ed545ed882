/*
 * Holds process-wide static state: the view layout (type, scale factors, offsets and sizes), the
 * current game object, and a queue of touch events. Input code appends events under the queue's
 * lock, and the game loop takes them all at once through getEvents. The convert methods map
 * between screen pixels and game coordinates using the shared scale and offset, so they must be
 * set before any conversion is used.
 */
package a5game.common;

import a5game.client.A5Game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.LinkedList;

/**
 * A5Game的静态变量 
 */
public abstract class Common {
    public static final int INTERVAL_UPDATE = 33;
	public final static byte VIEW_480800 = 0; //横屏，默认分辨率，800*480 
	public final static byte VIEW_320480 = 1;  //竖者，      分辨率，320*480
	
	public static byte viewType = VIEW_480800;
    public static float viewScaleX = 1;     // 缩放到目标大小的比例
    public static float viewScaleY = 1;
    public static float imageScale  = 1;
    public static int viewWidth;
    public static int viewHeight;
    public static int screenWidth;  // 直接的Canvas的宽度， 在白色区域中
    public static int screenHeight; //  直接的Canvas的高度，在白色区域中
    public static int viewOffX;
    public static int viewOffY;
    private static A5Game game;
    
    /**
     * Pending touch events in arrival order; every read or write locks on this list, so producers
     * and the consumer can run on different threads.
     */
    private static LinkedList<XMotionEvent> xMotionEventSet = new LinkedList<XMotionEvent>();
    
    /**
     * Reused output buffer for getEvents; its contents are replaced on each call, so callers must
     * finish with one batch before asking for the next.
     */
    public static LinkedList<XMotionEvent> events_copy = new LinkedList<XMotionEvent>(); 
        
    public static void addMotionEvent(MotionEvent event, long interval) {
    	synchronized(xMotionEventSet) {
    		xMotionEventSet.addLast(new XMotionEvent(event, interval));
		}
    }
    /**
     * Takes both the class lock and the queue lock; the queue lock alone is what excludes the
     * MotionEvent overload, which does not lock the class.
     */
    public synchronized static void addMotionEvent(int action, float x, float y, int index) {
	    synchronized(xMotionEventSet) {
	    	xMotionEventSet.addLast(new XMotionEvent(action, x, y, index));
	    }
    }
    
	public synchronized static void clearEvent() {
		synchronized (xMotionEventSet) {
			xMotionEventSet.clear();
		}
	}
	
	public static float convertToGameHeight(float h) {
		return h / viewScaleY;
	}
	public static float convertToGameWidth(float w) {
		return w / viewScaleX;
	}
	/**
	 * 转换为自己的象素点中去
	 * @param x
	 */
	public static float convertToGameX(float x) {
        // Inverse of convertToTargetX: with viewScaleX 2 and viewOffX 10, screen x 100 becomes 100
        // / 2 - 10 = 40.
        return x / viewScaleX - viewOffX;
    }

	public static float convertToGameY(float y) {
        return y / viewScaleY - viewOffY;
    }

    public static float convertToTargetHeight(float h) {
    	return h * viewScaleY;
    }
    public static float convertToTargetWidth(float w) {
    	return w * viewScaleX;
    }
    public static float convertToTargetX(float x) {
    	// Offset is added before scaling, so game x 40 with scale 2 and offset 10 gives (40 + 10)
    	// * 2 = 100, matching convertToGameX.
    	return (x + viewOffX) * viewScaleX;
    }

    public static float convertToTargetY(float y) {
    	return (y + viewOffY) * viewScaleY;
    }
	
	public static void fillView(Canvas canvas, int rgb) {
	    XTool.fillRect(canvas, 0, 0, viewWidth, viewHeight, rgb);
	}
	
	/**
	 * Moves every queued event into events_copy and empties the queue in one locked step, so an
	 * event added concurrently lands in either this batch or the next, never both. The returned
	 * list is the shared buffer itself, not a fresh copy.
	 */
	public synchronized static LinkedList<XMotionEvent> getEvents() {
		synchronized (xMotionEventSet) {
			synchronized (events_copy) {
				events_copy.clear();
				events_copy.addAll(xMotionEventSet);
    			xMotionEventSet.clear();
			}
		}
		return events_copy;
	}
	
    /**
     * LinkedList.getFirst throws NoSuchElementException when the queue is empty, so callers must
     * know an event is pending.
     */
    public synchronized static XMotionEvent getFirstEvent() {
        synchronized (xMotionEventSet) {
            return xMotionEventSet.getFirst();
        }
    }

    public static A5Game getGame() {
        return game;
    }
    
    public synchronized static void removeFirstEvent() {
        synchronized (xMotionEventSet) {
            xMotionEventSet.removeFirst();
        }
    }

    public static void setGame(A5Game game) {
        Common.game = game;
    }
}
