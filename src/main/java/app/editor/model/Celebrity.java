/*
 * Data holder for one image address shown in a grid.
 */
package app.editor.model;

/**
 * One picture of the celebrity grid.
 */
public class Celebrity {
    public String imageUrl;
}
