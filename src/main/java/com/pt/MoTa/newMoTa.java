/*
 * Hosts the Cocos2d-x game activity and connects its native code to Java services. At startup it
 * sets up PtUcServer, the IWXAPI client, PTSDK (skipped in test mode) and avoUpload, then fetches
 * a version record through AVQuery and, through a Handler, offers an update download. Static
 * methods such as Pay, shared and getMakeSignStr reach the running activity through pThis, so they
 * work only after onCreate has stored it. Payment and gift results are passed back into native
 * methods, the payment result on the GL thread through queueEvent. Each lifecycle callback is also
 * forwarded to a fresh PtUcServer instance.
 */
package com.pt.MoTa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.LogUtil;
import com.pt.MoTa.ptuc.PtUcServer;
import com.pt.gamesdk.PTGameSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.launch.DialogLauncher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import m.avo.avoUpload;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class newMoTa extends Cocos2dxActivity {
	private static final String TAG="newMoTa";
	/**
	 * Set in onCreate; the static methods use it for assets and context, and it is null before
	 * onCreate runs.
	 */
	private static newMoTa pThis;
    static{  
        // Loads the native game library when the class loads, before any native method such as
        // PayCallBack can be called.
        java.lang.System.loadLibrary("cocos2dcpp");  
    } 

	private Activity activity=this;
	/**
	 * When true, onCreate skips PTSDK.Init; nothing in this class changes it at runtime.
	 */
	private static boolean isTest=false;//测试状态  上线为false
	// IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI api;
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Billing number exactly as passed to Pay, kept before code 25 is remapped, and sent to
     * PTSDK.Pay together with the built code.
     */
    private static int payID;
    private static String payCode;
    
	 /**
	  * pThis is set before PtUcServer or any static entry point needs it, and checkVersion only
	  * starts a background query, so onCreate returns without waiting for the version.
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        DialogLauncher.showDialog(this);
	        
	    	pThis=this;
	        PtUcServer.getInstance(pThis).initUcSdk(false);
	        PtUcServer.getInstance(pThis).ucSdkOnCreate();
	        
        	 // 通过WXAPIFactory工厂，获取IWXAPI的实例
	        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
	        // 将该app注册到微信
	        api.registerApp(APP_ID);
	        
	        if(!isTest){
	        	PTSDK.Init(this);
	        }
	        
	        avoUpload.Init(this);
	        
	        try {
				checkVersion();
			} catch (AVException e) {
				LogUtil.log.i("getversionError");
				e.printStackTrace();
			}
	 }
	 
	 /**
	  * Built as a field on the thread that constructs the activity, so the update dialog is shown
	  * on that thread whatever thread posts 1001; 1001 is the only message acted on.
	  */
	 private Handler handler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 
			 switch (msg.what) {
			case 1001:
				AlertDialog.Builder builder=new AlertDialog.Builder(pThis);
				builder.setTitle("魔塔大冒险新版本更新了");
				builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The agent URL from PTSDK is inserted as a path segment before the APK
						// name; the negative button has no listener and just closes the dialog.
						String url="http://download.studio.example/"+PTSDK.getAgentUrl()+"/mtdmx.apk";
						openUrl(url);
					}
				});
				builder.setNegativeButton("稍后更新", null);
				builder.show();
				break;
			default:
				break;
			}
			 
			 super.handleMessage(msg);
		 }
	 };
	
	 /**
	  * 用浏览器打开地址
	  */
	 public void openUrl(String url) {
		 // Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
		 // ActivityNotFoundException if none does.
		 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	 }

	 /**
	  * Fetches one fixed record from the Myversion class in the background; 1001 is posted only
	  * when the fetch succeeds and ver is above 3, e.g. ver 4 shows the dialog, while ver 3 or a
	  * failed fetch shows nothing.
	  */
	 private void checkVersion() throws AVException {
			AVQuery<AVObject> query=new AVQuery<AVObject>("Myversion");
			query.getInBackground("55530600e4b066d561d9d1e4", new GetCallback() {
				
				@Override
				public void done(AVObject object, AVException e) {
					LogUtil.log.i("getCallback");
					if(e==null){
						LogUtil.log.i("version:"+object.getInt("ver"));
						if(object.getInt("ver")>3){
							//有新版本
							handler.sendEmptyMessage(1001);
						}
					}
				}
			});
		}

	/**
	  * 按计费点编号拼出支付代码并发起支付
	  */
	 public static void Pay(int code,int level){
		 // Worked example: code 7 gives "3000088421650"+"7" and code 12 gives "300008842165"+"12",
		 // so codes 0 to 99 always end in two digits; code 25 is sent with the suffix 02 while
		 // payID stays 25.
		 payID=code;
		 
		 if(code==25){
			 code=2;
		 }
		 
		 if(code>=10){
			 payCode="300008842165"+code;
		 }else{
			 payCode="3000088421650"+code;
		 }
		 
		 PTSDK.Pay(payCode,payID);
	 }
	 
	 /**
	  * 支付回调，转到GL线程交给native层
	  */
	 public void ptPayCallBack(final String responseData){
		 // queueEvent moves the native call off the SDK's reporting thread onto the GL thread that
		 // runs the Cocos2d-x renderer.
		 Log.e(TAG, "支付回调:"+responseData);
		 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			
			@Override
			public void run() {
				PayCallBack(responseData);
			}
		});
	 }
	 /**
	  * Implemented in the native library loaded by the static block.
	  */
	 static native void PayCallBack(String responseData);
	 
	 public static void getGiftCodeResult(String sessionid,String tdid,String chose){
		 PTSDK.getGiftCodeResult(sessionid, tdid, chose);
	 }
	 /**
	  * Receives the sign string produced by getMakeSignStr.
	  */
	 static native void returnGiftStirng(String result);
	 
	 /**
	  * Passes the gift result to native code directly on the calling thread, unlike ptPayCallBack,
	  * which queues onto the GL thread.
	  */
	 public void getGiftCallBack(String callback){
		 giftCallBack(callback);
	 }
	 static native void giftCallBack(String callback);
	 
	 /**
	  * Fetches the sign string synchronously and returns it to native code through
	  * returnGiftStirng on the same thread.
	  */
	 public static void getMakeSignStr(){
		String result = PTSDK.getMakeSignStr(); 
		returnGiftStirng(result);
	 }
	 
	 /**
	  * 上传订单状态并保存支付记录
	  */
	 public static void upLoadResult(int code,int tdid,String ts,String orderid,String md5Str,int loginCode){
		 // Integer arguments become strings by concatenation, e.g. code 3 becomes "3"; the order
		 // status is uploaded before the record is saved.
		 PTSDK.uploadOrderStatus(""+code, ""+tdid, ts, orderid, md5Str);
		 PTSDK.saveRecord(""+loginCode);
	 }
	 
	 /**
	  * Forwards to MoTaServer with the stored activity, so pThis must already be set.
	  */
	 public static void motaInfoRecord(int type,String info){
		 MoTaServer.motaInfoRecord(pThis, type, info);
	 }
	 
	 /**
	  * Shares a web page to the timeline, with a thumbnail from assets and a title built from the
	  * play time in minutes; if the asset cannot be opened or decoded it only logs and sends
	  * nothing.
	  */
	 public static void shared(int time_m){  
			 
			 // 获得assets资源管理器
			 AssetManager am=pThis.getAssets();
			   InputStream inputStream = null;  
		   
		   try{
	           inputStream=am.open("RoleWindow/shared_role.png");
		   }catch(IOException e){
			   e.printStackTrace();
		   }
	           //打开失败 
	           if (inputStream==null) {LogUtil.log.i("null");}
	           else {
	
		   Bitmap bmp = null ;
		     try {
				// readStream closes inputStream itself, so no close is needed here.
				byte[] data = readStream(inputStream);
				if (data != null)
				  {
				    bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				  }
				} catch (Exception e) {
				e.printStackTrace();
			    }
		     
		     if (bmp==null) {Log.i("null", "null");}else{
		    // 创建一个128*128像素的缩略图
		    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 128, 128, true);
		    // The full-size bitmap is released once the scaled copy exists; the thumbnail is
		    // recycled inside bmpToByteArray.
		    bmp.recycle();
		    
		    WXWebpageObject webpage = new WXWebpageObject();
		    webpage.webpageUrl = "http://p.studio.example/mota";
		    WXMediaMessage msg = new WXMediaMessage(webpage);
		    
		    // Splits minutes into hours and minutes, e.g. 135 gives 2 hours and 15 minutes in the
		    // title.
		    int h=time_m/60;
		    int m=time_m%60;
		    
		    msg.description = "魔塔大冒险·通关达成！！";
		    msg.title = ""+h+"小时"+m+"分终于通关了~\n超难魔塔，你行你上！！";
		     
		    // 设置缩略图
		    msg.thumbData = bmpToByteArray(thumbBmp, true);
		    Log.i("time_m", time_m+"");
		    
		    // 构造一个Req
		    SendMessageToWX.Req req = new SendMessageToWX.Req();
		    // Appending the current time keeps transaction ids apart for shares made in different
		    // milliseconds.
		    req.transaction = "img"+String.valueOf(System.currentTimeMillis());
		    req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
		    req.message = msg;
		    
		    // 调用api接口发送数据到微信
		    api.sendReq(req);
		    
		    }}
	 }
	 
	 /**
	  * Reads to end of stream in 1 KB chunks and returns all bytes; it also closes the input
	  * stream, so callers must not reuse it, and a read error propagates as an exception.
	  */
	 public static byte[] readStream(InputStream inStream) throws Exception  
	 {  
	   ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	   byte[] buffer = new byte[1024];  
	   int len = -1;  
	   while ((len = inStream.read(buffer)) != -1){  
	     outStream.write(buffer, 0, len);  
	   }  
	   outStream.close();  
	   inStream.close();  
	   return outStream.toByteArray();  
	 }
	 
	 //将图片转换为字节数组
	 public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {  
         ByteArrayOutputStream output = new ByteArrayOutputStream();  
         // PNG is lossless, so the quality value 100 does not change the output.
         bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
         // Recycling here does not affect the result because the pixels are already in output;
         // callers must not use bmp afterwards.
         if (needRecycle) {  
          bmp.recycle();  
          }

         byte[] result = output.toByteArray();  
         try {  
               output.close();  
              } catch (Exception e) {  
             e.printStackTrace();  
         }
	 return result;  
	 }
	 
	 @Override
	 protected void onDestroy() {
		// Both SDKs are shut down before super.onDestroy; PtUcServer's destroy hook also exits its
		// SDK.
		PTSDK.onDestory(); 
		PtUcServer.getInstance(activity).ucSdkOnDestory();
		super.onDestroy();
	 }
	 
	 @Override
	    protected void onPause() {
	        //调用SDK方法
	        PtUcServer.getInstance(activity).ucSdkOnPause();
	        // The PtUcServer hook runs before super.onPause and avoUpload after it; onResume
	        // follows the same order, adding PTGameSDK after super.
	        super.onPause();
	        avoUpload.onPause();
	    }
	    
	    @Override
	    protected void onResume() {
	        PtUcServer.getInstance(activity).ucSdkOnResume();
	        super.onResume();
	        PTGameSDK.getInstance(activity).sdkOnResume(activity);
	        avoUpload.onResume();
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    
	    @Override
	    protected void onRestart() {
	        PtUcServer.getInstance(activity).ucSdkOnRestart();
	        super.onRestart();
	    }
	    
	    @Override
	    protected void onStart() {
	        PtUcServer.getInstance(activity).ucSdkOnStart();
	        super.onStart();
	    }
	    
	    @Override
	    protected void onStop() {
	        PtUcServer.getInstance(activity).ucSdkOnStop();
	        super.onStop();
	    }
	    
	    @Override
	    protected void onNewIntent(Intent intent) {
	        PtUcServer.getInstance(activity).ucSdkOnNewIntent();
	        super.onNewIntent(intent);
	    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser asks for red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8, an RGB565
        // surface with no alpha channel.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        //this line is need on some device if we specify an alpha bits
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue=false;
		// Back is consumed and routed to MotaConfig.exitApp, so default back handling does not
		// finish the activity; other keys go to Cocos2dxActivity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			MotaConfig.exitApp(activity);
			retValue=true;
		}else{
			retValue=super.onKeyDown(keyCode, event);
		}
        return retValue;
    }
    
}
