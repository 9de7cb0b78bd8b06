// Stand-in for an internal class of the AMap navigation SDK (obfuscated name com.amap.api.col.sln3.kr):
// a page (screen) of the route activity, which AmapRouteActivity.newScr puts on its page stack.
package com.amap.api.col.sln3;

import android.view.View;

public class kr {

    private final View view;

    public kr(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
