package com.eldedor.android.mediation.api;

/**
 * Size of a template material: either an aspect ratio alone, or a width and a height.
 */
public class TemplateSize {
    private float aspect;
    private float width;
    private float height;

    public TemplateSize(float aspect) {
        this.aspect = aspect;
    }

    public TemplateSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getAspect() {
        return aspect;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
