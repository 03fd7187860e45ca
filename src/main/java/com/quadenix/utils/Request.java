/*
 * Wraps one remote SOAP service: each public method packs its arguments into a string map, calls
 * doPost with an operation name, and turns the JSON text that comes back into a status code, a
 * bean list or a string. doPost builds the SOAP 1.2 envelope, sends it and hands back the raw
 * reply text, or null on any failure. The other methods parse that text with org.json. Some also
 * write into shared application state: MyApp.userInfo, MyApp.gList, MyApp.shopInfos, MyApp.count,
 * and the MyApp.editor preferences. Every call blocks until the reply arrives, so these methods
 * belong off the UI thread.
 */
package com.quadenix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quadenix.app.MyApp;
import com.quadenix.bean.Advert;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.bean.CouponInfo;
import com.quadenix.bean.DisMessage;
import com.quadenix.bean.MyReservation;
import com.quadenix.bean.ProductionType;
import com.quadenix.bean.ProdutionInfo;
import com.quadenix.bean.ShopInfo;
import com.quadenix.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds no instance state; every member is static, so callers use it as a plain function library.
 */
public class Request {

    private static final String TAG = "Request";

    /**
     * Every public wrapper below puts this value into its map under "key" itself, because doPost
     * adds nothing beyond the map it is given.
     */
    private static final String SERVICE_KEY = "YOUR_SERVICE_KEY";

    /**
     * Returns the service's reply as text, or null when the call throws or the envelope holds no
     * response. Callers tell a network failure apart from a server answer only by that null.
     */
    public static String doPost(String method, Map<String, String> params) {
        Log.d("mothed:", method);
        // The operation name passed in serves twice: here as the SOAP body element name, and below
        // as the tail of the SOAPAction header.
        SoapObject request = new SoapObject(CommonConfig.NAME_SPACE, method);

        // 设置请求参数
        Set<String> keys = params.keySet();
        // Properties are added in HashMap iteration order, which is not the order the caller put
        // them in.
        for (String key : keys) {
            request.addProperty(key, params.get(key));
            // 密码不写入日志
            Log.d(key, "password".equals(key) ? "******" : params.get(key));
        }

        // SOAP 1.2
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
        envelope.bodyOut = request;
        // Switches ksoap2 to the serialization style .NET web services expect, such as
        // namespace-qualified parameter elements.
        envelope.dotNet = true;

        envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
        HttpTransportSE ht = new HttpTransportSE(CommonConfig.BASE_URL);
        // Debug mode keeps the raw request and response text on the transport object.
        ht.debug = true;
        try {
            // The SOAPAction is a plain concatenation with no separator added. For example, a
            // namespace "N/" and method "UserLogin" give "N/UserLogin", so the namespace must
            // already end with whatever separator the service expects.
            ht.call(CommonConfig.NAME_SPACE + method, envelope);
            // 判断是否请求成功
            if (envelope.getResponse() != null) {
                // 获取返回的数据
                SoapPrimitive object = (SoapPrimitive) envelope.getResponse();
                // 获取返回的结果
                String result = object.toString();
                // The reply is expected to be a single primitive value holding the JSON text that
                // the callers parse.
                Log.d("doPost返回:", object.toString());
                return result;
            }

        } catch (Exception e) {
            // Any exception ends here with null. This covers I/O errors, SOAP faults raised by
            // getResponse, and a ClassCastException when the reply is not a primitive.
            e.printStackTrace();
            Log.d("dopost", "异常");
            return null;
        }
        // Reached only when the call succeeded but the envelope carried no response.
        return null;
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @return -1：网络异常；0：登录失败；1：登录成功
     */
    public static int doUserLogin(String username, String password) {

        // Stays -1 when doPost returns null or when any parse step throws, so -1 covers both
        // network and malformed-reply cases.
        int mRet = -1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("username", username);
        map.put("password", password);
        try {
            String ret = doPost("UserLogin", map);
            if (ret == null) {
                Log.e("请求doUserLogin方法", "网络异常，无返回值！");
            } else {
                JSONObject mJson = new JSONObject(ret);
                // A missing or non-numeric "result" throws into the catch below and leaves -1.
                int result = mJson.getInt("result");
                if (result == 0) {
                    mRet = 0;
                } else {
                    // Any non-zero result, negative values included, is treated as a successful
                    // login.
                    UserInfo mInfo = new UserInfo();
                    mInfo.setUsername(mJson.getString("username"));
                    mInfo.setUserid(mJson.getString("userid"));
                    mInfo.setCardnumber(mJson.getString("cardnumber"));
                    mInfo.setCardtype(mJson.getString("cardtype"));
                    mInfo.setPhone(mJson.getString("phone"));
                    mInfo.setRelname(mJson.getString("realname"));
                    // Keeps only the text before the first space, so a value such as "A B" becomes
                    // "A". An empty birthday is skipped and stays unset on the new UserInfo.
                    if (!TextUtils.isEmpty(mJson.getString("birthday"))) {
                        mInfo.setBirthday(mJson.getString("birthday")
                                .split(" ")[0]);
                    }
                    mInfo.setSex(mJson.getString("sex"));
                    // Published only after every field has been read. If any key is missing, the
                    // exception fires first, and the previously stored user info is left
                    // untouched.
                    MyApp.userInfo = mInfo;
                    mRet = 1;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Request", "出现异常");
        }
        return mRet;

    }

    /**
     * 获取服务器版本，链接，版本号
     *
     * @param context
     * @param shopid
     * @return "-1"：网络异常；"0"：无版本信息；否则为 链接 + 空格 + 版本号
     */
    public static String GetProgramVersion(Context context, String shopid) {
        // Keeps "-1" when there is no reply or the reply cannot be parsed.
        String shuoming = "-1";
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        map.put("program", "apk");

        String rel = doPost("GetProgramVersion", map);
        if (rel == null) {
            Log.e("请求GetProgramVersion方法", "网络异常，无返回值！");

        } else {
            try {
                JSONObject mJson = new JSONObject(rel);
                int result = mJson.getInt("result");
                // Only a result of exactly 1 is success here; every other value, negative ones
                // included, yields "0".
                if (result == 1) {
                    StringBuffer sb = new StringBuffer();
                    String versionName = mJson.getString("version");
                    String urlString = mJson.getString("program");

                    // An empty version from the server falls back to the version name of the
                    // installed app, so the returned pair always has a non-empty second part.
                    if (versionName.equals("")) {
                        versionName = Tools.getTools().getVersionName(context);
                    }
                    // Joins with a single space: program "P" and version "V" give "P V".
                    sb.append(urlString).append(" ").append(versionName);
                    shuoming = sb.toString();
                } else {
                    shuoming = "0";
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Request", "GetProgramVersion出现异常");
            }
        }
        return shuoming;

    }

    /**
     * 获取服务器最新消息
     *
     * @param shopid
     * @return 最新消息
     */
    public static String GetMsg(String shopid) {

        String mRet = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        try {
            String ret = doPost("GetMsg", map);
            // A null reply or any parse failure lands in the empty catch below, so null means both
            // "no message" and "request failed".
            JSONObject mJson = new JSONObject(ret);
            mRet = mJson.getString("msg");
        } catch (Exception e) {

        }
        return mRet;

    }

    /**
     * 查询团体活动数据
     *
     * @param shopid
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static List<DisMessage> getDisMessagesList(String shopid,
                                                      int pageindex, int pagesize) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        // Page numbers are sent as decimal strings, because every SOAP property here is a String.
        map.put("pageindex", pageindex + "");
        map.put("pagesize", pagesize + "");
        List<DisMessage> list;
        try {

            String ret = doPost("GetActivity", map);
            JSONObject mJsonObject = new JSONObject(ret);
            // The total count is parsed and committed to preferences before the list is read. A
            // failure later in the list still leaves the new count stored, and a non-numeric count
            // aborts the whole parse into the catch.
            String counts = mJsonObject.getString("count");
            MyApp.editor.putInt("DisMessageCount", Integer.parseInt(counts));
            MyApp.editor.commit();
            JSONArray mCatteList = mJsonObject.getJSONArray("list");
            // pagesize is only the initial capacity; the list grows to however many entries the
            // server returns.
            list = new ArrayList<DisMessage>(pagesize);
            DisMessage disMessage;
            int length = mCatteList.length();
            JSONObject mCatte;
            for (int i = 0; i < length; i++) {
                mCatte = mCatteList.getJSONObject(i);
                disMessage = new DisMessage();
                disMessage.setLid(mCatte.getString("lid"));
                disMessage.setAddTime(mCatte.getString("addtime"));
                disMessage.setTitle(mCatte.getString("title"));
                disMessage.setContent(mCatte.getString("content"));
                disMessage.setImagePath(mCatte.getString("covermap"));
                disMessage.setContentImage(mCatte.getString("detailing"));
                list.add(disMessage);
            }
            Log.d("Request", "getDisMessagesList");
        } catch (Exception e) {
            Log.e("请求getDisMessagesList方法", "网络异常！");
            // Never returns null. A null reply, a parse error or a missing key all give an empty
            // list, so callers cannot tell failure from an empty page.
            list = new ArrayList<DisMessage>(5);
        }
        return list;
    }

    /**
     * 广告
     *
     * @param shopid
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static List<Advert> getAdvert(String shopid, int pageindex,
                                         int pagesize) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        map.put("pageindex", pageindex + "");
        map.put("pagesize", pagesize + "");
        List<Advert> list;
        try {
            String ret = doPost("GetAdsList", map);
            JSONObject mJsonObject = new JSONObject(ret);
            // Unlike the activity and staff queries, no total count is read or stored for adverts.
            JSONArray mCatteList = mJsonObject.getJSONArray("list");
            list = new ArrayList<Advert>(pagesize);
            int length = mCatteList.length();
            Advert advert;
            JSONObject mCatte;
            for (int i = 0; i < length; i++) {
                mCatte = mCatteList.getJSONObject(i);
                advert = new Advert();
                advert.setLid(mCatte.getString("lid"));
                advert.setAddTime(mCatte.getString("addtime"));
                advert.setTitle(mCatte.getString("title"));
                advert.setContent(mCatte.getString("content"));
                // Maps the server's "adspic" to the list image and "adsimg" to the detail image.
                advert.setImagePath(mCatte.getString("adspic"));
                advert.setContentImage(mCatte.getString("adsimg"));
                advert.setAdsurl(mCatte.getString("adsurl"));
                list.add(advert);
            }
            Log.d("Request", "getAdvert");

        } catch (Exception e) {
            Log.e("请求getAdvert方法", "网络异常！");
            list = new ArrayList<Advert>(5);
        }
        return list;
    }

    /**
     * 查找员工
     *
     * @param shopid
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static List<ArtificerInfo> getTechnician(String shopid,
                                                    int pageindex, int pagesize) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        map.put("pageindex", pageindex + "");
        map.put("pagesize", pagesize + "");
        List<ArtificerInfo> list;
        try {
            String ret = doPost("GetTechnician", map);
            JSONObject mJsonObject = new JSONObject(ret);
            String counts = mJsonObject.getString("count");
            // The total is committed under its own preferences key, separate from the activity
            // count.
            MyApp.editor.putInt("ArtificerCount", Integer.parseInt(counts));
            MyApp.editor.commit();
            JSONArray mCatteList = mJsonObject.getJSONArray("list");
            list = new ArrayList<ArtificerInfo>(pagesize);
            int length = mCatteList.length();
            ArtificerInfo artificerInfo;
            JSONObject mCatte;
            for (int i = 0; i < length; i++) {
                mCatte = mCatteList.getJSONObject(i);
                artificerInfo = new ArtificerInfo();
                artificerInfo.setLid(mCatte.getString("lid"));
                artificerInfo.setAddtime(mCatte.getString("addtime"));
                artificerInfo.setSex(mCatte.getString("sex"));
                // The staff name comes from "title", the level from "jobcategory" and the
                // specialty from "specialty".
                artificerInfo.setName(mCatte.getString("title"));
                artificerInfo.setContent(mCatte.getString("content"));
                artificerInfo.setSpecialize(mCatte.getString("specialty"));
                artificerInfo.setLev(mCatte.getString("jobcategory"));
                artificerInfo.setPhone(mCatte.getString("phone"));
                artificerInfo.setImagePath(mCatte.getString("photo"));
                artificerInfo.setPracticing(mCatte.getString("practicing"));
                list.add(artificerInfo);
            }
            Log.d("Request", "getTechnician");
        } catch (Exception e) {
            Log.e("请求getTechnician方法", "网络异常！");
            // Any failure returns an empty list rather than null, matching getDisMessagesList.
            list = new ArrayList<ArtificerInfo>(5);
        }
        return list;
    }

    /**
     * 查询套餐数据
     *
     * @param shopid
     * @return
     */
    public static List<com.quadenix.bean.Package> getPackage(String shopid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        // A fixed first page of up to 1000 entries fetches all packages in one request, so no
        // paging is exposed to callers.
        map.put("pageindex", "1");
        map.put("pagesize", "1000");
        List<com.quadenix.bean.Package> list;
        // Called outside the try because doPost already catches its own exceptions and signals
        // failure with null.
        String ret = doPost("GetPackage", map);
        try {
            if (ret == null) {
                // Returns null for a failed request, while a reply with result 0 gives an empty
                // list. Callers must check for null before using the list.
                list = null;
            } else {
                list = new ArrayList<com.quadenix.bean.Package>();
                JSONObject mJsonObject = new JSONObject(ret);
                int result = mJsonObject.getInt("result");
                if (result != 0) {
                    JSONArray mCatteList = mJsonObject.getJSONArray("list");
                    int length = mCatteList.length();
                    com.quadenix.bean.Package packageInfo;
                    JSONObject mCatte;
                    for (int i = 0; i < length; i++) {
                        mCatte = mCatteList.getJSONObject(i);
                        packageInfo = new com.quadenix.bean.Package();
                        packageInfo.setLid(mCatte.getString("lid"));
                        packageInfo.setAddtime(mCatte.getString("addtime"));
                        packageInfo.setContent(mCatte.getString("content"));
                        packageInfo.setImagePath(mCatte.getString("covermap"));
                        packageInfo.setTitle(mCatte.getString("title"));
                        // The server field is spelled "pice" and is read under that exact key.
                        packageInfo.setPrice(mCatte.getString("pice"));
                        packageInfo.setContentImagePath(mCatte
                                .getString("detailing"));
                        // Type "2" marks packages, while GetProduct marks its items "1", so mixed
                        // lists can tell the two apart.
                        packageInfo.setType("2");
                        list.add(packageInfo);
                    }
                    Log.d("Request", "Hairdress");
                }
            }
        } catch (Exception e) {
            Log.e("请求getPackage方法", "网络异常");
            list = null;
        }
        return list;
    }

    /**
     * 查询产品数据
     *
     * @param production
     * @return
     */
    public static List<ProdutionInfo> GetProduct(ProductionType production) {
        String ret;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        // production must be non-null; its getters run before the try, and any exception there
        // propagates to the caller.
        map.put("shopid", production.getShopid());
        map.put("typeid", production.getLid());
        // Page 1 with size 10000 fetches every product of the type in one call.
        map.put("pagesize", "10000");
        map.put("pageindex", "1");
        List<ProdutionInfo> list;
        JSONArray jsonArray;
        try {
            ret = doPost("GetProduct", map);
            if (ret == null) {
                list = null;
            } else {
                JSONObject mJson = new JSONObject(ret);
                int result = mJson.getInt("result");
                list = new ArrayList<ProdutionInfo>();
                // A zero result gives an empty list, while a null reply gives null.
                if (result != 0) {
                    ProdutionInfo info;
                    jsonArray = mJson.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        info = new ProdutionInfo();
                        JSONObject object = jsonArray.getJSONObject(i);
                        info.setAddtime(object.getString("addtime"));
                        info.setTitle(object.getString("title"));
                        info.setLid(object.getString("lid"));
                        info.setContent(object.getString("content"));
                        info.setRegularprice(object.getString("regularprice"));
                        info.setSpecialprice(object.getString("specialprice"));
                        info.setCovermap(object.getString("covermap"));
                        info.setDetailing(object.getString("detailing"));
                        info.setType("1");
                        list.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("请求GetProduct方法", "网络异常");
            list = null;
        }
        return list;
    }

    /**
     * 查询所有产品类型
     *
     * @return
     */
    public static int GetProductType() {

        int mRet = -1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        // Always queries the default shop from CommonConfig; there is no shop parameter.
        map.put("shopid", CommonConfig.DEFAULT_SHOPID);
        String ret = doPost("GetProductType", map);
        if (ret != null) {
            try {
                JSONObject mJsonObject = new JSONObject(ret);
                int result = mJsonObject.getInt("result");
                if (result == 0) {
                    mRet = 0;
                } else {
                    JSONArray mCatteList = mJsonObject.getJSONArray("list");
                    JSONObject mCatte;
                    int length = mCatteList.length();
                    ProductionType info;
                    for (int i = 0; i < length; i++) {
                        mCatte = mCatteList.getJSONObject(i);
                        info = new ProductionType();
                        info.setLid(mCatte.getString("lid"));
                        info.setAddtime(mCatte.getString("addtime"));
                        info.setTypeName(mCatte.getString("typeName"));
                        info.setShopid(mCatte.getString("shopId"));
                        // Types are appended to the shared MyApp.gList, and nothing here clears
                        // it. If parsing fails partway, the entries added so far remain while the
                        // return value stays -1.
                        MyApp.gList.add(info);
                    }
                    mRet = 1;
                }
            } catch (Exception e) {
                // Any parse failure keeps -1, the same code as a null reply.
                Log.e("请求GetProductType方法", "网络异常");
            }
        }
        return mRet;

    }
    /**
     * 获取店铺信息
     *
     * @param shopid
     * @return -1 网络异常 0:无添加的信息
     */
    public static int getShopInfo(String shopid) {
        int shuoming = -1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);

        String re = doPost("GetShopInfo", map);
        if (re == null) {
            Log.e("请求getShopInfo方法", "网络异常，无返回值！");
        } else {
            try {
                JSONObject mJson = new JSONObject(re);
                int result = mJson.getInt("result");
                if (result == 0) {
                    // 0 means the server reported no shop information; 1 means the list was
                    // parsed.
                    shuoming = 0;
                } else {
                    JSONArray shoplist = mJson.getJSONArray("shoplist");

                    for (int i = 0; i < shoplist.length(); i++) {
                        ShopInfo shopInfo = new ShopInfo();
                        // The server's "lid" becomes the shop id.
                        shopInfo.setShopid(shoplist.getJSONObject(i).getString("lid"));
                        shopInfo.setShopname(shoplist.getJSONObject(i)
                                .getString("shopname"));
                        // The keys "Latitude" and "Longitude" are capitalised, unlike the other
                        // keys. org.json's getDouble also accepts numeric strings.
                        shopInfo.setLatitude(shoplist.getJSONObject(i)
                                .getDouble("Latitude"));
                        shopInfo.setLongitude(shoplist.getJSONObject(i)
                                .getDouble("Longitude"));
                        shopInfo.setPhone(shoplist.getJSONObject(i).getString(
                                "phone"));
                        shopInfo.setOthermes(shoplist.getJSONObject(i)
                                .getString("othermes"));
                        shopInfo.setIntroduction(shoplist.getJSONObject(i)
                                .getString("introduction"));
                        shopInfo.setAddress(shoplist.getJSONObject(i)
                                .getString("address"));
                        shopInfo.setBus(shoplist.getJSONObject(i).getString(
                                "bus"));
                        JSONArray imgList = shoplist.getJSONObject(i)
                                .getJSONArray("list");
                        // Each element of the shop's nested "list" contributes its "photo" value
                        // to the shop's image paths, in server order.
                        for (int j = 0; j < imgList.length(); j++) {
                            shopInfo.getImaPaths().add(
                                    imgList.getJSONObject(j).getString("photo"));
                        }
                        // Shops are appended to the shared MyApp.shopInfos. Shops added before a
                        // parse failure stay there even though the method then returns -1.
                        MyApp.shopInfos.add(shopInfo);

                    }
                    shuoming = 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("Request", "出现异常");
            }
        }
        return shuoming;

    }

    /**
     * 注册
     *
     * @param shopid
     * @param user
     * @param sex
     * @return -1=程序出现异常，0：注册失败，1：成功
     */
    public static int registerAC(String shopid, UserInfo user, String sex) {

        int mRet = -1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        map.put("username", user.getUsername());
        // The password goes to doPost unmasked; only doPost's own logging replaces it with
        // asterisks.
        map.put("password", user.getPassword());
        map.put("realname", user.getRelname());
        map.put("cardnumber", user.getCardnumber());
        // Birthday is always sent empty on registration, whatever the UserInfo holds.
        map.put("birthday", "");
        map.put("phone", user.getPhone());
        // Sex comes from the separate argument rather than from the UserInfo.
        map.put("sex", sex);
        String re = doPost("UserRegister", map);
        try {
            if (re == null) {
                Log.e("请求registerAC方法", "网络异常，无返回值！");
            } else {

                JSONObject mJson = new JSONObject(re);
                int result = mJson.getInt("result");
                if (result == 0) {
                    mRet = 0;
                } else {
                    // Any non-zero result counts as success.
                    mRet = 1;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Request", "出现异常");
        }
        return mRet;

    }

    /**
     * 用户修改个人信息
     *
     * @param userInfo
     * @return -1=异常 0=修改失败 1=修改成功
     */
    public static int UserEdit(UserInfo userInfo, String sex) {

        int mRet = -1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("userid", userInfo.getUserid());
        map.put("realname", userInfo.getRelname());
        map.put("phone", userInfo.getPhone());
        map.put("sex", sex);
        // Address, email and birthday are sent only when non-empty. Otherwise their keys are left
        // out of the request entirely rather than sent blank.
        if (!TextUtils.isEmpty(userInfo.getAddress())) {
            map.put("address", userInfo.getAddress());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            map.put("email", userInfo.getEmail());
        }
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            map.put("birthday", userInfo.getBirthday());
        }

        // Android's Log throws on a null message, so sex, phone, real name and user id must be
        // non-null here. These calls run outside any try.
        Log.d("sex", sex);// 性别
        Log.d("phone", userInfo.getPhone());// 电话
        Log.d("relname", userInfo.getRelname());// 真实姓名
        Log.d("userid", userInfo.getUserid());
        // String.valueOf turns a null optional field into the text "null", so logging it cannot
        // throw.
        Log.d("address", String.valueOf(userInfo.getAddress()));// 地址
        Log.d("email", String.valueOf(userInfo.getEmail()));// 电子邮件
        Log.d("birthday", String.valueOf(userInfo.getBirthday()));// 生日

        String re = doPost("UserEdit", map);
        try {
            if (re == null) {
                Log.e("请求UserEdit方法", "网络异常，无返回值！");
            } else {

                JSONObject mJson = new JSONObject(re);
                int result = mJson.getInt("result");
                if (result == 0) {
                    mRet = 0;
                } else {
                    mRet = 1;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Request", "出现异常");
        }
        return mRet;

    }

    /**
     * 获取优惠券
     *
     * @param userid
     * @param pagaIndex
     * @param pageSize
     * @return 优惠券列表，网络异常或无数据时为 null
     */
    public static List<CouponInfo> GetPreferential(String userid, int pagaIndex,
                                                   int pageSize) {
        // Starts as an empty list, but each failure path below replaces it with null. Callers only
        // ever see a filled list or null.
        List<CouponInfo> list = new ArrayList<CouponInfo>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("userid", userid);
        // Coupons are always looked up for the default shop from CommonConfig.
        map.put("shopid", CommonConfig.DEFAULT_SHOPID);
        map.put("pageindex", String.valueOf(pagaIndex));
        map.put("pagesize", String.valueOf(pageSize));
        try {
            String rel = doPost("GetPreferential", map);
            if (rel == null) {
                list = null;
            } else {
                JSONObject mObject = new JSONObject(rel);
                int result = mObject.getInt("result");
                // A zero result returns null rather than an empty list, as the javadoc states.
                if (result == 0) {
                    list = null;
                } else {
                    // The total coupon count is stored in the shared MyApp.count before the list
                    // is read, so it is updated even when a later entry fails to parse.
                    MyApp.count = mObject.getInt("count");
                    JSONArray jArray = mObject.getJSONArray("list");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject info = jArray.getJSONObject(i);
                        CouponInfo couponInfo = new CouponInfo();
                        couponInfo.setAddtime(info.getString("addtime"));
                        couponInfo.setBegintime(info.getString("begintime"));
                        couponInfo.setContent(info.getString("content"));
                        couponInfo.setCovermap(info.getString("covermap"));
                        couponInfo.setDetailing(info.getString("detailing"));
                        couponInfo.setEndtime(info.getString("endtime"));
                        couponInfo.setLid(info.getString("lid"));
                        couponInfo.setStatus(info.getString("status"));
                        couponInfo.setTitle(info.getString("title"));
                        list.add(couponInfo);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("请求GetPreferential方法", "网络异常");
            list = null;
        }

        return list;

    }

    /**
     * 查询我的预约
     *
     * @param shopid
     * @param userid
     * @param pagaIndex
     * @param pageSize
     * @return 预约列表，网络异常或无数据时为 null
     */
    public static List<MyReservation> GetReservationList(String shopid,
                                                         String userid, int pagaIndex, int pageSize) {
        List<MyReservation> list = new ArrayList<MyReservation>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("userid", userid);
        map.put("shopid", shopid);
        map.put("pageindex", String.valueOf(pagaIndex));
        map.put("pagesize", String.valueOf(pageSize));
        try {
            String rel = doPost("GetReservationList", map);
            if (rel == null) {
                list = null;
            } else {
                JSONObject mObject = new JSONObject(rel);
                int result = mObject.getInt("result");
                if (result == 0) {
                    list = null;
                } else {
                    // Reservations arrive under "record", not "list" as in the other queries.
                    JSONArray jArray = mObject.getJSONArray("record");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject info = jArray.getJSONObject(i);
                        MyReservation reservation = new MyReservation();
                        reservation.setType(info.getString("type"));
                        reservation.setOrderstate(info.getString("orderstate"));
                        reservation.setReservation(info
                                .getString("reservation"));
                        Log.d("type", reservation.getType());
                        Log.d("orderstate", reservation.getOrderstate());
                        Log.d("reservation", reservation.getReservation());
                        list.add(reservation);
                    }
                    // Only three fields are copied from each record; any other fields in the reply
                    // are ignored.
                    Log.d("list", " " + list.size());
                }
            }

        } catch (JSONException e) {
            Log.e("请求GetReservationList方法", "网络异常");
            list = null;
        }

        return list;

    }

    /**
     * 获得员工排班时间列表
     *
     * @param technicianlid
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static List<ArtificerInfo> getRostering(String technicianlid,
                                                   int pageindex, int pagesize) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("technicianlid", technicianlid);
        map.put("pageindex", pageindex + "");
        map.put("pagesize", pagesize + "");
        List<ArtificerInfo> list;
        try {
            String ret = doPost("GetRostering", map);
            // A null reply makes this parse throw into the catch, so the method returns an empty
            // list instead of null.
            JSONObject mJsonObject = new JSONObject(ret);
            JSONArray mCatteList = mJsonObject.getJSONArray("list");
            list = new ArrayList<ArtificerInfo>();
            for (int i = 0; i < mCatteList.length(); i++) {

                ArtificerInfo artificerInfo = new ArtificerInfo();
                artificerInfo.setAddtime(mCatteList.getJSONObject(i).getString(
                        "addtime"));
                artificerInfo.setLid(mCatteList.getJSONObject(i).getString(
                        "lid"));
                artificerInfo.setName(mCatteList.getJSONObject(i).getString(
                        "technicianname"));
                artificerInfo.setRostering(mCatteList.getJSONObject(i)
                        .getString("rostering"));
                // The server key is spelled "statue" and supplies the schedule state.
                artificerInfo.setState(mCatteList.getJSONObject(i).getString(
                        "statue"));
                list.add(artificerInfo);
            }
            Log.d("Request", "getRostering");
        } catch (Exception e) {
            Log.e("请求getRostering方法", "网络异常");
            // Failures give an empty list, matching the other paged staff queries.
            list = new ArrayList<ArtificerInfo>(5);
        }
        return list;
    }

    /**
     * 添加预约
     *
     * @param shopid
     * @param userid
     * @param technicianid
     * @param rosteringid
     * @param type
     * @param ordertime
     * @param phone
     * @param realname
     * @param rosteringtime
     * @param productid
     * @param pronum
     * @param addetail
     * @param Remark
     * @return
     */
    public static int AddReservation(String shopid, String userid,
                                     String technicianid, String rosteringid, String type,
                                     String ordertime, String phone, String realname,
                                     String rosteringtime, String productid, String pronum,
                                     String addetail, String Remark) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        map.put("userid", userid);
        map.put("technicianid", technicianid);
        map.put("rosteringid", rosteringid);
        map.put("type", type);

        map.put("ordertime", ordertime);
        map.put("phone", phone);
        map.put("realname", realname);

        map.put("productid", productid);
        map.put("pronum", pronum);
        // addetail is sent under "typeInfo" and Remark under "remark"; the Java parameter names
        // differ from the wire names.
        map.put("typeInfo", addetail);
        map.put("remark", Remark);
        map.put("rosteringtime", rosteringtime);
        // Stays 0 when the request fails or the reply cannot be parsed, so callers cannot tell
        // that from a server result of 0.
        int mRet = 0;
        try {
            String ret = doPost("AddReservation", map);
            JSONObject mJsonObject = new JSONObject(ret);
            Log.e("AddReservation--------result", mJsonObject.getInt("result")
                    + "");
            // Otherwise the server's result code is returned unchanged.
            mRet = mJsonObject.getInt("result");

        } catch (Exception e) {
        }
        return mRet;
    }

    /**
     * 上报安装次数
     */
    public static void SetSetupCount() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", CommonConfig.DEFAULT_SHOPID);
        // The reply is discarded. doPost swallows its own errors, so a failed report is silent.
        doPost("SetSetupCount", map);
    }

    /**
     * 申请成为会员
     *
     * @param shopid
     * @param userid
     * @param username
     * @return
     */
    public static int VipApplication(String shopid, String userid,
                                     String username) {

        int mRet = -1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SERVICE_KEY);
        map.put("shopid", shopid);
        map.put("userid", userid);
        map.put("username", username);

        String re = doPost("VipApplication", map);
        try {
            if (re == null) {
                Log.e("请求VipApplication方法", "网络异常，无返回值！");
            } else {

                JSONObject mJson = new JSONObject(re);
                // The server's result code is returned as is; -1 remains only for a null reply or
                // a parse failure.
                mRet = mJson.getInt("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Request", "出现异常");
        }
        return mRet;

    }

}
