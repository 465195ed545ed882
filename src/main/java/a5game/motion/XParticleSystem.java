package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Particle emitter with two modes: gravity (velocity plus radial, tangential and gravity
 * acceleration) and radius (orbit with a changing radius). Live particles are always kept packed
 * in m_pParticles[0, m_iParticleCount).
 */
public class XParticleSystem extends XNode{
	
	private final int ModeGravity = 1;
	private final int ModeRadius = 2;
	protected float m_fElapsed = 0;//当前运行时间
	protected SystemModeA systemModeA = new SystemModeA();
	protected SystemModeB systemModeB = new SystemModeB();
	protected float m_fEmitCounter = 0;
	protected XParticle[] m_pParticles;
	protected int m_iParticleIdx = 0;
	protected boolean m_bIsActive = true;
	protected int m_iParticleCount = 0;
	protected float m_fDuration = 0;
	protected float m_fSourcePositionX = 0;
	protected float m_fSourcePositionY = 0;
	protected float m_fPosVarX = 0; 
	protected float m_fPosVarY = 0;
	protected float m_fLife = 0;
	protected float m_fLifeVar = 0;
	protected float m_fAngle = 0;
	protected float m_fAngleVar = 0;
	protected float m_fStartSize = 0;
	protected float m_fStartSizeVar = 0;
	protected float m_fEndSize = 0;
	protected float m_fEndSizeVar = 0;
	protected float m_fStartSpin = 0;
	protected float m_fStartSpinVar = 0;
	protected float m_fEndSpin = 0;
	protected float m_fEndSpinVar = 0;
	protected float m_fEmissionRate = 0;
	protected int m_iTotalParticles = 0; 
	protected float m_fStartAlpha = 0;
	protected float m_fStartAlphaVar = 0;
	protected float m_fEndAlpha = 0;
	protected float m_fEndAlphaVar = 0;
	protected Bitmap texture = null;
	protected int m_iEmitterMode = ModeGravity;
	private long lastCycleTime;
	
	public XParticleSystem(String name, int totalParticles) {
		super();
		initWithTotalParticals(totalParticles);
		texture = XTextureCache.getInstance().getBitmap(name);
		lastCycleTime = System.currentTimeMillis();
	}

	public boolean addParticle() {
		if(isFull()) {
			return false;
		}
		
		initParticle(m_pParticles[m_iParticleCount]);
		
		++m_iParticleCount;
		
		return true;
	}
	
	public void cycle() 
	{
		long currentTime = System.currentTimeMillis();
		// Real elapsed seconds since the last call, so motion does not depend on frame rate; 33 ms
		// gives d = 0.033.
		float d = (float)(currentTime - lastCycleTime) / 1000;
		lastCycleTime = currentTime;
		
		if(m_bIsActive && (m_fEmissionRate != 0)) { // 需要发射粒子.
			float rate = 1.0f / m_fEmissionRate;
			
			//WHEN PARTICLEST COUNT < TOTAL PARTICLES
			if(m_iParticleCount < m_iTotalParticles) {
				// Time only builds up while there is room, so a full system does not fire a burst
				// of particles the moment slots free up.
				m_fEmitCounter += d;
			}
			
			// 按发射间隔逐个发射粒子
			while(m_iParticleCount < m_iTotalParticles && m_fEmitCounter > rate) {
				addParticle();
				m_fEmitCounter -= rate;
			}
			
			m_fElapsed += d;
			
			//Cycle
			if(m_fDuration != -1 && m_fDuration < m_fElapsed) {
				// A duration of -1 means emit forever; otherwise emission stops once the elapsed
				// time passes the duration, but live particles still age out.
				stopSystem();
			}
		}
		
		m_iParticleIdx = 0; 
		// While not visible, particles neither age nor move, so they resume from the same state.
		if(visible) {
			while(m_iParticleIdx < m_iParticleCount) {
				XParticle p = m_pParticles[m_iParticleIdx];
				
				p.timeToLive -= d;
				if(p.timeToLive > 0) {	
					//此粒子还“活着”，重新计算它的状态
					//重力模式的计算
					if(ModeGravity == m_iEmitterMode) 
					{
						float tmpx = 0; 
						float tmpy = 0;
						
						//LOCATION IS NOT MOVED
						if(p.posX == 0 && p.posY == 0) { 
						} else {
							tmpx = (float)Math.sqrt(p.posX * p.posX + p.posY * p.posY);
							// tmpy holds the x part and tmpx the y part of the unit vector; the
							// swap is used by the radial and tangential terms below.
							tmpy = p.posX / tmpx;
							tmpx = p.posY / tmpx; 
						}
						
						//RADIAL ACCELERATION
						float radialX = tmpy * p.modeA.radialAccel;
						float radialY = tmpx * p.modeA.radialAccel;
						
						// 法线加速度
						float tangentialX = tmpx * p.modeA.tangentialAccel;
						float tangentialY = -tmpy * p.modeA.tangentialAccel;
						
						//Acceleration = RADIAL_ACCELERATION + TANGENTIAL_ACCELERATION + GRAVITY.                        
						tmpx = (radialX + tangentialX + systemModeA.gravityX) * d;
						tmpy = (radialY + tangentialY + systemModeA.gravityY) * d;
						
						//SPEED = DIRECTION * SPEED + ACCELERATION * dt
						p.modeA.dirX += tmpx;
						p.modeA.dirY += tmpy; 
						
						//POSITION = POSITION + SPEED * dt
						p.posX += p.modeA.dirX * d;
						p.posY += p.modeA.dirY * d;   
					}
					else
					{ 
						//RADIUS MODE
						//UPDATE THE ANGLE OF PARITCLE
						p.modeB.angle += p.modeB.degreesPerSecond * d;
						
						//UPDATE THE RADIUS OF PARTICLE
						p.modeB.radius += p.modeB.deltaRadius * d;  
						
						//POSITION X & Y
						p.posX = (float) (-Math.cos(p.modeB.angle) * p.modeB.radius);
						p.posY = (float) (Math.sin(p.modeB.angle) * p.modeB.radius);
					}
					
					//UPDATE SIZE, ROTOTATION, AND COLOR
					p.size += (p.deltaSize * d);
					if(p.size < 0) { 
						p.size = 0; 
					}
					p.rotation += (p.deltaRotation * d);
					
					//ALPHA
					p.alpha += p.deltaAlpha * d;
					if(p.alpha > 1) {
						p.alpha = 1;
					}else if(p.alpha < 0){
						p.alpha = 0;
					}
					
					//NEXT PARTICLE
					m_iParticleIdx++;
				} else {
					//再将死的粒子放到队列后端,方便下一个粒子的重生
					if (m_iParticleIdx != m_iParticleCount - 1) {
						XParticle tmpP = m_pParticles[m_iParticleIdx];
						m_pParticles[m_iParticleIdx] = m_pParticles[m_iParticleCount - 1];
						m_pParticles[m_iParticleCount - 1] = tmpP;
					}
					
					--m_iParticleCount;
				}
			} 
		}
	}
 
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if(texture != null) {
			canvas.save();
			super.draw(canvas, paint);
			// Positions are relative to the node transform applied by super.draw; the outer
			// save/restore undoes it.
			int particleCount = m_iParticleCount;
			for(int i=0; i<particleCount; ++i) {
				XParticle p = m_pParticles[i];
				canvas.save();
				//move
				//放大前移动（因为移动使用未放大前的数据）
				if(!(XTool.isEqual(p.posX, 0) && XTool.isEqual(p.posY, 0))) {
					canvas.translate(p.posX, p.posY);	
				} 
				//rotate
				//操作的顺序需要注意，必须这样才能完美达到效果。
				//先放大后旋转会导致矩阵累积而产生混乱的效果
				//（想象一下：按照右 - 上来旋转。）
				//(Quartz) rotation: 角度单位为：度（0~360）
				if(!XTool.isEqual(p.rotation, 0)) {
					canvas.rotate(p.rotation);	
				} 
				// 计算相对于最大尺寸的比例
				float s = p.size / texture.getWidth();	//计算缩放量	
				if(!XTool.isEqual(s, 1)) {
					canvas.scale(s, s);
				} 
				// Alpha is clamped to [0,1] in cycle, so this stays within 0..255.
				paint.setAlpha((int)(p.alpha*255));
				//draw
				canvas.drawBitmap(texture, 0.0f, 0.0f, paint);	
				canvas.restore();	
			}
			canvas.restore();
		}
	}
	
	public void initParticle(XParticle p) {
		float rand, startSize, endSize, startSpin, endSpin, 
		startAlpha, endAlpha;
	//TIME TO LIVE
		rand = this.random1_1();
		// Lifetime is life ± lifeVar, floored at 0. The per-second deltas below divide by it, so a
		// zero life gives infinite or NaN deltas; such a particle is removed on its first update.
		p.timeToLive = m_fLife + m_fLifeVar * rand; 
		if(p.timeToLive < 0) {
			p.timeToLive = 0;
		}
		
	//POSITION
		rand = random1_1();
		// The spread is ± var around the source, so the width given to setSourcePos is a
		// half-extent.
		p.posX = m_fSourcePositionX + m_fPosVarX * rand;
		rand = random1_1();
		p.posY = m_fSourcePositionY + m_fPosVarY * rand;
		
	//SIZE
		rand = random1_1();
		startSize = m_fStartSize + m_fStartSizeVar * rand;
		if(startSize < 0) {
			startSize = 0;
		}
		rand = random1_1();
		endSize = m_fEndSize + m_fEndSizeVar * rand;
		if(endSize < 0) {
			endSize = 0;
		}	
		p.size = startSize;
		// Chosen so that size goes from startSize to endSize over exactly the lifetime.
		p.deltaSize = (endSize - startSize) / p.timeToLive;
	
	//SPIN
		rand = random1_1();
		startSpin = m_fStartSpin + m_fStartSpinVar * rand;
		rand = random1_1();
		endSpin = m_fEndSpin + m_fEndSpinVar * rand;
		p.rotation = startSpin;
		p.deltaRotation = (endSpin - startSpin) / p.timeToLive;
	
	//ALPHA
		rand = random1_1( );
		// Start and end alpha are not clamped here; cycle clamps them each frame.
		startAlpha = m_fStartAlpha + m_fStartAlphaVar * rand;   
		
		rand = random1_1( );
		endAlpha = m_fEndAlpha + m_fEndAlphaVar * rand;
		
		p.alpha = startAlpha;
		p.deltaAlpha = (endAlpha - startAlpha) / p.timeToLive;
			
	//MODE
		float dirX, dirY;
		// Emission angle is in degrees here and converted to radians.
		float a = (float) Math.toRadians(m_fAngle + m_fAngleVar * random1_1());
		//gravity mode
		if(m_iEmitterMode == ModeGravity) {
			//方向
			float s = systemModeA.speed + systemModeA.speedVar * random1_1();
			dirX = (float) Math.cos(a);			
			// Negated because screen y grows downward, so positive angles point up.
			dirY = -(float) Math.sin(a);
			p.modeA.dirX = dirX * s;
			p.modeA.dirY = dirY * s;
			
			p.modeA.radialAccel = 
				systemModeA.radialAccel + 
				systemModeA.radialAccelVar * random1_1();
			
			p.modeA.tangentialAccel = 
				systemModeA.tangentialAccel + 
				systemModeA.tangentialAccelVar * random1_1();
		} else {
			float startRadius = systemModeB.startRadius+ systemModeB.startRadiusVar * random1_1();
			float endRadius = systemModeB.endRadius + systemModeB.endRadiusVar * random1_1();
			p.modeB.radius = startRadius;
			p.modeB.deltaRadius = (endRadius - startRadius) / p.timeToLive;
			p.modeB.angle = a;
			// The rate is set in degrees per second but stored in radians, to match modeB.angle.
			p.modeB.degreesPerSecond = (float) Math.toRadians(systemModeB.rotatePerSecend + systemModeB.rotatePerSecendVar * random1_1());
		}
	}
	
	/**
	 * 初始化粒子系统的最大容纳粒子数.
	 * 实例化最大容纳的每个粒子对象,避免在系统运行过程中实例化粒子对象,防止内存抖动(内存回收)
	 */
	protected void initWithTotalParticals(int totalParticals) {
		super.init();
		m_iTotalParticles = totalParticals;
		// All particle objects are created once here and reused by initParticle; the capacity is
		// fixed.
		m_pParticles = new XParticle[m_iTotalParticles];
		for(int i = 0; i < m_iTotalParticles; ++i) {
			m_pParticles[i] = new XParticle();	
		}
	}
	
	/**
	 * 粒子数量是否达到上限
	 *  
	 */
	public boolean isFull() {
		return m_iParticleCount == m_iTotalParticles;
	}

	public float random1_1() {
		// Uniform value in [-1, 1), used to apply the ± variance.
		return (float)((Math.random() * 2) - 1); 
	}
	 
	/**
	 * 重启粒子系统
	 *  
	 */
	public void resetSystem() {
		m_bIsActive = true; 
		m_fElapsed = 0; 
		m_iParticleIdx = 0; 
		while(m_iParticleIdx < m_iParticleCount) { 
			// Marks live particles as expired; they are removed on the next visible cycle rather
			// than right away.
			m_pParticles[m_iParticleIdx].timeToLive = 0;
			m_iParticleIdx++; 
		}
		lastCycleTime = System.currentTimeMillis();
	}
	
	public void setAlphaConfig (float startAlpha, float startAlphaVar, float endAlpha, float endAlphaVar) {
		m_fStartAlpha = startAlpha; ;
		m_fStartAlphaVar = startAlphaVar; 
		m_fEndAlpha = endAlpha;
		m_fEndAlphaVar = endAlphaVar;  
	}

	/**
	 * 设置粒子系统为重力模式
	 * @param duration Duration in seconds，-1表示永远扩散
	 * @param speed Speed of each particle
	 * @param speedVar Variation in degrees for each particle
	 * @param gravityX Gravity vector in particles/second
	 * @param gravityY Gravity vector in particles/second
	 * @param radialAccel Radial acceleration en Points
	 * @param radialAccelVar Variation of the radial accel in Points
	 * @param tangentialAccel Tangential acceleration in degrees
	 * @param tangentialAccelVar Variation of the tangential accel
	 */
	public void setModeGravity (float duration, float speed,float speedVar,float gravityX,float gravityY,
		float radialAccel,float radialAccelVar,float tangentialAccel,float tangentialAccelVar) {
		m_iEmitterMode = ModeGravity;
		m_fDuration = duration; 
		systemModeA.speed = speed; 
		systemModeA.speedVar = speedVar; 
		systemModeA.gravityX = gravityX; 
		// Gravity y is flipped so a positive value points up on screen.
		systemModeA.gravityY = -gravityY; 
		systemModeA.radialAccel = radialAccel;
		systemModeA.radialAccelVar = radialAccelVar;
		systemModeA.tangentialAccel = tangentialAccel;
		systemModeA.tangentialAccelVar = tangentialAccelVar;
	}
	
	/**
	 * 设置粒子系统为半径模式
	 * @param duration Duration in seconds，-1表示永远扩散
	 * @param startRadius Radius of the form
	 * @param startRadiusVar Variation in degrees for the start radius of the form
	 * @param endRadius Radius of the end form
	 * @param rotatePerSecend Rotation speed of the form
	 * @param rotatePerSecendVar Rotation speed variation of the form
	 */
	public void setModeRadius(float duration, float startRadius, float startRadiusVar, 
			float endRadius, float rotatePerSecend, float rotatePerSecendVar) {
		m_iEmitterMode = ModeRadius;
		m_fDuration = duration;
		systemModeB.startRadius = startRadius; 
		systemModeB.startRadiusVar = startRadiusVar; 
		systemModeB.endRadius = endRadius; 
		// The end radius variation is always forced to 0.
		systemModeB.endRadiusVar = 0; 
		systemModeB.rotatePerSecend = rotatePerSecend; 
		systemModeB.rotatePerSecendVar = rotatePerSecendVar; 
	}
	
	/**
	 * 粒子的配置
	 * @param life Life of each particle in seconds
	 * @param lifeVar Variation of each particle life 
	 * @param startSize Start size in pixels of each particle
	 * @param startSizeVar Variation of start size in pixels
	 * @param endSize End size in pixels of each particle
	 * @param endSizeVar Variation of end size in pixels
	 * @param angle Angle of each particle as it is emitted from (0 is angle from source to cover)
	 * @param angleVar Variation of angle
	 * @param startSpin Start angle of each particle
	 * @param startSpinVar Variation of the start angle
	 * @param endSpin End angle of each particle
	 * @param endSpinVar Variation of the end angle
	 */
	public void setParticleConfig(float life, float  lifeVar, float startSize, float startSizeVar, 
			float endSize, float endSizeVar, float angle,float angleVar, float startSpin, 
			float startSpinVar, float endSpin, float endSpinVar) { 
		m_fLife = life; 
		m_fLifeVar = lifeVar;
		// The emission rate is derived so the system fills up over one lifetime: 100 particles
		// with life 2 s gives 50/s. Call this after the constructor, since it reads
		// m_iTotalParticles; a life of 0 gives an infinite rate.
		m_fEmissionRate = m_iTotalParticles / m_fLife;
		m_fStartSize = startSize; 
		m_fStartSizeVar = startSizeVar; 
		m_fEndSize = endSize; 
		m_fEndSizeVar = endSizeVar; 
		m_fAngle = angle; 
		m_fAngleVar = angleVar; 
		m_fStartSpin = startSpin; 
		m_fStartSpinVar = startSpinVar; 
		m_fEndSpin = endSpin; 
		m_fEndSpinVar = endSpinVar;
	}
	
	/**
	 * 将随机的发射源设在一个矩形的中心
	 * @param width 水平方向的随机范围
	 * @param height 垂直方向的随机范围
	 */
	public void setSourcePos(float width, float height) {
		m_fPosVarX = width; 
		m_fPosVarY = height;
	}
	
	/**
	 * 设置为非激活状态
	 */
	public void stopSystem() {
		m_bIsActive = false; 
		// Setting elapsed to the duration keeps the stop condition true.
		m_fElapsed = m_fDuration; 
		m_fEmitCounter = 0;
	}
	
	/**
	 * XParticleSystem的内部类--Mode重力模式需要的变量的封装
	 *
	 */
	protected class SystemModeA {
		float gravityX = 0;
		float gravityY = 0;
		float speed = 0;
		float speedVar = 0;
		float tangentialAccel = 0;
		float tangentialAccelVar =0;
		float radialAccel = 0;
		float radialAccelVar = 0; 
	}
	
	/**
	 * XParticleSystem的内部类--Mode半径模式需要的变量的封装
	 *
	 */
	protected class SystemModeB {
		float startRadius = 0;
		float startRadiusVar = 0;
		float endRadius = 0;
		float endRadiusVar = 0;
		float rotatePerSecend = 0; //degress(菜单上显示的度数)
		float rotatePerSecendVar = 0;
	}
}
