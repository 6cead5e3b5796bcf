/*
 * Builds request URLs and encrypted POST parameters, and turns encrypted responses into ClientBean
 * objects. Outgoing JSON is AES-encrypted with Constants.BASEKEY into a single "data" field and
 * sent through OkHttpClientManager. Responses go the reverse way: they are decrypted, URL-decoded
 * and parsed, and any failure becomes an error bean.
 */
package com.pelnodor.yugou.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;

import java.net.URLDecoder;

public class ClientUtil {
    private final static String TAG = "ClientUtil";

    //post请求
    public static void postRequest(String url, Param[] params, ResultCallback<String> clientCallback) {
        // A null array becomes empty, so the request is sent with no form fields.
        if (params == null) {
            params = new Param[0];
        }
        OkHttpClientManager.postAsyn(url, params, clientCallback);
    }

    //转换post数据
    public static Param[] packingParams(JSONObject jsonObject) {

        Param resultParams[];
        try {
            //对JSON对象进行加密

            String data = AesUtil.Encrypt(jsonObject.toString(), Constants.BASEKEY).toString();
            Param temp = new Param("data", data);
            resultParams = new Param[]{temp};
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption fails, the caller gets an empty array and the POST carries no data.
            resultParams = new Param[0];
        }

        return resultParams;
    }


    //拼接url
    public static String splitRequestUrl(String action) {
        return ClientActionUtil.hostUrl + action;

    }

    //拼接imageUrl
    public static String splitImageUrl(String imageAction) {
        return ClientActionUtil.serverHostUrl + imageAction;
    }

    //拼接缩略图imageUrl
    public static String splitThum320ImageUrl(String imageAction) {
        // For example "a.jpg" becomes serverHostUrl + "a.jpg-s320".
        return ClientActionUtil.serverHostUrl + imageAction + "-s320";
    }

    public static ClientBean parseData(String json) {
        JSONObject resultObject = null;
        try {
            //进行解析
            if (!TextUtils.isEmpty(json)) {
                // Decrypts with the same key used in packingParams, then URL-decodes the plaintext
                // as UTF-8 before parsing it as JSON.
                String result = URLDecoder.decode(AesUtil.Decrypt(json, Constants.BASEKEY).toString(), "utf-8");
                resultObject = JSON.parseObject(result);
            } else {
                resultObject = new JSONObject();
                resultObject.put("result", -1);
                resultObject.put("msg", "数据出现异常，请稍候重试");
                LogUtil.xj_log("数据出现异常，请稍候重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in decrypting, decoding or parsing gives the same fallback as empty
            // input: result -1 plus a retry message.
            resultObject = new JSONObject();
            resultObject.put("result", -1);
            resultObject.put("msg", "数据出现异常，请稍候重试");
            LogUtil.xj_log("数据出现异常，请稍候重试");
        }
        return JSON.toJavaObject(resultObject, ClientBean.class);
    }

}
