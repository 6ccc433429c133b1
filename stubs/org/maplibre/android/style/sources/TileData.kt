/*
 * Stand-in for MapLibre's TileData (org.maplibre.android.style.sources): the type a
 * CustomVectorTileProvider returns. The app draws no MapLibre map, so nothing builds one.
 */
package org.maplibre.android.style.sources

public interface TileData
