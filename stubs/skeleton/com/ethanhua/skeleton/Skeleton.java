// Stand-in for Skeleton's entry point com.ethanhua.skeleton.Skeleton: bind(View) starts a builder
// for a ViewSkeletonScreen.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {
    private Skeleton() {
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
