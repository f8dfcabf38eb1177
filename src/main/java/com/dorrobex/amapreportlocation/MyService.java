/*
 * Runs a foreground service that gets positions from the AMap location client, reports each fix to
 * a configured server and broadcasts it back to the app. onStartCommand parses the JSON passed in
 * the start intent, posts a runnable whose ReportStep starts location updates, and pins the
 * service with a notification. Each fix arrives in the location listener. The listener fills
 * shared JSON objects, sends one by GET through the Volley request manager or by POST on a new
 * thread, and broadcasts another. The minimum update interval is read once from default shared
 * preferences in onCreate.
 */
package com.dorrobex.amapreportlocation;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.manager.RequestManager;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
    /**
     * Fallback minimum location interval in milliseconds, used when no set_interval preference has
     * been stored.
     */
    private static final long sDefaultInterval = 5000;
    private static final boolean DEBUG = false;
    private long mSendInterval;
    private long mSetInterval;
    private boolean mIsStop;
    private JSONObject mJson;
    private String mJsonStr;
    private String mUrl;
    private String mUserId;
    private String mType;
    private String mAesKey;
    private boolean mAutoStop;
    private AES mAes;
    private ReportStep mReportStep;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            Log.e("TAG","开始执行");
            mReportStep.onInterval();
        }
    };
 
    @Override
    public void onCreate() {
    	mReportStep = new ReportStep();
    	// Read only here, so only the interval stored before the service was first created
    	// applies; a later start of an already running service skips onCreate and does not read it
    	// again.
    	mSetInterval = getInterval();
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.e("TAG", "onStartCommand");
        initParams(intent);
        // Posted with zero delay and not re-posted, so each start command gives one ReportStep
        // pass; repeated fixes come from the location client's own interval.
        handler.postDelayed(runnable, 0);
        configForeground();
        // If the process is killed, the system recreates the service and redelivers the last start
        // intent, so the same JSON is parsed again.
        return START_REDELIVER_INTENT;
    }
    
    private void initParams(Intent intent) {
    	writeLog("initParams："+"Start");
        // A missing json extra keeps the string from the previous start instead of clearing it.
        String jsonParam = intent.getStringExtra("json");
        if (jsonParam != null) {
            mJsonStr = jsonParam;
        }
        writeLog("initParams："+"json"+mJsonStr);
        try {
            mJson = new JSONObject(mJsonStr);
            JSONObject reportJson = mJson.optJSONObject("report");
            // The report fields are overwritten only when a report object is present; otherwise
            // values from an earlier start remain.
            if (reportJson != null) {
                mUrl = reportJson.optString("url");
                mUserId = reportJson.optString("uid");
                mType = reportJson.optString("type", "post");
                mSendInterval = reportJson.optLong("interval", 30);
                mAesKey = reportJson.optString("aesKey");
            }
            mAutoStop = mJson.optBoolean("autoStop", true);
            // The payload objects are rebuilt on every start, so fields from a previous run are
            // dropped.
            mRet = new JSONObject();
            mCallbackJson = new JSONObject();
            mLocationJson = new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            writeLog(e.toString());
        }
        writeLog("initParams："+"end");
    }

    /**
     * 发送数据
     * @param callback
     */
    private void sendRequest(IntervalService.RequestCallback callback) {
        // Reports success right after starting location, so ReportStep's busy flag stays set only
        // for the length of this call.
        initLocation();
        callback.onResult(true, "");
    }

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private void initLocation() {
        // The client is created once and reused; later calls re-apply the option and listener and
        // start it again.
        if(mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        mLocationClient.setLocationOption(getOption(mJson));
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();

        mIsStop = false;
    }

    public AMapLocationClientOption getOption(JSONObject json) {
        // The option is built only on the first call, so accuracy and interval from the JSON of
        // later starts are not applied.
        if (null == mLocationOption) {
            // 初始化mLocationOption对象
            mLocationOption = new AMapLocationClientOption();
            // 根据accuracy参数设置定位模式
            setLocationMode(json);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(mSetInterval);
        }
        return mLocationOption;
    }

    private AMapLocation mLocation;
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            mLocation = location;
            // Runs for every fix, including failed ones: fillCallBackJson marks a failure with
            // status false, and both the upload and the broadcast still happen.
            fillCallBackJson();
            uploadLocation();
            callBack();
        }
    };

    /**
     * Skips starting a new request while one is marked as running; the flag is only touched from
     * the handler's runnable.
     */
    class ReportStep {

        private boolean mHasTaskRunning;

        public ReportStep() {
        }

        public void onInterval() {
            Log.e("TAG","onInterval hasHttpTask: " + isTaskRunning());
            if (!isTaskRunning()) {
                setTaskStatus(true);
                MyService.this.sendRequest(new IntervalService.RequestCallback() {
					
					@Override
					public void onResult(boolean success, String data) {
						setTaskStatus(false);
					}
				});
            }
            
        }

        void setTaskStatus(boolean hasTask) {
            mHasTaskRunning = hasTask;
        }

        boolean isTaskRunning() {
            return mHasTaskRunning;
        }
    }

    private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {
        @Override
        public void onSuccess(String result, Map<String, String> headers, String paramStr, int actionId) {
        }
        @Override
        public void onError(String errorMsg, String paramStr, int actionId) {
        }
		@Override
		public void onRequest() {
			
		}
    };

    /**
     * 定位信息到达时，需要上传到自己服务器时调用
     */
    private void uploadLocation() {
        // Without a URL nothing is uploaded, but the listener still broadcasts the result to the
        // app.
        if (mUrl == null || mUrl.isEmpty()) {
        	return;
        }
        // Any type other than post, including an empty one, uses GET: the URL-encoded JSON is
        // appended straight to mUrl with no separator, so mUrl must already end where the value
        // belongs.
        if (mType == null || !mType.equals("post")) {
        	Log.e("TAG","发送数据2222222222222");
        	RequestManager.getInstance().get(mUrl+Uri.encode(mRet.toString()), mListener, 1);
        } else {
        	Log.e("TAG","发送数据111111111111");
        	// Serialized on the calling thread before the background thread starts, so later
        	// changes to mRet do not affect this request.
        	final String post = mRet.toString();
            new Thread(new Runnable() {
                @Override
                public void run() {
                	postReport(post);
                }
            }).start();
        }
    }
    
    /**
     * Runs off the main thread; any exception, including a network failure, is printed and the
     * report is dropped with no retry.
     */
    private void postReport(String post) {
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置实现输出输入的权限
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //提交方式POST，不使用缓存
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            //提交数据的格式
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //添加头部field
            setHeaderFields(conn);
            // Headers have to be set before connecting, because HttpURLConnection rejects request
            // properties once connected.
            conn.connect();
            //获取输出流
            DataOutputStream outs = new DataOutputStream(conn.getOutputStream());
            // With a non-empty aesKey the body becomes the string returned by AES.encrypt for the
            // JSON bytes; the AES helper is created on first use and then reused.
            if (mAesKey != null && !mAesKey.isEmpty()) {
            	if (mAes == null) {
            		mAes = new AES();
            	}
            	post = mAes.encrypt(mAesKey, post.getBytes());
            }
            //把数据写到数据中
            outs.write(post.getBytes("UTF-8"));
            //刷新缓冲区
            outs.flush();
            //关闭输出流
            outs.close();
            //获取响应码
            int code = conn.getResponseCode();
            //判断响应码是否为200
            if (code == 200) {
              //得到输入流
               InputStream is = conn.getInputStream();
               // The response body is read only when the status is 200.
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               byte[] buffer = new byte[1024];
               int len = -1;
               while ((len = is.read(buffer)) != -1) {
            	   baos.write(buffer,0,len);
               }
               is.close();
               baos.close();
           }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    private void setHeaderFields(HttpURLConnection conn) {
    	// Each key of report.headerField becomes one request header, with non-string values sent
    	// in their string form.
    	JSONObject reportJson = mJson.optJSONObject("report");
        if (reportJson != null) {
        	JSONObject headerFieldJson = reportJson.optJSONObject("headerField");
        	if (headerFieldJson != null) {
            	Iterator<String> iterator = headerFieldJson.keys();
            	while (iterator.hasNext()) {
            		String key = iterator.next();
            		String value = headerFieldJson.optString(key);
            		conn.setRequestProperty(key, value);
            	}
            }
        }
    }

    private JSONObject mRet;
    private JSONObject mCallbackJson;
    private JSONObject mLocationJson;
    private void fillCallBackJson() {
        try {
        	// On success both objects share the same loc object; e.g. a fix at lon 116.4, lat 39.9
        	// gives mRet loc, uid, altitude and timestamp with no status, while mCallbackJson gets
        	// the same fields plus status true.
        	if (mLocation != null && mLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
        		mLocationJson.put("lon", mLocation.getLongitude());
        		mLocationJson.put("lat", mLocation.getLatitude());
        		mRet.put("loc", mLocationJson);
        		mRet.put("uid", mUserId);
        		mRet.put("altitude", mLocation.getAltitude());
    			mRet.put("timestamp", System.currentTimeMillis());
    			// Clears a status false left by an earlier failed fix, so a successful upload
    			// carries no status field.
    			mRet.remove("status");
        		mCallbackJson.put("status", true);
        		mCallbackJson.put("loc", mLocationJson);
        		mCallbackJson.put("uid", mUserId);
        		mCallbackJson.put("altitude", mLocation.getAltitude());
    			mCallbackJson.put("timestamp", System.currentTimeMillis());

        	} else {
        		// On failure only status is set; loc, uid, altitude and timestamp from the last
        		// successful fix stay in both objects.
        		mRet.put("status", false);
        		mCallbackJson.put("status", false);
        	}
        	
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * 获取最小的定位间隔
     */
    public long getInterval() {
    	// Stored in milliseconds by UzAMapReportLoc.setInterval before the service is started.
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    	return sp.getLong("set_interval", sDefaultInterval);
    }

    private void configForeground() {
    	Notification.Builder builder=new Notification.Builder(getApplicationContext());
    	PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, new Intent("action"), 0);
    	builder.setContentIntent(contentIntent)
        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
        		UZResourcesIDFinder.getResDrawableID("uz_icon"))) // 设置下拉列表中的图标(大图标)
        .setContentTitle("apicloud1") // 设置下拉列表里的标题
        .setSmallIcon(UZResourcesIDFinder.getResDrawableID("uz_icon")) // 设置状态栏内的小图标
        .setContentText("apicloud1") // 设置上下文内容
        .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build(); // 获取构建好的Notification

        // A fixed notification id, so repeated start commands replace the same notification.
        startForeground(110, notification);
    }
    
    @SuppressLint("SimpleDateFormat") 
    private void writeLog(String log) {
    }
    
    private void setLocationMode(JSONObject jsonObject) {
    	// An unknown accuracy value keeps the Device_Sensors mode set first; a missing accuracy
    	// counts as hight_accuracy.
    	String mode = jsonObject.optString("accuracy", "hight_accuracy");
		mLocationOption.setLocationMode(
				AMapLocationClientOption.AMapLocationMode.Device_Sensors);
    	if(mode.equals("hight_accuracy")) {
			mLocationOption.setLocationMode(
					AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		} else if(mode.equals("battery_saving")) {
			mLocationOption.setLocationMode(
					AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		}
    }
    private void callBack() {
		Intent intent = new Intent("com.dorrobex.reportlocation.callback");
		// Limits delivery to receivers in this app; the action matches the filter that
		// UzAMapReportLoc registers.
		intent.setPackage(getPackageName());
		intent.putExtra("ret", mCallbackJson.toString());
		sendBroadcast(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a runnable that has not run yet, so it cannot start location again after the
        // client is destroyed.
        handler.removeCallbacks(runnable);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        stopForeground(true);
    }
}
