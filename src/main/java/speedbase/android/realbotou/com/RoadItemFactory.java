/*
 * Builds textured quads for a level's road items and places them along the road. place first makes
 * one two-triangle prototype per group, keyed by gid, then for each item whose group exists copies
 * that prototype, loads the group texture if the TextureManager lacks it, and positions and turns
 * the copy from the waypoint covering item.distance. All placed copies share one texture matrix
 * that update scrolls, and clean removes them from the world.
 */
package speedbase.android.realbotou.com;

import a5game.common.XTool;

import com.raldador.tools.Debug;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

public class RoadItemFactory {

	public LevelData level;
	public HashMap<Integer, Object3D> prototypes;
	public ArrayList<Object3D> objs;

	private Matrix tex_matrix = null;
	float frame_time = 0.1f;
	
	public RoadItemFactory(LevelData level) {
		this.level = level;
		objs = new ArrayList<Object3D>();
		prototypes = new HashMap<Integer, Object3D>();
	}

	public void clean(World world) {
		prototypes.clear();
		for (Object3D obj : objs) {
			world.removeObject(obj);
		}
	}

	public void place(World world, Scene scene) {

		for (RoadItemGroupData group : level.groups) {
			SimpleVector p1;
			SimpleVector p2;
			SimpleVector p3;
			SimpleVector p4;
			// Any vertical value other than 1 gives a flat quad in the x-z plane centred on the
			// origin; 1 gives an upright quad in the x-y plane spanning y from -0.05 to
			// -length-0.05.
			if(group.vertical != 1){
				/*
				 * p1 - p4 | |p2 - p3
				 */
				p1 = new SimpleVector(-group.width / 2, -0.05f, +group.length / 2);
				p2 = new SimpleVector(-group.width / 2, -0.05f, -group.length / 2);
				p3 = new SimpleVector(+group.width / 2, -0.05f, -group.length / 2);
				p4 = new SimpleVector(+group.width / 2, -0.05f, +group.length / 2);
			}
			else{
				p1 = new SimpleVector(-group.width / 2, -group.length - 0.05f, 0);
				p2 = new SimpleVector(-group.width / 2, -0.05f, 0);
				p3 = new SimpleVector( group.width / 2, -0.05f, 0);
				p4 = new SimpleVector( group.width / 2, -group.length - 0.05f, 0);
			}

			Object3D obj = new Object3D(2);

			// Texture coordinates put (0,0) at p1, (0,1) at p2, (1,1) at p3 and (1,0) at p4;
			// culling is off so either face shows.
			obj.addTriangle(p4, 1, 0, p1, 0, 0, p2, 0, 1);
			obj.addTriangle(p4, 1, 0, p2, 0, 1, p3, 1, 1);
			obj.setCulling(false);
			obj.setTransparency(255);

			obj.getMesh().compress();
			obj.build();
			prototypes.put(group.gid, obj);

		}
		
		// update dereferences this matrix, so place must run before update.
		tex_matrix = new Matrix();
		
		for (RoadItemData item : level.items) {
			int gid = item.gid;
			RoadItemGroupData group = level.getGroup(gid);
			if(group != null) {
				TextureManager tm = TextureManager.getInstance();
				if (tm.containsTexture(group.tex) == false) 
					tm.addTexture(group.tex, new Texture(XTool.open("item/"+group.tex), true));
				Debug.logd("RACE_ROAD_ACC", "tex:"+group.tex);
				Object3D obj = new Object3D(prototypes.get(item.gid));
				obj.setTexture(group.tex);
				
				WayPoint wp = scene.roadInfo.getLastWayPoint(item.distance);
				SimpleVector pos = wp.posAside(scene.roadInfo.getForward(item.distance), item.offset);
				
				obj.clearRotation();
				obj.rotateX(wp.angleV);
				// Turning by the segment's slope and by a quarter turn less its heading aligns the
				// quad with the road at that point.
				obj.rotateY(-wp.angleH + (float)Math.PI/2);
					
				obj.setTextureMatrix(tex_matrix);
				obj.translate(pos.x, pos.y - 0.1f, pos.z);
				world.addObject(obj);
				objs.add(obj);
			}
		}

	}
	
	public void update(float delta){
		frame_time -= delta;
		if (frame_time <= 0.0f) {
			frame_time = 0.1f;
			// Each 0.1 of accumulated delta shifts the shared matrix by a third in v, so every
			// placed item's texture scrolls in step.
			tex_matrix.translate(0, -1/3f, 0);
		}
	}
}
