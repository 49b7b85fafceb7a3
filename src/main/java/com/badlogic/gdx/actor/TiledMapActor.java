/*
 * Renders the tile layers of a TiledMap, drawing only cells inside a view rectangle, drawBound,
 * plus a one-tile margin. The constructor collects every TiledMapTileLayer and takes tile and grid
 * sizes from the first one. The view starts at the actor's size after U.stageSize. setDrawPos
 * moves the view, and recalcDrawZone turns it into a cell range and a pixel offset. act recomputes
 * the range only after the view has moved a whole tile, and otherwise just shifts the offset; draw
 * places cell (startX, startY) at the actor's position plus that offset.
 */
package com.badlogic.gdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.util.U;
import com.badlogic.gdx.utils.Array;

/***
 * 只绘制可见区域图块的Tiled地图 Actor
 */
public class TiledMapActor extends Actor {
    TiledMap tiledMap;
    float tileWidth, tileHeight;
    int tileMaxX, tileMaxY;
    float tileMapWidth, tileMapHeight;
    Rectangle drawBound = new Rectangle();
    Array<TiledMapTileLayer> drawLayers = new Array<TiledMapTileLayer>();
    int startX, startY, endX, endY;
    float lastX, lastY;
    float offX, offY;

    public TiledMapActor(TiledMap tiledMap) {
        U.stageSize(this);
        this.tiledMap = tiledMap;
        MapLayer layer;
        for (int i = 0; i < tiledMap.getLayers().getCount(); i++) {
            layer = tiledMap.getLayers().get(i);
            if (layer instanceof TiledMapTileLayer) {
                TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;
                drawLayers.add(tileLayer);
                // Only the first tile layer sets the sizes; later layers are drawn on the same
                // grid.
                if (tileWidth == 0) {
                    tileWidth = tileLayer.getTileWidth();
                    tileHeight = tileLayer.getTileHeight();
                    tileMaxX = tileLayer.getWidth();
                    tileMaxY = tileLayer.getHeight();

                    tileMapWidth = tileMaxX * tileWidth;
                    tileMapHeight = tileMaxY * tileHeight;
                }
            }
        }
        // With no tile layer the sizes stay 0; recalcDrawZone then returns early instead of
        // dividing by zero, and draw has no layers to loop over.
        if (tileWidth == 0 || tileHeight == 0) {
            System.out.println("TiledMap has no tiledMapTileLayer...");
        }
        drawBound.set(0, 0, getWidth(), getHeight());
        recalcDrawZone();
    }

    public void setDrawPos(float x, float y) {
        // Only the view's origin moves; its size stays as set in the constructor unless changed
        // through getDrawBound.
        drawBound.set(x, y, drawBound.getWidth(), drawBound.getHeight());
        recalcDrawZone();
    }

    public float getTileWidth() {
        return tileWidth;
    }

    public float getTileHeight() {
        return tileHeight;
    }

    public float getTileMapHeight() {
        return tileMapHeight;
    }

    public float getTileMapWidth() {
        return tileMapWidth;
    }

    public int getTileMaxX() {
        return tileMaxX;
    }

    public int getTileMaxY() {
        return tileMaxY;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // lastX/lastY hold the view origin at act's last recompute. Within one tile of it the
        // margin still covers the view, so only the offset changes: with startX 2, tile width 32
        // and view x now 110, offX = 64 - 110 = -46.
        if (Math.abs(drawBound.getX() - lastX) >= tileWidth || Math.abs(drawBound.getY() - lastY) >= tileHeight) {
            lastX = drawBound.getX();
            lastY = drawBound.getY();
            recalcDrawZone();
        } else {
            offX = startX * tileWidth - drawBound.getX();
            offY = startY * tileHeight - drawBound.getY();
        }
    }

    public void recalcDrawZone() {
        if (tileWidth == 0 || tileHeight == 0) {
            return;
        }
        // The -1 and +1 add a spare tile on each side, so drift under one tile between recomputes
        // still covers the view. Tile 32, x 100, width 200: startX = floor(3.125)-1 = 2, offX =
        // 64-100 = -36, endX = min(tileMaxX, ceil(9.375)+1) = 11.
        startX = (int) Math.max(0, Math.floor(drawBound.x / tileWidth) - 1);
        offX = startX * tileWidth - drawBound.x;
        endX = (int) Math.min(tileMaxX, Math.ceil((drawBound.x + drawBound.width) / tileWidth) + 1);
        startY = (int) Math.max(0, Math.floor(drawBound.y / tileHeight) - 1);
        offY = startY * tileHeight - drawBound.y;
        // draw's loops include endX and endY, so the clamped value tileMaxX is one past the grid;
        // getCell returns null there and nothing is drawn.
        endY = (int) Math.min(tileMaxY, Math.ceil((drawBound.y + drawBound.height) / tileHeight) + 1);
    }

    public TiledMap getTiledMap() {
        return tiledMap;
    }

    public Rectangle getDrawBound() {
        return drawBound;
    }

    @Override
    public void draw(Batch batch, float a) {
        TiledMapTileLayer layer;
        // Tiles draw untinted in opaque white; neither this actor's colour nor the parent alpha a
        // is applied.
        batch.setColor(Color.WHITE);
        for (int i = 0; i < drawLayers.size; i++) {
            layer = drawLayers.get(i);
            if (layer.isVisible()) {
                for (int y = startY; y <= endY; y++) {
                    for (int x = startX; x <= endX; x++) {
                        Cell cell = layer.getCell(x, y);
                        if (cell != null) {
                            TextureRegion region = cell.getTile().getTextureRegion();
                            // Cell x lands (x - startX) tiles from the actor's x, shifted by offX.
                            // In the recalcDrawZone example, cell 2 draws at getX() - 36, so map
                            // pixel 100, the view's left edge, falls at getX().
                            batch.draw(region, getX() + offX + (x - startX) * tileWidth, getY() + offY + (y - startY) * tileHeight);
                        }
                    }
                }
            }
        }
    }

}
