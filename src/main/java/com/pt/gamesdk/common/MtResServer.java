/*
 * Talks to the SDK servers and collects device details. getResultStr posts parameters and shapes
 * the reply by request type, with getToolStr turning a gift-tool JSON reply into a semicolon
 * string. Game event logs are queued in a static map keyed by time plus a sequence number.
 * uploadMotaInfo sends them on a background thread and removes an entry only after the server
 * acknowledges it, so entries that fail stay queued for a later call. cleanMap drops the whole
 * queue.
 */
package com.pt.gamesdk.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pt.gamesdk.tools.HttpGetPostUtil;
import com.pt.gamesdk.tools.HttpServletTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class MtResServer {
    
    private static final String TAG = "MtResServer";
    
    /**
     * Returns "0" when the post gives null or an empty reply, and also for any type other than
     * givetool and gamestatus, such as "mobile", even when the reply is not empty.
     */
    public static String getResultStr(String url, String param, String type) {
        String result = "0";
        String msg = HttpGetPostUtil.sendHttpPost(url, param);
        
        if (msg == null || "".equals(msg)) {
            return result;
        }
        
        if (ConstantUtil.TYEP_GAME_GIVE_TOOL.equals(type)) {// 赠送道具类型
            result = getToolStr(msg);
        }
        
        if (ConstantUtil.TYEP_GAME_UPLOAD_STATUS.equals(type)) {// 上传状态类型
            result = msg;
        }
        return result;
    }
    

    /**
     * 解析赠送道具接口返回的信息，拼成“状态;时间戳;道具;签名”
     * 
     * @param msg
     *            接口返回的信息
     * @return 解析结果，失败时为"0"
     */
    private static String getToolStr(String msg) {
        
        String result = "0";
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jo = new JSONObject(msg);
            String status = jo.optString("status", "");
            // Any status other than "1" yields "0".
            if ("1".equals(status)) {// 当且仅当status为1的时候才正确
                String ts = jo.optString("ts", "");
                String sign = jo.optString("sign", "");

                // getJSONObject throws when "data" is missing; the catch below turns that into
                // "0".
                JSONObject data = jo.getJSONObject("data");
                String goodsid = data.optString("goodsid", "");// 道具信息
                
                sb.append(status).append(";");// 赠送道具成功
                sb.append(ts).append(";");
                sb.append(goodsid).append(";");
                // Absent fields become empty strings through optString. For example
                // {"status":"1","ts":"99","sign":"AB","data":{"goodsid":"g1"}} gives "1;99;g1;ab".
                sb.append(sign.toLowerCase()); // 签名转换成小写
                
                result = sb.toString();
                return result;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        return result;
        
    }
    
    /**
     * 获取用户信息字符串，包括imei串号，渠道号，时间戳，mac地址，手机厂商，手机型号，手机的版本号，和imsi串号
     * 
     * @param context
     * @return 用户信息字符串
     */
    public static String getGiftInfoStr(Context context) {
        // Joins eight fields with ";" and no trailing separator: imei, agent id, timestamp, mac,
        // brand, model, system version, operator code. The timestamp is milliseconds since the
        // epoch, so two calls never give quite the same string.
        StringBuffer sb = new StringBuffer();
        String brand = GameTool.getPhoneBrand(context);// 手机厂商
        String model = GameTool.getPhoneModel(context);// 手机型号
        String phone_version = GameTool.getVersionNumber(context);// 手机系统版本号
        String operatorsCode = getOperatorsCode(context);// 获取Imsi用来判断运营商
        String imei = GameTool.getImei(context);
        String agentid = GameTool.getAgentId(context);
        String ts = System.currentTimeMillis() + "";
        String mac = GameTool.getPhoneMac(context);
        sb.append(imei).append(";");
        sb.append(agentid).append(";");
        sb.append(ts).append(";");
        sb.append(mac).append(";");
        sb.append(brand).append(";");
        sb.append(model).append(";");
        sb.append(phone_version).append(";");
        sb.append(operatorsCode);
        
        return sb.toString();
    }
    
    /**
     * 获取用户运营商类型
     * 
     * @param context
     *            上下文
     * @return 运营商类型
     */
    public static String getOperatorsCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = "0";
        // getSubscriberId can return null, for example with no SIM, and then "0" is returned.
        // Otherwise the whole subscriber id is returned unchanged.
        String IMSI = tm.getSubscriberId();
        if (IMSI != null && !"".equals(IMSI)) {
            operator = IMSI;
        }
        return operator;
    }
    
    // 定义一个缓存用来存放游戏日志，值为{subject, remark}
    private static Map<String, String[]> UPLOAD_MAP;
    // 同一秒内的多条日志靠序号区分
    private static final AtomicLong UPLOAD_SEQ = new AtomicLong();
    
    /**
     * The next uploadMota creates a fresh map, and any entries not yet uploaded are discarded.
     */
    public static void cleanMap() {
        UPLOAD_MAP = null;
    }
    
    public static void uploadMota(Context ctx, String remark, String subject) {
        // A ConcurrentHashMap lets callers keep adding entries while the upload thread iterates
        // and removes them.
        if (UPLOAD_MAP == null) {
            UPLOAD_MAP = new ConcurrentHashMap<String, String[]>();
        }
        // 得到当前的日期加时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // The key is the 14-digit time, "_" and an increasing counter, so two logs in the same
        // second get distinct keys and neither overwrites the other.
        String upid = sDateFormat.format(new Date()) + "_" + UPLOAD_SEQ.incrementAndGet();
        // Stored as {subject, remark}, the reverse of the parameter order.
        UPLOAD_MAP.put(upid, new String[] { subject, remark });
        // Every log triggers an upload attempt at once, starting a new thread each time.
        uploadMotaInfo(ctx);
    }
    
    /**
     * 上传游戏事件
     */
    public static void uploadMotaInfo(Context ctx) {
        // Both early returns leave queued entries in place for the next call.
        if (UPLOAD_MAP == null || UPLOAD_MAP.size() == 0) {
            LogUtil.i(TAG, "游戏日志为空");
            return;
        }
        if (!ToolUtil.isConnect(ctx)) {// 判断网络是否链接
            LogUtil.i(TAG, "无网络");
            return;
        }
        Thread thread = new Thread() {
            public void run() {
                // 一次只有一个线程上传，同一条日志不会被发两次
                synchronized (MtResServer.class) {
                    try {
                        // 遍历键的副本，上传成功后可从缓存中移除
                        for (String key : new ArrayList<String>(UPLOAD_MAP.keySet())) {
                            String[] array = UPLOAD_MAP.get(key);
                            LogUtil.i(TAG, "上传信息:" + array[0] + "#" + array[1]);
                            String subject = array[0];
                            String remark = array[1];
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("t", PTSDKCmd.SDK_UPLOAD_SIGNLE_MOTA);
                            map.put("subject", subject);
                            map.put("remark", remark);
                            String res = HttpServletTool.getPostDataCommByServlet(PTSDKCmd.HttpName, map);
                            LogUtil.i(TAG, "上传返回:" + res);
                            // Any reply containing the character "1" counts as success, so "1" and
                            // "10" both remove the entry.
                            if (res != null && res.contains("1")) {
                                UPLOAD_MAP.remove(key);
                                LogUtil.i(TAG, "上传成功后:" + UPLOAD_MAP.keySet());
                            } else {
                                // The entry stays in the map and is retried on the next
                                // uploadMotaInfo.
                                LogUtil.e(TAG, "上传失败:" + key);
                            }
                        }
                    } catch (Exception e) {
                        // An exception ends the loop, and the entries it had not yet reached
                        // remain queued.
                        LogUtil.e(TAG, "上传异常:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
        };
        thread.start();
    }
}
