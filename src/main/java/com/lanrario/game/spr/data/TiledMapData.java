/*
 * Turns a loaded TiledMap into the data a level needs. Map size comes from the first tile layer;
 * collision shapes, traps, air-land lines, landing x values and reborn points come from named
 * object layers; element spawns come from the elem tile layer. The constructor gathers all of this
 * once, and spawnElements later walks the stored spawns to create one physics actor per element
 * type. Elements are matched through MapElementConfig.tiledIdConfigs, so those configs must be
 * read before a map is built, and each element's texture goes into a static cache shared by every
 * instance.
 */
package com.lanrario.game.spr.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.CM;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.spr.physics.BalloonCoin;
import com.lanrario.spr.physics.BlockBox;
import com.lanrario.spr.physics.BonusItem;
import com.lanrario.spr.physics.BulletEnemy;
import com.lanrario.spr.physics.CarbItem;
import com.lanrario.spr.physics.OctopusItem;
import com.lanrario.spr.physics.PhysicsGroup;
import com.lanrario.spr.physics.SnowBallActor;
import com.lanrario.spr.physics.SnowManActor;
import com.lanrario.g.spr.data.config.MapElementConfig;

import java.util.HashMap;
import java.util.Map;

public final class TiledMapData {

	/**
	 * Keyed by element config id, not tile id; loadElements fills it and spawnElements reads it.
	 * Because it is static it outlives any single map, so the first map that meets an element
	 * fixes that element's region for every later map.
	 */
	private static Map<Integer, TextureRegion> regionCache = new HashMap<Integer, TextureRegion>();

	public static Map<Integer, TextureRegion> getRegionCache() {
		return TiledMapData.regionCache;
	}

	/**
	 * Spawn records in scan order: row by row from y = 0, and left to right within a row.
	 */
	private Array<MapElementSpawn> elements;
	private TiledMap tiledMap;

	private Array<Polygon> physicsPolygons;
	private Array<Polygon> trapPolygons;
	private Array<Rectangle> physicsRects;

	private Array<PolylineMapObject> airLandLines;

	/**
	 * Keeps only the x of each rectangle in the landPoint layer; y and size are dropped.
	 */
	private Array<Float> landPointXs;

	/**
	 * Corner positions of the rectangles named reborn in the param layer.
	 */
	private Array<Vector2> rebornPoints;

	/**
	 * Set from the last PenguinStartPosition cell in scan order; it stays 0 if the elem layer has
	 * none.
	 */
	private float penguinStartX;

	private float penguinStartY;

	private float mapWidth;

	private float mapHeight;

	public TiledMapData(TiledMap tiledMap) {
		physicsRects = new Array<Rectangle>();
		airLandLines = new Array<PolylineMapObject>();
		physicsPolygons = new Array<Polygon>();
		trapPolygons = new Array<Polygon>();

		elements = new Array<MapElementSpawn>();

		landPointXs = new Array<Float>();

		rebornPoints = new Array<Vector2>();

		this.tiledMap = tiledMap;
		this.loadLayers(tiledMap);
	}

	public final TiledMap getTiledMap() {
		return tiledMap;
	}

	public final Array<Polygon> getTrapPolygons() {
		return trapPolygons;
	}

	public final Array<Polygon> getPhysicsPolygons() {
		return physicsPolygons;
	}

	public final Array<PolylineMapObject> getAirLandLines() {
		return airLandLines;
	}

	public final float getPenguinStartX() {
		return penguinStartX;
	}

	public final float getPenguinStartY() {
		return penguinStartY;
	}

	public final Array<Rectangle> getPhysicsRects() {
		return physicsRects;
	}

	public final Array<Vector2> getRebornPoints() {
		return rebornPoints;
	}

	public final float getMapWidth() {
		return mapWidth;
	}

	public final float getMapHeight() {
		return mapHeight;
	}

	private void loadLayers(TiledMap map) {
		for (MapLayer mapLayer : map.getLayers()) {
			if (mapLayer instanceof TiledMapTileLayer) {
				TiledMapTileLayer firstTileLayer = (TiledMapTileLayer) mapLayer;
				// Size comes from the first tile layer only: for example, 32-pixel tiles in a
				// 200-column layer give a width of 6400.
				this.mapWidth = (firstTileLayer.getTileWidth() * firstTileLayer
						.getWidth());
				this.mapHeight = (firstTileLayer.getTileHeight() * firstTileLayer
						.getHeight());
				break;
			}
		}
		// A map with no tile layer leaves the width at 0 and fails here, before any object layer
		// is read.
		if (this.mapWidth == 0) {
			throw new RuntimeException("地图配置错误！！ 没有TiledLayer!无法获取地图宽度！");
		}

		// Each named layer is optional; a missing one leaves its arrays empty, and objects of
		// kinds a layer does not expect are ignored.
		MapLayer layer;
		if (null != (layer = map.getLayers().get(("physics")))) {
			for (MapObject object : layer.getObjects()) {
				if (object instanceof RectangleMapObject) {
					final RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
					this.physicsRects.add(rectangleMapObject.getRectangle());
				} else if (object instanceof PolygonMapObject) {
					final PolygonMapObject polygonMapObject = (PolygonMapObject) object;
					this.physicsPolygons.add(polygonMapObject.getPolygon());
				}
			}
		}

		if (null != (layer = map.getLayers().get(("landPoint")))) {
			for (MapObject object : layer.getObjects()) {
				if (object instanceof RectangleMapObject) {
					final RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
					this.landPointXs.add(rectangleMapObject.getRectangle().getX());
				}
			}
		}
		if (null != (layer = map.getLayers().get(("trap")))) {
			for (MapObject object : layer.getObjects()) {
				if (object instanceof PolygonMapObject) {
					final PolygonMapObject polygonMapObject = (PolygonMapObject) object;
					this.trapPolygons.add(polygonMapObject.getPolygon());
				}
			}
		}

		if (null != (layer = map.getLayers().get(("airLand")))) {
			for (MapObject object : layer.getObjects()) {
				if (object instanceof PolylineMapObject) {
					PolylineMapObject polylineMapObject = (PolylineMapObject) object;
					this.airLandLines.add(polylineMapObject);
				}
			}
		}

		if (null != (layer = map.getLayers().get(("param")))) {
			for (MapObject object : layer.getObjects()) {
				if (object instanceof RectangleMapObject && "reborn".equals(object.getName())) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
					this.rebornPoints.add(new Vector2(rectangleMapObject.getRectangle().getX(), rectangleMapObject.getRectangle().getY()));
				}
			}
		}

		TiledMapTileLayer tiledLayer;
		if (null != (tiledLayer = (TiledMapTileLayer) map.getLayers().get(("elem")))) {
			this.loadElements(tiledLayer);
			// Hiding the elem layer after the scan keeps its marker tiles from being drawn when
			// the map itself is rendered.
			tiledLayer.setVisible(false);
		}

	}

	public final Array<Float> getLandPointXs() {
		return landPointXs;
	}

	/**
	 * Walks every cell and, for each tile whose id has a MapElementConfig, records a spawn at the
	 * cell's corner in map pixels; cell (3, 2) with 32-pixel tiles gives (96, 64). Tiles with no
	 * config are skipped.
	 */
	private void loadElements(TiledMapTileLayer tileLayer) {
		for (int y = 0; y < tileLayer.getHeight(); ++y) {
			for (int x = 0; x < tileLayer.getWidth(); ++x) {
				TiledMapTileLayer.Cell tileCell = tileLayer.getCell(x, y);
				if (null != tileCell) {
					TiledMapTile tiledMapTile = tileCell.getTile();
					if (null != tiledMapTile) {
						float areaX = x * tileLayer.getTileWidth();
						float areaY = y * tileLayer.getTileHeight();
						int tiledId = tiledMapTile.getId();
						MapElementConfig elementConfig = MapElementConfig.tiledIdConfigs.get(tiledId);
						if (null != elementConfig) {
							// Only the first tile met for a given element id builds the cached
							// region; later cells reuse it, even in other maps.
							if (!com.lanrario.game.spr.data.TiledMapData.regionCache.containsKey(elementConfig.getId())) {
								// 多张共用图片的进入缓存
								TextureRegion region = new TextureRegion(tiledMapTile.getTextureRegion());
								int h;
								int w;
								// One tiledSize factor scales both sides, and two scale width then
								// height: a 40x46 region with {2, 3} becomes 80 wide and 138 high.
								if (elementConfig.getTiledSize().length == 1) {
									h = region.getRegionHeight() * elementConfig.getTiledSize()[0];
									w = region.getRegionWidth() * elementConfig.getTiledSize()[0];
								} else {
									w = region.getRegionWidth() * elementConfig.getTiledSize()[0];
									h = region.getRegionHeight() * elementConfig.getTiledSize()[1];
								}
								// The region keeps its x, but its y moves up by h - 46: with h =
								// 138 regionY drops by 92 in the texture, and with h = 46 it stays
								// put.
								region.setRegion(region.getRegionX(), region.getRegionY() - (h - 46), w, h);
								com.lanrario.game.spr.data.TiledMapData.regionCache.put(elementConfig.getId(), region);
							}
							this.elements.add(new MapElementSpawn(areaX, areaY, elementConfig.getId()));

							// If there are several start markers, the last one in scan order wins.
							if (elementConfig.getElemType() == MapElementType.PenguinStartPosition) {
								this.penguinStartX = (areaX);
								this.penguinStartY = (areaY);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Creates one actor per recorded spawn, shifted by offsetX and offsetY, and adds each actor to
	 * both actorLayer and phyActors. Call it only after construction, since it relies on the
	 * regions loadElements cached. A spawn whose config lookup returns null produces no actor, and
	 * neither does an element type with no case below, such as PenguinStartPosition.
	 */
	public final void spawnElements(World world, Array<PhysicsGroup> phyActors, Group actorLayer, float offsetX, float offsetY) {

		for (MapElementSpawn mapElementSpawn : this.elements) {
			float spawnX = mapElementSpawn.x + offsetX;
			float spawnY = mapElementSpawn.y + offsetY;

			TextureRegion region = regionCache.get(mapElementSpawn.elementId);
			MapElementConfig elemConfig = CM.config(MapElementConfig.class, mapElementSpawn.elementId);

			if (null != elemConfig) {
				PhysicsGroup actor = null;
				// Every case builds its actor with the cached region except Carb, which takes
				// none; where a case calls createBody, makeStatic or initPhysics, it does so after
				// setPosition.
				switch (elemConfig.getElemType()) {
				case Coin:
				case PowerBuff:
				case CoinBuff:
				case SpeedUp:
				case Magnet:
				case Fly:
				case Power:
				case PenguinBox:
				case Shield:
				case Balloon: {
					
					// All bonus types share BonusItem; magnetic carries the magnet flag
					// and active the circle flag.
					BonusItem coin = new BonusItem(world, region);
					actor = coin;
					actor.setPosition(spawnX, spawnY);
					coin.config = elemConfig;
					coin.score = elemConfig.getScore();
					coin.power = elemConfig.getPower();
					coin.buffId = elemConfig.getBuffId();
					coin.magnetic = elemConfig.isMagnet();
					actor.setPosition(spawnX, spawnY);
					coin.setActive(elemConfig.isCricle());

					// Power elements one tile in size are enlarged by 15% around their center;
					// larger ones keep their scale.
					if (elemConfig.getElemType() == MapElementType.Power && elemConfig.getTiledSize()[0] == 1) {
						Image image = coin.getImage();

						image.setOrigin(Align.center);
						image.setScale(1.15f);
					}
				}
				break;
				case SnowBall: {
					SnowBallActor snowBall = new SnowBallActor(world, region);
					actor = snowBall;
					actor.setPosition(spawnX, spawnY);
					snowBall.createBody();
					// Snowballs whose tiledMapId is above 600 are launched as soon as they are
					// created; the rest only get a body.
					if (elemConfig.getTiledMapId() > 600) {

						snowBall.launch(true);
					}
				}
					break;
				case SnowMan: {
					SnowManActor snowMan = new SnowManActor(world, region);
					actor = snowMan;
					actor.setPosition(spawnX, spawnY);
					snowMan.makeStatic();
				}
					break;
				case BlockBox: {
					BlockBox blockBox = new BlockBox(world, region);
					actor = blockBox;
					actor.setPosition(spawnX, spawnY);
					blockBox.initPhysics();
				}
					break;
				case BalloonCoin: {
					BalloonCoin balloonCoin = new BalloonCoin(world, region);
					actor = balloonCoin;

					// BalloonCoin copies score, power and buffId the way BonusItem does, but not
					// the config or the magnet and circle flags.
					balloonCoin.score = elemConfig.getScore();
					balloonCoin.power = elemConfig.getPower();
					balloonCoin.buffId = elemConfig.getBuffId();

					actor.setPosition(spawnX, spawnY);
					balloonCoin.initPhysics();
				}
					break;
				case Octopus: {
					OctopusItem octopus = new OctopusItem(world, region);
					actor = octopus;
					actor.setPosition(spawnX, spawnY);
					octopus.initPhysics();
				}
					break;
				case Carb: {
					CarbItem carb = new CarbItem(world);
					actor = carb;
					carb.setPosition(spawnX, spawnY);
					carb.initPhysics();
				}
					break;
				case Bullet: {
					BulletEnemy bullet = new BulletEnemy(world, region);
					actor = bullet;
					actor.setPosition(spawnX, spawnY);
				}
					break;
				default:
					break;
				}

				if (null != actor) {
					actorLayer.addActor(actor);
					phyActors.add(actor);
				}
			}
		}
	}

	/**
	 * A spawn at a cell position in map pixels, before offsets are applied, holding the element's
	 * config id rather than its tile id; as an inner class, each instance is tied to its
	 * TiledMapData.
	 */
	public final class MapElementSpawn {

		public float x;

		public float y;

		public int elementId;

		public MapElementSpawn(float x, float y, int elementId) {
			this.x = x;
			this.y = y;
			this.elementId = elementId;
		}
	}
}
