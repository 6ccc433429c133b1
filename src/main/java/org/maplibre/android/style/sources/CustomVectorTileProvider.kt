package org.maplibre.android.style.sources

/**
 * Provides vector tile data to MapLibre from custom sources.
 */
public interface CustomVectorTileProvider {
    /**
     * Called when MapLibre needs a new vector tile.
     */
    public suspend fun fetchTile(z: Int, x: Int, y: Int): TileData
}
