package com.telteza.entity;

import java.util.List;

/**
 * Categories of the JD (Jdk/getCate) or Pinduoduo (Pinduoduo/getCate) goods, filled by Gson from
 * the whole answer: {"code":1,"data":[{"id":..,"cate_name":..}]}.
 */
public class JinDMeuaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cate_name;

        public String getId() {
            return id;
        }

        public String getCate_name() {
            return cate_name;
        }
    }
}
