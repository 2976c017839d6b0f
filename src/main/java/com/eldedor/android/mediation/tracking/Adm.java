/*
 * Builds a tracking record of an ad's content through a fluent Builder: each setter stores one
 * value and returns the same builder, and build() copies the builder's current values into the
 * final fields of a new Adm. Fields never set stay null, or 0 for convType.
 */
package com.eldedor.android.mediation.tracking;

import java.util.List;

/**
 * What an ad showed and offered, for tracking.
 */
public class Adm {
    public final String format;
    public final String title;
    public final String description;
    public final String icon;
    public final String image;
    public final List<String> images;
    public final int convType;
    public final String app;
    public final Object ext;

    /**
     * Private, so Builder.build() is the only way to make an Adm; images keeps the very list
     * reference the builder held, not a copy.
     */
    private Adm(Builder b) {
        format = b.format;
        title = b.title;
        description = b.description;
        icon = b.icon;
        image = b.image;
        images = b.images;
        convType = b.convType;
        app = b.app;
        ext = b.ext;
    }

    /**
     * A builder can be reused for several records: changing a plain field after build() affects
     * only later builds, since each build reads the fields at that moment.
     */
    public static class Builder {
        private String format;
        private String title;
        private String description;
        private String icon;
        private String image;
        private List<String> images;
        private int convType;
        private String app;
        private Object ext;

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder images(List<String> images) {
            this.images = images;
            return this;
        }

        public Builder convType(int convType) {
            this.convType = convType;
            return this;
        }

        public Builder app(String app) {
            this.app = app;
            return this;
        }

        public Builder ext(Object ext) {
            this.ext = ext;
            return this;
        }

        public Adm build() {
            return new Adm(this);
        }
    }
}
