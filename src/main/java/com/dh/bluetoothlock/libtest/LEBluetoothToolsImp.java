/*
 * Drives BLE door locks through the BlueLockPub library and receives its results by registering
 * itself as a BlueLockPubCallBack between onResume and onPause. Scans collect devices into the
 * shared scanDevices list, deduplicated by address, and report them through an
 * OnScanDeviceCallBack on the thread that created the object. autoOpenLock loads stored keys,
 * scans for three seconds, picks the strongest signal and connects to it. A delayed handler
 * message shows a failure toast unless connectDeviceCallBack cancels it within 30 seconds. The
 * online check, readDeviceInfo and the service-found step all act on the field device, which
 * connectDevice or autoOpenLock sets.
 */
package com.dh.bluetoothlock.libtest;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.community.custom.android.sqllite.bean.SQL_BlueToothKey;
import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LEBluetoothToolsImp implements BlueLockPubCallBack,LEBluetoothTools{

	private Context context;
	private BlueLockPub blueLockPub;
	private final int DEVICE_LIST_REQUEST_CODE = 0x01;
    private int operateType = -1;
    private LEDevice currentLEDevice;       //当前选择的密锁
    public List<LEDevice> scanDevices;      //搜索到的设备列表
    
    private final int MSG_WHAT_RE_CONN = 5; //重新连接设备
    private final int MSG_WHAT_ENNABLED = 8;//需要打开蓝牙
    /**
     * Read by checkIfDeviceOnLine, readDeviceInfo, servicefoundCallBack, disconnectDeviceCallBack
     * and the scan listener.
     */
    private LEDevice device;                //需要操作密锁对象
    /**
     * Counts handled disconnects and is never reset in this class, so only the first disconnect
     * with result 0 clears isConnect.
     */
    private int openTimes = 0;              //重新连接密锁次数
    
    //操作模式
    private final int CONN_MODE = 1;//连接模式
    private final int ONE_KEY_LOCK_MODE = 0x02;//开锁模式
    private int operateMode = 0;
    
    public static final int DEFAULT_SEARCH_TIME = 20000;  //默认搜索设备时间
    
    /**
     * Set true when connectDeviceCallBack reports result 0 with status 2, and set false on the
     * first handled disconnect.
     */
    private boolean isConnect = true;
	/**
	 * Guards additions to scanDevices; scanDeviceCallBack is also synchronized on this object.
	 */
	private ReentrantLock lock ;
	
	public LEBluetoothToolsImp(Context mContext) {
		super();
		lock = new ReentrantLock();
		scanDevices = new ArrayList<>();
		list = new ArrayList<>();
		context = mContext;
		// Initialises the library with the given context; results still arrive only after onResume
		// registers this object.
		blueLockPub = BlueLockPub.bleLockInit(mContext);
	}
	
	
	
	public static final int OPEN_LOCK_IDLE = 0;
	public static final int OPEN_LOCK_CONNECT = 1;
	public static final int OPEN_LOCK_READ_ID = 2;
	public static final int OPEN_LOCK_OPEN = 3;
	
	/**
	 * Reports online only when the library returns status 2 for the field device; a null device or
	 * any other status counts as offline. It checks the field, not the device passed to openLock,
	 * closeLock or configWifi.
	 */
	private boolean checkIfDeviceOnLine(){
		boolean online = false;
		if(device == null){
			online = false;
		}
		else if(2 == blueLockPub.getDeviceStatus(device)){
			online = true;
		}
		else if(blueLockPub.getDeviceStatus(device) == 0){
			online = false;
		}
		else{
			online = false;
		}
		return online;
	}
	
	@Override
	public synchronized void scanDeviceCallBack(LEDevice ledevice, int result, int rssi) {
		boolean isExists = false;
		for(int i=0;i<scanDevices.size();i++){
			if(ledevice.getDeviceAddr().equals(scanDevices.get(i).getDeviceAddr())){
				isExists = true;
			}
		}
		if(isExists==false){
			lock.lock();
			scanDevices.add(ledevice);
			lock.unlock();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(onScanDeviceCallBack!=null){
						onScanDeviceCallBack.onScanDeviceBack(scanDevices,device);
					}
				}
			});
		
		}

	}

	public void onDestroy(){
		blueLockPub.stopScanDevice();
	}

	@Override
	public void addPaswdAndCardKeyCallBack(int result) {
	}

	@Override
	public void configServerCallBack(int result) {
	}

	@Override
	public void configWifiCallBack(int result) {
		
	}

	@Override
	public void connectDeviceCallBack(int result, int connStatus) {
		Toast.makeText(context, "connectDeviceCallBack" + connStatus, Toast.LENGTH_LONG).show();
		// Cancels the pending 30-second timeout message queued by connectDevice or startConnDev,
		// whatever the result.
		handler.removeMessages(6);
		if(result == 0){
			if(connStatus == 2){
				try {
					isConnect = true;
					Toast.makeText(context, "susscess" + connStatus, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}
				
			}
		}
	}

	@Override
	public void connectingDeviceCallBack(int status) {
		Toast.makeText(context, "connectingDeviceCallBack " + status, Toast.LENGTH_LONG).show();
	}

	@Override
	public void deletePaswdAndCardKeyCallBack(int result) {

	}

	@Override
	public void disconnectDeviceCallBack(final int result,final int status) {
		// Handles only a successful disconnect while a target device is set.
		if(result == 0 && device != null){
			blueLockPub.disconnectDevice(device);
			if(openTimes <= 0){
            	Message msg = new Message();
            	msg.what = MSG_WHAT_RE_CONN;
            	openTimes++;
        		isConnect = false;
            }
		}
	}

	@Override
	public void modifyDeviceNamCallBack(int result) {

	}

	@Override
	public void modifyDevicePasswordCallBack(int result) {

	}

	@Override
	public void onBleInit(int result) {
		
	}

	@Override
	public void readClockCallBack(int result, int year, int month, int day,
			int hour, int minute, int second) {
		
	}

	@Override
	public void readInputStatusCallBack(int result, int status) {
		
	}

	@Override
	public void openCloseDeviceCallBack(int result, int status, String... infos) {
		
	}

	@Override
	public void readPaswdAndCardKeyCallBack(int result, int type, int index,
			String password, int count) {
		
	}

	@Override
	public void readVerInfoCallBack(int result, String version, String model,
			int status) {
		
	}

	@Override
	public void registeDeviceCallBack(int result) {
		
	}

	@Override
	public void resetDeviceCallBack(int result) {
		
	}

	@Override
	public void scanDeviceEndCallBack(int result) {
		
	}

	@Override
	public void servicefoundCallBack(int result, int status) {
		Toast.makeText(context, "servicefoundCallBack " + result + " " + status , Toast.LENGTH_LONG).show();
        // The field device must be non-null here; autoOpenLock and connectDevice set it.
        blueLockPub.openDeviceUserId(device, device.getDeviceId(), "12345678", "11223344");
		
	}

	@Override
	public void setClockCallBack(int result) {
		
	}

	@Override
	public void setDeviceConfigCallBack(int result) {
		
	}

	@Override
	public void readDeviceInfoCallBack(int result, String deviceInfo, int status) {
		
	}

	@Override
	public void readDeviceConfigCallBack(int result, int advInt,
			int connectInt, int power, int activetime) {
		// Forwards to the listener stored by readDeviceInfo: result 0 passes on the four config
		// values, and any other result calls onFaile.
		if(result == 0){
			if(onReadDeviceConfigCallBack!=null){
				onReadDeviceConfigCallBack.onSussess(result, advInt, connectInt, power, activetime);
			}
		}else{
			if(onReadDeviceConfigCallBack!=null){
				onReadDeviceConfigCallBack.onFaile();
			}
		}
	}
	
	public void onPause(){
		// Unregisters this object, so library results stop arriving until onResume registers it
		// again.
		blueLockPub.removeResultCallBack(this);
	}
	
	public void onResume(){
		blueLockPub.addResultCallBack(this);
	}

	
	 /**
	  * Created with the no-argument constructor, so it is bound to the looper of the thread that
	  * constructs this object, which is also where scan results are posted. The what value 6 is
	  * the connection timeout queued by the connect methods.
	  */
	 private Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			case  6:
				Toast.makeText(context, "蓝牙服务启动失败，请重试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	 };
	@Override
	public void connectDevice(LEDevice device) {
		operateMode = CONN_MODE;
		this.device = device;
		blueLockPub.connectDevice(device);
		// Queues the timeout toast for 30 s; connectDeviceCallBack removes it when any connect
		// result arrives.
		handler.sendEmptyMessageDelayed(6, 30*1000);
	}
	
	public void closeDevice(LEDevice device){
		
	}
	
	
	public boolean changePassword(LEDevice device,String oldPassword,String newPassword){
		boolean success = false;
		String deviceId = device.getDeviceId();
		// Null strings throw from isEmpty. True means only that the request was sent, since
		// modifyDevicePasswordCallBack ignores the outcome.
		if(!oldPassword.isEmpty() && !newPassword.isEmpty() && !deviceId.isEmpty()){
			blueLockPub.modifyDevicePassword(device, deviceId, oldPassword, newPassword);
			success = true;
		}
		return success;
	}
	
	@Override
	public void searchDevices(int time,final OnScanDeviceCallBack mOnScanDeviceBack){
		 onScanDeviceCallBack = mOnScanDeviceBack;
		 // Clears the results of any earlier scan; autoOpenLock later sorts this same list in
		 // place.
		 scanDevices.clear();
		 // Drops any currently targeted lock before scanning.
		 if(device != null){
         	blueLockPub.disconnectDevice(device);
         }
		 blueLockPub.scanDevice(time);
		 // The interval equals the total time, so the timer serves only to fire onFinish once
		 // after time milliseconds. For example, 3000 delivers the list three seconds later. The
		 // library scan itself is left running.
		 new CountDownTimer(time, time) {
             @Override
             public void onTick(long millisUntilFinished) {

             }

             @Override
             public void onFinish() {
            	 if(onScanDeviceCallBack!=null){
            	     onScanDeviceCallBack.onScanDeviceFinish(scanDevices);
            	 }
             }
         }.start();
	}
	
	public OnScanDeviceCallBack onScanDeviceCallBack;
	
	public interface OnScanDeviceCallBack{
		public void onScanDeviceFinish(List<LEDevice> devices);
		public void onScanDeviceBack(List<LEDevice> devices,LEDevice device);
	}
	
	public OnReadDeviceConfigCallBack onReadDeviceConfigCallBack;
	
	public interface OnReadDeviceConfigCallBack{
		public void onSussess(int result, int advInt,
				int connectInt, int power, int activetime);
		public void onFaile();
	}
	
	@Override
	public void readDeviceInfo(String deviceId,OnReadDeviceConfigCallBack callBack){
		// Stores the listener that readDeviceConfigCallBack answers; the read targets the field
		// device, with deviceId as the identifier.
		this.onReadDeviceConfigCallBack = callBack;
		blueLockPub.readDeviceInfo(device, deviceId);
	}
	
	@Override
	public void readDeviceConfigInfo(){
		
	}
	
	@Override
	public boolean flushConfig(LEDevice device,String oldPassword,String deviceId,String advIntStr,String connectStr,String txPowerStr,String activetimeStr){
		boolean success = false;
		// Integer.parseInt throws NumberFormatException on non-numeric text; the isEmpty checks
		// catch empty strings first.
		if(!oldPassword.isEmpty() && !advIntStr.isEmpty() && !advIntStr.isEmpty() && !connectStr.isEmpty() && !txPowerStr.isEmpty() && !activetimeStr.isEmpty() && !deviceId.isEmpty()){
			blueLockPub.setDeviceConfig(device, deviceId, oldPassword, Integer.parseInt(advIntStr), Integer.parseInt(connectStr), Integer.parseInt(txPowerStr), Integer.parseInt(activetimeStr));
			success = true;
		}
		return success;
	}
	
	@Override
	public void openLock(LEDevice device, String password) {
		if(true == checkIfDeviceOnLine()){
			String deviceId = device.getDeviceId();
			if(!password.isEmpty() && !deviceId.isEmpty()){
				blueLockPub.openDevice(device, deviceId, password);
			}
		}
	}
	
	/**
	 * Proceeds only when the field device is online and both the password and the parameter's
	 * device id are non-empty.
	 */
	public void closeLock(LEDevice device,String password){
		if(true == checkIfDeviceOnLine()){
			String deviceId = device.getDeviceId();
			if(!password.isEmpty() && !deviceId.isEmpty()){
				blueLockPub.closeDevice(device, deviceId, password);
			}
		}
	}
	
	@Override
	public void autoOpenLock(final OnOpenLockListen listen){
		initMyLockKeyList();
		searchDevices(3000, new OnScanDeviceCallBack() {
			
			@Override
			public void onScanDeviceFinish(List<LEDevice> devices) {
				// Stops the library scan, which searchDevices left running for the same 3000 ms.
				blueLockPub.stopScanDevice();
				if(devices != null && !devices.isEmpty()){
					// 按信号强度从强到弱排序，连接信号最强的设备
					Collections.sort(devices, new Comparator<LEDevice>() {

						@Override
						public int compare(LEDevice device, LEDevice another) {
							// Sorts by descending RSSI. For -70 and -50, compare returns -50 -
							// (-70) = 20, so -70 sorts after -50 and devices.get(0) is the
							// strongest signal.
							return another.getRssi() - device.getRssi();
						}
					});
					device = devices.get(0);
					Toast.makeText(context, "" + device, Toast.LENGTH_LONG).show();
					startConnDev();
				}
			}
			
			@Override
			public void onScanDeviceBack(List<LEDevice> devices,LEDevice d) {
				
			}
		});
		
	}
	
	private void startConnDev(){
        blueLockPub.connectDevice(device);
        handler.sendEmptyMessageDelayed(6, 30*1000);
    }
	
	List<LEDevice> list;
	
	/**
	 * Loads all valid stored keys and passes them to setLockMode with mode 1 and flag true before
	 * the scan starts.
	 */
	private void initMyLockKeyList(){
      List<LEDevice> list = SQL_BlueToothKey.getAllValidKeyLEDevice();

      blueLockPub.setLockMode(1, list, true);
  }



	@Override
	public void visitorCode(LEDevice device, String visitorCode,
			String activeTimeStr) {
		// activeTimeStr must be an integer string; parseInt throws otherwise.
		blueLockPub.generateVisitPassword(device.getDeviceId(), visitorCode, Integer.parseInt(activeTimeStr));
	}



	@Override
	public void readVersion(LEDevice device) {
		
	}



	@Override
	public boolean configWifi(LEDevice device, String ssid, String password) {
		boolean success = false;
		// Returns true only when the field device is online and the password and device id are
		// non-empty, meaning the request was sent.
		if(true == checkIfDeviceOnLine()){
			String deviceId = device.getDeviceId();
			if(!password.isEmpty() && !deviceId.isEmpty()){
				blueLockPub.configWifiSSID(device, deviceId, password,ssid);
				success = true;
			}
		}
		return success;
	}



	@Override
	public void readKey() {
		
	}



	@Override
	public boolean addPassword(LEDevice device, String oldPassword,
			String password, String userid) {
		boolean success = false;
		String deviceId = device.getDeviceId();
		// Checks only the device id; the password and the fixed type and code arguments go to the
		// library unchanged.
		if(!deviceId.isEmpty()){
			blueLockPub.addPaswdAndCardKey(device, deviceId,  password, 2, "11223344", "12345600", 16, 5 ,7 );
			success = true;
		}
		return success;
	}



	@Override
	public void removePassword(LEDevice device, String password) {
		blueLockPub.deletePaswdAndCardKey(device,device.getDeviceId(), password, 2, "11223344");
	}



	@Override
	public void addCard(LEDevice device) {
		
	}



	@Override
	public void removeCard(LEDevice device) {
		
	}



	@Override
	public boolean syncTime(LEDevice device, String password) {
		return false;
	}



	@Override
	public void readTime() {
		
	}



	@Override
	public void searchDevices(OnScanDeviceCallBack mOnScanDeviceBack) {
		
	}



	@Override
	public void disconnectDevice(LEDevice device) {
		
	}



	@Override
	public boolean isConnect() {
		return false;
	}



	@Override
	public void changePassword(String newPassword) {
		
	}



	@Override
	public void closeLock(LEDevice device) {
		
	}

	@Override
	public void autoStepOneKeyOpen() {
		
	}
}
