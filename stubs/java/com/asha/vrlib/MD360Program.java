// Stand-in for the MD360 VR library's shader program (com.asha.vrlib.MD360Program), a renderer
// part: it only names the attribute slot the texture coordinates are uploaded to.
package com.asha.vrlib;

public class MD360Program {
    private int mTextureCoordinateHandle;

    public int getTextureCoordinateHandle() {
        return mTextureCoordinateHandle;
    }
}
