package com.telteza.entity;

import java.util.List;

/** Picture list of a Pinduoduo item, read from the item's detail address: {"code":1,"data":{"picUrls":[..]}}. */
public class PddPicListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> picUrls;

        public List<String> getPicUrls() {
            return picUrls;
        }
    }
}
