/*
 * Builds, signs and queues the HTTP calls that implement AppAction, covering accounts, calling,
 * recharge, product lists, deposits and app content. Each method writes an endpoint path and its
 * query into a local StringBuffer and adds agent_id plus a sign value, which MD5.toMD5 computes
 * over an action word, a phone number, Configure.sign_key and Configure.agent_id. It then prefixes
 * a base address and adds a JsonObjectRequest to the one Volley queue made in the constructor. No
 * method returns data: results and failures reach the caller only through the listener pair it
 * passes in. Most methods read the phone from the UserConfig object held since construction, so it
 * must hold the user's number first; Register, Login, VerifyCode, BackPwd and AccountRecharge take
 * the phone as an argument instead.
 */
package com.telteza.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.telteza.entity.Configure;
import com.telteza.entity.UserConfig;
import com.telteza.tools.MD5;

import java.io.File;

import org.json.JSONObject;

/**
 * Every request method follows the same steps: build the query, append the sign, pick the base
 * address, set a retry policy and enqueue. A new endpoint should keep the action word in the hash
 * equal to the word the server expects, which in most methods is the last path segment.
 */
public class AppActionImpl implements AppAction {
    /**
     * A single queue serves every method of this object and is package-private, so other code in
     * com.telteza.net can add to it directly. Volley runs queued requests on its own worker
     * threads and delivers the listener callbacks on the main thread.
     */
    RequestQueue requestQueue;
    /**
     * The reference is fetched once, but config.phone and config.isJD are read again on every
     * call. Values stored into this same object after construction, such as the number saved at
     * login, are therefore picked up. An object that UserConfig.instance() might return later
     * would not be.
     */
    private UserConfig config;

    /**
     * Volley.newRequestQueue both creates and starts the queue, so requests can be added as soon
     * as the constructor returns. Each new AppActionImpl builds a separate queue with its own
     * worker threads.
     */
    public AppActionImpl(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        config = UserConfig.instance();
    }

    /**
     * Sends a registration request. The hash and the phone parameter both use the phone argument
     * rather than config.phone, because no user number is stored yet at this point. The pwd and
     * vcode values go into the query but are not part of the hashed string, so the sign depends
     * only on the phone for a given key and agent.
     */
    @Override
    public void Register(String phone, String password, String vcode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb = new StringBuffer();
        strb.append("User/userReg?phone=" + phone);
        strb.append("&pwd=" + password);
        strb.append("&vcode=" + vcode);
        strb.append("&agent_id=" + Configure.agent_id);
        // The hashed input is the four parts joined with no separators. For phone 12345678901 it
        // is "userReg12345678901", followed by the sign key and then the agent id. Changing the
        // action word, the phone or the order of the parts gives a different digest.
        strb.append("&sign=" + MD5.toMD5("userReg" + phone + Configure.sign_key + Configure.agent_id));
        String url = "https://api.example/api/" + strb.toString();
        // A null JSON body means the POST carries no payload, so every parameter travels in the
        // URL query. The response must parse as a JSON object; if it does not, Volley reports a
        // parse error to errorListener instead of calling listener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        // The first attempt times out after 15000 ms. Volley's DefaultRetryPolicy adds timeout ×
        // multiplier on each retry, and the library defaults are one retry with a multiplier of 1.
        // A slow request is therefore tried with a 15 s limit, then once more with 30 s, before
        // errorListener is called.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add only enqueues the request. The method returns before any network work starts, so
        // callers must wait for a listener callback rather than read results right after the call.
        requestQueue.add(request);
    }

    /**
     * Sends a login request built like Register but without vcode. The hash and the phone
     * parameter use the phone argument, so this call does not depend on config.phone having been
     * set.
     */
    @Override
    public void Login(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb = new StringBuffer();
        strb.append("User/userLogin?phone=" + phone);
        strb.append("&pwd=" + password);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("userLogin" + phone + Configure.sign_key + Configure.agent_id));
        String url = "https://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Places a call from the stored number to callPhone. Both phone and caller carry config.phone,
     * and called carries the target. The hash uses the action word "call", the last segment of
     * Voip/call; callPhone is not part of it.
     */
    @Override
    public void OutGoingCall(String callPhone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer strb = new StringBuffer();
        strb.append("Voip/call?phone=" + config.phone);
        strb.append("&caller=" + config.phone);
        strb.append("&called=" + callPhone);
        strb.append("&agent_id=" + Configure.agent_id);
        // Only config.phone enters the hash, so two calls to different numbers from the same
        // account produce the same sign.
        strb.append("&sign=" + MD5.toMD5("call" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    //充值业务
    @Override
    public void AccountRecharge(String phone, String cardNum, String cardPwd, String ids, String type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The phone argument fills both phone and to and is the phone that gets hashed. The
        // cardnum, cardpwd, id and type values are sent as given and are not part of the hashed
        // string.
        StringBuffer strb = new StringBuffer();
        strb.append("Pay/recharge?phone=" + phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&to=" + phone);
        strb.append("&cardnum=" + cardNum);
        strb.append("&cardpwd=" + cardPwd);
        strb.append("&id=" + ids);
        strb.append("&type=" + type);
        strb.append("&sign=" + MD5.toMD5("recharge" + phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        // Max retries is 0 here, unlike most calls, so after a 15 s timeout errorListener is
        // called straight away and the recharge request is sent only once. With the default
        // policy, a slow first attempt would be followed by a second identical request.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //账号查询
    @Override
    public void AccountQuery(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Hashes the action word "getUser", the same word getUserInfo uses. For one phone both
        // calls therefore carry the same sign, and only their paths (User/ versus Fx/) tell them
        // apart.
        StringBuffer strb = new StringBuffer();
        strb.append("User/getUser?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("getUser" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取广告
    @Override
    public void AccountInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // config.phone is read at call time. If it is still null, string concatenation writes the
        // text "null" into both the phone parameter and the hashed string, and the request is
        // still queued.
        StringBuffer strb = new StringBuffer();
        strb.append("Ad/getAd?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("getAd" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //更多页面的图标
    @Override
    public void AccountMore(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests data for the More page from More/moreIco, hashed with "moreIco". The query
        // carries no parameters beyond phone, agent_id and sign.
        StringBuffer strb = new StringBuffer();
        strb.append("More/moreIco?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("moreIco" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void VerifyCode(String phone, String vCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests a verification message for the given phone, which fills both the query and the
        // hash. The vCode argument is not sent, because the code travels in Register's and
        // BackPwd's queries instead.
        StringBuffer strb = new StringBuffer();
        strb.append("Msg/sendMsg?phone=" + phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("sendMsg" + phone + Configure.sign_key + Configure.agent_id));
        // time is appended after sign. Query order does not affect the sign, since only the action
        // word, phone, key and agent id are hashed.
        strb.append("&time=" + Configure.vcode_time);
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void BackPwd(String phone, String vcode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends a password-recovery request for the phone argument with the code in vcode. Like
        // Register and Login, it signs with the argument and uses the https base address.
        StringBuffer strb = new StringBuffer();
        strb.append("User/findPwd?phone=" + phone);
        strb.append("&vcode=" + vcode);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("findPwd" + phone + Configure.sign_key + Configure.agent_id));
        String url = "https://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void ReTakePwd(String oldPwd, String newPwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Changes the stored user's password. The old and new values are sent as oldpwd and pwd,
        // and the hash covers only "rePwd" with config.phone, the key and the agent id.
        StringBuffer strb = new StringBuffer();
        strb.append("User/rePwd?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&oldpwd=" + oldPwd);
        strb.append("&pwd=" + newPwd);
        strb.append("&sign=" + MD5.toMD5("rePwd" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "https://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //更多——帮助
    @Override
    public void GetHelpInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches help content from More/help. It has the same shape as the other no-argument More
        // calls and differs only in path and action word.
        StringBuffer strb = new StringBuffer();
        strb.append("More/help?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("help" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //版本更新
    @Override
    public void UpdateVersion(String version, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Asks the server about an update for this client. model is fixed to android, and v
        // carries the version string as passed, so "2.1.0" is sent as v=2.1.0. Neither value
        // enters the hash.
        StringBuffer strb = new StringBuffer();
        strb.append("More/updateApp?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&model=android");
        strb.append("&v=" + version);
        strb.append("&sign=" + MD5.toMD5("updateApp" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //关于我们
    @Override
    public void GetAboutInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches the About page content from More/aboutUs, hashed with "aboutUs".
        StringBuffer strb = new StringBuffer();
        strb.append("More/aboutUs?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("aboutUs" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetFoundUrl(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The action word "getFindUrl" follows the path Ad/getFindUrl rather than this method's
        // name. Keep the two in step if the path changes.
        StringBuffer strb = new StringBuffer();
        strb.append("Ad/getFindUrl?phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("getFindUrl" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取回拨电话列表
    @Override
    public void GetBackNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Here the "?" is appended alone and phone starts without "&", so the query reads
        // "callbackNum?phone=..." with no empty pair in front.
        StringBuffer strb = new StringBuffer();
        strb.append("Voip/callbackNum?");
        strb.append("phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("callbackNum" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取通话记录
    @Override
    public void loadCallRecord(String position, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Loads call records with the position argument sent as p. Because the first appended pair
        // keeps its leading "&", the query starts "callLog?&phone=", which puts an empty pair
        // before phone.
        StringBuffer strb = new StringBuffer();
        strb.append("Voip/callLog?");
        strb.append("&phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&p=" + position);
        strb.append("&num=");
        strb.append("&sign=" + MD5.toMD5("callLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Hashes "getCate", as GetJinDMeua and GetPinDDMeua also do. For one phone all three
        // category calls carry the same sign, and only the path (Datk/, Jdk/ or the other segment)
        // chooses which list comes back.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getCate?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTBCommody(int page, int page_size, String search, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Searches goods with paging. page and page_size are written as decimal ints, so page 2
        // with size 20 gives page=2&page_size=20. Neither value is hashed.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getGoods?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&page=" + page);
        str.append("&page_size=" + page_size);
        // Uri.encode percent-escapes the search term, so "red shoes" becomes "red%20shoes" and an
        // "&" inside the term becomes %26 rather than starting a new parameter. order, by
        // contrast, is appended exactly as given.
        str.append("&search=" + Uri.encode(search));
        str.append("&order=" + order);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTopCommody(int page, int page_size, String search, String order, String type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same endpoint, same hash and same parameters as GetTBCommody, plus a type value appended
        // at the end. The server tells the two requests apart only by that extra type parameter.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getGoods?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&page=" + page);
        str.append("&page_size=" + page_size);
        str.append("&search=" + Uri.encode(search));
        str.append("&order=" + order);
        str.append("&type=" + type);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取商品详情
    @Override
    public void GetTBCommodyDital(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches one item's details by gid from Datk/getGoodsDetail. The action word
        // "getGoodsDetail" is shared with GetJinDGoodsDital and GetPinDDGoodsDital.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getGoodsDetail?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&gid=" + gid);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTBRecomment(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches a recommended-goods list from Datk/tuijGoods. It takes no parameters beyond the
        // signed phone and agent id.
        StringBuffer str = new StringBuffer();
        str.append("Datk/tuijGoods?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("tuijGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTBListCommody(String cate_id, int page, int pageSize, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Lists goods in the category cate_id, one page at a time. pageSize is sent as page_size.
        // The hash word "getCateGoods" is also used by the Jdk and other-segment category-goods
        // calls.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getCateGoods?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getCateGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&cate_id=" + cate_id);
        str.append("&page=" + page);
        str.append("&page_size=" + pageSize);
        str.append("&order=" + order);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //商品——获取优惠券链接
    @Override
    public void GetTBCoupon(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests the coupon link for item gid from Datk/getQuanLink, hashed with "getQuanLink".
        // GetJinDGoodsquan and GetPinDDGoodsquan use the same word.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getQuanLink?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getQuanLink" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&gid=" + gid);

        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTBListMsg(String orderSn, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Looks up one order by orderSn. This request uses GET rather than POST; with a null body
        // Volley sends the same query string, so only the HTTP method differs from
        // GetTBListReward.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getOrderInfo?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getOrderInfo" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&order_sn=" + orderSn);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetTBListReward(String orderSn, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Posts the same order_sn to Datk/receiveOrderPrice with the default retry policy. After a
        // timeout this request can therefore be sent a second time.
        StringBuffer str = new StringBuffer();
        str.append("Datk/receiveOrderPrice?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("receiveOrderPrice" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&order_sn=" + orderSn);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetMyTbQuan(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through the user's coupons, sending size as page_size. page and size are plain
        // ints and are not hashed.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getCoupons?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getCoupons" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void UploadFile(String name, File file, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The nickname passes through Uri.encode, so spaces and non-ASCII characters reach the
        // server as percent escapes. This request uses the https base address, as Register, Login,
        // BackPwd and ReTakePwd do.
        StringBuffer str = new StringBuffer();
        str.append("Fx/uploadUserInfo?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("uploadUserInfo" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&nickname=" + Uri.encode(name));
        str.append("&usericon=" + file);

        String url = "https://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetCZorder(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through the recharge history at Pay/payLog, hashed with "payLog". The page and
        // size arguments go out as page and page_size.
        StringBuffer str = new StringBuffer();
        str.append("Pay/payLog?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("payLog" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //意见反馈
    @Override
    public void postSuggest(String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sends feedback text as contents. Uri.encode turns spaces, "&", "=" and non-ASCII text
        // into percent escapes, so free text cannot break the query apart.
        StringBuffer str = new StringBuffer();
        str.append("More/feedBack?phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&contents=" + Uri.encode(content));
        str.append("&sign=" + MD5.toMD5("feedBack" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取新闻内容
    @Override
    public void getNewsFromServer(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches news content from Ad/getNews. Only the path and the action word differ from the
        // other Ad/ calls.
        StringBuffer str = new StringBuffer();
        str.append("Ad/getNews?phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getNews" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取用户信息
    @Override
    public void getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches the user profile from Fx/getUser. It shares the hash word "getUser" with
        // AccountQuery, so for one phone both calls send an identical sign.
        StringBuffer str = new StringBuffer();
        str.append("Fx/getUser?phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getUser" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getGoodsNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches a goods count from Datk/getGoodsNum. It takes no parameters beyond the signed
        // phone and agent id.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getGoodsNum?phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getGoodsNum" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //上传推送token
    @Override
    public void postToken(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Registers a push token for the stored phone. platform is fixed to 1, and token is sent
        // as given without escaping; neither value is hashed.
        StringBuffer str = new StringBuffer();
        str.append("User/bindToken?phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&token=" + token);
        str.append("&platform=1");
        str.append("&sign=" + MD5.toMD5("bindToken" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取充值分享内容
    @Override
    public void getCZShare(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path and the action word are both spelled "getRechargeShara". The server matches
        // both, so the two must stay spelled alike.
        StringBuffer strb = new StringBuffer();
        strb.append("User/getRechargeShara?");
        strb.append("phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("getRechargeShara" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取首页广告位
    @Override
    public void getHomepageAd(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches the home page ad images from Ad/getIndexPic. Its query starts "?phone=" with no
        // empty pair.
        StringBuffer strb = new StringBuffer();
        strb.append("Ad/getIndexPic?");
        strb.append("phone=" + config.phone);
        strb.append("&agent_id=" + Configure.agent_id);
        strb.append("&sign=" + MD5.toMD5("getIndexPic" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + strb.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetMyTBCommody(int page, int page_size, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through goods at Datk/getZyGoods with the default POST and retry policy. The hash
        // word is "getZyGoods".
        StringBuffer str = new StringBuffer();
        str.append("Datk/getZyGoods?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getZyGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&page=" + page);
        str.append("&page_size=" + page_size);
        str.append("&search=" + order);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取专用——淘宝商品详情
    @Override
    public void GetZYCommodyDital(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The gid argument is sent as id here, not as gid as in GetTBCommodyDital. Callers pass
        // the same kind of value, but the server reads a different parameter name.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getZyGoodsDetail?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getZyGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&id=" + gid);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //专用获取优惠券链接
    @Override
    public void GetZYCoupon(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // As with GetZYCommodyDital, the item key goes out as id. The hash word is
        // "getZyQuanLink".
        StringBuffer str = new StringBuffer();
        str.append("Datk/getZyQuanLink?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getZyQuanLink" + config.phone + Configure.sign_key + Configure.agent_id));
        str.append("&id=" + gid);
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取专用淘宝商品分类
    @Override
    public void GetZYTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches the category list from Datk/getZyCate. Its query starts with "?&", like the
        // other Datk calls built with a leading ampersand.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getZyCate?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getZyCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetZYTBMenuList(int page, int page_size, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The id argument is sent as cate_id, and the page values are appended before sign. Their
        // position in the query does not affect the hash.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getZyCateGoods?");
        str.append("&phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&cate_id=" + id);
        str.append("&page=" + page);
        str.append("&page_size=" + page_size);
        str.append("&sign=" + MD5.toMD5("getZyCateGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //每日签到
    @Override
    public void GetSignIn(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Each call posts a new sign-in request. Under the default policy, a timed-out attempt is
        // retried once, so the server may receive it twice.
        StringBuffer str = new StringBuffer();
        str.append("More/jfSignIn?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("jfSignIn" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    @Override
    public void GetAllGoods(String search, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Searches across all goods. The search term is percent-escaped with Uri.encode before it
        // goes into the query.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getAllGoods?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&search=" + Uri.encode(search));
        str.append("&sign=" + MD5.toMD5("getAllGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取用户存款信息
    @Override
    public void getUserDeposit(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches deposit information by GET instead of POST. The query and hash are built as in
        // every other call; only the HTTP method differs.
        StringBuffer str = new StringBuffer();
        str.append("Union/getUserInfo?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getUserInfo" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getDepositSetting(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches deposit settings from Union/getSystem. It takes no parameters beyond the signed
        // phone and agent id.
        StringBuffer str = new StringBuffer();
        str.append("Union/getSystem?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getSystem" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getAddDeposit(String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The order argument is sent as order_sn, placed before agent_id. Query order does not
        // matter because the hash covers only the fixed four parts.
        StringBuffer str = new StringBuffer();
        str.append("Union/getOrderUnion?");
        str.append("phone=" + config.phone);
        str.append("&order_sn=" + order);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getOrderUnion" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void setAccount(String type, String account, String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Saves a payout account: type, account and name go out as type, account and user,
        // appended as given without escaping. The name parameter is sent under the key user.
        StringBuffer str = new StringBuffer();
        str.append("Union/setAccount?");
        str.append("phone=" + config.phone);
        str.append("&type=" + type);
        str.append("&account=" + account);
        str.append("&user=" + name);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("setAccount" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getApplyTx(String money, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests a withdrawal of money, sent as price exactly as passed, for example "50.00".
        // The amount is not part of the hash.
        StringBuffer str = new StringBuffer();
        str.append("Union/applyTx?");
        str.append("phone=" + config.phone);
        str.append("&price=" + money);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("applyTx" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        // Zero retries, as in AccountRecharge. A timeout after 15 s goes straight to
        // errorListener, so the withdrawal request is sent only once per call.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getCunKuanLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through deposit records at Union/getCunKuanLog. The page and size arguments are
        // sent as page and page_size, and each log call hashes its own action word.
        StringBuffer str = new StringBuffer();
        str.append("Union/getCunKuanLog?");
        str.append("phone=" + config.phone);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getCunKuanLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getLiXiLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through interest records at Union/getLiXiLog. It takes the same page and size
        // arguments as the other Union log calls.
        StringBuffer str = new StringBuffer();
        str.append("Union/getLiXiLog?");
        str.append("phone=" + config.phone);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getLiXiLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getShenQinLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through application records at Union/getShenQinLog, hashed with "getShenQinLog".
        StringBuffer str = new StringBuffer();
        str.append("Union/getShenQinLog?");
        str.append("phone=" + config.phone);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getShenQinLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getUserLower(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through users listed under the current one, at Fx/getUserLower rather than a
        // Union/ path.
        StringBuffer str = new StringBuffer();
        str.append("Fx/getUserLower?");
        str.append("phone=" + config.phone);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getUserLower" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getLastToUser(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches data from Union/getLastToUser. It takes no parameters beyond the signed phone
        // and agent id.
        StringBuffer str = new StringBuffer();
        str.append("Union/getLastToUser?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getLastToUser" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getLastCunKuanLog(int page, int size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pages through the latest deposit records. Here agent_id comes before the page values,
        // which does not change the sign.
        StringBuffer str = new StringBuffer();
        str.append("Union/getLastCunKuanLog?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&sign=" + MD5.toMD5("getLastCunKuanLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取京东商品分类
    @Override
    public void GetJinDMeua(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches the category list under the Jdk/ path. This call always uses Jdk/, whatever
        // config.isJD holds.
        StringBuffer str = new StringBuffer();
        str.append("Jdk/getCate?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取京东商品分类列表
    @Override
    public void GetJinDMeuaGoods(int page, int size, String order, String cate_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Lists one category's goods under the Jdk/ path. Its argument order is page, size, order
        // and cate_id, which differs from GetTBListCommody's cate_id-first order.
        StringBuffer str = new StringBuffer();
        str.append("Jdk/getCateGoods?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&order=" + order);
        str.append("&cate_id=" + cate_id);
        str.append("&sign=" + MD5.toMD5("getCateGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取京东或拼多多商品详情
    @Override
    public void GetJinDGoodsDital(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The query is built without a path prefix, and the base address is chosen afterwards. One
        // set of parameters and one sign then serve both back ends.
        StringBuffer str = new StringBuffer();
        str.append("getGoodsDetail?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&gid=" + id);
        str.append("&sign=" + MD5.toMD5("getGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id));

        String url;
        // config.isJD is read on each call. When true, the URL becomes base +
        // "Jdk/getGoodsDetail?phone=..."; when false, the same query goes to the other segment.
        // The sign is the same in both cases, because the segment is not hashed.
        if (config.isJD) {
            url = "http://api.example/api/Jdk/" + str.toString();
        } else {
            url = "http://api.example/api/Pinduoduo/" + str.toString();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取京东或拼多多商品优惠券链接
    @Override
    public void GetJinDGoodsquan(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests a coupon link using the same split as GetJinDGoodsDital: the query is built
        // first, and the isJD flag picks the path afterwards.
        StringBuffer str = new StringBuffer();
        str.append("getQuanLink?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&gid=" + id);
        str.append("&sign=" + MD5.toMD5("getQuanLink" + config.phone + Configure.sign_key + Configure.agent_id));

        String url;
        // With isJD true the request goes to Jdk/getQuanLink; otherwise it goes to getQuanLink
        // under the other segment. The hash word and sign are the same either way.
        if (config.isJD) {
            url = "http://api.example/api/Jdk/" + str.toString();
        } else {
            url = "http://api.example/api/Pinduoduo/" + str.toString();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //京东或拼多多商品搜索
    @Override
    public void GetJDGoods(int page, int size, String search, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Searches goods on whichever back end config.isJD selects. The search term is
        // percent-escaped, while order is sent as given.
        StringBuffer str = new StringBuffer();
        str.append("getGoods?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&search=" + Uri.encode(search));
        str.append("&order=" + order);
        str.append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url;
        // Switching isJD between two searches sends identical query strings to different paths. A
        // caller can therefore change back end without rebuilding any parameters.
        if (config.isJD) {
            url = "http://api.example/api/Jdk/" + str.toString();
        } else {
            url = "http://api.example/api/Pinduoduo/" + str.toString();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    @Override
    public void GetDDQGoods(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches goods from Datk/getDdqGoods. It takes no parameters beyond the signed phone and
        // agent id.
        StringBuffer str = new StringBuffer();
        str.append("Datk/getDdqGoods?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getDdqGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void GetChouJiangLink(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches the lottery link data from User/lottery, hashed with "lottery".
        StringBuffer str = new StringBuffer();
        str.append("User/lottery?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("lottery" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取拼多多商品分类
    @Override
    public void GetPinDDMeua(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Always uses the segment that the isJD methods pick when the flag is false, whatever
        // config.isJD holds.
        StringBuffer str = new StringBuffer();
        str.append("Pinduoduo/getCate?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&sign=" + MD5.toMD5("getCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取拼多多商品分类列表
    @Override
    public void GetPinDDMeuaGoods(int page, int size, String order, String cate_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Lists one category's goods under the same fixed segment as GetPinDDMeua. Its arguments
        // are in the same order as GetJinDMeuaGoods.
        StringBuffer str = new StringBuffer();
        str.append("Pinduoduo/getCateGoods?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&order=" + order);
        str.append("&cate_id=" + cate_id);
        str.append("&sign=" + MD5.toMD5("getCateGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取拼多多商品详情
    @Override
    public void GetPinDDGoodsDital(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fetches item details under the fixed segment, without checking config.isJD. For the same
        // id, its URL equals the one GetJinDGoodsDital builds when isJD is false.
        StringBuffer str = new StringBuffer();
        str.append("Pinduoduo/getGoodsDetail?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&gid=" + id);
        str.append("&sign=" + MD5.toMD5("getGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //获取拼多多商品优惠券链接
    @Override
    public void GetPinDDGoodsquan(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requests a coupon link under the fixed segment. For the same id, it matches
        // GetJinDGoodsquan's URL when isJD is false.
        StringBuffer str = new StringBuffer();
        str.append("Pinduoduo/getQuanLink?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&gid=" + id);
        str.append("&sign=" + MD5.toMD5("getQuanLink" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //拼多多商品搜索
    @Override
    public void GetPinDDGoods(int page, int size, String search, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Searches under the fixed segment, with the term passed through Uri.encode. For the same
        // arguments, it equals GetJDGoods with isJD false.
        StringBuffer str = new StringBuffer();
        str.append("Pinduoduo/getGoods?");
        str.append("phone=" + config.phone);
        str.append("&agent_id=" + Configure.agent_id);
        str.append("&page=" + page);
        str.append("&page_size=" + size);
        str.append("&search=" + Uri.encode(search));
        str.append("&order=" + order);
        str.append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = "http://api.example/api/" + str.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void getPddImagList(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No query, agent_id or sign is added: the caller's url is used as given and must be a
        // full address. The POST, null body, retry policy and callbacks are the same as in every
        // other method.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

}
