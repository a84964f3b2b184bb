package com.telteza.entity;

/**
 * Detail of a JD or Pinduoduo item (getGoodsDetail), filled by Gson from the whole answer and kept
 * whole in the favourites and the history. detail is the page shown in the WebView for JD and
 * the address of the picture list for Pinduoduo.
 */
public class JDGoodsDital {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String skuId;
        private String skuName;
        private String picUrl;
        private String wlPrice_after;
        private String materiaUrl;
        private String dh_sm;
        private String dh_ts;
        private String discount;
        private String sales;
        private String detail;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getWlPrice_after() {
            return wlPrice_after;
        }

        public String getMateriaUrl() {
            return materiaUrl;
        }

        public String getDh_sm() {
            return dh_sm;
        }

        public String getDh_ts() {
            return dh_ts;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSales() {
            return sales;
        }

        public String getDetail() {
            return detail;
        }
    }
}
