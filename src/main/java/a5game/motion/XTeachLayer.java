/*
 * Full-screen, half-transparent overlay that guides the player to one button. draw paints the
 * shade, then redraws the button on top at its on-screen place and plays the added animations
 * centred on it. handleEvent passes events to the button and removes the layer once the button
 * reports status 2, or on any event when teaching is not forced.
 */
package a5game.motion;

import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tools.ScreenManager;

import java.util.Iterator;
import java.util.Vector;

public class XTeachLayer extends XColorRect {
	// 教学的节点
	private XButton teachNode = null;
	// 是否完成教学
	protected boolean is_teach_finished = false;
	// 是否强制教学
	protected boolean force_teach = true;
	// 动画列表
	protected Vector<AnimationElement> anims = null;

	public XTeachLayer() {
		// 设置阴影的颜色和透明度
		super(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0);
		super.setAlpha(0.5f);
	}

	public XTeachLayer(int alpha, XButton teachnode) {
		// 设置阴影的颜色和透明度
		super(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				alpha);
		this.teachNode = teachnode;
		super.setAlpha(0.5f);
	}

	/**
	 * 加入动画
	 * 
	 * @param ae
	 */
	public void addAnim(AnimationElement ae) {
		if (anims == null) {
			anims = new Vector<AnimationElement>();
		}
		anims.add(ae);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		anims = null;
	}

	@Override
	public void cycle() {
		if (anims != null) {
			Iterator<AnimationElement> ite = anims.iterator();
			while (ite.hasNext()) {
				AnimationElement obj = ite.next();
				obj.cycle();
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// 绘制阴影
		super.draw(canvas, paint);

		if (teachNode != null) {
			canvas.save();
			// 累加所有父节点的偏移
			XNode tn = teachNode.getParent();
			while (tn != null) {
				canvas.translate(tn.posX, tn.posY);
				tn = tn.getParent();
			}
			teachNode.visit(canvas, paint);
			canvas.save();
			canvas.translate(teachNode.getPosX(), teachNode.getPosY());
			// Moves the origin to the button's centre, half its width and height via a right
			// shift, so the animations are drawn around it.
			canvas.translate(teachNode.getWidth() >> 1, teachNode.getHeight() >> 1);
			// 绘制动画
			if (anims != null) {
				Iterator<AnimationElement> ite = anims.iterator();
				while (ite.hasNext()) {
					AnimationElement obj = ite.next();
					obj.cycle();
					obj.draw(canvas);
				}
			}
			canvas.restore();
			canvas.restore();
		}
	}

	/**
	 * 事件处理
	 * 
	 * @param event
	 */
	public void handleEvent(XMotionEvent event) {
		// 处理事件
		if (teachNode != null && teachNode.handleEvent(event)) {
			if (teachNode.getStatus() == 2) {
				is_teach_finished = true;
				// 移除教学层
				this.removeFromParent();
			}
		}
		// When teaching is not forced, any event ends the lesson, whether or not the button used
		// it.
		if (force_teach == false) {
			is_teach_finished = true;
			// 移除教学层
			this.removeFromParent();
		}
	}

	/**
	 * 完成教学
	 * 
	 * @return
	 */
	public boolean isTeachFinished() {
		return is_teach_finished;
	}

	/**
	 * 设置是否强制教学
	 * 
	 * @param bfg
	 */
	public void setForceTeach(boolean bfg) {
		force_teach = bfg;
	}
}
