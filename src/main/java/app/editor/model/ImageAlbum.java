/*
 * Gathers one bucket's images as parallel lists. The lists start empty, and callers keep them the
 * same length by adding to each for every image.
 */
package app.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One media bucket of the gallery picker. imageIds, orientations and paths are parallel lists, one
 * index per image; images holds the grid items built from them.
 */
public class ImageAlbum {
    public int bucketId;
    public String albumName;
    public int coverId;
    public List<Integer> imageIds = new ArrayList<>();
    public List<Integer> orientations = new ArrayList<>();
    public List<String> paths = new ArrayList<>();
    public List<ImageItem> images = new ArrayList<>();
}
