// Stand-in for Skeleton's SkeletonScreen (com.ethanhua:skeleton, not served here): a placeholder
// that can be shown over, and hidden from, the view it is bound to.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
