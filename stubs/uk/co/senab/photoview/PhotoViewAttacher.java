// Stand-in for PhotoView's PhotoViewAttacher (Chris Banes' pinch-zoom library, not served in a form
// this build can use): CutImageActivity only declares a field of this type and calls nothing on it.
package uk.co.senab.photoview;

/**
 * This stub has no constructor taking an ImageView and no methods, so, unlike PhotoView's
 * attacher, it adds no pinch zoom.
 */
public class PhotoViewAttacher {
}
