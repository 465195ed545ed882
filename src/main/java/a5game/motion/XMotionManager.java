/*
 * Shared registry that groups motions into one XMotionElement per target node, matched by
 * identity. addMotion finds or creates the element, adds the motion and then starts it. update
 * steps every element each frame and discards elements that end up empty. Only update and
 * removeAllMotionsWithTarget lock on the manager.
 */
package a5game.motion;

import com.raldador.tools.Debug;

import java.util.Vector;

public class XMotionManager {
	private static XMotionManager _sharedActionManager;
	
	private Vector<XMotionElement>  motionElements;
	
	public static XMotionManager sharedActionManager(){
		if(_sharedActionManager == null){
			_sharedActionManager = new XMotionManager();
		}
		return _sharedActionManager;
	}
	
	public XMotionManager(){
		motionElements = new Vector<XMotionElement>();
	}
	
	/**
	 * @param action
	 * @param target
	 *  set the aTarget as the target;
	 */
	public void addMotion(XMotion action, XMotionNode target){
		XMotionElement a = null;
		for(XMotionElement e : motionElements){
			if(e.target == target){
				a = e;
				break;
			}
		}
		if(a != null){
			a.addMotion(action);
		}else{
			a = new XMotionElement();
			a.target = target;
			a.addMotion(action);
			motionElements.addElement(a);
		}
		// Runs even when the element already held the motion, so adding it again restarts it
		// without duplicating it.
		action.startWithTarget(target);
	}
	
	
	/**
	 * @param tag
	 * @param target
	 * @return
	 * get the Action with the tag!!
	 */
	public XMotion getMotion(int tag, XMotionNode target){
		// A null target, or a target with no element, returns null.
		if(target != null){
			for(XMotionElement a : motionElements){
				if(a.target == target){
					return a.getMotion(tag);
				}
			}
		}
		return null;
	}
	
	/**
	 * Elements are dropped without stopping their motions, so no delegate is notified.
	 */
	public void removeAllMotion(){
		motionElements.removeAllElements();
	}
	
	
	/**
	 * @param target:
	 *  remove all Actions of target which has been added before;
	 */
	public synchronized void removeAllMotionsWithTarget(XMotionNode target){
		if(target != null){
			try {
				for(XMotionElement a : motionElements){
					if(a.target == target){
						// The emptied element stays until the next update removes it.
						a.removeAllMotions();
						Debug.logd("RACE_CYCLE",target.toString() + " removeAllMotions");
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public void removeMotion(int tag, XMotionNode target){
		if(target != null){
			for(XMotionElement e : motionElements){
				if(e.target == target){
					XMotion action = e.getMotion(tag);
					if(action != null){
						// Removed without stop, so the delegate isn't notified.
						e.removeMotion(action);
					}
					break;
				}
			}
		}
	}
	
	public void removeMotion(XMotion action){
		if(action != null){
			for(XMotionElement e : motionElements){
				if(e.contains(action)){
					e.removeMotion(action);
					break;
				}
			}
		}
	}
	
	public synchronized void update(float dt){
		int size = motionElements.size();
		int i = 0;
		while(i< size){
			try{
				XMotionElement a = motionElements.get(i);
				a.step(dt);
				if(a.isEmpty()){
					// Example: with elements A, B, C, if B empties it is removed and i steps back,
					// so C, now at index 1, is stepped next.
					motionElements.remove(i);
					i--;
					size--;
				}
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
			i++;
		}
	}
}
