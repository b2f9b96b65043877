/*
 * Draws a Gallery as a cover flow by giving each child a static transformation on every pass. The
 * child's offset from the centre, divided by the action distance and clamped to -1..1, sets how
 * far alpha, saturation and scale move from 1 towards their unselected values and how far the
 * cover turns about its vertical axis. The setters only store values, which take effect at the
 * next transformation. Saturation is a colour filter on ImageView children only, cached per view
 * so a filter is rebuilt only when it changes.
 */
package com.lanranor.dongkang.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.WeakHashMap;

/**
 * Cover flow: a Gallery whose covers grow smaller, paler, greyer and turn away the farther they
 * stand from the centre. At actionDistance pixels from the centre (or the width of the flow,
 * whichever is less) a cover has the full unselected scale, alpha and saturation and is turned by
 * maxRotation degrees; scaleDownGravity says where it shrinks towards (0 top, 1 bottom).
 */
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation = 75;
    /**
     * Integer.MAX_VALUE lets the flow's own width act as the distance.
     */
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();
    /**
     * Last saturation set on each ImageView; weak keys let views the Gallery drops leave the map.
     */
    private final WeakHashMap<View, Float> saturations = new WeakHashMap<>();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the Gallery never calls getChildStaticTransformation.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // At least 1, so a flow not yet laid out (width 0) does not divide by zero; width 1000
        // with no action distance set gives 1000.
        int distance = Math.max(1, Math.min(actionDistance, getWidth()));
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        // Example with the defaults: width 1000, child centre 750 gives (750 - 500) / 1000 = 0.25,
        // so alpha 1 - 0.7 * 0.25 = 0.825, saturation 0.75, scale 1 - 0.25 * 0.25 = 0.9375 and a
        // turn of -18.75 degrees.
        float effect = Math.max(-1f, Math.min(1f, (childCenter - getWidth() / 2f) / distance));
        float amount = Math.abs(effect);
        // Cleared first so nothing set on this Transformation earlier carries over to this child.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - (1 - unselectedAlpha) * amount);
        if (child instanceof ImageView) {
            float saturation = 1 - (1 - unselectedSaturation) * amount;
            Float old = saturations.get(child);
            if (old == null || old != saturation) {
                saturations.put(child, saturation);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(saturation);
                ((ImageView) child).setColorFilter(new ColorMatrixColorFilter(matrix));
            }
        }
        Matrix matrix = t.getMatrix();
        float w = child.getWidth();
        float h = child.getHeight();
        if (maxRotation != 0) {
            // The one Camera serves every child, so save and restore keep rotations from adding up
            // across children.
            camera.save();
            camera.rotateY(-maxRotation * effect);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera turns about the origin; moving the child's centre there first and back
            // afterwards turns the cover about its own centre.
            matrix.preTranslate(-w / 2, -h / 2);
            matrix.postTranslate(w / 2, h / 2);
        }
        float zoom = 1 - (1 - unselectedScale) * amount;
        // The pivot is the horizontal centre at scaleDownGravity of the height, so with gravity 1
        // the bottom edge stays put and the cover shrinks upwards.
        matrix.postScale(zoom, zoom, w / 2, h * scaleDownGravity);
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }
    }
}
