/*
 * Holds every field of one search hit, copied by the constructor without checks or conversion.
 */
package app.editor.model;

/**
 * One hit of the image search. previewUrl is the small image the grid shows, imageUrl the large
 * image the viewer shows and hands back.
 */
public class PixaBayItem {
    public int id;
    public String pageUrl;
    public String type;
    public String tags;
    public String previewUrl;
    /**
     * Width and height of the preview image, kept next to its address; the same pairing holds for
     * the webformat and large variants.
     */
    public int previewWidth;
    public int previewHeight;
    public String webformatUrl;
    public int webformatWidth;
    public int webformatHeight;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public int imageSize;
    /**
     * Counters copied from the hit as given.
     */
    public int views;
    public int downloads;
    public int favorites;
    public int likes;
    public int comments;
    public int userId;
    public String user;
    public String userImageUrl;

    /**
     * Parameter names differ from the field names: each ...URL parameter is stored in a ...Url
     * field, except that largeImageURL goes to imageUrl, and user_id goes to userId.
     */
    public PixaBayItem(int id, String pageURL, String type, String tags, String previewURL, int previewWidth,
                       int previewHeight, String webformatURL, int webformatWidth, int webformatHeight,
                       String largeImageURL, int imageWidth, int imageHeight, int imageSize, int views,
                       int downloads, int favorites, int likes, int comments, int user_id, String user,
                       String userImageURL) {
        this.id = id;
        this.pageUrl = pageURL;
        this.type = type;
        this.tags = tags;
        this.previewUrl = previewURL;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.webformatUrl = webformatURL;
        this.webformatWidth = webformatWidth;
        this.webformatHeight = webformatHeight;
        this.imageUrl = largeImageURL;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageSize = imageSize;
        this.views = views;
        this.downloads = downloads;
        this.favorites = favorites;
        this.likes = likes;
        this.comments = comments;
        this.userId = user_id;
        this.user = user;
        this.userImageUrl = userImageURL;
    }
}
