/*
 * Draws a tiled map section through its own orthographic camera and builds static Box2D bodies
 * from the section's physics data, offset by this actor's position. buildBodies turns rectangles,
 * air-land polylines, polygons and trap polygons into bodies whose fixtures carry ContactInfo, and
 * records each body so reset can destroy it. reset also disposes the PhysicsGroup actors that
 * callers register through getActors. updateCamera shifts the view by an offset, hides the section
 * when it lies wholly off either side, and resets it once it has scrolled past on the left. Call
 * buildBodies only after the actor is positioned, because every body reads getX and getY at build
 * time.
 */
package com.lanrario.g.spr.stage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Array;
import com.lanrario.game.spr.data.ContactInfo;
import com.lanrario.game.spr.data.ContactType;
import com.lanrario.game.spr.data.TiledMapData;
import com.lanrario.game.sprite.res.LevelScoring;
import com.lanrario.spr.physics.PhysicsGroup;

public final class TileStage extends Actor {
	private OrthographicCamera camera;
	private OrthogonalTiledMapRenderer renderer;
	private World world;
	private TiledMap tiledMap;
	private TiledMapData mapData;
	/**
	 * Holds every body made by buildBodies; destroyBodies walks this list, so a body not added
	 * here would stay in the world after reset.
	 */
	private Array<Body> bodies = new Array<Body>();

	/**
	 * Filled by callers; reset disposes the entries that still have a parent and then empties the
	 * list.
	 */
	private Array<PhysicsGroup> actors = new Array<PhysicsGroup>();

	/**
	 * Last offset given to updateCamera: negative x means the map has moved left of the view,
	 * positive x means it starts to the right.
	 */
	private Vector2 cameraOffset = new Vector2();

	public Array<PhysicsGroup> getActors () {
		return actors;
	}

	public TiledMapData getMapData () {
		return mapData;
	}

	/**
	 * Converts a stage x to map-local x by removing the stage offset, and returns the land point
	 * as a stage x again. Null means no land point lies strictly to the right. It is the nearest
	 * such point only if getLandPointXs is in ascending order.
	 */
	public Float nextPointAfter (float x) {
		// Worked example: with this actor at x=1000, a query of 1200 becomes local 200; a land
		// point at 350 is the first one above it and returns as 1350.
		x -= getX();
		for (Float pointX : mapData.getLandPointXs())
			if (pointX > x) return pointX + getX();

		return null;
	}

	/**
	 * Coordinates are stage units shifted by the actor position and then scaled by 0.015625 (1/64)
	 * into world units; calling this twice without reset adds a second set of bodies.
	 */
	public void buildBodies () {
		for (Rectangle rect : mapData.getPhysicsRects()) {
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.StaticBody;

			// Offsetting the copy puts the ContactInfo bounds in stage coordinates rather than
			// map-local ones.
			Rectangle bounds = new Rectangle(rect.x + getX(), rect.y + getY(), rect.getWidth(), rect.getHeight());

			float w = bounds.getWidth() * 0.015625f;
			float h = bounds.getHeight() * 0.015625f;
			// Box2D places a box by its centre, so half the size is added to the corner. Example:
			// a 128x64 rect at (0,0) with the actor at x=640 gives w=2, h=1 and position (11,
			// 0.5).
			bodyDef.position.set(w / 2 + bounds.x * 0.015625f,
					h / 2 + bounds.y * 0.015625f);
			Body groundBody = world.createBody(bodyDef);
			bodies.add(groundBody);

			FixtureDef fd = new FixtureDef();
			PolygonShape polygonShape = new PolygonShape();
			polygonShape.setAsBox(w / 2, h / 2);

			fd.shape = polygonShape;

			// The box fixture and the edge fixture below share this one info object, so a contact
			// with either reports the same bounds.
			ContactInfo info = new ContactInfo(ContactType.StageLandPhysic, bounds, bounds);

			groundBody.createFixture(fd).setUserData(info);

			// The fixture keeps its own copy of the shape, so the native shape can be freed once
			// createFixture has returned.
			polygonShape.dispose();

			// thin edge one unit above the box, extended past both ends by ghost vertices
			EdgeShape edge = new EdgeShape();

			// In body-local units this is half the box height plus one stage unit; for height 64
			// it is 0.515625, just above the top face at 0.5.
			float y = 0.015625f * (1 + bounds.height / 2);

			edge.set(-w / 2, y, w / 2, y);

			// Ghost vertices 46 stage units past each end let Box2D treat the edge as part of a
			// longer chain when resolving contacts near its ends.
			edge.setVertex0(-w / 2 - 0.015625f * 46, y);
			edge.setVertex3(w / 2 + 0.015625f * 46, y);

			fd.shape = edge;

			groundBody.createFixture(fd).setUserData(info);

			edge.dispose();
		}

		for (PolylineMapObject line : mapData.getAirLandLines()) {
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.StaticBody;

			EdgeShape groundLine = new EdgeShape();

			// Position comes from the object's "x" and "y" properties, not from the polyline's own
			// position.
			float x = StringUtil.parseFloat(line.getProperties().get("x").toString(), 0);
			float y = StringUtil.parseFloat(line.getProperties().get("y").toString(), 0);

			// force x, y
			Polyline polyline = new Polyline(line.getPolyline().getVertices());
			// Only the position is applied; of the vertices, just the total length is used below.
			polyline.setPosition(x + getX(), y + getY());

			bodyDef.position.set(polyline.getX() * 0.015625f, polyline.getY() * 0.015625f);

			Body groundBody = world.createBody(bodyDef);
			bodies.add(groundBody);

			FixtureDef fd = new FixtureDef();
			// The edge runs horizontally from the body origin along +x for the polyline's full
			// length, so a 128-unit polyline gives an edge of length 2.
			groundLine.set(0, 0, polyline.getLength() * 0.015625f, 0);

			fd.shape = groundLine;

			// A zero-height rectangle whose origin is the stage position and whose width is the
			// polyline length.
			ContactInfo info = new ContactInfo(ContactType.StageAirLandPhysic, polyline, new Rectangle(polyline.getX(), polyline.getY(), polyline.getLength(), 0));

			groundBody.createFixture(fd).setUserData(info);

			groundLine.dispose();
		}

		// Polygons
		for (Polygon polygon : mapData.getPhysicsPolygons()) {
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.StaticBody;

			// The bounding rectangle supplies only width and height; x and y come from the
			// polygon's position.
			Rectangle rect = new Rectangle(polygon.getX(), polygon.getY(), polygon.getBoundingRectangle().width,
					polygon.getBoundingRectangle().height);

			float[] vertices = new float[polygon.getVertices().length];

			// Vertices are read as x,y pairs and only scaled, so they stay relative to the body
			// origin at the polygon's position.
			for (int i = 0; i < vertices.length; i += 2) {
				vertices[i] = polygon.getVertices()[i] * 0.015625f;
				vertices[i + 1] = polygon.getVertices()[i + 1] * 0.015625f;
			}

			rect.x += getX();
			rect.y += getY();
			bodyDef.position.set(rect.x * 0.015625f, rect.y * 0.015625f);

			Body groundBody = world.createBody(bodyDef);
			bodies.add(groundBody);

			FixtureDef fd = new FixtureDef();
			// Polygon ground has zero friction, unlike the rectangle boxes, which keep the
			// FixtureDef default.
			fd.friction = 0;

			PolygonShape polygonShape = new PolygonShape();
			// Box2D requires these vertices to form a convex polygon within its vertex limit.
			polygonShape.set(vertices);

			fd.shape = polygonShape;

			ContactInfo info = new ContactInfo(ContactType.StageLandPhysic, rect, rect);

			groundBody.createFixture(fd).setUserData(info);

			polygonShape.dispose();
		}

		// Trap Polygons
		for (Polygon polygon : mapData.getTrapPolygons()) {
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.StaticBody;

			Rectangle rect = new Rectangle(polygon.getX(), polygon.getY(), polygon.getBoundingRectangle().width,
					polygon.getBoundingRectangle().height);

			float w = rect.width * 0.015625f;
			float h = rect.height * 0.015625f;

			float[] vertices = new float[polygon.getVertices().length];

			for (int i = 0; i < vertices.length; i += 2) {
				// Each vertex moves left by half the width and up by half the height, while the
				// body moves right by w/2 and down by h/2, so the shifts cancel. For width 128,
				// vertex x 0 becomes -1 and body x becomes rect.x/64 + 1, leaving world x at
				// rect.x/64.
				vertices[i] = (polygon.getVertices()[i] - rect.width / 2) * 0.015625f;
				vertices[i + 1] = (polygon.getVertices()[i + 1] + rect.height / 2) * 0.015625f;
			}

			rect.x += getX();
			rect.y += getY();

			bodyDef.position.set(rect.x * 0.015625f + w / 2, rect.y * 0.015625f - h / 2);

			Body groundBody = world.createBody(bodyDef);
			bodies.add(groundBody);

			FixtureDef fd = new FixtureDef();
			fd.friction = 0;

			PolygonShape polygonShape = new PolygonShape();
			polygonShape.set(vertices);

			fd.shape = polygonShape;

			// The Trap tag lets contact handling tell these bodies apart from ground.
			ContactInfo info = new ContactInfo(ContactType.Trap, rect, rect);

			groundBody.createFixture(fd).setUserData(info);

			polygonShape.dispose();
		}
	}

	/**
	 * Box2D rejects body destruction while the world is stepping, so this must run outside a step.
	 */
	private void destroyBodies () {
		for (Body b : bodies) {
			world.destroyBody(b);
		}
		bodies.clear();
	}

	/**
	 * Invoked by updateCamera once the section has scrolled off the left; actors already without a
	 * parent are dropped from the list without being disposed.
	 */
	public void reset () {
		destroyBodies();

		for (PhysicsGroup actor : actors) {
			if (actor.getParent() != null) actor.removeAndDispose();
		}

		actors.clear();

		remove();
	}

	/**
	 * The renderer uses unit scale 1, so map units equal stage units; the camera copies the
	 * viewport size LevelScoring.camera has when this runs.
	 */
	public TileStage (TiledMapData tiledMapData, Batch batch, World world) {
		this.mapData = tiledMapData;
		this.tiledMap = tiledMapData.getTiledMap();
		this.world = world;

		setSize(tiledMapData.getMapWidth(), tiledMapData.getMapHeight());

		renderer = new OrthogonalTiledMapRenderer(tiledMap, 1f, batch);

		camera = new OrthographicCamera(LevelScoring.camera.viewportWidth, LevelScoring.camera.viewportHeight);
	}

	public void updateCamera (float offsetX, float offsetY) {
		this.cameraOffset.set(offsetX, offsetY);
		// Example: width 2000 and offset -2100 hide and reset the section; the isVisible check
		// makes the reset happen once.
		if (cameraOffset.x < 0) {
			if (-cameraOffset.x > getWidth()) {
				if (isVisible()) {
					setVisible(false);
					reset();
				}
			} else
				if (!isVisible()) setVisible(true);
		} else if (cameraOffset.x > 0) {
			// Here the section starts beyond the right edge, so it is hidden but not reset and can
			// reappear. An offset x of exactly 0 leaves visibility as it was.
			if (cameraOffset.x > camera.viewportWidth) {
				if (isVisible()) {
					setVisible(false);
				}
			} else
				if (!isVisible()) setVisible(true);
		}

		// The camera moves opposite to the offset: offset (-300, 0) with an 800x480 viewport
		// centres it at (700, 240), showing map x 300 to 1100.
		camera.position.set(-cameraOffset.x + camera.viewportWidth / 2, -cameraOffset.y + camera.viewportHeight / 2, 0);
		camera.update();
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The renderer draws with the same batch under its own projection, so the batch is ended
		// first and begun again for actors drawn afterwards.
		batch.end();
		renderer.setView(camera);
		renderer.render();
		batch.begin();
	}
}
