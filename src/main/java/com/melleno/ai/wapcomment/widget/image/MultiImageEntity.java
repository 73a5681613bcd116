package com.melleno.ai.wapcomment.widget.image;

/**
 * One image of a {@link MyMultiImageViewAdapter} grid.
 */
public class MultiImageEntity {
    /** Local path of the compressed image, or the image's URL when {@link #isUrl}. */
    public String compressPath;
    /** true for an image already on the server (then {@link #id} is its server id). */
    public boolean isUrl;
    public String id;
    /** true shows the error mark on the image (e.g. its upload failed). */
    public boolean isError;
}
