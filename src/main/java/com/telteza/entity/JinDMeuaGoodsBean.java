/*
 * One page of goods as a list of entries with sku id, name, picture, price after discount,
 * discount and sales, all kept as strings.
 */
package com.telteza.entity;

import java.util.List;

/**
 * A page of JD or Pinduoduo goods (getCateGoods, getGoods), filled by Gson from the whole answer:
 * {"code":1,"data":[{"skuId":..,"skuName":..,"picUrl":..,"wlPrice":..,"wlPrice_after":..,
 * "discount":..,"sales":..}]}.
 */
public class JinDMeuaGoodsBean {

    private List<GoodsDataBean> data;

    public List<GoodsDataBean> getData() {
        return data;
    }

    /**
     * Only the keys listed here are read; other keys in the answer, such as wlPrice, have no field
     * and are skipped during parsing.
     */
    public static class GoodsDataBean {
        private String skuId;
        private String skuName;
        private String picUrl;
        private String wlPrice_after;
        private String discount;
        private String sales;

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

        public String getDiscount() {
            return discount;
        }

        public String getSales() {
            return sales;
        }
    }
}
