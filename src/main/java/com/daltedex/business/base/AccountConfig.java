package com.daltedex.business.base;

import java.util.List;

/**
 * The host's account config: its ad spaces (materials) and init flags, read from the host's asset.
 */
public class AccountConfig {
    private Material material;
    private Init init;
    private String channelCode;
    private String recommendChannelCode;

    public Material getMaterial() {
        return material;
    }

    public Init getInit() {
        return init;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getRecommendChannelCode() {
        return recommendChannelCode;
    }

    /**
     * A bean names a space when it has a davinci id and a type.
     */
    public static boolean isMaterialCanUse(MaterialBean bean) {
        return bean != null && bean.getDavinciId() > 0 && bean.getType() != null && !bean.getType().isEmpty();
    }

    /**
     * One ad space: its davinci id, kind, load count and banner size.
     */
    public static class MaterialBean {
        private int davinciId;
        private String type;
        private String loadCount;
        private String bannerSize;

        public int getDavinciId() {
            return davinciId;
        }

        public String getType() {
            return type;
        }

        public String getLoadCount() {
            return loadCount;
        }

        public String getBannerSize() {
            return bannerSize;
        }
    }

    /**
     * The host's ad spaces: the named ones and the others.
     */
    public static class Material {
        private MaterialBean enter;
        private MaterialBean enterskip;
        private MaterialBean exit;
        private MaterialBean resume;
        private MaterialBean luckwind;
        private List<MaterialBean> others;

        public MaterialBean getEnter() {
            return enter;
        }

        public MaterialBean getEnterskip() {
            return enterskip;
        }

        public MaterialBean getExit() {
            return exit;
        }

        public MaterialBean getResume() {
            return resume;
        }

        public MaterialBean getLuckwind() {
            return luckwind;
        }

        public List<MaterialBean> getOthers() {
            return others;
        }
    }

    /**
     * The host's init flags.
     */
    public static class Init {
        private boolean lamech;

        public boolean isLamech() {
            return lamech;
        }
    }
}
