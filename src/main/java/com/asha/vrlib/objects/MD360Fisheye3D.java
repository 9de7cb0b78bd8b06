/*
 * Builds and animates a fisheye-textured mesh of rings and slices whose shape depends on mode: a
 * flat strip for 221, a rotated cylinder strip for 222 that can morph, and a spherical cap for
 * 220, 223 and 224. executeLoad runs generateDome, which fills vertex, polar texture coordinate
 * and triangle index arrays, hands them to the base class as direct native-order buffers and keeps
 * the arrays in fields. updateTouch routes vertical drags to morphing, which blends the cylinder
 * toward a scaled flat strip through cylinderAnimation. It routes horizontal drags to
 * slideTextureTo, which turns the texture coordinates about their centre through textureAnimation.
 * Each axis keeps its own state across calls (307 touching, 308 release inertia, 306 settled), and
 * texture u coordinates are squeezed by the texture's aspect ratio just before upload.
 */
package com.asha.vrlib.objects;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDSpeedHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The models for morphing cylinder render,
 * which position points to morph in cylinder model.
 * <p>
 * The models for Dome render,
 * which position points to morph in Dome model.
 * <p>
 * The models for Plane render,
 * which position points to morph in Plane model.
 */

public class MD360Fisheye3D extends MDAbsObject3D {
    public final static float DOME_DEFAULT_RADIUS = 1.0f * 18.0f;
    public final static float DOME_WALL_DEFAULT_RADIUS = 1.0f * 18.0f;

    public final static float MORPH_ANIMATION_BASE_SPEED = 0.0125f;
    public final static float TEX_ANIMATION_BASE_SPEED = 0.5f;

    /**
     * mRadius for modes 221 and 222; mode 222 also derives mScaleTimes from its value.
     */
    private final static float DOME_PLANE_RADIUS = 0.6366f;
    private final static float DOME_CYLINDER_RADIUS = 0.38f;

    /**
     * Unrotated vertex positions from generateDome, kept so cylinderAnimation always morphs from
     * the original shape rather than from its own last output.
     */
    private float[] mOriVertexBuffer;
    /**
     * Aspect ratios last applied to each texture coordinate set; textureAnimation resets both to 1
     * so the next upload applies the squeeze again.
     */
    float mPrevRatio_down = 1.0f;
    float mPrevRatio_up = 1.0f;
    /**
     * An x-axis rotation by DOME_ROTAION_DEGREES that generateDome applies to mode 222 vertices;
     * cylinderAnimation rebuilds it for each percent and leaves it there, so a reload after
     * morphing uses the matrix it last built.
     */
    float[] mRotationMatrix = new float[16];
    /**
     * Step that morphing adds or removes on each call while mAnimationModeY is 308.
     */
    float autoAnimationSpeed = 0.05f;
    /**
     * Texture turn in degrees, kept within -360..360 by Java's sign-keeping %, e.g. -400 becomes
     * -40.
     */
    private float offsetDegree = 0.0f;
    private float releaseSpeed = 0.0f;
    /**
     * Starts as 305, matching neither drag direction, so inertia adds nothing until a drag in
     * state 307 stores 301 or 302.
     */
    private int releaseDirection = 305;
    static final float ES_PI = (float) Math.PI;
    int mode;
    RectF mTextureSize;
    float mDegree;
    boolean mIsUpper;
    int mAnimationModeY;
    int mAnimationModeX;
    /**
     * Slices per ring; half of it, 32, is the ring count of a full 360° mesh.
     */
    int mNumSlices;
    float mScaleTimes;
    /**
     * Morph progress from 0 (curved) to 1 (flat), clamped to that range in morphing.
     */
    float mMorphingAnimationPercent;
    float mRadius;
    private static final float DOME_ROTAION_DEGREES = -30.0f;

    /**
     * Stores the shape inputs, sets the initial -30° x rotation and the settled state 306 on both
     * axes, then picks a radius by mode; mode 222 also derives mScaleTimes.
     */
    public MD360Fisheye3D(RectF size, float degree, boolean isUpper, int mode) {
        super();
        mTextureSize = size;
        mDegree = degree;
        mIsUpper = isUpper;
        this.mode = mode;
        Matrix.setIdentityM(mRotationMatrix, 0);
        Matrix.rotateM(mRotationMatrix, 0, DOME_ROTAION_DEGREES, 1.0f, 0.0f, 0.0f);
        mAnimationModeY = 306;
        mAnimationModeX = 306;
        mNumSlices = 64;
        mRadius = DOME_DEFAULT_RADIUS;
        mMorphingAnimationPercent = 0.0f;
        if (mode == 221) {
            mRadius = DOME_PLANE_RADIUS;
        } else if (mode == 222) {
            mRadius = DOME_CYLINDER_RADIUS;
            // Half the arc length of a cylinder of this radius spanning mDegree; e.g. 180° gives
            // 0.38·2π·0.5·0.5 ≈ 0.597, so mScaleTimes ≈ 1.2/0.597 ≈ 2.01, the scale the fully
            // flattened strip reaches.
            double times = DOME_CYLINDER_RADIUS * (double) (2 * ES_PI) * (mDegree / 360.0) * 0.5;
            mScaleTimes = (float) (1.2 / times);
        } else if (mode == 224) {
            mRadius = DOME_WALL_DEFAULT_RADIUS;
        }
    }

    @Override
    public void updateTouch(float dx, float dy, MDSpeedHelper speedHelper, boolean isRTP) {
        isAuto = false;
        // 307: 触摸, 308: 松手后惯性
        if (!isRTP) {
            mAnimationModeY = 307;
            mAnimationModeX = 307;
        } else {
            mAnimationModeY = 308;
            mAnimationModeX = 308;
        }
        if (dy != 0.0f) {
            int dir = dy < 0.0f ? 303 : 304;
            float yspeed = Math.abs(speedHelper.getSpeedY());
            float sped = 0;
            // Bands use strict bounds, so a speed exactly on one, such as 500 or 2000, matches
            // none and takes the slowest step 0.0125, the same as a speed below 200.
            if (yspeed > 200 && yspeed < 500) {
                sped = 0.025f;
            } else if (yspeed > 500 && yspeed < 1000) {
                sped = 0.025f * 2.5f;
            } else if (yspeed > 1000 && yspeed < 1500) {
                sped = 0.025f * 5f;
            } else if (yspeed > 1500 && yspeed < 2000) {
                sped = 0.025f * 7.5f;
            } else if (yspeed > 2000) {
                sped = 0.025f * 10f;
            } else {
                sped = 0.0125f;
            }
            // The width, height and finger speed arguments are not read by this class's morphing.
            morphing(dir, sped, 0, 0, 0.0f);
        }

        if (dx != 0.0f) {
            // Horizontal inertia is not driven from here; through this method only a live drag
            // turns the texture.
            if (isRTP) {
                return;
            }
            int dir = dx > 0.0f ? 301 : 302;
            float sped = 0.5f;
            float xspeed = Math.abs(speedHelper.getSpeedX());
            // Same strict bounds: exactly 100, 300 or 800 keeps the base 0.5° step.
            if (xspeed > 100 && xspeed < 300) {
                sped = 0.5f * 4f;
            } else if (xspeed > 300 && xspeed < 800) {
                sped = 0.5f * 16f;
            } else if (xspeed > 800) {
                sped = 0.5f * 24f;
            }
            slideTextureTo(dir, sped);
        }
    }

    /**
     * Blends each vertex from its stored original toward a flat strip: at percent 0 x and z are
     * unchanged and the -30° rotation applies; at 1 x becomes j·slicesPerimeter − π·r, z becomes
     * 0, the rotation vanishes and the scale reaches mScaleTimes.
     */
    private void cylinderAnimation(float percent) {
        float ratio_real = mDegree / 360.0f;
        // Ring count covered by the degree, e.g. 180° with 64 slices gives 16, so rings 0..16 are
        // morphed, the same rings generateDome filled.
        int path_real = (int) (ratio_real * (mNumSlices >> 1));
        float[] m_vertices = mVertices;
        // 扇形贴图计算
        float pi = ES_PI * 2;
        float slicesPerimeter = pi * mRadius / mNumSlices;
        float widthPi = ES_PI * mRadius;
        // 动画
        for (int i = 0; i < path_real + 1; i++) {
            for (int j = 0; j < mNumSlices + 1; j++) {
                int offset = ((mNumSlices + 1) * i + j) * 3;
                float jPerimeter = j * slicesPerimeter;
                // Linear blend of x between the original and the column's flat position jPerimeter
                // − widthPi.
                float newPerimeter = (mOriVertexBuffer[0 + offset] + widthPi - jPerimeter) * (1.0f - percent);
                m_vertices[0 + offset] = jPerimeter + newPerimeter - widthPi;
                m_vertices[1 + offset] = mOriVertexBuffer[1 + offset];
                m_vertices[2 + offset] = mOriVertexBuffer[2 + offset] * (1.0f - percent);

                Matrix.setIdentityM(mRotationMatrix, 0);
                Matrix.rotateM(mRotationMatrix, 0, DOME_ROTAION_DEGREES * (1.0f - percent), 1.0f, 0.0f, 0.0f);
                float scalePercent = (float) (1.0 + (mScaleTimes - 1.0) * (percent));
                Matrix.scaleM(mRotationMatrix, 0, mRotationMatrix, 0, scalePercent, scalePercent, scalePercent);
                // w is 0, so only the matrix's rotation and scale act on the point.
                float[] result = {m_vertices[0 + offset], m_vertices[1 + offset], m_vertices[2 + offset], 0f};
                Matrix.multiplyMV(result, 0, mRotationMatrix, 0, result, 0);

                m_vertices[0 + offset] = result[0];
                m_vertices[1 + offset] = result[1];
                m_vertices[2 + offset] = result[2];
            }
        }
        ByteBuffer vbb = ByteBuffer.allocateDirect(m_vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(m_vertices);
        mVertexBuffer.position(0);
        // Both vertex slots get the same buffer, as in generateDome.
        setVerticesBuffer(0, mVertexBuffer);
        setVerticesBuffer(1, mVertexBuffer);
    }

    @Override
    public void morphing(int dir, float speed, int widthPerSides, int heightPerSides, float fingerSpeed) {
        if (mode == 224 || mode == 220 || mode == 221 || mode == 223) {
            return;
        }

        // Release inertia: from 0.2 upward the percent climbs by autoAnimationSpeed toward 1, and
        // below 0.2 it drops toward 0, so a release settles at whichever end is nearer that
        // threshold; e.g. 0.3 reaches 1 after about 14 steps of 0.05.
        if (mAnimationModeY == 308) {
            if (mMorphingAnimationPercent >= 0.2) {
                mMorphingAnimationPercent += autoAnimationSpeed;
            } else if (mMorphingAnimationPercent < 0.85) {
                mMorphingAnimationPercent -= autoAnimationSpeed;
            }
            if (mMorphingAnimationPercent > 1.0) {
                mMorphingAnimationPercent = 1.0f;
            }
            if (mMorphingAnimationPercent < 0) {
                mMorphingAnimationPercent = 0;
            }
            cylinderAnimation(mMorphingAnimationPercent);
        } else if (mAnimationModeY == 307) {
            // Draws the percent held before this call's step, then applies the step; 303 (finger
            // moving up) moves toward flat, 304 moves back.
            cylinderAnimation(mMorphingAnimationPercent);
            if (dir == 303) {
                mMorphingAnimationPercent += speed;
            }
            if (dir == 304) {
                mMorphingAnimationPercent -= speed;
            }
            if (mMorphingAnimationPercent > 1.0) {
                mMorphingAnimationPercent = 1.0f;
            }
            if (mMorphingAnimationPercent < 0) {
                mMorphingAnimationPercent = 0;
            }
        }
        // 如果已经完成了动画，更新 mAnimationModeY 标记
        if (mMorphingAnimationPercent == 1.0 || mMorphingAnimationPercent == 0.0f) {
            // Reaching either clamped end returns the vertical axis to 306, where neither branch
            // runs, until a new touch sets 307 or 308.
            mAnimationModeY = 306;
        }
    }

    /**
     * While isAuto is set, modes 221 and 222 turn the texture 0.3° per call, wrapped to within
     * ±360.
     */
    public void autoAnimation() {
        if (!isAuto) {
            return;
        }
        // 扇形动画
        if (mode == 221 || mode == 222) {
            offsetDegree += 0.3;
            if (offsetDegree > 360) {
                offsetDegree %= 360;
            }
            if (offsetDegree < -360) {
                offsetDegree %= 360;
            }
            textureAnimation(offsetDegree);
        }
    }

    /**
     * Rewrites the polar texture coordinates in place, with percent as an angle offset in degrees;
     * ring i sits i/33/ratio_real·0.5 from the centre (0.5, 0.5) for 64 slices, so the outer ring
     * lands about 0.485 away for any degree, e.g. 180° gives 16/33/0.5·0.5.
     */
    private void textureAnimation(float percent) {
        float[] tex_down = mTexCoordinates_down;
        float[] tex_up = mTexCoordinates_up;
        float ratio_real = mDegree / 360.0f;
        int path_real = (int) (ratio_real * (mNumSlices >> 1));
        // 扇形贴图计算
        float pi = ES_PI * 2;
        float randianStep = pi / mNumSlices;
        // The arrays exist only after executeLoad has run generateDome.
        if (tex_down == null || tex_up == null) {
            return;
        }
        int tmp = mNumSlices + 1;
        int startCol = 0;
        // Mode 221 rewrites only columns 16 to 48 of 64, the middle half; the other columns keep
        // the coordinates generateDome gave.
        if (mode == 221) {
            startCol = mNumSlices / 4;
            tmp = mNumSlices / 4 * 3 + 1;
        }
        // 动画
        for (int i = 0; i < path_real + 1; i++) {
            for (int j = startCol; j < tmp; j++) {
                int offset = ((mNumSlices + 1) * i + j) * 2;
                // 第i圈的第j个纹理坐标
                double tmp_sin = i * Math.sin(j * randianStep
                        + GLKMathDegreesToRadians(percent)) / ((mNumSlices >> 1) + 1) / ratio_real;
                tex_down[0 + offset] = (float) (tmp_sin * 0.5 + 0.5);
                double tmp_cos = i * Math.cos(j * randianStep
                        + GLKMathDegreesToRadians(percent)) / ((mNumSlices >> 1) + 1) / ratio_real;
                tex_down[1 + offset] = (float) (tmp_cos * 0.5 + 0.5);
                // 上半部分
                if (mode == 221) {
                    // The upper set is the lower one turned half a turn, wrapped like
                    // offsetDegree.
                    float percent_180 = percent + 180;
                    if (percent_180 > 360) {
                        percent_180 %= 360;
                    }
                    if (percent_180 < -360) {
                        percent_180 %= 360;
                    }
                    // 第i圈的第j个纹理坐标
                    tmp_sin = i * Math.sin(j * randianStep
                            + GLKMathDegreesToRadians(percent_180)) / ((mNumSlices >> 1) + 1) / ratio_real;
                    tex_up[0 + offset] = (float) (tmp_sin * 0.5 + 0.5);
                    tmp_cos = i * Math.cos(j * randianStep
                            + GLKMathDegreesToRadians(percent_180)) / ((mNumSlices >> 1) + 1) / ratio_real;
                    tex_up[1 + offset] = (float) (tmp_cos * 0.5 + 0.5);
                }
            }
        }
        ByteBuffer bb = ByteBuffer.allocateDirect(tex_down.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer indexBuffer = bb.asFloatBuffer();
        indexBuffer.put(tex_down);
        indexBuffer.position(0);
        setTexCoordinateBuffer(0, indexBuffer);
        // Other modes reuse the lower coordinates for slot 1.
        if (mode == 221) {
            bb = ByteBuffer.allocateDirect(tex_up.length * 4);
            bb.order(ByteOrder.nativeOrder());
            indexBuffer = bb.asFloatBuffer();
            indexBuffer.put(tex_up);
            indexBuffer.position(0);
            setTexCoordinateBuffer(1, indexBuffer);
        } else {
            setTexCoordinateBuffer(1, indexBuffer);
        }
        // The buffers just set carry no aspect squeeze, so forcing the cached ratios to 1 makes
        // uploadTexCoordinateBufferIfNeed squeeze again on the next upload unless the texture is
        // square.
        mPrevRatio_down = 1.0f;
        mPrevRatio_up = 1.0f;
    }

    @Override
    public void slideTextureTo(int direction, float xspeed) {
        if (mode == 220) {
            return;
        }
        if (mode == 224) {
            return;
        }
        if (mode == 223) {
            return;
        }
        // Adds the automatic turn first when isAuto is set; updateTouch clears isAuto before
        // calling, so drags skip it.
        autoAnimation();
        if (offsetDegree > 360) {
            offsetDegree %= 360;
        }
        if (offsetDegree < -360) {
            offsetDegree %= 360;
        }
        // 扇形动画
        if (mAnimationModeX == 308) {
            if (releaseDirection == 301) {
                offsetDegree += releaseSpeed;
            } else if (releaseDirection == 302) {
                offsetDegree -= releaseSpeed;
            }
            textureAnimation(offsetDegree);

            releaseSpeed -= 0.25f;
            if (releaseSpeed <= 0.0f) {
                releaseSpeed = 0.0f;
                mAnimationModeX = 306;
            }

        } else if (mAnimationModeX == 307) {
            // Only 301 and 302 move the offset; any other direction value still redraws at the
            // current offset.
            if (direction == 301) {
                offsetDegree += xspeed;
                releaseDirection = direction;
                releaseSpeed = xspeed;

            } else if (direction == 302) {
                offsetDegree -= xspeed;
                releaseDirection = direction;
                releaseSpeed = xspeed;
            }
            textureAnimation(offsetDegree);
        }
    }

    @Override
    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int index) {
        // Returns without the base upload when the slot has no buffer yet.
        if (super.getTexCoordinateBuffer(index) == null)
            return;

        if (index == 0) {
            if (mTexCoordinates_down == null) {
                return;
            }
            float ratio = mTextureSize.width() / mTextureSize.height();
            if (ratio != mPrevRatio_down) {
                int length = mTexCoordinates_down.length;
                float[] texBuffer = new float[length];
                for (int i = 0; i < length; i += 2) {
                    // Reads the unsqueezed array each time, so squeezes never stack.
                    texBuffer[i] = (mTexCoordinates_down[i] - 0.5f) / ratio + 0.5f;
                    texBuffer[i + 1] = mTexCoordinates_down[i + 1];
                }

                ByteBuffer bb = ByteBuffer.allocateDirect(texBuffer.length * 4);
                bb.order(ByteOrder.nativeOrder());
                FloatBuffer indexBuffer = bb.asFloatBuffer();
                indexBuffer.put(texBuffer);
                indexBuffer.position(0);

                mPrevRatio_down = ratio;
                setTexCoordinateBuffer(0, indexBuffer);
            }

        } else if (index == 1) {
            // Slot 1 is recomputed only for mode 221, whose upper coordinates differ from the
            // lower ones.
            if (mode == 221) {
                if (mTexCoordinates_up == null) {
                    return;
                }
                float ratio = mTextureSize.width() / mTextureSize.height();
                if (ratio != mPrevRatio_up) {
                    int length = mTexCoordinates_up.length;
                    float[] texBuffer = new float[length];
                    for (int i = 0; i < length; i += 2) {
                        texBuffer[i] = (mTexCoordinates_up[i] - 0.5f) / ratio + 0.5f;
                        texBuffer[i + 1] = mTexCoordinates_up[i + 1];
                    }

                    ByteBuffer bb = ByteBuffer.allocateDirect(texBuffer.length * 4);
                    bb.order(ByteOrder.nativeOrder());
                    FloatBuffer indexBuffer = bb.asFloatBuffer();
                    indexBuffer.put(texBuffer);
                    indexBuffer.position(0);

                    mPrevRatio_up = ratio;
                    setTexCoordinateBuffer(1, indexBuffer);
                }
            }
        }


        super.uploadTexCoordinateBufferIfNeed(program, index);
    }

    @Override
    protected void executeLoad(Context context) {
        generateDome(mDegree, mIsUpper, this);
    }

    /**
     * Working arrays from generateDome: cylinderAnimation rewrites mVertices, textureAnimation
     * rewrites the texture arrays, and the squeeze in uploadTexCoordinateBufferIfNeed reads those
     * texture arrays.
     */
    float[] mVertices;
    float[] mTexCoordinates_down;
    float[] mTexCoordinates_up;

    /**
     * Reads radius and slice count from set's fields.
     */
    private static void generateDome(float degree, boolean isUpper, MD360Fisheye3D set) {
        generateDome(set.mRadius, set.mNumSlices, degree, isUpper, set);
    }

    /**
     * 一个可以产生穹形的方法
     *
     * @param radius  穹形的半径
     * @param slices  分成多少份
     * @param degree  穹形占多少角度
     * @param isUpper 是否为上半部分
     * @param set
     */
    public static void generateDome(float radius, int slices, float degree, boolean isUpper, MD360Fisheye3D set) {
        float ratio_real = degree / 360;
        int path_real = slices >> 1;
        int path_degree = (int) (path_real * ratio_real);
        int vCount = (path_real + 1) * (slices + 1);
        // Six indices per cell, e.g. 180° gives 16·64·6 = 6144; indices are shorts, so
        // (path_degree + 1)·(slices + 1) must stay below 32768.
        int tCount = path_degree * slices * 6;

        // pi holds 2π here, so pi/4 below is a quarter turn and sin(a + pi/4) equals cos a.
        float pi = (float) Math.PI * 2;
        float randianStep = pi / slices;
        float altitudeStep = randianStep;

        // Arc length per slice, and half the circumference π·r, used by the flat layouts.
        float plannerStep = pi * radius / slices;
        float plannerRadius = ES_PI * radius;

        float[] vertex = new float[vCount * 3];
        float[] texcoor_down = new float[vCount * 2];
        float[] texcoor_up = new float[vCount * 2];
        short iPs[] = new short[tCount];
        float[] oriVertexBuffer = new float[vCount * 3];

        for (int i = 0; i < path_degree + 1; i++) {
            for (int j = 0; j < slices + 1; j++) {
                int offset = (slices + 1) * i + j;
                switch (set.mode) {
                    case 221:
                        // x runs evenly from π·r at column 0 to −π·r at the last column.
                        vertex[0 + 3 * offset] = plannerRadius - plannerStep * j;
                        vertex[1 + 3 * offset] = (float) (Math.sin(altitudeStep * i + pi / 4) * radius * (isUpper ? 1 : -1));
                        // asin undoes the sine for ring angles a up to π, giving y =
                        // (π·r·ratio_real/2 + r·(π/2 − a))·1.2 for the upper half; the lower half
                        // negates the r·(π/2 − a) term, so rings are evenly spaced in y.
                        vertex[1 + 3 * offset] = (float) ((plannerRadius * ratio_real * 0.5d + Math.asin(vertex[1 + 3 * offset] / radius) * radius)) * 1.2f;
                        vertex[2 + 3 * offset] = 0;
                        break;
                    case 222:
                        // Places column j on a circle of radius r in the x–z plane, with y built
                        // as in 221 but without the 1.2 factor, which makes a cylinder.
                        vertex[0 + 3 * offset] = (float) ((Math.sin(j * randianStep) * radius) * (isUpper ? 1 : -1));
                        vertex[1 + 3 * offset] = (float) (Math.sin(altitudeStep * i + pi / 4) * radius * (isUpper ? 1 : -1));
                        vertex[1 + 3 * offset] = (float) ((plannerRadius * ratio_real * 0.5d + Math.asin(vertex[1 + 3 * offset] / radius) * radius));
                        vertex[2 + 3 * offset] = (float) (radius * Math.cos(j * randianStep));
                        break;
                    case 220:
                    case 223:
                    case 224:
                        // Spherical cap: ring i sits at polar angle i·step from the y axis, so y =
                        // r·cos and the ring's own radius is r·sin; isUpper flips x and y.
                        vertex[0 + 3 * offset] = -(float) (radius * Math.sin(altitudeStep * i) * Math.sin(j * randianStep)) * (isUpper ? 1 : -1);
                        vertex[1 + 3 * offset] = (float) (radius * Math.sin(altitudeStep * i + pi / 4)) * (isUpper ? 1 : -1);
                        vertex[2 + 3 * offset] = (float) (radius * Math.sin(altitudeStep * i) * Math.cos(j * randianStep));
                        break;
                }

                // Outside the flat mode 221, the last column gets x exactly 0, whatever the mode's
                // formula gave.
                if (j == slices && set.mode != 221) {
                    vertex[0 + 3 * offset] = 0;
                }

                // Saved before the mode-222 rotation so cylinderAnimation can rebuild from the
                // unrotated shape.
                oriVertexBuffer[0 + 3 * offset] = vertex[0 + 3 * offset];
                oriVertexBuffer[1 + 3 * offset] = vertex[1 + 3 * offset];
                oriVertexBuffer[2 + 3 * offset] = vertex[2 + 3 * offset];

                if (set.mode == 222) {
                    float[] result = {vertex[0 + 3 * offset], vertex[1 + 3 * offset], vertex[2 + 3 * offset], 0f};
                    Matrix.multiplyMV(result, 0, set.mRotationMatrix, 0, result, 0);

                    vertex[0 + 3 * offset] = result[0];
                    vertex[1 + 3 * offset] = result[1];
                    vertex[2 + 3 * offset] = result[2];
                }

                // 第i圈的第j个纹理坐标
                double tmp_sin = Math.sin(j * randianStep) * i / (path_real + 1) / ratio_real;
                texcoor_down[0 + 2 * offset] = (float) (tmp_sin * 0.5 + 0.5);
                double tmp_cos = Math.cos(j * randianStep) * i / (path_real + 1) / ratio_real;
                texcoor_down[1 + 2 * offset] = (float) (tmp_cos * 0.5 + 0.5);
                // 计算上半部分的纹理坐标
                if (set.mode == 221) {
                    // 第i圈的第j个纹理坐标
                    tmp_sin = Math.sin(j * randianStep + set.GLKMathDegreesToRadians(180)) * i / (path_real + 1) / ratio_real;
                    texcoor_up[0 + 2 * offset] = (float) (tmp_sin * 0.5 + 0.5);
                    tmp_cos = Math.cos(j * randianStep + set.GLKMathDegreesToRadians(180)) * i / (path_real + 1) / ratio_real;
                    texcoor_up[1 + 2 * offset] = (float) (tmp_cos * 0.5 + 0.5);
                }
            }
        }

        int index = 0;
        //对索引进行组装
        for (int i = 0; i < path_degree; i++) {
            for (int j = 0; j < slices; j++) {
                iPs[index++] = (short) (i * (slices + 1) + j);
                iPs[index++] = (short) ((i + 1) * (slices + 1) + j);
                iPs[index++] = (short) ((i + 1) * (slices + 1) + (j + 1));
                iPs[index++] = (short) (i * (slices + 1) + j);
                iPs[index++] = (short) ((i + 1) * (slices + 1) + (j + 1));
                iPs[index++] = (short) (i * (slices + 1) + (j + 1));
            }
        }

        //创建顶点坐标数据缓冲
        //vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序
        FloatBuffer mVertexBuffer = vbb.asFloatBuffer();//转换为float型缓冲
        mVertexBuffer.put(vertex);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置

        //特别提示：由于不同平台字节顺序不同数据单元不是字节的一定要经过ByteBuffer
        //转换，关键是要通过ByteOrder设置nativeOrder()，否则有可能会出问题
        set.setVerticesBuffer(0, mVertexBuffer);
        set.setVerticesBuffer(1, mVertexBuffer);

        //纹理坐标数据初始化
        ByteBuffer tbb = ByteBuffer.allocateDirect(texcoor_down.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        FloatBuffer mTextureBuffer2 = tbb.asFloatBuffer();
        mTextureBuffer2.put(texcoor_down);
        mTextureBuffer2.position(0);

        // Slot 1 gets its own upper coordinates only in mode 221; otherwise both slots share the
        // lower buffer.
        set.setTexCoordinateBuffer(0, mTextureBuffer2);
        if (set.mode == 221) {
            tbb = ByteBuffer.allocateDirect(texcoor_up.length * 4);
            tbb.order(ByteOrder.nativeOrder());
            mTextureBuffer2 = tbb.asFloatBuffer();
            mTextureBuffer2.put(texcoor_up);
            mTextureBuffer2.position(0);
            set.setTexCoordinateBuffer(1, mTextureBuffer2);
        } else {
            set.setTexCoordinateBuffer(1, mTextureBuffer2);
        }
        //创建顶点索引数据缓冲
        ByteBuffer ibb = ByteBuffer.allocateDirect(iPs.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        ShortBuffer ibb2 = ibb.asShortBuffer();
        ibb2.put(iPs);
        ibb2.position(0);
        set.setIndicesBuffer(ibb2);

        // The arrays are kept after the buffers are built, so the animation and squeeze methods
        // can rewrite and re-wrap them.
        set.setNumIndices(iPs.length);
        set.mOriVertexBuffer = oriVertexBuffer;
        set.mTexCoordinates_down = texcoor_down;
        set.mTexCoordinates_up = texcoor_up;
        set.mVertices = vertex;
    }

    private float GLKMathDegreesToRadians(float degrees) {
        return degrees * ES_PI / 180;
    }
}
