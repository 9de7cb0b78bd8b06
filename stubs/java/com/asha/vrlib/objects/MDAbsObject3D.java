// Stand-in for the MD360 VR library's model base class (com.asha.vrlib.objects.MDAbsObject3D,
// vendor fork), a renderer part. It holds the vertex, texture-coordinate and index buffers a
// model builds (two slots each, one per eye / half) and uploads texture coordinates through
// android.opengl.GLES20. The touch and animation hooks do nothing unless a model overrides them.
// load and the buffer getters are the renderer's part: it has the model build its mesh, then reads it.
package com.asha.vrlib.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDSpeedHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MDAbsObject3D {
    private static final int TEX_COORDINATE_SIZE = 2;

    protected boolean isAuto;

    private final FloatBuffer[] mVerticesBuffers = new FloatBuffer[2];
    private final FloatBuffer[] mTexCoordinateBuffers = new FloatBuffer[2];
    private ShortBuffer mIndicesBuffer;
    private int mNumIndices;

    public MDAbsObject3D() {
    }

    protected abstract void executeLoad(Context context);

    /**
     * Builds the model's buffers.
     */
    public void load(Context context) {
        executeLoad(context);
    }

    public FloatBuffer getVerticesBuffer(int index) {
        return mVerticesBuffers[index];
    }

    public void setVerticesBuffer(int index, FloatBuffer buffer) {
        mVerticesBuffers[index] = buffer;
    }

    public void setTexCoordinateBuffer(int index, FloatBuffer buffer) {
        mTexCoordinateBuffers[index] = buffer;
    }

    public FloatBuffer getTexCoordinateBuffer(int index) {
        return mTexCoordinateBuffers[index];
    }

    public void setIndicesBuffer(ShortBuffer buffer) {
        mIndicesBuffer = buffer;
    }

    public void setNumIndices(int numIndices) {
        mNumIndices = numIndices;
    }

    /**
     * Points the program's texture-coordinate attribute at slot index, when that slot has a
     * buffer.
     */
    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int index) {
        FloatBuffer buffer = getTexCoordinateBuffer(index);
        if (buffer == null) {
            return;
        }
        buffer.position(0);
        int handle = program.getTextureCoordinateHandle();
        GLES20.glVertexAttribPointer(handle, TEX_COORDINATE_SIZE, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public void updateTouch(float dx, float dy, MDSpeedHelper speedHelper, boolean isRTP) {
    }

    public void morphing(int dir, float speed, int widthPerSides, int heightPerSides, float fingerSpeed) {
    }

    public void slideTextureTo(int direction, float xspeed) {
    }
}
