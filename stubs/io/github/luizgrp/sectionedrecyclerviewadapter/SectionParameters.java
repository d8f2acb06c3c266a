// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {
    int item, header;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final SectionParameters params = new SectionParameters();

        /**
         * Returns void here; the library's setters return the Builder for chaining.
         */
        public void itemResourceId(int itemLayout) {
            params.item = itemLayout;
        }

        public void headerResourceId(int headerLayout) {
            params.header = headerLayout;
        }

        public SectionParameters build() {
            return params;
        }
    }
}
