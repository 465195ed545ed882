/*
 * Holds one target's motions in a synchronized Vector without duplicates. step advances each
 * motion in order. Motions marked removed are dropped without stop; finished ones are stopped,
 * marked and dropped. Each removal steps the index and size back, so the motion that shifts into
 * the freed slot isn't skipped.
 */
package a5game.motion;

import java.util.Vector;

/**
 * Holds the motions running on one target node.
 */
public class XMotionElement  {
	
	//all motions
	private Vector<XMotion>  motions;
	XMotionNode target;
	
	public XMotionElement(){
		motions = new Vector<XMotion>();
		target = null;
	}
	public synchronized void addMotion(XMotion action){
		if(!motions.contains(action))
			motions.addElement(action);
	}
	
	public synchronized boolean isEmpty(){
		return (motions.size() == 0);
	}
	
	public synchronized boolean contains(XMotion action){
		return motions.contains(action);
	}
	public synchronized void removeMotion(XMotion action){
		if(action != null){
			motions.removeElement(action);
		}
	}
	public synchronized void removeMotion(int index){
		if(index < motions.size() && index >= 0)
			motions.remove(index);
	}
	
	public synchronized void removeAllMotions(){
		this.motions.removeAllElements();
	}
	
	
	public synchronized void step(float dt){
		int size = motions.size();
		int i= 0;
		while(i< size){
			try{
				XMotion a = motions.get(i);
				if(a.isRemoved()){
					motions.remove(i);
					i--;
					size--;
				}else{
					a.step(dt);
					if (a.isDone()){
						a.stop();
						a.removeIt();
						motions.remove(i);
						i--;
						size--;
						//has removed from the motions
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// An exception ends this frame's pass, and the remaining motions wait until the
				// next step.
				break;
			}
			i++;
		}
	}
	
	public synchronized XMotion getMotion(int tag){
		for(XMotion a : motions){
			if(a.tag == tag)
				return a;
		}
		return null;
	}
}
