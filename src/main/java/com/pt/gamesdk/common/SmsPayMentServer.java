/*
 * Records SMS payments in a local SQLite table and reports them to a server over HTTP.
 * insertSMsIntoLocal writes a row with upflag "0" and upcount "0". When the device is connected,
 * checkSmsUpload runs updateRecord, which selects unsent rows whose upcount compares below 3 and
 * hands each one to the private uploadSmsData on its own background thread. That thread posts the
 * data, then queues a row update in ConstantUtil.UPSMSFLAGLIST if the response contains "1", or in
 * UPSMSCOUNTLIST if it does not. The table changes only when updateSmsLocalData later applies and
 * empties those lists.
 */
package com.pt.gamesdk.common;

import android.content.Context;

import com.pt.gamesdk.common.db.DataBaseTool;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.HttpServletTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.StringUtil;
import com.pt.gamesdk.tools.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：短代支付记录保存或上传
 */
public class SmsPayMentServer {
    private static final String TAG = "SmsPayMentServer";
    private static String setStr1="";
    private static boolean setBoolean1=false;
    private static boolean setBoolean2=false;
    private static String setStr2="";

    /**
     * Fixed when the class loads; OPERATE_PATH is this directory and DB_NAME joined by plain
     * concatenation, so assigning DB_NAME later does not move OPERATE_PATH.
     */
    private static final String DB_DIR_PATH  = getSDPath();
    public static String DB_NAME = "shortm.db"; 
	private static String OPERATE_PATH= DB_DIR_PATH+DB_NAME;
	/**
	 * Every column is text; resid is the primary key, upflag marks a sent row with "1", and
	 * upcount counts upload attempts.
	 */
	private final static String createTableSql = "create table if not exists [smspay] ([resid] varchar2 not null, [orderid] varchar2,[subject] varchar2,[money] varchar2,[sdkversion] varchar2,[upflag] varchar2 ,[upcount] varchar2 ,[mid] varchar2 ,[channelid] varchar2 ,[pchannelid] varchar2 ,[gameid] varchar2 ,[inserttime] varchar2 ,constraint [] primary key ([resid]));";
	/**
	 * "replace into" overwrites any existing row with the same resid instead of failing on the
	 * primary key.
	 */
	private final static String insertSql="replace into smspay (resid,orderid,subject,money,sdkversion,upflag,upcount,mid,channelid,pchannelid,gameid,inserttime) values (?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Parameter order is upflag, upcount, resid, matching the three-element arrays built for
	 * UPSMSFLAGLIST.
	 */
	private final static String upflagsql="update smspay set upflag=? , upcount=? where resid=?";
    /**
     * Parameter order is upcount, resid, matching the two-element arrays built for UPSMSCOUNTLIST.
     */
    private final static String upcountsql="update smspay set upcount=? where resid=?";
    

	
	public static void updateRecord(Context context){
		try {
			String sql = "select * from smspay where 1=1 and upflag=? and upcount<3";
			DataBaseTool dbtool = new DataBaseTool(context,OPERATE_PATH);
			// Creating the table first lets the select run on a fresh database file without
			// failing.
			dbtool.creatDataBase(createTableSql);
			List<HashMap<String, String>> dataList = dbtool.getListMap(context, sql, new String[] { "0" });
			if(dataList!=null && dataList.size()>0){
				int len = dataList.size();
				for(int i=0;i<len;i++){
					HashMap<String, String> map = dataList.get(i);
					// Row maps carry the lowercased column names, including resid and upcount,
					// which the success and failure branches read; uploads run on other threads,
					// so this returns before any result is known.
					uploadSmsData(context,map , true);
				}
			}
		} catch (Exception e) {
			 LogUtil.i(TAG, "查询本地错误："+ e.getMessage());
		}
		
		
	}
	
	
	
	/**
	 * desc:同步更新短代数据状态或者传送失败次数
	 * @param context
	 */
	public static void updateSmsLocalData(Context context){
		//更新成功
		if (null != ConstantUtil.UPSMSFLAGLIST && ConstantUtil.UPSMSFLAGLIST.size() > 0) {
			// Each queued array holds upflag "1", the new upcount and the resid, which fill
			// upflagsql's three placeholders.
			LogUtil.i(TAG, "提交成功执行更新状态");
			int len = ConstantUtil.UPSMSFLAGLIST.size();
			for (int i = 0; i < len; i++) {
				updateLocalDataOnDestroy(context, upflagsql, ConstantUtil.UPSMSFLAGLIST.get(i));
			}
			// A fresh list replaces the applied one, so the next call does not apply the same
			// updates again.
			ConstantUtil.UPSMSFLAGLIST = new ArrayList<String[]>();
		} 
		//更新失败
		if (null != ConstantUtil.UPSMSCOUNTLIST && ConstantUtil.UPSMSCOUNTLIST.size() > 0) {
			LogUtil.i(TAG, "提交失败，更新提交次数");
			int length = ConstantUtil.UPSMSCOUNTLIST.size();
			for (int j = 0; j < length; j++) {
				// Each queued array holds the new upcount and the resid for upcountsql.
				updateLocalDataOnDestroy(context, upcountsql, ConstantUtil.UPSMSCOUNTLIST.get(j));
			}
			ConstantUtil.UPSMSCOUNTLIST = new ArrayList<String[]>();
		}
	}
	
	/**
	 * desc:插入数据到本地
	 * @param context
	 * @param paymentInfo
	 */
	public static void insertSMsIntoLocal(Context context,PaymentInfo paymentInfo){
		DataBaseTool dbtool = new DataBaseTool(context, OPERATE_PATH);
		dbtool.creatDataBase(createTableSql);
		// resid is the primary key, so a second insert with the same timestamp string replaces the
		// first row.
		String resid = ToolUtil.getTsStr();
		String [] arry = new String[12];
		arry[0] = resid;

		// Appending "" turns a null value into the text "null" rather than storing SQL NULL.
		arry[1] = paymentInfo.getOrderId()+"";
		arry[2] = paymentInfo.getPaySubjectInfo()+"";
		arry[3] = paymentInfo.getAmount()+"";
		// Version and pay id share one column joined by "&"; the upload thread splits them again.
		arry[4]= PTSDKCmd.SDK_VERSION+"&"+PTSDKCmd.SMSPAYID;
		// Both start at "0", so updateRecord picks up the row until an upload succeeds.
		arry[5]="0";
		arry[6]="0";
		arry[7] = GameTool.getImei(context);
		arry[8] = GameTool.getChannalId(context);
		arry[9] = GameTool.getPachannalId(context);
		arry[10] = GameTool.getGameId(context);
		
		arry[11] = StringUtil.getDateTime();
		dbtool.updateData(context, insertSql, arry);
		
	}
	
	public static void updateLocalDataOnDestroy(Context context,String sql , String [] array){
		try {
			DataBaseTool dbtool = new DataBaseTool(context,OPERATE_PATH);
			// The result is only logged, so callers cannot tell whether the row changed.
			boolean flag = dbtool.updateData(context, sql, array);
			LogUtil.i(TAG, "更新local结果："+flag);
		} catch (Exception e) {
			LogUtil.e(TAG, "更新local异常："+ e.getMessage());
		}
	}
	
	
	/**
	 * desc:发送短代支付信息的记录
	 * @param context
	 * @param paymentInfo
	 */
	public static void uploadSmsData(final Context context,PaymentInfo paymentInfo){
		// This map has no resid or upcount, so it must be sent with updateDataFlag false; the
		// success and failure branches would otherwise parse a missing upcount.
		Map<String, String> upmap = new HashMap<String, String>();
		upmap.put("subject", paymentInfo.getPaySubjectInfo()+"");
		upmap.put("orderid", paymentInfo.getOrderId()+"");
		upmap.put("money", paymentInfo.getAmount()+"");
		upmap.put("sdkversion", PTSDKCmd.SDK_VERSION+"&"+PTSDKCmd.SMSPAYID);
		upmap.put("channelid", GameTool.getChannalId(context));
		upmap.put("pchannelid", GameTool.getPachannalId(context));
		upmap.put("gameid", GameTool.getGameId(context));
		
		uploadSmsData(context,upmap,false);
	}

	/**
	 * desc:发送请求，该方法比较私密，要注意两个方法调用的时候的map参数的数据key
	 * @param context
	 * @param map
	 * @param updateDataFlag
	 */
	private static void uploadSmsData(final Context context,final Map<String, String> map,final boolean updateDataFlag) {
		// A new thread starts for each call and is never joined.
		Thread thread = new Thread() {
			@Override
			public void run() {
				LogUtil.i(TAG, "执行上传短代支付记录线程");
				try {
					Map<String, String> upmap = new HashMap<String, String>();
					LogUtil.i(TAG, "需要上传的数据："+map.toString());
					upmap.put("t", PTSDKCmd.SDK_UPLOAD_SIGNLE_SMSPAY);
					upmap.put("subject", map.get("subject"));
					upmap.put("orderid", map.get("orderid"));
					upmap.put("money", map.get("money"));
					upmap.put("remark", "PTSMSPAY_"+GameTool.getManAppInfo(context, 4));
					String pv = map.get("sdkversion");
					if(pv!=null){
						try {
							// For "a&b", v becomes "a" and payid "b"; without "&", reading ar[1]
							// throws, which is caught here, so v is sent and payid is left out.
							String [] ar = pv.split("&");
							upmap.put("v",ar[0]);
							upmap.put("payid",ar[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					upmap.put("channelid", map.get("channelid"));
					upmap.put("pchannelid", map.get("pchannelid"));
					upmap.put("gameid", map.get("gameid"));
					//包含mid
					Map<String, String> headMap = GameTool.getHeadMap(context);
					upmap.put("phoneversion", headMap.get("phoneversion"));
					upmap.put("model", headMap.get("model"));
					upmap.put("brand", headMap.get("brand"));
					upmap.put("phonemac", headMap.get("phonemac"));
					upmap.put("mid", headMap.get("mid"));
					LogUtil.i(TAG , "短代需要上传的数据："+ upmap.toString());
					String res = HttpServletTool.getPostDataCommByServlet(PTSDKCmd.HttpName, upmap);
					// Any response that contains the character 1 counts as success; a null
					// response throws into the catch below, and nothing is queued.
					if (res.contains("1")) {
						LogUtil.i(TAG , "上传成功:"+ res);
						if(updateDataFlag){
							// Example: a stored upcount of "2" becomes 3; a non-numeric upcount
							// throws and nothing is queued for that row.
							int count = Integer.parseInt(map.get("upcount")) + 1;
							String [] arry = new String[3];
							arry[0] = "1";
							arry[1] = String.valueOf(count);
							arry[2] = map.get("resid");
							// The update is only queued here and is written when
							// updateSmsLocalData runs.
							ConstantUtil.UPSMSFLAGLIST.add(arry);
						}
					} else {
						LogUtil.e(TAG , "上传失败:"+ res);
						if(updateDataFlag){
							int count = Integer.parseInt(map.get("upcount")) + 1;
							String [] arry = new String[2];
							arry[0] = String.valueOf(count);
							arry[1] = map.get("resid");
							ConstantUtil.UPSMSCOUNTLIST.add(arry);
						}
					}
				} catch (Exception e) {
					LogUtil.e(TAG , "上传短代记录异常："+ e.getMessage());
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	
	public static void checkSmsUpload(Context context){
		// Without a connection, nothing is read or sent.
		if(ToolUtil.isConnect(context)){
			updateRecord(context);
		}
	}
	
	private static String getSDPath(){
	    return ToolUtil.getSDPath("ldata");
	}
}
